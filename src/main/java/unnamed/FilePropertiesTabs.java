/*
 * Tabbed properties view for a database file or one of its fields, titled through setName from the
 * system, library, file and naming-setting captions. With fileOrField true it shows one General
 * tab built on a FileDetailPanel; otherwise it shows a columns tab and keeps that panel so
 * getChildren can report it. createPropertiesDialog wraps the tabs in a PropertiesDialog.
 */
package unnamed;

import com.evtenia.surveyor.FileFieldObjectReference;
import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import javax.swing.JTabbedPane;

public class FilePropertiesTabs
   extends JTabbedPane
   implements HasChildren, IdentifiedWindow
{
	/**
	 * Set only in the columns branch of the constructor, so getChildren reports a child only for
	 * that kind of view.
	 */
	FileDetailPanel generalPanel = null;
	
	public FilePropertiesTabs(Main main, FileObjectReference ref, VDSystem system, boolean fileOrField)
	{
		super();
		
		if( fileOrField ) {
			String fieldName = "";
			// The field name stays empty unless the reference is a FileFieldObjectReference, so
			// the title then ends with the column caption alone.
			if( ref instanceof FileFieldObjectReference)
				fieldName = ( (FileFieldObjectReference) ref).getSystemFieldName();
			setName("Properties - " + system.getSystem()+ "  " + ref.getLibrary() + "/" + ref.getFileName() + " " + NamingTerminology.fromNamingSetting().getColumnCaption() + fieldName);
			addTab("General", Main.resources.generalIcon, new FileDetailPanel(main, ref, system, Boolean.FALSE, false));
		} else {
			setName(NamingTerminology.fromNamingSetting().getColumnHeading() + "Properties - " + system.getSystem() + "  " + ref.getLibrary() + "/" + ref.getFileName());
		
			generalPanel = new FileDetailPanel(main, ref, system, Boolean.TRUE, true);
			addTab(NamingTerminology.fromNamingSetting().getColumnsLabel(), Main.resources.columnsIcon, generalPanel);
		}
	}
      
     public PropertiesDialog createPropertiesDialog()
     {
        return new PropertiesDialog( this);
     }

     @Override
     public String getWindowId()
    {
        return "Column Properties ";
    }
    
     @Override
     public java.util.ArrayList getChildren() {
          if (generalPanel != null) {
          java.util.ArrayList children = new java.util.ArrayList( 1);
          children.add(generalPanel);
          return children;
        }

     // In the General-tab case the result is null rather than an empty list.
     return null;
    }

}
