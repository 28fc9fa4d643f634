/*
 * Resolves the object named by a fast-path panel action on a remote system, then runs that action
 * on it. doInBackground connects, checks the user's authority for the action, turns the typed
 * name, library and type into a selected object on the owner, and records the outcome in success
 * and errorMessage. execute later reads those fields, clears the busy state that doInBackground
 * set, builds the owner's popup context from the selection and dispatches on the action string.
 * execute therefore depends on doInBackground having run first on the same instance.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;

class ActionTask extends BackgroundTask
{
	/**
	 * Starts true and is only ever cleared, so a failed step stays failed for every later step and
	 * for execute.
	 */
	boolean success = true;
	/**
	 * Left null by the connection, authority and library-access failures, so those end without a
	 * dialog from execute; only the two not-found paths fill it.
	 */
	String errorMessage = null;
	
	final VDSystem system;
	final String action;
	
	final String objectName;
	final String libraryName;
	final String objectType;
	final String objectAttribute;

	final FastPathPanel owner;
	
	ActionTask(FastPathPanel owner, VDSystem system, String action, String objectName, String libraryName, String objectType, String objectAttribute)
	{
  	this.owner = owner;
  	this.system = system;
  	this.action = action;
  	this.objectName = objectName;
  	this.libraryName = libraryName;
  	this.objectType = objectType;
  	this.objectAttribute = objectAttribute;
	}
	
	@Override
	public Object doInBackground()
	{
  	String longName = "";
  	String target = "";
  	String resolvedLibrary = "";
  	// Cleared once a selection has been set directly, which skips the single-object lookup below.
  	boolean findObject = true;

  	// Paired with the resets at the start of execute.
  	Main.setBusy(owner, true);
  	Main.setRefreshing(true);

  	if(owner.main.connectionManager.connect(system))
  	{
    	if(owner.checkAuthority(action, system))
    	{
      	if(action.equals("Properties"))
      	{
        	// Properties with both name and library empty shows the whole system instead of an
        	// object.
        	if(objectName.length() == 0 && libraryName.length() == 0)
        	{
          	owner.setSelectedObject(new EntityReference(new ObjectNode(ObjectType.AS400, system.getSystem(), system.getSystem(), system.getSystem(), "")));
          	findObject = false;
        	}
      	}
      	else if(action.equals("Custom Command") || action.equals("Custom Submit Command"))
      	{
        	String n = objectName;
        	String l = libraryName;
        	// A library is selected instead of an object when the type is *LIB with a name, or
        	// when only a library is given. For example, name "" and library "MYLIB" become
        	// ObjectReferenceNew("MYLIB", "QSYS", "*LIB").
        	if((objectType.equals("*LIB") && n.length() > 0) || (libraryName.length() > 0 && n.equals("")))
        	{
          	if(libraryName.length() > 0 && n.equals(""))
          	{
            	n = libraryName;
            	l = "QSYS";
          	}
          	owner.setSelectedObject(new ObjectReferenceNew(n, l, "*LIB"));
          	findObject = false;
        	}
      	}
      	if(findObject)
      	{
        	// Names that need quoting are first swapped for their system alias. longName keeps the
        	// typed name and is passed to the final lookup; otherwise it stays empty.
        	if(SqlTypeUtil.needsQuoting(objectName))
        	{
		        target = owner.main.connectionManager.getAlias(system, objectName, libraryName);
		        longName = objectName;
		        // A blank alias and the "GETSHRTERR" reply both mean the short name could not be
		        // found.
		        if(SurveyorUtilities.isBlank(target) || "GETSHRTERR".equals(target))
		        {
		        	success = false;
		          errorMessage = "File " + longName + " not found in library " + libraryName + ".";
		        }
	        }
        	else
        		target = objectName;
                              	
     		if (success)
        {
			    // The trimmed reply is the library where the object was found. An empty reply
			    // means not found, and a non-empty one must still pass the library access check.
			    resolvedLibrary = owner.main.connectionManager.callVdcp(system, target, libraryName, objectType);
			    resolvedLibrary = resolvedLibrary.trim();
			    if(resolvedLibrary.trim().length() != 0)
				    success = Main.checkLibraryAccess(owner.main.connectionManager, system, resolvedLibrary);
          else
          {
            success = false;
            errorMessage = "Object " + target + " type " + objectType + " not found in library " + libraryName + ".";
          }
     		}
     		
        if(success)
        {
          // Properties with only a library typed selects that library itself, using the resolved
          // library rather than the typed one.
          if(action.equals("Properties") && objectName.length() == 0 && resolvedLibrary.length() > 0)
          {
            owner.setSelectedObject(new ObjectReferenceNew(resolvedLibrary, "QSYS", "*LIB"));
            findObject = false;
          }

          if(findObject)
          {
          	// The resolved library replaces the typed one, so the selection points at where the
          	// object was found.
          	ObjectReferenceNew ref = owner.main.connectionManager.findObjectReference(system, target, resolvedLibrary, objectType, objectAttribute, longName);
          	owner.setSelectedObject(ref);
          }
        }
      }
    }
    else
      success = false;
  }
  else
    success = false;

  return null;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void execute()
  {
    // Undoes the busy and refreshing state set at the start of doInBackground, before any dialog
    // or menu below is shown.
    Main.setRefreshing(false);
    Main.setBusy(owner, false);
    if(success)
    {
      // Built before dispatch so that every action taking popupProvider works on the object just
      // selected.
      owner.popupProvider = new ActionContext(owner.main, system, owner.getSelectedObject(), owner);

      if(action.equals("Properties"))
        ObjectPropertiesAction.showProperties(owner);
      else if(action.equals("File Editor"))
      {
        // The attribute check keeps the editor from opening on objects that are not database or
        // DDM files.
        if(ObjectReferenceNew.isDataBaseOrDDMFileAttribute(owner.getSelectedObject().getObjectAttribute()))
          OpenFileAction.openFromMenu(owner);
        else
        {
          MessageDialogs.showError(owner, "File not found or not database or DDM file.");
        }
      }
      else if(action.equals("Generate DDS"))
      {
        if(ObjectReferenceNew.isDataBaseFileAttribute(owner.getSelectedObject().getObjectAttribute()))
          GenerateDdsAction.execute(owner.popupProvider);
        else
        {
          MessageDialogs.showError(owner, "File not found or not database file.");
        }
      }
      else if(action.equals("Export Wizard"))
        ExportAction.exportSelection(owner.popupProvider);
      else if(action.equals("Generate SQL"))
        GenerateSqlAction.execute(owner.popupProvider);
      else if(action.equals("SQL Editor"))
        owner.actionsMenu.getPopupMenu().show(owner.runSqlButton, owner.runSqlButton.getSize().width, 0);
      else if(action.equals("Run Select SQL"))
        RunFileSqlAction.runCommand(owner.getContext(), action);
      else if(action.equals("Run Insert SQL"))
        RunFileSqlAction.runCommand(owner.getContext(), action);
      else if(action.equals("Run Update SQL"))
        RunFileSqlAction.runCommand(owner.getContext(), action);
      else if(action.equals("Run Delete SQL"))
        RunFileSqlAction.runCommand(owner.getContext(), action);
      else if(action.equals("Alter Table"))
        AlterAction.runAlter(owner.popupProvider);
      else if(action.equals("Create Table"))
        TableAction.openTable(owner.popupProvider);
      else if(action.equals("Delete Database Object"))
      {
        DeleteAction deleteAction = new DeleteAction(owner);
        DeleteAction.deleteObject(owner.popupProvider, deleteAction, null);
      }
      else if(action.equals("FTP"))
      {
        // Save files get the extra FTP item added before the menu is shown. The negative x offset
        // of the menu's preferred width opens the menu to the left of the button.
        if(owner.getSelectedObject().isSaveFile())
          owner.ftpPopupMenu.add(owner.ftpItem);
        owner.ftpPopupMenu.show(owner.ftpButton, -owner.ftpPopupMenu.getPreferredSize().width, 0);
      }
      else if(action.equals("FTP to workstation"))
        FtpToWorkstationAction.ftpToWorkstation(owner.popupProvider);
      else if(action.equals("FTP from workstation"))
        FtpFromWorkstationAction.ftpFromWorkstation(owner.popupProvider);
      else if(action.equals("FTP to AS400"))
        FtpToIbmiAction.ftpToIbmi(owner.popupProvider);
      else if(action.equals("Maintain...")) 
      {
      	// The three maintenance items are enabled or disabled on every use, so a change in
      	// authority takes effect without rebuilding the menu.
      	boolean allowed = owner.main.connectionManager.hasAuthority(system, SurveyorAuthoritiesNew.ALLOWED_DATABASE_MAINTANANCE);
  			owner.alterTableItem.setEnabled(allowed);
  			owner.createTableItem.setEnabled(allowed);
  			owner.deleteTableItem.setEnabled(allowed);
        MenuFactory.showPopupWithinScreen(owner.maintainButton, owner.tablePopupMenu, owner.maintainButton.getSize().width, 0);
      }
      else if(action.equals("Custom Command") || action.equals("Custom Submit Command"))
        owner.showCustomMenu(system, action);
      else if(action.equals("Add To Group"))
      	owner.showPopup();
      else if(action.equals("Data Area Editor"))
        EditAction.openEditor(owner.popupProvider);
      else if(action.equals("Select Member"))
      {
      	ObjectReferenceNew ref = owner.getSelectedObject();      	
        MemberChooser member = new MemberChooser(owner.popupProvider.getMain(), owner.popupProvider.getSystem(), ref.getLibrary(), ref.getObjectName());
        member.show(owner);
        // Read right after show returns; a null name leaves the member combo unchanged.
        String memberName = member.getSelectedMemberName();
        if(memberName != null)
          owner.memberCombo.selectMember(memberName);
      }
    }
    else if(errorMessage != null)
      MessageDialogs.showError(owner, errorMessage);
  }
}
