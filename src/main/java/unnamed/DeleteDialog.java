/*
 * Asks the user to confirm deleting one or more IFS objects and, if they confirm, shows a modal
 * progress dialog with a Cancel button; the dialog's first activation starts run on a new thread.
 * run deletes each object through deleteFile, which removes files directly and empties folders
 * with ClipboardOperations.deleteContents before removing them. The cancelled flag, set by the
 * Cancel button or by "Cancel Remaining" after an error, stops the loop before the next object.
 * Afterwards the first object's parent folder is re-shown and the clipboard state is cleared.
 */
package unnamed;

import com.ibm.as400.access.IFSFile;
import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

class DeleteDialog extends PanelDialog implements ActionListener, Runnable  {
	/**
	 * Volatile because the Cancel button writes it on the event thread while the worker thread
	 * reads it between deletions.
	 */
	private volatile boolean cancelled = false; 
	/**
	 * Set when any folder is deleted and passed to showFolder by refreshFolder.
	 */
	private boolean refreshRequired = false;
	private IFSFile[] files = null;
	private Frame parentFrame;

	private JLabel statusLabel = null;
    private String parentPath = null; 		//tells what the parent folder is
    private String message = null;
	boolean startPending = true;
	final ClipboardOperations fileManager;
	
	DeleteDialog(ClipboardOperations fileManager, Frame parentFrame, IFSFile[] files)
	{
		super (parentFrame, "", true);
		this.fileManager = fileManager;
		
		//create this dialog
		this.files = files;
		this.parentFrame = parentFrame;
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        // Several objects get one generic question; a single object is checked first, so a missing
        // one gets an error instead of a prompt.
        if (this.files.length > 1) {
	        message = "Are you sure you want to delete these files?";
	        showDialog();
        } else {
        	try {
				if (this.files[0].exists()) {	
					if (this.files[0].isFile()) {
				        message = "Are you sure you want to delete\n" + this.files[0];

				    } else if (this.files[0].isDirectory()) {
				        message = "Are you sure you want to delete this folder and all of it's contents?";
				        
				    }
				    showDialog();
				} else {
					MessageDialogs.showError(this, this.files[0].getName() + " does not exists.");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
        
	}
	
	private JPanel createPanel()
	{
		JPanel panel = new JPanel(new GridLayout(0, 1));
		panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		statusLabel = new JLabel(" ");
		panel.add(statusLabel);
		final JButton button = ButtonFactory.createCancelButton(this, false);
		final JPanel buttonPanel = new JPanel();
		buttonPanel.add(button);
		panel.add(buttonPanel);
		return panel;
	}
	
    private void showDialog()
    {
    	// If the user answers No, the progress dialog is never shown, so run never starts and
    	// nothing is deleted.
    	if (JOptionPane.showConfirmDialog(fileManager.browser.getComponent(), 
    			MessageDialogs.formatText(message), "Delete IFS File",  
    			JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
    		addWindowListener(this);
    		setSize(380, 120);
    		setTitle("Deleting Files"); 
    		setLocationRelativeTo(getOwner());
    		getContentPane().setLayout(new BorderLayout(0, 5));
    		getContentPane().add(createPanel(), BorderLayout.CENTER);
    		// Modal, so this blocks the constructor until run disposes the dialog.
    		setVisible(true);
    	}
    }
    
	@Override
	public void run()
	{
	    //deletes the selected files
        try {
        	// The first object's parent is the folder that is refreshed later; it is read before
        	// files is cleared.
        	setParentPath(this.files[0].getParent());
		 	for (int i = 0; i < this.files.length; i++) {
		 		// Checked before each object, so a cancel lets the current deletion finish.
		 		if (isCancelled()) {
		 			break;
		 		}
		 		deleteFile(this.files[i]); 	
		 	}  
		 	refreshFolder();
		 	this.files = null; //clear out the array
		 	fileManager.reset();
		 	fileManager.browser.refresh();
			dispose();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Clears the busy state after a tree click (isTreeContext), even when a delete threw.
			if (fileManager.browser.isTreeContext() == true) {
		 		Main.setBusy(fileManager.browser.getComponent(), false);
		 	}
		}
	}
	
	
  //    deletes the given IFS object; a folder's contents are deleted first.
    public void deleteFile(IFSFile file) throws IOException {

    	IFSFile deleteFile = null;
    	
        try {
        	deleteFile = file;
        	try {
	        	if (deleteFile.isFile()) {
					statusLabel.setText("Deleting File: " + deleteFile.toString());

	        		// A false return becomes an IOException so it reaches the same error reporting
	        		// as a thrown one.
	        		if (deleteFile.delete() == false) {
	        			throw new IOException();
	        		}
	        		
		    	    //select first item if cursor is not on the first item in list 
		    	    if (!fileManager.browser.isLoading()) {
		    		    // Selects row 1 and then row 0, leaving the first row selected, when the
		    		    // listing has more than one row and is not loading.
		    		    if (fileManager.browser.getTable().getRowCount() > 1) {
		    	    	    fileManager.browser.getTable().setRowSelectionInterval(1, 1);
		    		        fileManager.browser.getTable().setRowSelectionInterval(0, 0);  
		    		    }
		    	    }
	        	} else if (deleteFile.isDirectory()) {
	        		//go through folder and delete files before deleting folder
	        		statusLabel.setText("Deleting Folder: " + deleteFile.toString());
	        		// A folder deletion makes refreshFolder pass true to showFolder.
	        		setRefreshRequired(true);
	        		
	        		
					try {
						deleteFile.setPatternMatching(1);
					} catch (Exception e) {
						e.printStackTrace();
					}
	        		String[] folderList = deleteFile.list();
	        		if (folderList.length > 0) {
	                	for (int i = 0; i < folderList.length; i++) {
	                		fileManager.deleteContents(deleteFile.getSystem(), folderList, deleteFile.getPath());
	                	}
	                	// The folder is deleted only after its contents; a failure here is
	                	// reported against the folder itself.
	                	if (deleteFile.delete() == false) {
	                		throw new IOException();
	                	}																										
	                	
	                } else {
	                	if (deleteFile.delete() == false) {
	            			throw new IOException();
	            		}
	                }
	        	}
	        }catch(IOException deleteError){
				// With a single object a plain error is shown; with several, the user may continue
				// or cancel the rest.
				if (this.files.length == 1)
	        		JOptionPane.showMessageDialog(fileManager.browser.getComponent(), 
	        				accessDeniedMessage(deleteFile.toString()), "Delete Error",  
	    	    			JOptionPane.ERROR_MESSAGE);
	        	else
	        		showErrorDialog(accessDeniedMessage(deleteFile.toString()));
	        	
		        // Returns without rethrowing, so run moves on to the next object unless cancelled.
		        return;
	        }
        }catch(Exception genError){
        	//any other acceptions
        	System.err.println("Exception Ocurred in deleteIFSObject()" + genError);
    		// Any other exception is also reported with a Continue or Cancel Remaining choice.
    		showErrorDialog(accessDeniedMessage(deleteFile.toString()));
        }
   }
    
    private String accessDeniedMessage(String path)
    {
    	return "Access to " + path +  " request was denied.";
    }
    
    private void showErrorDialog(String message)
    {
        String response = MessageDialogs.showOptionDialog(this, message, 
    			"Delete Error", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE,
    			null, new String[] {"Continue", "Cancel Remaining"}, "Continue");
    	// Closing the dialog counts as Cancel Remaining and sets cancelled.
    	if (response == null || response.equals("Cancel Remaining")) 
    		init(true);
    }
    
	public String getParentPath() {
		return parentPath;
	}

	public void setParentPath(String string) {
		parentPath = string;
	}
	public void refreshFolder() {
		fileManager.browser.showFolder(getParentPath(), isRefreshRequired());
    }
	
	/**
	 * @see java.awt.event.WindowListener#windowActivated(WindowEvent)
	 */
	@Override
	public void windowActivated(WindowEvent e) {
		if (startPending == true) 
		{
			startPending = false; 
			//start deleting files on a new thread.
			new Thread(this).start(); 	
	  	}	
	}
	/**
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The Cancel button only sets the flag; the worker stops before the next object.
		init(true);
		
	}
	public boolean isCancelled() {
		return cancelled;
	}

	public void init(boolean flag) {
		this.cancelled = flag;
	}
	public boolean isRefreshRequired() {
		return refreshRequired;
	}

	public void setRefreshRequired(boolean refreshRequired) {
		this.refreshRequired = refreshRequired;
	}
}
