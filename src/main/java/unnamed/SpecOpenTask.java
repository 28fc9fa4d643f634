/*
 * Loads a specification file and then opens the matching export, import or spool export action.
 * doInBackground chooses a parser through three file-name checks. For any other name, it
 * deserializes the file and, if that yields nothing, falls back to the export, import and spool
 * readers in that order. execute converts the legacy ExportSpecs2800, ImportSpecs2800 and
 * ExportSpoolSpecs objects to their current types. It then runs the export, import or spool action
 * for the first specification found, checked in that order, or shows an error if none was loaded.
 */
package unnamed;

import com.ibm.as400.access.IFSJavaFile;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;
import com.evtenia.surveyor.exportImport.importing.specification.ImportSpecification;
import com.evtenia.surveyor.spool.ExportSpoolSpecs;
import com.evtenia.surveyor.spool.specification.ExportSpoolSpecification;
import com.evtenia.surveyor.sql.ExportSpecs2800;
import com.evtenia.surveyor.sql.ImportSpecs2800;

class SpecOpenTask extends BackgroundTask
{
	IFSJavaFile file;
	Object loadedObject;
	ExportSpecification exportSpec = null;
	ImportSpecification importSpec = null;
	ExportSpoolSpecification spoolSpec = null;
	final FileActionHandler owner;

	SpecOpenTask(final FileActionHandler owner)
	{
		super();

		this.owner = owner;
	}

	@Override
	public Object doInBackground()
	{
		// Busy is set here; in this class it is cleared only on the error path in execute.
		Main.setBusy(owner.browser.getMainComponent(), true);

		file = owner.getJavaFile();
		if(ExportSpecificationFactory.isExportSpecXml(file.getAbsolutePath()))
			exportSpec = owner.getExportSpec();
		else if(ImportSpecUtils.isXmlSpecFile(file.getAbsolutePath()))
			importSpec = owner.getImportSpec();
		else if(SpecificationConverter.isSpecificationFileName(file.getAbsolutePath()))
			spoolSpec = owner.getSpoolSpec();
		else
		{
			// A deserialized object of an unrecognized type leaves every specification null, so
			// execute reports an invalid file.
			loadedObject = owner.readObjectFile(file);
			if(loadedObject == null)
			{
				exportSpec = owner.getExportSpec();
				if(exportSpec == null)
					importSpec = owner.getImportSpec();
				// Spool is tried whenever importSpec is null, which includes the case where the
				// export reader already succeeded.
				if(importSpec == null)
					spoolSpec = owner.getSpoolSpec();
			}
		}

		return null; 
	}

	@Override
	public void execute()
	{
		if(loadedObject != null)
		{
			if(loadedObject instanceof ExportSpecs2800 ||
				loadedObject instanceof ExportSpecification)
			{
				if(loadedObject instanceof ExportSpecs2800)
					exportSpec = ExportSpecificationFactory.createExportSpecification((ExportSpecs2800)loadedObject);
				else
					exportSpec = (ExportSpecification)loadedObject;
			}
			else if(loadedObject instanceof ImportSpecs2800 ||
						loadedObject instanceof ImportSpecification)
			{
				if(loadedObject instanceof ImportSpecs2800)
					importSpec = ImportSpecUtils.convertLegacySpecs((ImportSpecs2800)loadedObject);
				else
					importSpec = (ImportSpecification)loadedObject;
			}
			else if(loadedObject instanceof ExportSpoolSpecs ||
						loadedObject instanceof ExportSpoolSpecification)
			{
				if(loadedObject instanceof ExportSpoolSpecs)
					spoolSpec = SpecificationConverter.toSpecification((ExportSpoolSpecs)loadedObject);
				else
					spoolSpec = (ExportSpoolSpecification)loadedObject;
			}
		}

		// Checked in the order export, import, spool, so only the first non-null specification is
		// opened.
		if(exportSpec != null)
			ExportAction.exportToFile(new ActionContext(owner.mainApp, owner.browser.getMainComponent()),
				exportSpec, file);//open with wizard
		else if(importSpec != null)
			ImportAction.importFile(new ActionContext(owner.mainApp, owner.browser.getMainComponent()),
 				importSpec, file);
		else if(spoolSpec != null)
			ExportContext.exportSpool(new ActionContext(owner.mainApp, owner.browser.getMainComponent()),
				spoolSpec, file);
		else
		{
			Main.setBusy(owner.browser.getMainComponent(), false);
			MessageDialogs.showError(owner.browser.getMainComponent(), "Not a valid Surveyor/400 Specification.");
		}
	}
}
