/*
 * Loads an export specification from an IFS file into the owner, then has the owner load the spec
 * file and, when nothing failed, record it as a recent IFS file. XML files go through
 * ExportSpecificationFiles, and other files are read as Java serialized objects. Any exception is
 * stored and then shown by execute.
 */
package unnamed;

import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileInputStream;
import com.ibm.as400.access.IFSJavaFile;
import com.evtenia.surveyor.Main;

import java.io.BufferedInputStream;
import java.io.ObjectInputStream;

class SpecificationLoadWorker extends BackgroundTask {
	Exception error = null;
	final IFSFile file;
	final ExportWizard owner;
	
	SpecificationLoadWorker(final ExportWizard owner, final IFSFile file) {
		super();
		this.owner = owner;
		this.file=file;
	}

	@Override
	public Object doInBackground() {
		Main.setBusy(owner,true);
        IFSFileInputStream fis = null;
        ObjectInputStream ois = null;
        BufferedInputStream bis = null;
        boolean isXml = false;

        try {
        	isXml = ExportSpecificationFactory.isExportSpecXml(file.getAbsolutePath());
        	if( isXml ) { 
        		owner.exportSpec = ExportSpecificationFiles.loadFromIfsFile(file);
        		owner.loadSpecFile(new IFSJavaFile(file.getSystem(),file.getAbsolutePath()));
        	} else {
        		fis = new IFSFileInputStream(file,-3);
        		bis = new BufferedInputStream(fis);
        		// When available() reports zero bytes, nothing is read and the owner's spec stays
        		// as it was, but the file is still added to the recent list.
        		if( bis.available()!=0 ) {
        			ois = new ObjectInputStream(bis);
        			owner.exportSpec = ExportSpecificationFactory.readExportSpecification(ois,file.getName());
        			owner.loadSpecFile(new IFSJavaFile(file.getSystem(),file.getAbsolutePath()));
        		}
			}
        } catch(Exception ex) {
			error=ex;
        } finally {
        	try { 
        		// XML loading closes its own stream, so only the streams of the serialized path
        		// are closed here.
        		if( !isXml ) {
		    		if( ois!=null ) ois.close();
		    		if( fis!=null ) fis.close();
		    		if( bis!=null ) bis.close();
        		}
        		if( error==null )
        			owner.addRecentIfsFile(file);
        	} catch(Exception ex) {
        		ex.printStackTrace();
        		error=ex;
        	}
        }
        return null;
    }
	
	@Override
	public void execute() {
		Main.setBusy(owner,false);
		
		if( error!=null ) {
			owner.showException(error);
		}
	}
}
