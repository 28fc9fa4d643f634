/*
 * Dispatches the IFS browser's menu and toolbar commands, matched by exact action-command text, to
 * operations on the entry currently shown in the ShellContext. Copy, cut, paste and delete go to
 * the object returned by mainApp.libraryRegistry(), together with this browser. Rename, new folder
 * and the workstation transfers run here against IFSFile objects, while open, properties, shares
 * and image viewing open new SurveyorFrame windows. Opening a specification starts a SpecOpenTask,
 * which calls back into getExportSpec, getImportSpec, getSpoolSpec, getJavaFile and readObjectFile
 * to load it. All actions read the browser and mainApp fields that the constructor sets.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileInputStream;
import com.ibm.as400.access.IFSJavaFile;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.SurveyorFrame;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;
import com.evtenia.surveyor.exportImport.importing.specification.ImportSpecification;
import com.evtenia.surveyor.ifs.IFSFileFormat;
import com.evtenia.surveyor.spool.specification.ExportSpoolSpecification;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class FileActionHandler implements ActionListener 
{
   ShellContext browser = null;
   Main mainApp;

   public FileActionHandler(Main mainApp, ShellContext browser )
   {
      this.mainApp = mainApp;
      this.browser = browser;
   }

   @Override
   public void actionPerformed( ActionEvent ae )
   {
      // A command that matches no branch does nothing. In a SystemExplorer the tree selection is
      // cleared before any command is dispatched.
      String cmd = ae.getActionCommand();
      if (browser instanceof SystemExplorer)
    	  ((SystemExplorer)browser).clearTreeSelection();

      if( cmd.equals("IFS Open") )         	openFile();
      else if( cmd.equals( "IFS Delete" ) ) 	delete();
      else if( cmd.equals( "IFS Copy" ) )   	copy();
      else if( cmd.equals( "IFS Paste" ) )  	paste();
      else if( cmd.equals( "IFS Cut" ) )    	cut();
      else if( cmd.equals( "IFS Rename" ) ) 	rename();
      else if( cmd.equals( "IFS Properties" ) ) showProperties();
      else if( cmd.equals( "Copy from workstation" ) ) copyFromWorkstation();
      else if( cmd.equals( "Copy to workstation" ) ) 	 copyToWorkstation();
      else if( cmd.equals( "Move from workstation" ) )  moveFromWorkstation();
      else if( cmd.equals("New IFS Folder") )  	 newFolder();
      else if( cmd.equals("IFS Spec wizard") )  	 openSpecWizard();
      else if( cmd.equals("IFS Open ASCII") )   openFileAs(IFSFileFormat.ASCII );
      else if( cmd.equals("IFS Open EBCDIC") )  openFileAs(IFSFileFormat.EBCDIC);
      else if( cmd.equals("IFS View Image") )   viewImage();
      else if( cmd.equals("Command Prompt") )
      {
         Object src = ae.getSource();
         // Handled only when the event source is a CommandMenuItem; other sources are ignored.
         if (src instanceof CommandMenuItem) showPopup((CommandMenuItem)src);
      }
      else if ("Up".equals(cmd))
      {
          // For a file, the parent of its folder is listed; for a folder, its own parent. For
          // example, '/a/b/c.txt' lists '/a', and '/a/b' also lists '/a'. If the check throws,
          // listFolder receives null.
          IFSFile currentFile = new IFSFile(browser.getAs400(), browser.getCurrentPath());
          String path = null;
          try {
        	  path = currentFile.isFile() ? currentFile.getParentFile().getParent() : currentFile.getParent();
          } catch (IOException ioe) {
        	  ioe.printStackTrace();
          }
          
    	  browser.listFolder(path);
      }
      else if( "IFS Refresh".equals(cmd) )
    	  refresh();
      else if( "IFS New Window".equals(cmd) )
				openNewWindow();
			else if ("Create".equals(cmd))
				createFile();
			else if( "Change".equals( cmd ) )
				changeItem();
			else if( "Display".equals(cmd) )
				displayItem();
			else if( "Remove".equals(cmd) )
				removeItem();
			else if ("Shares".equals(cmd))
				showShares();
   }

   public void refresh()
   {
      browser.reloadSelectedNode();
   }

   /**
    * Copy, cut, paste and delete pass this handler's browser as the source or target context to
    * the shared clipboard object.
    */
   public void copy()
   {
      mainApp.libraryRegistry().copy(browser);
   }

   public void cut()
   {
      mainApp.libraryRegistry().cut(browser);
   }

   public void paste()
   {
      mainApp.libraryRegistry().paste(browser);
   }

   public void delete()
   {
      mainApp.libraryRegistry().deleteSelection(browser);
   }
   
   /**
    * The new window starts at the current path and node and loads its content right away.
    */
   private void openNewWindow()
   {
	   IfsExplorerPanel explorer = new IfsExplorerPanel(mainApp, browser.getHostSystem(), browser.getCurrentPath(), browser.getCurrentNode());
	   SurveyorFrame sf = new SurveyorFrame(explorer, mainApp, browser.getMainComponent());
	   explorer.reload();
   }

   public void newFolder()
   {
      createFolder(new IFSFile(browser.getAs400(), browser.getCurrentPath()));
   }

   private void showProperties()
   {
		SurveyorFrame sf = new SurveyorFrame(
			(new IfsPropertiesBuilder( mainApp,
							 browser.getCurrentPath(),
							 browser.getHostSystem())).
				createController(), mainApp, browser.getMainComponent());
   }

   /**
    * Renames the current entry within its parent folder. A cancelled prompt does nothing, while a
    * blank name or an existing target only shows an error. If renameTo fails and the source still
    * exists, the IOException is reported as access denied; if the source is gone, it is reported
    * missing and the folder is still relisted.
    */
   private void rename()
   {
      String newName;
      String message = "Rename to:";
      AS400 system = browser.getAs400();
      String nDir;
      IFSFile targetFile;

      IFSFile f = new IFSFile(system, browser.getCurrentPath());
      String title = "Rename";

	  try
	  {
		// Only the dialog title depends on the type; an entry that is neither file nor folder
		// keeps 'Rename'.
		if (f.isFile()) {
		 title = "Rename File";
		}
		else if (f.isDirectory()) {
		 title = ("Rename Folder");
		}


          newName = MessageDialogs.showInputDialog(browser.getMainComponent(), title, message, browser.getCurrentNode(), true);

         if (newName != null)
         {
            if ( newName.trim().length() == 0 )
               MessageDialogs.showError(browser.getMainComponent(),
                                    "File Name cannot be blank.");
            else
            {
               try
               {
                  if (browser.isConnected())
                     Main.setBusy(browser.getMainComponent(), true);

                  // The target is the parent plus '/' plus the name, so renaming '/a/b.txt' to
                  // 'c.txt' targets '/a/c.txt'.
                  targetFile = new IFSFile(system,
                   f.getParent() + "/" + newName );

                  if( targetFile.exists() )
                  {
                     String tmp = "Cannot rename " + f.getName() + "\n" +
						"to\n"  + targetFile.getName() + "\n" +
						targetFile.getName() + " already exists.";

                     message = MessageDialogs.formatText(tmp, 200);

                     JOptionPane.showMessageDialog(browser.
                                                    getMainComponent(),
                                                    message,
                              "Rename Error", JOptionPane.ERROR_MESSAGE);
                  }
                  else
                  {
                     if( !f.renameTo(targetFile) )
                     {
                        if( f.exists() )
                           throw new IOException();
						else
                        {
                           message = f.getName() + " does not exist.";
                           JOptionPane.showMessageDialog(browser.getMainComponent(),
                                                         message,
                              "Rename Error", JOptionPane.ERROR_MESSAGE);
                        }
                     }

                     nDir = targetFile.getParent();
                     browser.listFolder(nDir);
                     browser.reloadTreeSelection(f.isDirectory());
                  }
               }
               catch (PropertyVetoException e)
               {
					// Thrown when a listener vetoes the rename.
                  System.err.println(e);
               }
               finally
               {
                  // Busy state is toggled only while connected; finally clears it whether the
                  // rename step succeeds, is vetoed or throws.
                  if (browser.isConnected())
                     Main.setBusy(browser.getMainComponent(), false);
               }
            }
         }
      }
      catch (IOException ie)
      {
         MessageDialogs.showError(browser.getMainComponent(),
                                  "Access to request was denied.");
      }
   }

   /**
    * Opens the transfer dialog with the current path as the default folder on the server side.
    */
   private void copyFromWorkstation()
   {
      String dir = "";
      String defaultDir = browser.getCurrentPath();
      new WorkstationTransferDialog(this.getFrame(),
                                    browser.getAs400(),
                                    defaultDir,
                                    TransferType.COPY_FROM_WORK_STATION,
                                    browser);
   }

   /**
    * Two or more selected paths choose the MULTIPLE transfer type; one or none keep the single
    * type.
    */
   private void copyToWorkstation()
   {
      String[] aFile = getSelectedPaths();
      TransferType copyCode = TransferType.COPY_TO_WORK_STATION;
      if (aFile.length > 1) copyCode = TransferType.COPY_TO_WORK_STATION_MULTIPLE;
      new WorkstationTransferDialog(this.getFrame(),
                                    browser.getAs400(),
                                    aFile, 
                                    copyCode, 
                                    browser);
   }

   private void moveFromWorkstation()
   {
      
      String[] aFile = getSelectedPaths();
      TransferType moveCode = TransferType.MOVE_TO_WORK_STATION;
      if (aFile.length > 1) moveCode = TransferType.MOVE_TO_WORK_STATION_MULTIPLE;
      // Follows the same selection rule as copyToWorkstation, using the MOVE_TO_WORK_STATION
      // types.
      new WorkstationTransferDialog(this.getFrame(),
                                    browser.getAs400(),
                                    aFile, 
                                    moveCode, 
                                    browser);
   }

   private Frame getFrame()
   {
      // Returns null when the browser component is not inside a Frame.
      return(Frame)SwingUtilities.getAncestorOfClass(Frame.class, browser.getMainComponent());
   }

   private void viewImage()
   {
      // Busy is shown only while the viewer frame is being built.
      Main.setBusy(browser.getMainComponent(), true);
      SurveyorFrame os = new SurveyorFrame(new IfsImageViewer(browser.getAs400(), browser.getCurrentNode().getPath()), mainApp, browser.getMainComponent());
      Main.setBusy(browser.getMainComponent(), false);

   }

   private void showPopup(CommandMenuItem menu)
   {
      ObjectReferenceNew vdor = null;
      // A stored object reference is reused. Otherwise one is built: outside QSYS.LIB from the
      // full path with two empty strings, inside it from the whole current node.
      if (browser.getCurrentNode().getReference() == null)
      {
      // Appending '/' lets the folder '/QSYS.LIB' itself match as well as its contents, in any
      // letter case.
      if (!(browser.getCurrentNode().getPath() + "/").toUpperCase().startsWith("/QSYS.LIB/"))
         vdor = new ObjectReferenceNew(browser.getCurrentNode().getPath(), "", "");
      else
        vdor = new ObjectReferenceNew(browser.getCurrentNode());
      }
      else
        vdor = browser.getCurrentNode().getReference();

      ActionContext ctx = new ActionContext(mainApp, browser.getHostSystem(), vdor, browser.getMainComponent());
      RunCommandAction.runCommand(ctx, menu);
   }

   private String[] getSelectedPaths()
   {

      String[] aFile = null;
      String rFile = "";
      String tmp = "";
      // Uses the same parent derivation as the delete in ClipboardOperations: '/home/user/x'
      // yields the prefix '/home/user/'.
      StringTokenizer stk = new StringTokenizer(browser.getCurrentPath(), "/");
      while (stk.hasMoreTokens())
      {
         rFile = stk.nextToken();
         tmp = tmp + "/" + rFile;
      }
      tmp = tmp.substring(0, tmp.length() - rFile.length());

      // In a tree context, the single current path is used as is. Otherwise column 0 of each selected row
      // is joined to the prefix, so no selection gives an empty array.
      if (browser.isTreeContext())
      {
         rFile = "";
         aFile = new String[1];
         aFile[0] = browser.getCurrentPath();

      }
      else
      {
         int[] selected = browser.getCurrentTable().getSelectedRows();
         aFile = new String[selected.length];

         for (int i = 0; i < selected.length; i++)
            aFile[i] = tmp + browser.getCurrentTable().getValueAt(selected[i],
             0).toString();
      }
     return aFile;
   }

   /**
    * Creates a folder named by the user inside the current path, and only when that path is a
    * folder; the argument supplies only the AS400 system. creatingFolder records whether busy was
    * set, so busy is cleared after both success and an IOException. A failed mkdir throws, which
    * shows the access-denied message.
    */
   private void createFolder(IFSFile f)
   {
      IFSFile targetFile;
      String message;
      String newName;
      boolean creatingFolder = false;

      try
      {

         message = "Folder Name:";

          targetFile = new IFSFile(f.getSystem(), browser.getCurrentPath());

			if (targetFile.isDirectory())
			{
				newName = JOptionPane.showInputDialog(browser.getMainComponent(),
									   message);
				if (newName != null)
				{
				if( newName.trim().length() > 0 )
				{
					// For example, the current path '/home' and the name 'logs' give '/home/logs'.
					targetFile = new IFSFile(f.getSystem(),
						browser.getCurrentPath() + "/" + newName);
					if (targetFile.exists())
					{
						message = "Folder " + targetFile.getName() +
						" already exists.";
						JOptionPane.showMessageDialog(browser.getMainComponent(),
										   message,
										   "New Folder Error",
										   JOptionPane.ERROR_MESSAGE);
					}
					else
					{
						creatingFolder = true;
						if (browser.isConnected())
						Main.setBusy(browser.getMainComponent(), true);

						if (!targetFile.mkdir())
							throw new IOException();

						// When a path bar is present it refreshes itself. Otherwise the view
						// moves to the new folder's parent and reloads.
						if(browser.getPathBar() != null)
						{
							// When the browser has a path bar, only the bar is refreshed;
							// otherwise the parent folder is relisted and the data reloaded.
							browser.getPathBar().refresh();
						}
						else
						{
							browser.listIfsFolder(targetFile.getParent(), true);
							browser.reloadData();
						}
					}
				}
				else
				{
					MessageDialogs.showError(browser.getMainComponent(),
							 "Folder Name cannot be blank.");
				}
				}
			}
      }
      catch (IOException ie)
      {
         MessageDialogs.showError(browser.getMainComponent(),
         		 "Access to request was denied.");
      }

      if (creatingFolder && browser.isConnected())
         Main.setBusy(browser.getMainComponent(), false);
   }

	public void openSpecWizard()
	{
		SpecOpenTask task = new SpecOpenTask(this);
		task.startThread();
	}

	/**
	 * Each of the three loaders prints the stack trace and returns null when parsing fails;
	 * SpecOpenTask relies on that null to try the next format.
	 */
	final ExportSpecification getExportSpec()
	{
		ExportSpecification spec = null;
		try
		{
			spec = ExportSpecificationFiles.loadFromIfsFile(getIfsFile());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return spec;
	}
	
	final ImportSpecification getImportSpec()
	{
		ImportSpecification spec = null;
		try
		{
			spec = ImportSpecXml.readSpecFromIfs(getIfsFile());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return spec;		
	}
	
	final ExportSpoolSpecification getSpoolSpec()
	{
		ExportSpoolSpecification spec = null;
		try
		{
			spec = SpecificationXml.readIfsFile(getIfsFile());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return spec;
	}

	/**
	 * Built from the current node's path, whereas getIfsFile uses the browser's current path;
	 * returns null if construction throws.
	 */
	public IFSJavaFile getJavaFile()
	{
		IFSJavaFile file = null;

		try
		{
			AS400 as400 = browser.getAs400();
			file = new IFSJavaFile(as400,
					browser.getCurrentNode().getPath());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return file;
	}

	public IFSFile getIfsFile()
	{
		return new IFSFile(browser.getAs400(), browser.getCurrentPath());
	}

	/**
	 * Deserializes one object from the IFS file. It returns null for a null file, for a stream
	 * reporting no available bytes, or for any failure, including a rejected class. The streams
	 * are closed afterwards in every case, and close errors are ignored.
	 */
	public Object readObjectFile(IFSJavaFile file) 
	{
		IFSFileInputStream s = null;
		Object object = null;
		ObjectInputStream objStream = null;
		BufferedInputStream bs = null;

		if(file == null)
			return null;

		try
		{
			s = new IFSFileInputStream(file);
			bs = new BufferedInputStream(s);

			if(bs.available() != 0)
			{
				objStream = new ObjectInputStream(bs)
				{
					// Each class named in the stream is checked by isSpecClassName before it is
					// loaded, so a stream naming any other class fails with InvalidClassException.
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException
					{
						if(!isSpecClassName(desc.getName()))
							throw new InvalidClassException(desc.getName(),
								"Unexpected class in specification file");
						return super.resolveClass(desc);
					}
				};
				object =  objStream.readObject();
			}
		}
		catch (Exception e)
		{
			System.err.println("getIFSFile " + browser.getCurrentNode().getPath());
			e.printStackTrace();
		}

		try
		{
			if(objStream != null)
				objStream.close();
			if(s != null)
				s.close();
			if(bs != null)
				bs.close();

			objStream = null;
			s = null;
			bs = null;
		}
		catch (java.io.IOException ioe)
		{}

		return object;
	}

	/**
	 * Strips array brackets and the L...; wrapper of object descriptors, so '[Ljava.lang.String;'
	 * becomes 'java.lang.String'. A single letter left after removing brackets, as in '[I', is a
	 * primitive array and is accepted. Any other name must start with 'java.', the application's
	 * base package, or this class's package prefix.
	 */
	private static boolean isSpecClassName(String name)
	{
		String n = name;
		while (n.startsWith("["))
			n = n.substring(1);
		if (n.startsWith("L") && n.endsWith(";"))
			n = n.substring(1, n.length() - 1);
		else if (n.length() == 1 && !n.equals(name))
			return true;
		String own = FileActionHandler.class.getName();
		// ownPackage keeps its trailing dot, as in 'unnamed.'. For a class in the default package
		// it is empty, and that clause is skipped.
		String ownPackage = own.substring(0, own.lastIndexOf('.') + 1);
		return n.startsWith("java.")
			|| n.startsWith("com.evtenia.surveyor.")
			|| (ownPackage.length() > 0 && n.startsWith(ownPackage));
	}
	
	/**
	 * Chooses a viewer by lowercased name: gif, jpg, jpeg and png open the image viewer, names
	 * accepted by FileType.isSpecFile start the spec loader, and anything else opens the editor as
	 * ASCII.
	 */
	public void openFile()
	{
		Main.setBusy(browser.getMainComponent(), true);
		String name = browser.getCurrentNode().getFileName().toLowerCase();
		if(name.endsWith(".gif") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))
		{
			SurveyorFrame os = new SurveyorFrame(
				new IfsImageViewer(browser.getAs400(), browser.getCurrentNode().getPath()), mainApp, browser.getMainComponent());
		}
		else if(FileType.isSpecFile(name))
			openSpecWizard();
		else
			openFileAs(IFSFileFormat.ASCII );
		
		Main.setBusy(browser.getMainComponent(), false);
	}

	public void openFileAs(IFSFileFormat format)
	{
		// The connection comes from the system the node names, looked up through
		// mainApp.connectionManager rather than browser.getAs400().
		String systemName = browser.getCurrentNode().getSystemName();
		VDSystem system = mainApp.findSystem(systemName);
		IFSFile file = new IFSFile(mainApp.connectionManager.getAS400(system), 
					browser.getCurrentNode().getPath());
				 
		IfsEditor ifseditor = new IfsEditor(mainApp, format, file);
		SurveyorFrame os = new SurveyorFrame(ifseditor, mainApp, browser.getMainComponent());
	}

	public ShellContext getBrowser()
	{
		return browser;
	}
	
    public void createFile()
    {
    	// Opens a FileShareDialog in ADD mode.
    	new PanelDialog( browser.getMainComponent(), new FileShareDialog(mainApp, browser, ShareOperation.ADD), true );
    }

	public void displayItem()
	{
		// Display, change and remove all delegate to SpecActions with the application and this
		// browser.
		SpecActions.display(mainApp, browser);
	}

	public void changeItem()
	{
		SpecActions.change(mainApp, browser);
	}

	public void removeItem()
	{
		SpecActions.remove(mainApp, browser);
	}

	private void showShares()
	{
		SurveyorFrame os = new SurveyorFrame(new ShareListPanel(browser.getHostSystem(), mainApp, browser), mainApp, browser.getMainComponent());
	}
}
