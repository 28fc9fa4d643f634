/*
 * Shows a modal progress dialog while files go between the IFS of an AS400 system and the
 * workstation. The constructor opens a file chooser for the workstation side and, only if the user
 * approves, lays out a progress panel and shows the dialog; its first activation starts run on a
 * new thread. run dispatches on the transfer type to transferFiles or copyFromWorkStation, which
 * walk the selection, ask before overwriting and recurse through folders, sending each single file
 * through copyFile. For a move, copyFile and transferFiles record what was copied, so that run can
 * delete those IFS files and folders afterwards. Each path through run ends in dispose.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileInputStream;
import com.ibm.as400.access.IFSFileOutputStream;
import com.evtenia.surveyor.FileSize;
import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * <p>
 * Title:IFSWorkstationTransfer
 * </p>
 * 
 * <p>
 * Description: Dialog with progress bar to indicate file transfers in the Integrated File System 
 * </p>
 */
public final class WorkstationTransferDialog extends PanelDialog implements Runnable{

    /**
     * Set only for COPY_FROM_WORK_STATION, from the chooser's multiple selection.
     */
    private File[] selectedFiles;
    private ShellContext callback;
    /**
     * IFS paths of the items to send to the workstation; for COPY_FROM_WORK_STATION,
     * sourcePaths[0] is instead the IFS folder that receives the files.
     */
    private String[] sourcePaths;
    /**
     * IFS files copied fully during a move, which run deletes after the transfer; stays null when
     * nothing was recorded.
     */
    private ArrayList copiedFilePaths=null;
    /**
     * IFS folders selected for a move, which run deletes after their files.
     */
    private ArrayList copiedFolderPaths=null;
    private AS400 system;
    private final String existsMessage=" already exists!\nDo you want to replace it?";

    private TransferType transferType;
    /**
     * Its selected file is the workstation destination directory that transferFiles reads for each
     * item.
     */
    private JFileChooser fileChooser=null;
    private TransferProgressPanel progressPanel=null;

    public WorkstationTransferDialog(Frame parent,AS400 system,String sourcePath,
    		TransferType transferType,ShellContext callback){
    	this(parent,system,new String[]{sourcePath},transferType,callback);
    }

    public WorkstationTransferDialog(Frame parent,AS400 system,String[] sourcePaths,TransferType transferType,
            ShellContext callback){

        // The dialog is modal, so the setVisible call reached through initDialog blocks until run
        // disposes the dialog.
        super(parent,"",true);

        this.system=system;
        this.sourcePaths=sourcePaths;
        this.transferType=transferType;
        this.callback=callback;

        showStatus("\nIFSWorkstationTransfer BEGIN");

        // Closing is ignored here and windowClosing is empty, so the window goes away only through
        // dispose.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        initDialog();
    }

    private void initDialog(){
        if (getTransferType()==TransferType.COPY_FROM_WORK_STATION){
            setTitle("Copying from Workstation");

            fileChooser=new JFileChooser();
            fileChooser.setDialogTitle("Select Source File(s) for Copy");
            fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            SurveyorUtilities.setChooserDirectory(Main.defaultExportDir,fileChooser);
            fileChooser.setApproveButtonMnemonic('S');
            fileChooser.setMultiSelectionEnabled(true);

            // If the chooser is cancelled, the dialog is never shown, so windowActivated never
            // fires and no transfer starts.
            if (fileChooser.showDialog(this,"Select")==JFileChooser.APPROVE_OPTION){
                // The next chooser opens in the folder that held the selection.
                Main.defaultExportDir=fileChooser.getSelectedFile().getParentFile().getAbsolutePath();
                selectedFiles=fileChooser.getSelectedFiles();
                layoutAndShow(" ");
            }
        }else{
            fileChooser=new JFileChooser();

            if (getTransferType().isMove()) {
            	setTitle("Moving to Workstation");
            	fileChooser.setDialogTitle("Select Destination Directory for Move");
            }else{
            	setTitle("Copying to Workstation");
            	fileChooser.setDialogTitle("Select Destination Directory for Copy");            	
            }
            fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            SurveyorUtilities.setChooserDirectory(Main.defaultExportDir,fileChooser);
            fileChooser.setApproveButtonMnemonic('S');
            fileChooser.setApproveButtonToolTipText("Choose selected directory");
            if (fileChooser.showDialog(this,"Select")==JFileChooser.APPROVE_OPTION){
                // For transfers to the workstation, the chosen directory itself is remembered.
                Main.defaultExportDir=fileChooser.getSelectedFile().getAbsolutePath();
                layoutAndShow(sourcePaths[0]);
            }
        }
    }
    
