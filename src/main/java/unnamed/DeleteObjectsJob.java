/*
 * Deletes or drops a set of IBM i objects after asking the user about each one, and does all of
 * this inside the constructor. For each reference it builds a prompt and shows a Yes/No/Cancel
 * dialog, adding Yes to All when more than one object is given. It then either runs a CL delete
 * command from buildDeleteCommand through the connection manager or, when canDrop is set, drops
 * the object through SQL in dropObject. A one-element msg array carries each call's result text
 * back, and the collected texts are shown in one information dialog at the end; wasAnyDeleted and
 * getDeletedIndexes report what succeeded.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.command.SurveyorCommand;

import java.awt.Component;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public class DeleteObjectsJob {

	Main main;
	VDSystem system;
	Component parent;
	/**
	 * Holds the caller's indexes of the objects that were removed, in processing order; it stays
	 * null when no indexes array is passed.
	 */
	ArrayList deletedIndexes = null;
	boolean anyDeleted = false;
	
	public DeleteObjectsJob(final Main main, final VDSystem system, final Component parent, final ObjectReferenceNew orns[], final int[] indexes, final boolean canDrop)
	{
		super();
		this.main = main;
		this.system = system;
		this.parent = parent;
		if(indexes!=null) deletedIndexes = new ArrayList(indexes.length); 
		final String title = "Delete Confirmation";
		boolean includeYesToAll = false;
		String prompt = "";
		// Out-parameter shared by every delete or drop call in the loop; each call writes its
		// result or error text into element 0.
		final String msg[] = new String[1];
		String errors = "";
		if(orns.length>1) includeYesToAll = true;
		
		boolean yesToAll = false;
		
		for(int x=0;x<orns.length;x++)
		{
			if(!yesToAll)
			{
				prompt = "";
				if(!canDrop) 
				{
					// Without SQL drop, a file reference that names a real member asks about
					// removing that member rather than the whole file.
					if(!isMember(orns[x]))
					{
						if(orns[x] instanceof LabeledReference)
							prompt = "Are you sure you want to delete trigger " + ( ( (LabeledReference) orns[x] ).getDisplayPath() );
						else if(orns[x] instanceof ConstraintReference)
							prompt = "Are you sure you want to delete constraint " + ( ( (ConstraintReference) orns[x] ).getPath());
						else
							prompt = "Are you sure you want to delete object " + orns[x].getObjectPath()+" type "+orns[x].getObjectType(); 
					}
					else
					{
						FileObjectReference fr = (FileObjectReference) orns[x];
						prompt = "Are you sure you want to remove member " + fr.getMember()+" from file\n"+orns[x].getLibrary().trim()+"/"+orns[x].getObjectName().trim(); 
					}
				}	
				else
				{
					prompt = confirmMessage(orns[x]);
				}
				String buttonPressed = confirm(parent, title, prompt, includeYesToAll);
				// Cancel, or a dialog that returns null, stops the loop and leaves later objects
				// untouched; objects already removed stay removed.
				if(buttonPressed==null||buttonPressed.equals("Cancel")) break;
				if (buttonPressed.equals("Yes") || buttonPressed.equals("Yes to All"))
				{
					// With a single object there is no Yes to All button, so a plain Yes is
					// treated as Yes to All; for example, one selected program answered with Yes
					// sets yesToAll and its message is collected.
					if (buttonPressed.equals("Yes to All") || (buttonPressed.equals("Yes") && includeYesToAll == false))
						yesToAll = true;

					boolean result = true;
					if(!canDrop) 
						result = deleteObject(orns[x],yesToAll,msg);
					else
						result = dropObject(main, system, orns[x],msg);
					
					if(result)
					{
						anyDeleted = true;
						try
						{
							if(indexes!=null)
								deletedIndexes.add(Integer.valueOf(indexes[x]));
						}catch(Exception ex) {}
					}
					// Messages are collected once yesToAll is set, or when a drop fails. Other
					// results of earlier single Yes answers are not added.
					if(yesToAll || (canDrop && !result)) errors += msg[0];
				} else if (buttonPressed instanceof String) { 

					// No skips only this object, and the loop goes on to ask about the next one.
					if ((buttonPressed).equals("No")) {


					}

				}
			}
			else
			{
				// Once Yes to All is chosen, the remaining objects are processed with no further
				// prompts and each message is collected.
				boolean result = true;
				if(!canDrop) 
					result = deleteObject(orns[x],yesToAll,msg);
				else
					result = dropObject(main, system, orns[x],msg);
				
				if(result) 
				{
					anyDeleted = true;
					try
					{
						if(indexes!=null)	
							deletedIndexes.add(Integer.valueOf(indexes[x]));
					}catch(Exception ex) {}
				}	
				errors += msg[0];
			}
		}
		
		// The information dialog appears only when some message text was collected.
		if(errors.length()>0)
			MessageDialogs.showMessage(parent, "Information", errors, 1);
		
		
	}
	
	/**
	 * A file reference counts as a member only when its member is neither empty nor *FIRST; any
	 * other reference type is never a member.
	 */
	private boolean isMember(final ObjectReferenceNew orn)
	{
		if(orn instanceof FileObjectReference)
		{
			FileObjectReference fr = (FileObjectReference) orn;
			if(!fr.getMember().equals("")&&!fr.getMember().equals("*FIRST")) return true;
		}
		return false;
	}
	
	public int[] getDeletedIndexes()
	{
		// Returns null rather than an empty array when nothing was recorded, so callers must check
		// for null.
		int[] is = null;
		if(deletedIndexes!=null&&deletedIndexes.size()>0)
		{	
			Object[] objs = deletedIndexes.toArray();
			is = new int[deletedIndexes.size()];
			for(int i=0;i<objs.length;i++)
				is[i] = ((Integer)objs[i]).intValue();
		}
		return is;
	}
	private boolean deleteObject(final ObjectReferenceNew orn,final boolean yesToAll, String[] msg)
	{
		String command = buildDeleteCommand(orn);
		if (command != null) {
			// The command runs through the connection manager, which receives yesToAll and the msg
			// array; its boolean result decides whether this object counts as deleted.
			return main.connectionManager.executeCommand(system,command,parent, true, false, yesToAll, false, msg, false,null);	
		} else {
			// A null command means no template exists for this type, so the user is told, and msg
			// is emptied so that no text left from an earlier object is collected again.
			MessageDialogs.showError(parent,"Surveyor cannot delete object type " + orn.getObjectType() + "\nTry adding a Custom Command");
			msg[0] = "";
			return false;
		}
	}
	public boolean wasAnyDeleted()
	{
		return anyDeleted;
	}
	
	  public static String confirm(final Component parent, final String title, final String prompt, boolean includeYesToAll)
	  {
	    String[] options = {"Yes", "No", "Cancel"};
	    String[] optionsWithYesToAll = {"Yes", "Yes to All", "No", "Cancel"};
	    String[] choices;
	    if(includeYesToAll) choices = optionsWithYesToAll;
	    else choices = options;
	    String selAns = "Yes";
	    // The constructor compares the returned text with these exact labels and treats null as
	    // Cancel.
	    return MessageDialogs.showOptionDialog(parent,prompt,title, JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,null, choices,selAns);
	  }
	  
		public String buildDeleteCommand(final ObjectReferenceNew orn) {
			
			// The member check comes first, so a file reference with a member removes only that
			// member with RMVM, not the file.
			if (isMember(orn))
				return SurveyorCommand.parseCommand(orn,"RMVM FILE(&L/&N) MBR(&M)");
			else if (orn instanceof LabeledReference)
			{
				String cmd = SurveyorCommand.parseCommand(orn,"RMVPFTRG FILE(&L/&N)");
				// The trigger and constraint commands are completed after parseCommand by
				// appending the trigger name and library, or the constraint name.
				return cmd+" TRG("+((LabeledReference)orn).getQualifier()+") TRGLIB("+((LabeledReference)orn).getLabel().trim()+")";
			}
			else if (orn instanceof ConstraintReference)
			{
				String cmd = SurveyorCommand.parseCommand(orn,"RMVPFCST FILE(&L/&N)");
				return cmd+" CST("+ ((ConstraintReference)orn).getConstraintName()+")";	
			}
			else if ("*PGM".equals(orn.getObjectType()))
				return SurveyorCommand.parseCommand(orn, "DLTPGM PGM(&L/&N)");
			else if ("*FILE".equals(orn.getObjectType()))
				return SurveyorCommand.parseCommand(orn, "DLTF FILE(&L/&N)");
			else if ("*DTAARA".equals(orn.getObjectType()))
				return SurveyorCommand.parseCommand(orn, "DLTDTAARA DTAARA(&L/&N)");
			else if ("*LIB".equals(orn.getObjectType()))
				return SurveyorCommand.parseCommand(orn, "DLTLIB LIB(&N)");
			else if ("*AUTL".equals(orn.getObjectType()))
				return SurveyorCommand.parseCommand(orn, "DLTAUTL AUTL(&N)");
			else if ("*CMD".equals(orn.getObjectType()))
				return SurveyorCommand.parseCommand(orn, "DLTCMD CMD(&L/&N)");
			else if ("*DTAQ".equals(orn.getObjectType()))
				return SurveyorCommand.parseCommand(orn, "DLTDTAQ DTAQ(&L/&N)");
			else if ("*JOBD".equals(orn.getObjectType()))
				return SurveyorCommand.parseCommand(orn, "DLTJOBD JOBD(&L/&N)");
			else if ("*JOBQ".equals(orn.getObjectType()))
				return SurveyorCommand.parseCommand(orn, "DLTJOBQ JOBQ(&L/&N)");
			else if ("*JRN".equals(orn.getObjectType()))
				return SurveyorCommand.parseCommand(orn, "DLTJRN JRN(&L/&N)");
			else if ("*JRNRCV".equals(orn.getObjectType()))
				return SurveyorCommand.parseCommand(orn, "DLTJRNRCV JRNRCV(&L/&N)");
			else if ("*MENU".equals(orn.getObjectType()))
				return SurveyorCommand.parseCommand(orn, "DLTMNU MENU(&L/&N)");
			else if ("*USRSPC".equals(orn.getObjectType()))
				return SurveyorCommand.parseCommand(orn, "DLTUSRSPC USRSPC(&L/&N)");
			else if ("*MODULE".equals(orn.getObjectType()))
				return SurveyorCommand.parseCommand(orn, "DLTMOD MODULE(&L/&N)");
			else if ("*MSGQ".equals(orn.getObjectType()))
				return SurveyorCommand.parseCommand(orn, "DLTMSGQ MSGQ(&L/&N)");
			else if ("*PNLGRP".equals(orn.getObjectType()))
				return SurveyorCommand.parseCommand(orn, "DLTPNLGRP PNLGRP(&L/&N)");
			else if ("*SRVPGM".equals(orn.getObjectType()))
				return SurveyorCommand.parseCommand(orn, "DLTSRVPGM SRVPGM(&L/&N)");
			else if ("*OUTQ".equals(orn.getObjectType()))
				return SurveyorCommand.parseCommand(orn, "DLTOUTQ OUTQ(&L/&N)");
			else
				return null;
		}
		 public static String confirmMessage(final ObjectReferenceNew orn)
		 {
			 String s="";
			if(orn instanceof FileObjectReference)
			{
				// A file reference whose attribute is neither PF nor LF gets an empty prompt.
				if(orn.getObjectAttribute().equals("PF"))
					s = "Are you sure you want to drop table "+orn.getObjectPathSQLNaming()+"\nand all of its dependant references?";
				else if(orn.getObjectAttribute().equals("LF"))
					s = "Are you sure you want to drop logical "+orn.getObjectPathSQLNaming()+"?";
			}
			else
			{
				if(orn.getObjectType().equals("*LIB"))
					s = "Are you sure you want to delete the Library "+orn.getObjectName()+" and all of its contents?";
				else
				if(orn.getObjectType().equals("PROC"))
					s = "Are you sure you want to drop procedure "+orn.getObjectPathSQLNaming()+"?";
				else
				if(orn.getObjectType().equals("FUNC"))
					s = "Are you sure you want to drop function "+orn.getObjectPathSQLNaming()+"?";
				else
					s = "Are you sure you want to delete the object "+orn.getObjectPathSQLNaming()+"?";
					
			}	
			
			return s;
		 }
		 
		public static boolean dropObject(final Main main, final VDSystem system, final ObjectReferenceNew orn, String[] aMessage)
		{
			try
			{
				String msg = "";
				
				// A reference that is not a FileObjectReference but has a database file attribute
				// is converted with getFileObjectReference, so that its PF or LF attribute can be
				// checked.
				if(orn instanceof FileObjectReference||ObjectReferenceNew.isDataBaseFileAttribute(orn.getObjectAttribute()))
				{
					FileObjectReference fr = null;
					if(orn instanceof FileObjectReference)
						fr = (FileObjectReference) orn;
					else
						fr = orn.getFileObjectReference();
					if(fr.getObjectAttribute().equals("PF"))
					{
						main.connectionManager.dropTable(system, fr.getLibrary(), fr.getFileName());
						msg = "Table "+fr.getFileName();
					}	
					else
					if(fr.getObjectAttribute().equals("LF"))
					{
						main.connectionManager.dropViewOrIndex(system, fr.getLibrary(), fr.getFileName());
						msg = "Logical "+fr.getFileName();
					}	
				}
				else
				{
					if(orn.getObjectType().equals("*LIB"))
					{
						main.connectionManager.dropCollection(system, orn.getObjectName());
						msg = "Collection "+orn.getObjectName();
					}
					else
					if(orn.getObjectType().equals("PROC"))
					{
						main.connectionManager.dropProcedure(system, orn.getLibrary(), orn.getObjectName());
						msg = "Procedure "+orn.getObjectName();
					}	
					else
					if(orn.getObjectType().equals("FUNC"))
					{
						main.connectionManager.dropFunction(system, orn.getLibrary(), orn.getObjectName());
						msg = "Function "+orn.getObjectName();
					}	
				}
				// An empty msg means no branch matched, for example a *PGM object or a file that
				// is neither PF nor LF, so the object is reported as one that cannot be dropped.
				if(msg.length()==0)
				{
					aMessage[0] = orn.getObjectName() + " in " + orn.getLibrary() + " cannot be dropped.\n";
					return false;
				}
				// For a table ORDERS in library APPLIB, the message reads "Table ORDERS in APPLIB
				// dropped." followed by a newline, and the constructor joins these into one text.
				aMessage[0] = msg + " in " + orn.getLibrary() + " dropped.\n";
				return true;
			}
			catch(SQLException sqle)
			{
				// Only SQLException is caught here: the SQL error text is formatted into the
				// message and false is returned, while other exceptions reach the caller.
				aMessage[0] = MessageDialogs.formatText("\n"+sqle.getMessage()+"\n");
				return false;
			}
		}
}
