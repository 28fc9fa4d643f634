/*
 * Holds the clipboard state for copy, cut, paste and delete of IFS entries shown in a ShellContext
 * browser. copy and cut capture the selected names, the source folder and the AS400 connection,
 * then mark the clipboard active. paste works only while the clipboard is active: it clears the
 * flag, resolves the target folder from the paste context and opens a CopyDialog that is handed
 * this object. deleteSelection builds IFSFile objects for the selection and hands them to a
 * DeleteDialog, while deleteContents removes a tree recursively and stops once the running flag is
 * cleared. Every step reads the browser and paste-browser fields, so results depend on which
 * context was attached last.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSFile;
import com.evtenia.surveyor.Main;

import java.awt.Frame;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ClipboardOperations
{
	/**
	 * Context whose table or tree selection copy, cut and delete read; attachBrowser also makes it
	 * the paste target until paste replaces it.
	 */
	ShellContext browser = null;
	
	/**
	 * Context that receives a paste; it supplies targetDir and the AS400 that performOperation
	 * uses for both paste and delete.
	 */
	private ShellContext pasteBrowser = null;
	
	/**
	 * Set by a successful copy or cut and cleared by paste, deleteSelection or a failed copy, so
	 * each copy allows at most one paste.
	 */
	private boolean active = false;
	/**
	 * Number of entries the pending operation covers: the table's selected row count for copy and
	 * delete, copiedPaths.length or 1 for paste.
	 */
	private int selectedCount = 0;
	private int selectedRowCount = 0;
	/**
	 * Row indexes captured at copy time; paste passes them on through deleteRows.
	 */
	private int[] selectedRows = null;
	/**
	 * Names from column 0 of the selected rows, or the tree node's file name, not full paths;
	 * sourceDir holds the folder they came from.
	 */
	String[] copiedPaths = null;
	AS400 system;
	String sourceDir = null;
	/**
	 * Cleared to stop deleteContents, which checks it before each entry and after each failure.
	 */
	private boolean running = true;
	/**
	 * Row indexes of the entries being deleted, or for a paste the rows captured by copy.
	 */
	private int[] deleteRows = null;
	String targetDir = null;
	/**
	 * Stays COPY unless cut runs after copy.
	 */
	PasteMode pasteMode = PasteMode.PASTEMODE_COPY;
	
	public ClipboardOperations(ShellContext browser)
	{
		attachBrowser(browser);
	}
	
	/**
	 * Resets the paste context to b as well; paste later overrides it with the context it is
	 * called from.
	 */
	public void attachBrowser(ShellContext b)
	{
		setBrowser(b);
		setPasteBrowser(getBrowser());
	}

	public ShellContext getBrowser()
	{
		return browser;
	}

	public void setBrowser(ShellContext browser)
	{
		this.browser = browser;
	}

	public ShellContext getPasteBrowser()
	{
		return pasteBrowser;
	}

	public void setPasteBrowser(ShellContext pasteBrowser)
	{
		this.pasteBrowser = pasteBrowser;
	}

	public boolean isActive()
	{
		return active;
	}

	/**
	 * True while copied or cut names wait for a paste.
	 */
	public boolean getClipboard()
	{
		return active;
	}

	/**
	 * Returns the same flag as isActive and getClipboard.
	 */
	public boolean getEntries()
	{
		return active;
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}

	/**
	 * Captures the selection of b: one name from the tree node in a tree context, each selected
	 * row's column 0 value with multi-select, otherwise only the first selected row. Any
	 * exception, such as an empty selection making selectedRows[0] fail, leaves the clipboard
	 * inactive.
	 */
	protected void copy(ShellContext b)
	{
		// Set the context to the selected item so that the
		// correct operations will take place.
		attachBrowser(b);
		
		selectedCount = browser.getCurrentTable().getSelectedRowCount();
		
		if(selectedCount > 1)
			browser.setMultiRowSelection(true);
		else
			browser.setMultiRowSelection(false);

		try
		{
			selectedRows = browser.getCurrentTable().getSelectedRows();
			selectedRowCount = browser.getCurrentTable().getSelectedRowCount();

			if(browser.isTreeContext() )
			{
				copiedPaths = new String[1];
				copiedPaths[0] = browser.getCurrentNode().getFileName();
			}
			else
			{
				if( browser.isMultiSelect() )
				{
					// With multi-select and no row selected, copiedPaths keeps its previous value.
					if(selectedRowCount > 0)
					{
						copiedPaths = new String[selectedRowCount];
						
						for(int i = 0; i < selectedRowCount; i++)
							copiedPaths[i] = browser.getCurrentTable().getValueAt(selectedRows[i], 0).toString();
					}
				}
				else
				{
					copiedPaths = new String[1];
					copiedPaths[0] = browser.getCurrentTable().getValueAt(selectedRows[0], 0).toString();
				}
			}

          	// Active is set last, so an exception while reading the names skips activation.
          	sourceDir = browser.getCurrentPath();
			system = browser.getAs400();
			setActive(true);
			// cut relies on this reset to COPY and switches the mode afterwards.
			pasteMode = PasteMode.PASTEMODE_COPY;
		}
		catch(Exception e){setActive(false); System.err.println("Exception occurred in setCopy() "+e);}
	}

	/**
	 * Clears active, so a pending copy or cut can no longer be pasted. Running is set true first
	 * so the delete is not treated as already stopped.
	 */
	protected void deleteSelection(ShellContext context)
	{

		attachBrowser(context);
		selectedCount = browser.getCurrentTable().getSelectedRowCount();
		if(selectedCount > 1)
			browser.setMultiRowSelection(true);
		else
			browser.setMultiRowSelection(false);

		setRunning(true);
		setActive(false);
		performOperation( FileAction.DELETE );
	}

	/**
	 * Does nothing unless a copy or cut is pending. For example, three copied names give
	 * selectedCount 3; a null or empty copiedPaths gives 1.
	 */
	protected void paste(ShellContext b)
	{
		if(isActive())
		{
			setPasteBrowser( b );
			setActive(false);
			
			// targetDir must be set before performOperation opens the dialog that receives this
			// object.
			computeTargetDir();
			
			if(copiedPaths != null && copiedPaths.length > 0)
				selectedCount = copiedPaths.length;
			else
				selectedCount = 1;

			performOperation(FileAction.PASTE);
		}
	}

	private void computeTargetDir()
	{
		targetDir = getPasteBrowser().getCurrentPath();

		try
		{
			IFSFile file = new IFSFile(getPasteBrowser().getAs400(), targetDir);
			// If the paste path is not a folder, getListedFolder() is used instead. On error the path
			// is kept.
			if(!file.isDirectory())
				targetDir = getPasteBrowser().getListedFolder();
		}
		catch(Exception e){e.printStackTrace();}
	}

	/**
	 * If copy fails, the mode still becomes CUT but the clipboard stays inactive, so paste ignores
	 * it.
	 */
	protected void cut(ShellContext b)
	{
    	copy(b);
    	pasteMode = PasteMode.PASTEMODE_CUT;
	}

	/**
	 * Selection data comes from browser, but the AS400 comes from the paste context for both
	 * actions. A tree context always counts as one entry, whatever selectedCount is.
	 */
	private void performOperation( FileAction action )
	{
		String rFile = "";
		String parentPath = "";

		AS400 system = getPasteBrowser().getAs400();

		int totalCount;

		if ( browser.isTreeContext() )
		{
			totalCount = 1;
		}
		else
		{
			totalCount = selectedCount;
		}

		if( selectedCount > 1)
			browser.setMultiRowSelection(true);
		else
			browser.setMultiRowSelection(false);
			

		if (action == FileAction.DELETE )
		{
			IFSFile[] f =new IFSFile[totalCount];

			deleteRows = browser.getCurrentTable().getSelectedRows();

			// Rebuilds the current path from its '/'-separated tokens and strips the last token,
			// leaving the parent with a trailing slash. For example, '/home/user/a.txt' gives
			// '/home/user/', and '/' gives an empty string.
			StringTokenizer stk = new StringTokenizer(browser.getCurrentPath(), "/");

			while (stk.hasMoreTokens())
			{
				rFile = stk.nextToken();
				parentPath = parentPath + "/" + rFile;
			}

			parentPath = parentPath.substring(0, parentPath.length() - rFile.length());

			// One entry uses the current path itself. Several entries join parentPath with column
			// 0 of each selected row, so deleteRows needs at least totalCount entries.
			if (totalCount == 1)
			{
				f[0] = new IFSFile(system, browser.getCurrentPath());
			}
			else
			{
				for (int i = 0; i < totalCount; i++)
					f[i] = new IFSFile(system,
						parentPath + browser.getCurrentTable().
						getValueAt(deleteRows[i], 0).toString());
			}

			setRunning(true);

			try
			{
				// The dialog is parented to the Frame that encloses the browser component, or to
				// null if there is none.
				new DeleteDialog(this, (Frame)SwingUtilities.getAncestorOfClass(Frame.class,
				browser.getMainComponent()), f);
			}
			catch(Exception e){e.printStackTrace();}
		}
		else if(action == FileAction.PASTE)
		{
			// For a paste, deleteRows carries the rows captured by copy.
			deleteRows = selectedRows;

			try
			{
				new CopyDialog(this, (Frame)SwingUtilities.getAncestorOfClass(Frame.class,
				getPasteBrowser().getMainComponent()), system);
			}
			catch(Exception e){e.printStackTrace();}
		}
   }

   private boolean isRunning()
   {
      return running;
   }

   private void setRunning(boolean runState)
   {
      this.running = runState;
   }

   /**
    * Deletes each named entry under parent on the given system, first recursing into a non-empty
    * folder to empty it and then deleting the folder itself. If running is already false on entry,
    * it is set back to true and nothing is deleted. An access error asks whether to cancel: Yes
    * and Cancel clear running, No shows a notice, and each ends this level's loop.
    */
   final void deleteContents( AS400 system,
						  String [] names, String parent )
   {
      String[] finalNames = names;
      String finalParent = parent;
      AS400 finalSystem = system;
      IFSFile [] files;
      String curFile=null;
      int count = 0;

      Main.setBusy(browser.getMainComponent(), true);

      files = new IFSFile[finalNames.length];

      if ( !isRunning() )
      {
         setRunning(true);
         return;
      }

      for (int i = 0; i < finalNames.length; i++)
      {
         try
         {
            if ( !isRunning())
            {
               break;
            }
            files[i] = new IFSFile(finalSystem,
                      finalParent + "/" + finalNames[i]);
            // Recorded before the type checks so that the error prompt names the entry that
            // failed.
            curFile = files[i].getCanonicalPath();
            if (files[i].isDirectory())
            {
               if ( isRunning() )
               {
                  String [] list = files[i].list();
                  // The folder's toString value becomes the parent for the nested call, and the
                  // folder is deleted once that call returns.
                  if (list.length > 0)
                     deleteContents(finalSystem, list,
                        files[i].toString());
                  else if ( !isRunning())
                  {
                     break;
                  }
                  files[i].delete();
               }
               else if ( !isRunning())
               {
                  break;
               }
            }
            else if (files[i].isFile())
            {
               if ( isRunning() )
               {
                  boolean deleted = files[i].delete();
                  // A delete that returns false is passed over unless the operation was also
                  // stopped.
                  if ( !deleted && !isRunning())
                  {
                     break;
                  }
               }
               else if ( !isRunning())
               {
                  break;
               }
            }
         }
         catch (Exception e)
         {
            System.err.println("Exception occurred in "+
               "deleteContents"+e);

            String msg = "Access to " + curFile +
               " not allowed. Do you want to cancel this operation?";

            // Closing the prompt matches none of the three options checked here, so the loop goes
            // on to the next entry while running stays true.
            int option = JOptionPane.showConfirmDialog(
               browser.getMainComponent(),	msg);
            if (option == JOptionPane.YES_OPTION)
            {
               setRunning(false);
               break;
            }
            else if (option == JOptionPane.NO_OPTION)
            {
               MessageDialogs.showMessage(Main.mainFrame, "EXCEPTION Warning", "Access to " +
                  curFile + " not allowed", JOptionPane.INFORMATION_MESSAGE);
               break;
            }
            else if (option == JOptionPane.CANCEL_OPTION)
            {
               setRunning(false);
               break;
            }
         }
         if ( !isRunning())
         {
            break;
         }
      }
      Main.setBusy(browser.getMainComponent(), false);
   }

   /**
    * Clears only the names and count; active, sourceDir and pasteMode keep their values.
    */
   public void reset()
   {
	   selectedCount = 0;
	   copiedPaths = null;
   }
}
