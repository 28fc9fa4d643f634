/*
 * Copies or moves (cut) the items listed in a ClipboardOperations object from its source folder
 * into its target folder on an IBM i IFS, showing progress in a modal dialog. The constructor
 * shows the dialog, and because it is modal, setVisible blocks the caller until the worker thread
 * disposes it. The first windowActivated starts run on a new thread, and run calls copyItem for
 * each non-null copied path. copyItem copies a single file itself or hands a folder's listing to
 * the recursive copyItems. The conflictAction and copyFailed fields carry state across these
 * calls, and the loops stop once the progress panel is aborted.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.ExtendedIOException;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileInputStream;
import com.ibm.as400.access.IFSFileOutputStream;
import com.evtenia.surveyor.FileSize;
import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

class CopyDialog extends PanelDialog implements Runnable
{
	
	/**
	 * Holds the answer to the last replace prompt as a JOptionPane option value, or 3 for "Yes to
	 * All". It starts at 0 and persists across items, so once it is 3 no later item is asked
	 * about.
	 */
	private int conflictAction;
	private Frame parentFrame;
	private TransferProgressPanel progressPanel = null;
	private AS400 system = null;
	private String currentFolder = null; 
	/**
	 * Set by init to whether the current source item is a directory; run passes it to showFolder
	 * after a cut.
	 */
	private boolean running;
	/**
	 * Reset before a folder's contents are copied and set by copyItems on any error, so a cut
	 * deletes the source folder only when no file failed.
	 */
	private boolean copyFailed;
	/**
	 * Guards windowActivated so the copy thread is started only once, although the window may be
	 * activated many times.
	 */
	boolean startPending = true;
	final ClipboardOperations fileManager;
	
	CopyDialog(ClipboardOperations fileManager, final Frame parentFrame, final AS400 system)
	{
		super (parentFrame, "", true);
		this.fileManager = fileManager;
		this.parentFrame = parentFrame;
		this.system = system;
		// The title bar cannot close the dialog while copying; the worker thread disposes it when
		// finished.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// Must come last: the dialog is modal, so showWindow blocks here until run calls dispose.
		showWindow();
	}
	private JPanel createPanel()
	{
		final JPanel panel = new JPanel(new GridLayout(0, 1));
		progressPanel = new TransferProgressPanel(TransferMode.FROM_TO_FOLDER);
		panel.add(progressPanel);
		return panel;
	}
	private void showWindow()
	{
		addWindowListener(this);
		setSize(380, 170);
		setTitle("Copying Files"); 
		setLocationRelativeTo(getOwner());
		getContentPane().setLayout(new BorderLayout(0, 5));
		getContentPane().add(createPanel(), BorderLayout.CENTER);
		setVisible(true);
	}
	@Override
	public void run() 
	{
		int i;
		if (!fileManager.getPasteBrowser().isConnected())
			fileManager.getPasteBrowser().connect();
		for (i = 0; i < fileManager.copiedPaths.length; i++)
		{
			// An abort, including Cancel at a replace prompt, stops the loop before the next item;
			// items already copied stay where they are.
			if (progressPanel.isAborted()) break;
			if (fileManager.copiedPaths[i] != null)
				copyItem(fileManager.copiedPaths[i], fileManager.pasteMode);
		}
		// After all items, the paste browser moves to the target folder, the clipboard state is
		// cleared and the listing is refreshed.
		fileManager.getPasteBrowser().changeDirectory(fileManager.targetDir);
		fileManager.reset();
		fileManager.getPasteBrowser().refresh();
		// On a cut the source items are gone, so a separate source browser re-shows currentFolder,
		// the parent of the last source item handled.
		if (fileManager.pasteMode == PasteMode.PASTEMODE_CUT) {
			 if (fileManager.browser != fileManager.getPasteBrowser())
			 	fileManager.browser.showFolder(currentFolder, isRunning());
		}
		this.dispose();

	}
	
	
	/** 
	 Copies or moves one selected item from the source folder into the target folder.
	 */ 
	public void copyItem( String targetPath, PasteMode mode)
	{
		// The busy state set here is cleared in the finally block.
		Main.setBusy(this, true);
		int count;
		String myToken = "";
		String tempPath = "";
		String newFullPath = "";
		String origFullPath = "";
		String	srcRootName = "";
		PasteMode pasteMode = mode;
		
		// Avoids a double slash at the root: targetDir "/" with "a.txt" gives "/a.txt", while
		// "/home/t" gives "/home/t/a.txt".
		if ("/".equals(fileManager.targetDir))
			newFullPath = fileManager.targetDir + targetPath;
		else
			newFullPath = fileManager.targetDir + "/" + targetPath;
		
		//splits directories by "/"
		StringTokenizer pathTokens = new StringTokenizer(fileManager.sourceDir, "/"); 
		// Rejoins sourceDir's tokens so that the last element can be cut off by its length.
		while (pathTokens.hasMoreTokens()) {
			myToken = pathTokens.nextToken(); 
			tempPath = tempPath + "/" + myToken;
		}
		//strip the last path element from sourceDir, keeping the trailing slash
		srcRootName = tempPath.substring(0, tempPath.length() - myToken.length());
		// For example, sourceDir "/home/src/old.txt" ends with token "old.txt", so srcRootName is
		// "/home/src/" and sourceDir becomes "/home/src/a.txt". Because sourceDir is overwritten
		// each call, the next call strips "a.txt" again, so every item resolves against the same
		// folder.
		fileManager.sourceDir = srcRootName.trim() + targetPath;
		
		byte[] buffer = new byte[65536]; 
		try {
			IFSFile sourceFile = new IFSFile(fileManager.system, fileManager.sourceDir);
			// Records whether this item is a folder for run's final showFolder call.
			init(sourceFile.isDirectory());
			currentFolder = sourceFile.getParent();
			boolean isfile = sourceFile.isFile();
			boolean isDirectory = sourceFile.isDirectory();
			Long length = sourceFile.length();
			String fileSizeString = FileSize.getUnitVAlue(length);		
			
			// Progress is counted in bytes read against the source file's length.
			progressPanel.setMainMaximum(length.intValue());
			progressPanel.setCurrentFile(sourceFile.getName());
			
			IFSFile destFile = new IFSFile(system, newFullPath);
			// An item pasted onto its own path gets a free "Copy of" name from makeCopyName
			// instead.
			if (destFile.equals(sourceFile))
				destFile = makeCopyName(destFile);
			
			//0 = replace, 3 = replace all
			if (conflictAction != 3) {
				// Only an existing destination triggers a prompt; a free destination resets
				// conflictAction to 0 so the item is copied.
				if (destFile.exists()) {
					conflictAction = askReplace(destFile.getName());
					// Cancel also aborts the panel, so run stops after this item.
					if (conflictAction == JOptionPane.CANCEL_OPTION)
						progressPanel.abort();
				} else 
					conflictAction = 0;
			}
			
			if(isfile) {
				// Only replace (0) or replace all (3) copies; No (1) or Cancel (2) skips the file.
				if (conflictAction == 0 || conflictAction == 3) {
					IFSFileOutputStream ostream = null;
					IFSFileInputStream istream = null;
					try {
						// The destination is created with the source's CCSID so its data is tagged
						// with the same coded character set.
						ostream = new IFSFileOutputStream(system, destFile.getPath(), sourceFile.getCCSID());
						BufferedOutputStream output = new BufferedOutputStream(ostream, buffer.length);
						istream = new IFSFileInputStream(sourceFile);
						BufferedInputStream input = new BufferedInputStream(istream, buffer.length);
						progressPanel.setFromFolder(sourceFile.getParent());
						progressPanel.setToFolder(destFile.getParent());
						progressPanel.setMainString("Reading file...");
						count = input.read(buffer);
						int totalCount = 0;
						String formatedTotalCount = "";
						String tempString = "";
						
						// Each pass writes the bytes just read and updates the progress text; the
						// loop ends when read returns -1 at end of stream, or on abort.
						while(count > 0 && !progressPanel.isAborted())
						{	

							totalCount += count;
							progressPanel.setMainValue(totalCount);
							formatedTotalCount = FileSize.getUnitVAlue(totalCount);
							tempString = formatedTotalCount + " transferred out of "+ fileSizeString;
							
							progressPanel.setMainString(tempString);

							output.write(buffer, 0, count);
							count = input.read(buffer);

						}
						
						output.flush();
						input.close();
						output.close();

						// A fresh IFSFile for the source path supplies the timestamp that is
						// copied onto the destination.
						sourceFile = new IFSFile(fileManager.system, fileManager.sourceDir);
						destFile.setLastModified(sourceFile.lastModified());
						
						// A count still above zero means the loop ended by abort, so a partial
						// copy never deletes the source.
						if (pasteMode == PasteMode.PASTEMODE_CUT && count <= 0) {
							sourceFile.delete();

						}					

					} catch (ExtendedIOException e) {
						e.printStackTrace();
						JOptionPane.showMessageDialog(this, "Access to request was denied.", null,  
			        			JOptionPane.ERROR_MESSAGE);
					} finally {
						if (istream != null)
							istream.close();
						if (ostream != null)
							ostream.close();
					}	
				}
			} else if (isDirectory) {

				try {
					//on the same system the destination folder must not be a subfolder of the source folder
					if (destFile.getSystem() == sourceFile.getSystem()) {
						//check if destination folder is not a subfolder of the source folder
						StringTokenizer ifsFolder = new StringTokenizer(destFile.getPath(), "/"); 
						String[] pathArrary = new String[ifsFolder.countTokens()];
						int i = 0;
						String testedFolderPath = "";
						while (ifsFolder.hasMoreTokens()) {
							pathArrary[i] = ifsFolder.nextToken().toString();
							testedFolderPath+= "/"+pathArrary[i];
							// Each growing prefix of the destination is compared with the source
							// path. With source "/home/a" and destination "/home/a/b/a", the
							// prefix "/home/a" matches and the copy is refused.
							if (testedFolderPath.equals(fileManager.sourceDir)) {
								JOptionPane.showMessageDialog(this, 
								"Action cannot be performed: The destination folder is a subfolder of the source folder");
								Main.setBusy(this, false);
								return;
							}
							i++;	
						}
					}
					//----- end check if destination folder is not a subfolder of the source folder -----//
					if (conflictAction != 0 && conflictAction != 3) 
						return;
					try {
						// A failure to set pattern matching is only printed; the listing still
						// proceeds.
						sourceFile.setPatternMatching(1);
					} catch (Exception e) {
						e.printStackTrace();
					}
					String[] ifsList = sourceFile.list();
					copyFailed = false;
					if (ifsList.length > 0) {
						// The destination folder is created before its contents so copyItems can
						// write into it; an empty source folder still gets an empty copy.
						destFile.mkdir();
						copyItems(ifsList, fileManager.sourceDir, destFile.getPath(), pasteMode);
					} else {
						//create folder
						destFile.mkdir();
					}
					
					// The source folder is removed only after a full, unaborted copy;
					// deleteContents empties it first.
					if (pasteMode == PasteMode.PASTEMODE_CUT && !copyFailed && !progressPanel.isAborted()) {
						fileManager.deleteContents(fileManager.system, ifsList, fileManager.sourceDir);
						sourceFile.delete();
					}
					
				} catch (ExtendedIOException e) {		
					JOptionPane.showMessageDialog(this, "Access to request was denied.", null,  
		        			JOptionPane.ERROR_MESSAGE);
				}
		
			}
		} catch (Exception e) {
			e.printStackTrace();

			JOptionPane.showMessageDialog(this, "The operation could not be completed: " + e.getMessage(), null,
					JOptionPane.ERROR_MESSAGE);
		} finally {
			// Runs even when the item failed, so the busy state is always cleared.
			Main.setBusy(this, false);
		}
	}
  //For copy and cut:
    //ifsList is a list of ifs objects to copy
    //sourceFolder is folder in original IFS directory containing the list
    //targetFolder is folder in target IFS directory pasting the list into
    public void copyItems(String []ifsList, String sourceFolder, String targetFolder, PasteMode mode) {
    	// nextFolder and lastLevelFolder both start at sourceFolder; nextFolder is reset after
    	// each entry, so every entry resolves against this call's folder.
    	String myToken = "";
    	String nextFolder = sourceFolder;
    	String lastLevelFolder = sourceFolder;
    	String newTargetFolder = targetFolder;
    	String tempFolder = "";
    	PasteMode pasteMode = mode;
    	int count = 0;
    	try {
    		
 	
			IFSFileInputStream[] input = new IFSFileInputStream[ifsList.length];
	        IFSFileOutputStream[] output = new IFSFileOutputStream[ifsList.length];
	        IFSFile[] ifsFile = new IFSFile[ifsList.length];
		    
			byte []buffer = new byte[65536]; 
			
	        for (int i = 0; i < ifsList.length; i++) {
	        	// Abort is checked before each entry at every recursion depth.
	        	if (progressPanel.isAborted()) break;
	        	//Create a file object for File or Folder
	        	ifsFile[i] = new IFSFile(fileManager.system, nextFolder + "/" + ifsList[i]);
	        	if (ifsFile[i].isDirectory()) {
	        		
	        		// The last path token is the subfolder's name, which is created under the
	        		// target before recursing.
	        		StringTokenizer pathTokens = new StringTokenizer(ifsFile[i].toString(), "/"); 
	            	while (pathTokens.hasMoreTokens()) {
	        			myToken = pathTokens.nextToken(); 
	        		}
					new IFSFile(system, newTargetFolder + "/" + myToken).mkdir();
					
					try {
						ifsFile[i].setPatternMatching(1);
					} catch (Exception e) {
						e.printStackTrace();
					}
					String[] subfolderList = ifsFile[i].list();
					// Recursion descends with the subfolder as the new source and target; an empty
					// subfolder is created but not entered.
					if (subfolderList.length > 0) 
						copyItems(subfolderList, ifsFile[i].toString(), newTargetFolder + "/" + ifsList[i], pasteMode);
	
				}else if (ifsFile[i].isFile()) {
					boolean fileCopied = false;
					//Create a streams for File 
					try {
					input[i] = new IFSFileInputStream(fileManager.system, sourceFolder + "/" + ifsList[i]);
					output[i] = new IFSFileOutputStream(system, newTargetFolder + "/" + ifsList[i], ifsFile[i].getCCSID()); 
					Long length = ifsFile[i].length();
					String fileSizeString = FileSize.getUnitVAlue(length);		
					
					progressPanel.setMainMaximum(length.intValue());
					progressPanel.setCurrentFile(ifsFile[i].getName());
					progressPanel.setFromFolder(ifsFile[i].getParent());
					progressPanel.setToFolder(newTargetFolder);
					
					progressPanel.setMainString("Reading file...");
					count = input[i].read(buffer);
					int totalCount = 0;
					String formatedTotalCount = "";
					String tempString = "";
					
						while(count > 0 && !progressPanel.isAborted())
						{	
							totalCount += count;
							progressPanel.setMainValue(totalCount);
							formatedTotalCount = FileSize.getUnitVAlue(totalCount);
							tempString = formatedTotalCount + " transferred out of "+ fileSizeString;
							progressPanel.setMainString(tempString);
							output[i].write(buffer, 0, count);
							count = input[i].read(buffer);
	
						}
						
						// The file counts as copied only if the read loop reached end of stream
						// rather than stopping on abort.
						fileCopied = count <= 0;
					} catch (Exception e) {
						System.out.println(e);	
						// Marks the whole operation as failed, which keeps copyItem from deleting
						// the source folder on a cut.
						copyFailed = true;
						int result = JOptionPane.showConfirmDialog(this, 
								"Access to " + ifsFile[i].getCanonicalPath() + " not allowed. Do you want to cancel this operation?");
						// Yes or Cancel ends only this level's loop, and an enclosing copyItems
						// call goes on with its next entry; No continues with the next entry here.
						if (result == JOptionPane.YES_OPTION)
							break;
						else if (result == JOptionPane.NO_OPTION)	
							result = 0; //reset to default value
						else if (result == JOptionPane.CANCEL_OPTION)
							break;
											
					} finally {
						if (input[i] != null)
							input[i].close();
						if (output[i] != null)
							output[i].close();
					}
					if (pasteMode == PasteMode.PASTEMODE_CUT && fileCopied) {
						// On a cut each completely copied file is deleted, and deleting its parent folder is
						// attempted after every file.
						IFSFile cutFile = new IFSFile(fileManager.system, sourceFolder);
						IFSFile ifsItem = new IFSFile(fileManager.system, sourceFolder + "/" + ifsList[i]);
						ifsItem.delete();
						cutFile.delete();
					} 
				 }	
				 nextFolder = lastLevelFolder;
				
			}				
		} catch (Exception e) {
			 e.printStackTrace();					
			 copyFailed = true;
			 JOptionPane.showMessageDialog(this, "The operation could not be completed: " + e.getMessage(), null,
					 JOptionPane.ERROR_MESSAGE);
		}	
       // Clears the busy state at every recursion level, not only at the top.
       Main.setBusy(this, false);
    }
    
    /**
     * Finds an unused sibling name for a file pasted onto itself: "Copy of a.txt", then "Copy (1)
     * of a.txt", "Copy (2) of a.txt" and so on. After 10000 tries it returns the original file.
     */
    private IFSFile makeCopyName(final IFSFile file) throws IOException
	{
    	int count = 1;
		String testFilePath = file.getParent() + "/" + "Copy of " + file.getName();
		IFSFile testFile = new IFSFile(file.getSystem(), testFilePath);
		while (testFile.exists()) {
			testFilePath = file.getParent() + "/" + "Copy (" + count + ") of " + file.getName();
			testFile = new IFSFile(file.getSystem(), testFilePath);
			count++;
			if (count > 10000)
				return file;
		}
		return testFile;
	}
    /**
     * Maps the four buttons to option values: Yes gives 0 (YES_OPTION), No gives 1, and Cancel or
     * a closed dialog gives 2 (CANCEL_OPTION). Yes to All gives 3, the value copyItem keeps in
     * order to skip later prompts.
     */
    private int askReplace(final String filePath)
    {
    	final String response = MessageDialogs.showOptionDialog(this, 
    	filePath + " already exists! Do you want to replace it?", 
		"Replace ?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
		null, new String[] {"Yes", "Yes to All", "No", "Cancel"}, "Yes");
    	if (response == null)
    		return JOptionPane.CANCEL_OPTION;
    	else if (response.equals("Cancel")) 
    		return JOptionPane.CANCEL_OPTION;
    	else if (response.equals("No")) 
    		return JOptionPane.NO_OPTION;
    	else if (response.equals("Yes to All")) 
    		return 3;
    	else if (response.equals("Yes")) 
    		return JOptionPane.YES_OPTION;
    	return JOptionPane.YES_OPTION;
    }
    
	/**
	 * @see java.awt.event.WindowListener#windowActivated(WindowEvent)
	 */
	@Override
	public void windowActivated(WindowEvent e) {
		// Only the first activation starts the worker, which leaves the event thread free to paint
		// progress.
		if (startPending == true) 
		{
			startPending = false; 
			//start copying files on a new thread.
			new Thread(this).start(); 	
	  	}	
	}
	public boolean isRunning() {
		return running;
	}
	public void init(boolean running) {
		this.running = running;
	}
}
