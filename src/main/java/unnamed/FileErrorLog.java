/*
 * Writes import or export error messages to a text file, either on the local file system or in the
 * IBM i integrated file system when the given location is an IFSJavaFile. The constructor picks
 * the log file's path and opens the matching writer, which write and close then select through the
 * ifs flag. Afterwards the file can be read back, measured, deleted or shown in a read-only viewer
 * window. Checked exceptions from opening, writing and closing are rethrown unchanged without
 * being declared.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSFileInputStream;
import com.ibm.as400.access.IFSJavaFile;
import com.ibm.as400.access.IFSTextFileOutputStream;
import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * File implementation of the error log.
 */
public class FileErrorLog extends ErrorLog {
	
	File file = null;
	
	BufferedWriter writer = null;
	
	IFSTextFileOutputStream ifsWriter = null;
	
	AS400 system = null;
	
	/**
	 * True routes write and close through ifsWriter, false through writer; the constructor opens
	 * exactly one of the two.
	 */
	boolean ifs = false;
	
	public FileErrorLog(File outputDir,int mode) {
		super(mode);
		try {
		
		  if (outputDir instanceof IFSJavaFile) {
		  	ifs = true;
		  }
			
		  if (!ifs) {
				// outputDir can either be a directory or a file depending on source.
				if (outputDir.isDirectory()) {
					file = new File(outputDir,getDefaultFileName());					
				} else {
					file = new File(outputDir.getParentFile(),getDefaultFileName());
				}
				// FileWriter without append truncates any earlier log of the same name.
				writer = new BufferedWriter(new FileWriter(file));
		  } else {
		  	system = ((IFSJavaFile)outputDir).getSystem();
		  	// The IFS log is always placed in outputDir's parent directory, whether outputDir is a
		  	// file or a directory.
		  	String parentDir = outputDir.getParentFile().toString();
		  	
		  	// Paths under QDLS get the short file name.
		  	String defaultname = "";
		  	if (parentDir.indexOf("QDLS") != -1) {
		  		defaultname = getDefaultQdlsFileName(); 
		  	} else {
		  		defaultname = getDefaultFileName(); 
		  	}
		  	
		  	String fileToCreate = parentDir + "/" + defaultname;
		  	
		  	file = new IFSJavaFile(system,fileToCreate);
		  	// Opened without append, so an existing log at that path is replaced; text is written
		  	// in the CCSID given by the last argument.
		  	ifsWriter = new IFSTextFileOutputStream(system,(IFSJavaFile)file,-3,false,437);
		  }
		} catch (Exception e) {
			// The original checked exception, such as an IOException, reaches the caller itself
			// rather than wrapped, even though the constructor declares none.
			throw sneakyThrow(e);
		}
	}
	
	public String getPath() {
		if (file != null) {
			return file.getAbsolutePath();
		}
		return "";
	}
	
	/**
	 * Mode 1 gives the export name; every other mode gives the import name, and the same holds for
	 * the short QDLS names.
	 */
	protected String getDefaultFileName() {
		if (getMode() == 1)
			return "exporterror.txt";
		else 
			return "importerror.txt";
	}

	protected String getDefaultQdlsFileName() {
		if (getMode() == 1)
			return "experr.txt";
		else 
			return "imperr.txt";
	}
	
	public void write(String errorMessage) { 
		try {
			if (!ifs) {
				writer.write(errorMessage); 
				writer.newLine(); 
			} else {
				// The IFS branch appends a bare newline, while the local branch's newLine writes
				// the platform line separator.
				String fullMessage = errorMessage + "\n";
				ifsWriter.write(fullMessage);
			}
		} catch (Exception e) {
			throw sneakyThrow(e);
   }
	} 
	
	public void close() { 
		try {
			if (!ifs) {
				writer.close(); 
			} else {
				ifsWriter.close();
			}
		} catch (Exception e) {
			throw sneakyThrow(e);
		}
	}
	
	public void delete() { 
		file.delete(); 
	}
	
	/**
	 * Call after close, since the local writer buffers and unflushed messages do not count;
	 * ErrorLog.getErrorCount relies on this length.
	 */
	public long getLength() {
		return file.length();
	}
		
	@Override
	public String toString() {
		return file.toString();
	}

	/**
	 * Reads back the contents of the file contained by this <code>FileErrorLog</code>.
	 * @return the file contents.
	 */
	public String readContents() {
		// Returns an empty string when the file is missing or reading fails; each line read,
		// including the last, gets a newline appended.
		String contents = "";		
		StringBuffer sb = new StringBuffer();
		try {
			if (file != null && file.exists()) {
			  BufferedReader reader = null;
			  if (ifs) {
			  	reader = new BufferedReader(new InputStreamReader(new IFSFileInputStream((IFSJavaFile)file)), 4096);
			  } else {
			    reader = new BufferedReader(new FileReader(file),4096);
			  }
			
			  String nextLine = null;
			  while ((nextLine = reader.readLine()) != null) {
				  sb.append(nextLine + "\n");
			  }
			
			  contents = sb.toString();
			
			  if (reader != null) {
				  try {
					  reader.close();
				  } catch (Exception e) {
					  e.printStackTrace();
				  }
			  } 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contents;
	}
	
	/**
	 * Creates a new JFrame for viewing this error log.
	 * 
	 * @return the frame.
	 */
	public JFrame createViewer() {
		// The file is read once here, so the viewer does not show messages logged later; the frame
		// is returned unshown and disposes itself on close.
		String contents = readContents();
		
		JPanel buttonPanel = new JPanel();
		PopupTextArea centerPanel = new PopupTextArea(20,90);
		centerPanel.setText(contents);
		centerPanel.setEditable(false);

		JScrollPane spane = new JScrollPane(centerPanel);
		
		ReadOnlyField filePathField = new ReadOnlyField(getPath());

		buttonPanel.setLayout(new BorderLayout());
		buttonPanel.add(filePathField,BorderLayout.NORTH);
		buttonPanel.add(spane, BorderLayout.CENTER);

		JFrame viewer = new JFrame();
		
		viewer.setIconImage(Main.appIcon);
		String title = "";
		if (getMode() == 1)
			title = "Export Error Viewer";
			else
		  title = "Import Error Viewer";
		viewer.setTitle(title);
		viewer.getContentPane().add(buttonPanel);
		viewer.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		return viewer;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call site, so the unchecked cast lets the
		// original throwable escape; the return type lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}

}