	/**
	 * @return the transferType
	 */
	public TransferType getTransferType() {
		return transferType;
	}

    private void layoutAndShow(String toFolder){
        addWindowListener(this);

        setLocationRelativeTo(getOwner());

        getContentPane().setLayout(new BorderLayout(0,5));

        // Picks how the progress panel reports. A multiple type counts files and folders. A copy
        // from the workstation of several items or of one folder, or a single IFS source that is a
        // directory, shows from and to folders. Anything else, such as one plain file, shows bytes
        // only, and a failed IFS check also leaves BYTES_ONLY.
        TransferMode transferMode=TransferMode.BYTES_ONLY;

        if (getTransferType().isMultiple()){            
            transferMode=TransferMode.NUMBER_OF_FILES_FOLDER;
        }else{
        
        	if (getTransferType() == TransferType.COPY_FROM_WORK_STATION){            
	            if (selectedFiles.length>1 || (selectedFiles.length==1 && selectedFiles[0].isDirectory())){            
	                transferMode=TransferMode.FROM_TO_FOLDER;
	            }
	        }else{
	            try{
	                IFSFile target=new IFSFile(system, sourcePaths[0]);
	                if (target.isDirectory())
	                    transferMode=TransferMode.FROM_TO_FOLDER;
	            }catch(Exception ex){ex.printStackTrace();}

	        }
        }

        progressPanel=new TransferProgressPanel(transferMode);
        progressPanel.setCurrentFile(toFolder);

        getContentPane().add(progressPanel,BorderLayout.CENTER);

        // The counting mode adds side padding and a taller window, 190 rather than 170 pixels
        // high.
        if (transferMode==TransferMode.NUMBER_OF_FILES_FOLDER){
            progressPanel.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));
            setSize(380,190);
        }else{
            setSize(380,170);
        }

        setVisible(true);
    }

    boolean firstActivation=true;

    @Override
    public void windowActivated(WindowEvent e){
        // Starts the transfer thread on the first activation only; later activations do nothing.
        if (firstActivation){
            firstActivation=false;

            new Thread(WorkstationTransferDialog.this).start();
        }
    }

    @Override
    public void windowClosing(WindowEvent e){

    }

    @Override
    public void run(){
        //Start the copy or move
    	if (getTransferType().isCopyToWorkStation()){
            try {
                // Both copy-to-workstation types end here; the move branch below also calls
                // transferFiles but then deletes the sources.
                transferFiles();
            } catch (Exception ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(this, MessageDialogs.formatText(ex.toString()),
                                              "Copy Failed",
                                              JOptionPane.ERROR_MESSAGE);
            }
        }

        if (getTransferType().isMove()) {
            try {
            	// A failed move copy disposes and returns before any deletion, so no source is
            	// removed.
            	try{
            		transferFiles();
            	}catch(Exception ex){
            		ex.printStackTrace();
                    JOptionPane.showMessageDialog(this, MessageDialogs.formatText(ex.toString()),
                                                  "Move Failed",
                                                  JOptionPane.ERROR_MESSAGE);
                    dispose();
                    
                    return;
            	}
                
            	String changedFolder=null;

                // Files inside moved folders are in copiedFilePaths too, because
                // copyDirectoryToLocal goes through copyFile. Deleting them first lets
                // deleteDirectory, which removes only directories, remove the folders afterwards.
                if (copiedFilePaths!=null){
                	IFSFile ifsFile = null;
                	
                    int removed=0,not_removed=0;
                    for (int i=0;i<copiedFilePaths.size();i++) {
                        ifsFile = new IFSFile(system,copiedFilePaths.get(i).toString());
                        
                        // changedFolder becomes the parent of the last listed item, and the folder
                        // loop overrides it, so only that one IFS folder is listed again.
                        if (i==copiedFilePaths.size()-1)
                        	changedFolder=ifsFile.getParent();
                        
                        logDebug("deleteAfterMove "+ifsFile);
                        
                        // Failures are counted, not thrown; for example, 5 files with 1 that
                        // cannot be deleted reports 4 removed and 1 not removed.
                        if (ifsFile.delete())
                        	removed++;
                        else
                        	not_removed++;
                    }
                    
                    if (not_removed>0){
                        JOptionPane.showMessageDialog(this,removed+" Files removed.\n"+not_removed+
                        		" Files not removed.","Some files not removed",
                                                      JOptionPane.WARNING_MESSAGE);
                    }
                    
                    if (copiedFolderPaths!=null){
                    	IFSFile ifsFolder = null;

                        removed=0;not_removed=0;
                        
                        for (int i=0;i<copiedFolderPaths.size();i++) {
                            ifsFolder = new IFSFile(system,(String) copiedFolderPaths.get(i));
                            
                            if (i==copiedFolderPaths.size()-1)
                            	changedFolder=ifsFolder.getParent();
                            
                            if (deleteDirectory(ifsFolder))
                            	removed++;
                            else
                            	not_removed++;
                        }
                        
                        if (not_removed>0){
                            JOptionPane.showMessageDialog(this,removed+" Folders removed.\n"+
                                                          not_removed+" Folders not removed.",
                                                          "Some Folders not removed",
                                                          JOptionPane.WARNING_MESSAGE);
                        }
                    }
                    
                    if (changedFolder!=null)
                    	callback.listFolder(changedFolder);
                }
            } catch (Exception exception) {
                // Any exception raised during the deletions leads to this one message.
                JOptionPane.showMessageDialog(this, "Access to request was denied.", "File Removal Failed",
                                              JOptionPane.ERROR_MESSAGE);
                exception.printStackTrace();
            }
        }else if (getTransferType() == TransferType.COPY_FROM_WORK_STATION){        
	        try{
	            copyFromWorkStation();
	        }catch(Exception ex){
	            ex.printStackTrace();
	            JOptionPane.showMessageDialog(this,MessageDialogs.formatText(ex.toString()),
	            		"Copy Failed",JOptionPane.ERROR_MESSAGE);
	        }
        }
        
        // Disposing the modal dialog releases the setVisible call still waiting in the
        // constructor.
        dispose();
    }

    /**
     * Copies the contents of an IFS directory into a workstation directory.
     * <p>
     * The destination directory is created if it does not exist.
     * If the destination directory did exist, then this method merges the source with the destination, with the source
     * taking precedence.
     * 
     * @param srcDir an existing directory to copy, must not be <code>null</code>.
     * @param destDir the new directory, may not be <code>null</code>.
     * @throws IOException if the destination is invalid or an IO error occurs during copying.
     * @throws AS400SecurityException if access to a source file is denied.
     */
    private void copyDirectoryToLocal(IFSFile srcDir, File destDir) throws IOException, AS400SecurityException
    {
        // An existing destination that is not a directory stops the copy; a missing one is created
        // along with any absent parents.
        if (destDir.exists())
        {
        	
            if (destDir.isDirectory() == false)
            {
                throw new IOException("Destination '" + MessageDialogs.formatText(destDir.toString()) + "' exists but is not a directory");
            }
        }
        else
        {

            if (!destDir.mkdirs())
            {
                throw new IOException("Destination '" + MessageDialogs.formatText(destDir.toString()) + "' directory cannot be created");
            }
        }
        // Checked after creation, so an unwritable folder is refused before any file is written.
        if (destDir.canWrite() == false)
        {
            throw new IOException("Destination '" + MessageDialogs.formatText(destDir.toString()) + "' cannot be written to");
        }

        // recurse
        logTransfer("copyToDirectory", srcDir, destDir);
        
        // A null listing becomes an IOException rather than an empty copy.
        IFSFile[] files = srcDir.listFiles();
        if (files == null)
        {
            throw new IOException("Failed to list contents of " + srcDir);
        }
        
        for (int i = 0; i < files.length; i++)
        {
        	IFSFile nextFile=files[i];
            // Each entry keeps its name under destDir. Folders recurse and files go to copyFile,
            // which replaces an existing local file without asking; the overwrite prompt applies
            // only to top-level items.
            File copiedFile = new File(destDir, nextFile.getName());
            
            if (nextFile.isDirectory())
            {
                copyDirectoryToLocal(nextFile, copiedFile);

            }
            else
            {
                copyFile(nextFile, copiedFile);
            }
        }
    }
    
    /**
     * Copies the contents of a workstation directory into an IFS directory.
     * <p>
     * The destination directory is created if it does not exist.
     * If the destination directory did exist, then this method merges the source with the destination, with the source
     * taking precedence.
     * 
     * @param srcDir an existing directory to copy, must not be <code>null</code>.
     * @param destDir the new directory, may not be <code>null</code>.
     * @throws IOException if the destination is invalid or an IO error occurs during copying.
     * @throws AS400SecurityException if access to a destination file is denied.
     */
    private void copyDirectoryFromLocal(File srcDir, IFSFile destDir) throws IOException, AS400SecurityException
    {
        // Same destination rules as copyDirectoryToLocal, without the write check, applied to the
        // IFS folder.
        if (destDir.exists())
        {
            if (destDir.isDirectory() == false)
            {
                throw new IOException("Destination '" + MessageDialogs.formatText(destDir.toString()) + "' exists but is not a directory");
            }
        }
        else
        {

            if (destDir.mkdirs() == false)
            {
                throw new IOException("Destination '" + MessageDialogs.formatText(destDir.toString()) + "' directory cannot be created");
            }
        }

        // recurse
        logTransfer("copyFromDirectory", destDir, srcDir);
        
        // A null listing of the local folder becomes an IOException.
        File[] files = srcDir.listFiles();
        if (files == null)
        {
            throw new IOException("Failed to list contents of " + srcDir);
        }
        
        for (int i = 0; i < files.length; i++)
        {
        	File nextFile=files[i];
            IFSFile copiedFile = new IFSFile(destDir, nextFile.getName());
            
            if (nextFile.isDirectory())
            {
                copyDirectoryFromLocal(nextFile,copiedFile);

            }
            else
            {
                // copyFile always takes the IFS file first and the workstation file second, so
                // here the arguments are the reverse of the copy direction.
                copyFile(copiedFile,nextFile);
            }
        }
    }

    
    /**
     * Copies a single file between the IFS and the workstation.
     * <p>
     * When transferring to the workstation, srcFile is copied to destFile; otherwise the workstation
     * file destFile is copied to the IFS file srcFile.
     *
     * @param srcFile the IFS file, must not be <code>null</code>
     * @param destFile the workstation file, must not be <code>null</code>
     * @throws IOException if the target is a directory or an IO error occurs during copying
     * @throws AS400SecurityException if access to the IFS file is denied
     */
    private void copyFile(IFSFile srcFile, File destFile) throws IOException, AS400SecurityException
    {
    	// The directory check looks at the side being written: destFile when going to the
    	// workstation, otherwise srcFile, the IFS file.
    	if (getTransferType().isToWorkStation() && destFile.exists() && destFile.isDirectory() || (!getTransferType().isToWorkStation() && srcFile.exists() && srcFile.isDirectory()))
    	{
    		String fileName;
    		
    		if (getTransferType().isToWorkStation())
    			fileName=destFile.toString();
    		else
    			fileName=srcFile.toString();
    		
    		throw new IOException("Destination '" + MessageDialogs.formatText(fileName) + "' exists but is a directory");
        }
    	
    	//Transfer buffer
    	byte[] buffer=new byte[64*1024];
    	
    	BufferedInputStream fis=null;
    	OutputStream fos=null;
    	
    	String totalFileSizeString="";
    	
    	try{
    	// Stream roles follow the transfer type. Going to the workstation, the IFS srcFile is read
    	// and the local destFile written; otherwise the local destFile is read and written to the
    	// IFS path of srcFile.
    	if (getTransferType().isToWorkStation()){
    		IFSFileInputStream inIfs=new IFSFileInputStream(srcFile);
            // The 64 KB buffer length also sets the size of both buffered streams.
            fis=new BufferedInputStream(inIfs,buffer.length);
            FileOutputStream out=new FileOutputStream(destFile);
            fos=new BufferedOutputStream(out,buffer.length);
            
            // The total is formatted once; each loop pass shows the running total against it.
            totalFileSizeString=FileSize.getUnitVAlue(srcFile.length());
            
            progressPanel.setCurrentFile(srcFile.getAbsolutePath());
            progressPanel.setFromFolder(srcFile.getParent());
            progressPanel.setToFolder(destFile.getParent());
    		
    	}else{
        	FileInputStream fs=new FileInputStream(destFile);
        	fis=new BufferedInputStream(fs,buffer.length);
    		
    		fos=new IFSFileOutputStream(system, srcFile.getAbsolutePath(), 437);
    		
    		totalFileSizeString=FileSize.getUnitVAlue(destFile.length());
    		
            progressPanel.setCurrentFile(destFile.getAbsolutePath());
            progressPanel.setFromFolder(destFile.getParent());
            progressPanel.setToFolder(srcFile.getParent());
    	}
    	
        // Reads until the stream returns no bytes or the user aborts. Each pass updates the
        // progress value and text with the running total before writing that chunk.
        int bytesRead = fis.read(buffer);
        int totalBytesRead=0;
        String transferedSizeString="";
        
        logTransfer("copyFile", srcFile, destFile);

        while(bytesRead>0 && !progressPanel.isAborted()){
        	totalBytesRead+=bytesRead;
           	
        	progressPanel.setMainValue(totalBytesRead);
            transferedSizeString=FileSize.getUnitVAlue(totalBytesRead);
            progressPanel.setMainString(transferedSizeString+" transferred out of "+totalFileSizeString);

        	fos.write(buffer,0,bytesRead);
        	bytesRead=fis.read(buffer);
        }        
        
        // An aborted copy is not recorded, so a move never deletes the IFS source of a partly
        // written file.
        if (getTransferType().isMove()){
        	if (copiedFilePaths==null && !progressPanel.isAborted())
        		copiedFilePaths=new ArrayList(sourcePaths.length);
        	
        	if (!progressPanel.isAborted())
        		copiedFilePaths.add(srcFile.getAbsolutePath());
        }
        
        fos.flush();
    	}finally{
    		// The nested finally closes the output even when closing the input throws.
    		try{
    			if (fis!=null)
    				fis.close();
    		}finally{
    			if (fos!=null)
    				fos.close();
    		}
    	}
    }
    
    /**
     * Deletes the subdirectories of a moved directory and then the directory itself.
     *
     * @param directory directory to delete
     * @return true if the directory was deleted
     * @throws IOException if the directory contents cannot be listed
     */
    private boolean deleteDirectory(IFSFile directory) throws IOException
    {
        // Only directories are deleted here, deepest first; the files inside must already be gone,
        // which run arranges by deleting copiedFilePaths first. A missing path or a plain file
        // returns false, and the result is that of the final delete.
        if (directory.exists()==true && directory.isDirectory() == true)
        {
            IFSFile[] files = directory.listFiles();
            if (files == null)
            {
                throw new IOException("Failed to list contents of " + directory);
            }

            for (int i = 0; i < files.length; i++)
            {
            	IFSFile file=files[i];
                
                if (file.isDirectory())
                {
                    deleteDirectory(file);
                }
            }
            
        	logDebug("deleteEmtpyDirectory "+directory);

        	return directory.delete();
        }
        
        return false;
    }
    
    /**
     * Copies the selected IFS files and folders into the chosen workstation directory.
     */
    private void transferFiles() throws IOException, AS400SecurityException {
    	// One pass per selected IFS path; the loop also stops once the user aborts.
    	int filesMax=sourcePaths.length;
    	progressPanel.setFileMaximum(filesMax);

    	boolean yesToAll=false;
    	
    	for(int i=0;i<filesMax && !progressPanel.isAborted();i++){
    		IFSFile file=new IFSFile(system, sourcePaths[i]); //since it could be a subfolder

            String fileName=file.getName();
            
            // The first item's path was already shown by layoutAndShow, which received
            // sourcePaths[0].
            if (i>0)
            	progressPanel.setCurrentFile(fileName);
            
            String progressText="File "+(i+1)+" of "+filesMax;
            progressPanel.setFileString(progressText);
            progressPanel.setFileValue(i+1);
            
            // The progress bar maximum takes the file length as an int.
            Long fileLength=file.length();
        	progressPanel.setMainMaximum(fileLength.intValue());
        	progressPanel.setMainString("Reading file...");

            // Each item goes directly under the chosen directory with its IFS name, joined with
            // the workstation separator.
            String newFileName=fileChooser.getSelectedFile().getAbsolutePath()+Main.fileSeparator+fileName;
            File newFile=new File(newFileName);
            
            // Asks only when the target exists and Yes to All was not chosen; the Yes to All
            // button appears only with more than one item. For example, with three items where the
            // second and third exist, Yes to All on the second copies the third without asking.
            // Null or Cancel ends the whole loop, No skips this item, and Yes copies it.
            if (!yesToAll && newFile.exists()){            	
                String dialogString=newFile+existsMessage;
                logDebug("Already_Exists="+newFile);
                
                Object overwriteCmd=askOverwrite("Copy To Workstation", dialogString, filesMax>1);
                logDebug("Already_Exists Command="+overwriteCmd);
                
                if (overwriteCmd==null || (overwriteCmd instanceof String && overwriteCmd.equals("Cancel")))
                	break;
                
                if (overwriteCmd instanceof String && (overwriteCmd.equals("Yes") || overwriteCmd.equals("Yes to All"))){
                	if (overwriteCmd.equals("Yes to All"))
                		yesToAll=true;
                }else if (overwriteCmd instanceof String && overwriteCmd.equals("No")){
                	continue;                    	
                }
            }
            
            if (file.isDirectory()){
                // For a move, the folder is recorded before its contents are copied, unless the
                // user has aborted.
                if (getTransferType().isMove()){
                    //Is move -- save to delete files later
                	if (copiedFolderPaths==null && !progressPanel.isAborted()){
                		copiedFolderPaths=new ArrayList(sourcePaths.length);
                	}
                	
                	if (!progressPanel.isAborted())
                		copiedFolderPaths.add(file.getAbsolutePath());
                }
                
                copyDirectoryToLocal(file,newFile);
            }else
                copyFile(file, newFile);            
    	}
    }
    
    /**
     * Copies the selected workstation files and folders into the IFS folder.
     */
    private void copyFromWorkStation() throws IOException, AS400SecurityException {
    	boolean yesToAll=false;
    	
    	int filesMax=selectedFiles.length;
    	progressPanel.setFileMaximum(filesMax);
    	
    	for(int i=0;i<selectedFiles.length && !progressPanel.isAborted();i++){
    		// Each item goes directly under the IFS folder sourcePaths[0], joined with a forward
    		// slash.
    		IFSFile newFile=new IFSFile(system,sourcePaths[0]+"/"+selectedFiles[i].getName());
    		
    		progressPanel.setCurrentFile(selectedFiles[i].toString());            
    		progressPanel.setMainMaximum((int)selectedFiles[i].length());

            String progressText="File "+(i+1)+" of "+filesMax;
            progressPanel.setFileString(progressText);
            progressPanel.setFileValue(i+1);

            // Same overwrite rules as in transferFiles: null or Cancel stops, No skips, Yes to All
            // stops further questions.
            if (newFile.exists() && !yesToAll){
                String dialogString=newFile+existsMessage;
                logDebug("Already_Exists="+newFile);
                
                Object overwriteCmd=askOverwrite("Copy From Workstation", dialogString, filesMax>1);
                logDebug("Already_Exists Command="+overwriteCmd);
                
                if (overwriteCmd==null || overwriteCmd.equals("Cancel")){
                	break;
                }
                
                if (!overwriteCmd.equals("Yes") && !overwriteCmd.equals("Yes to All")){
                	if (overwriteCmd.equals("No")){
                		continue;                    	
                	}
                }else{
                	if (overwriteCmd.equals("Yes to All")){
                		yesToAll=true;
                	}
                }
            }
            
            // The IFS target is passed first to copyFile, matching its parameter order.
            if (selectedFiles[i].isDirectory())
            	copyDirectoryFromLocal(selectedFiles[i], newFile);
            else
            	copyFile(newFile,selectedFiles[i]);
    	}

    	// Refreshes the destination folder after the loop, also when Cancel or an abort ended it,
    	// but not when an exception escapes.
    	callback.reloadAndList(sourcePaths[0]);
   	
    }

    // tracing hooks, currently disabled
    private void showStatus(String txt){
    }

    private void logTransfer(String type,IFSFile source,File target){
    }
    
    private void logDebug(Object debug){
    }

    /**
     * The flag only decides whether the Yes to All button is offered. The result is compared with
     * button labels, and callers treat null like Cancel.
     */
    private String askOverwrite(String title,String overwriteMessage, boolean yesToAll){
    	String[] buttons;
    	if (yesToAll){
    		buttons = new String[]{"Yes", "Yes to All", "No", "Cancel"};
    	}else{
    		buttons = new String[]{"Yes", "No", "Cancel"};    		
    	}
    	
        String overwriteCmd = MessageDialogs.showOptionDialog(this,overwriteMessage,title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,buttons,"Yes");

        return overwriteCmd;
    }

}
