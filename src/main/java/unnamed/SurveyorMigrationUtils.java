/*
 * One-time conversions of stored settings into their newer forms. toSearchFilter copies an
 * ObjectFilter's fields into an ObjectSearchFilter. migrateWizardPrefs converts any legacy export,
 * import and spool-PDF settings found in VDPrefs and clears each one after copying, and
 * removeEditorFolder removes the editor folder under the preferences directory.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectFilter;
import com.evtenia.surveyor.VDPrefs;
import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;
import com.evtenia.surveyor.exportImport.importing.specification.ImportSpecification;
import com.evtenia.surveyor.search.objectfilter.ObjectSearchFilter;
import com.evtenia.surveyor.spool.specification.PDFOptions;

import java.io.File;

public class SurveyorMigrationUtils
{
	public static ObjectSearchFilter toSearchFilter( ObjectFilter prof )
   {
		ObjectSearchFilter profile = new ObjectSearchFilter(prof.getFilterName(), prof.isAllLibraries(), prof
				.isAllSystems(), prof.isShowInDatabaseNode(), prof.getObjectReferenceSearch());
		return profile;
	}

	/**
	 * Each legacy block is nulled after conversion, so a second run skips it; an exception stops
	 * the remaining conversions and is only printed.
	 */
	public static void migrateWizardPrefs( VDPrefs prefs) {
		try
		{
			if( prefs.getExportWizardPrefs()!=null ){
				ExportSpecification exportSpec = ExportSpecificationFactory.createExportSpecification(prefs.getExportWizardPrefs());
				prefs.setAdvancedExportOptions(exportSpec.getAdvancedExportOptions());
				prefs.setExportFileFormat(exportSpec.getFileFormat());
				prefs.setExportJDBCDataSource(exportSpec.getExportJDBCDataSource());
				prefs.setExportWizardPrefs(null);
			}
			if ( prefs.getImportWizardPrefs() != null ) {
				// The second argument is passed to ImportSpecUtils.convertLegacySpecs as true.
				ImportSpecification importSpec = ImportSpecUtils.convertLegacySpecs(prefs.getImportWizardPrefs(), true);
				prefs.setAdvancedImportOptions(importSpec.getAdvancedImportOptions());
				prefs.setImportFileFormat(importSpec.getFileFormat());
				prefs.setImportWizardPrefs(null);
			}
			if ( prefs.getExportSpoolPDFOptions() != null ) {
				prefs.setSpoolPDFOptions((PDFOptions) SpecificationConverter.toOptions( prefs.getExportSpoolPDFOptions() ));
				prefs.setExportSpoolPDFOptions(null);
			}
		}
		catch( Exception e ){
			e.printStackTrace();
		}
	}
	
	public static void removeEditorFolder() {
		try {
			String editFolderExpr = Main.prefsDir + Main.fileSeparator + "editor";
			File editFolder = new File( editFolderExpr );
			if ( editFolder.exists() ) {
				System.err.println("Removing " + editFolderExpr);
				// File.delete removes a directory only if it is empty and returns false, without
				// throwing, when it cannot delete it.
				editFolder.delete();
			}
		}
		catch( Exception e ) {
			e.printStackTrace();
		}
	}
}
