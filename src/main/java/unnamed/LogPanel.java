/*
 * Shows an HTML log file in a read-only text pane and keeps the log bounded. The constructor
 * builds the pane and loads the file, styled with the stylesheet resource next to this class.
 * appendEntry puts a command paragraph above its result paragraph at the top of the document, and
 * it trims one trailing paragraph when the total would pass about 100 KB of characters. saveLog
 * writes the pane back to the same file. loadLog needs logPane from createScrollPane, and
 * appendEntry needs the document that loadLog creates.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.Element;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

/**
 *  JPanel, con i suoi componenti, che realizza il panel contenente il log
 *
 */

public class LogPanel extends BasePanel {

 /**
  *  La pane di testo
  */
  public LogTextPane logPane = null;
  
  private HTMLDocument document = null;
 
 /**
  *  La il file di log da gestire
  */  
  public String logFile = null;


/**
 * Il costruttore 
 */  
  public LogPanel(String logFile) {
	super();
	this.logFile = logFile; 
	setLayout(new BorderLayout());
	// The scroll pane must be built first, because loadLog installs its kit and document on
	// logPane.
	add(createScrollPane(),BorderLayout.CENTER);
	loadLog();
  }


/**
 * Crea la scrollpane 
 * @return Il scrollpane
 */  
  protected Component createScrollPane() {
		logPane = new LogTextPane(this);
		logPane.setEditable(false);
		logPane.setSelectedTextColor(Color.white);
		logPane.setSelectionColor(Color.blue);
		return new  JScrollPane(logPane);
  }


  public JTextPane getLogPane() { 
	  return logPane; 
 }


/**
 * Carica il log in memoria 
 */  
  public void loadLog() {
	
	try {
	  StyleSheet styles = new StyleSheet(); 
	  String htmlCssPath = "htmlogss.css";
	  URL stylesURL = getClass().getResource(htmlCssPath);
	  // A missing stylesheet resource makes this reader throw. The outer catch prints the error,
	  // and the pane keeps its previous kit and document.
	  InputStreamReader cssReader = new InputStreamReader(getClass().getResourceAsStream(htmlCssPath));
	  try { styles.loadRules(cssReader,stylesURL); }
	  finally { try { cssReader.close(); } catch (IOException e) { e.printStackTrace(); } }
      StyledHtmlKit htmlk = new StyledHtmlKit();
      htmlk.setStyleSheet(styles); 	  
	  // The document comes from the kit, so it takes its rules from the stylesheet that the kit
	  // now returns from getStyleSheet.
	  document = (HTMLDocument) htmlk.createDefaultDocument(); 	  
	  logPane.setEditorKit(htmlk);
      logPane.setDocument(document);
	  File f = new File(getLogFile());
	  // With no file yet, the pane shows the new empty document.
	  if (f.exists()) { 
		BufferedReader reader = new BufferedReader(new FileReader(f));
		try { htmlk.read(reader, document, 0); }
		finally {
		if (reader!=null)
			try { reader.close(); } catch (IOException e) { e.printStackTrace(); }
		}
	  }
    // The newest entries sit at the top, so the view starts there.
    logPane.setCaretPosition(0);
	}
	  catch(Exception e) { e.printStackTrace(); } 
  }


/**
 * Pulisce il log  
 */  
  public void clearLog() { logPane.setText(""); }


	public void release() {
	}
  
  


/**
 * Salva il log  
 */  

  public void saveLog() {

 	FileWriter writer = null;
 	try {
	 	// Overwrites the file with the pane's current HTML. Any failure is silently ignored.
	 	writer = new FileWriter(getLogFile());
		 logPane.write(writer); }
  	catch(Exception e) { }
    finally {
    	if (writer!=null)
    		try { writer.close(); }
    		catch (IOException e) { }
    }
  }


/**
 * Aggiunge una voce in testa al log, rimuovendo le voci piu' vecchie oltre i 100 KB  
 */  

  public void appendEntry(String cmd,String rc,int rctype) {
	
		// Both texts are capped at 10240 characters, with " ..." appended when cut.
		if (cmd.length()>10 * 1024) cmd = cmd.substring(0,10*1024)+' '+"...";
		if (rc.length()>10 * 1024) rc = rc.substring(0,10*1024)+' '+"...";
		try {
			int totalSize = cmd.length()+rc.length()+2;
			// Characters by which the log would exceed 102400. For example, a length of 100000
			// plus cmd 300 and rc 100 gives 100000+402-102400 = -1998, so nothing is trimmed. A
			// length of 102300 gives 302, so one paragraph is trimmed, however large countChar is.
			int countChar = document.getLength()+totalSize-(100*1024);
			if (countChar>0) {
				if (document.getLength()>=countChar) {
					int i=2;
					Element el = document.getDefaultRootElement();
					while(!el.isLeaf()) {
						// Descends from the root into the child that holds the document's end
						// offset, until it reaches the last leaf.
						el = el.getElement(el.getElementIndex(document.getDefaultRootElement().getEndOffset()));
					 }
					int prevEndoffset = el.getParentElement().getEndOffset()-i;
					el = document.getParagraphElement(prevEndoffset);
					// Removes the text of the paragraph that holds the character two before the
					// leaf's parent end, keeping that paragraph's final character.
					document.remove(el.getStartOffset(),(el.getEndOffset()-el.getStartOffset()-1));
				}
			}
		}
			catch(Exception e) { e.printStackTrace(); }

		try	{
			// Inserts before the first paragraph. The result goes in first, then the command goes
			// before it, so each entry reads command over result, newest on top.
			Element el = document.getParagraphElement(1);

			// Only "<" is escaped. rctype picks the style class.
			String rcString = wrapEntry(rctype,rc.replaceAll("<","&lt;"));
			document.insertBeforeStart(el,rcString);

			el = document.getParagraphElement(1);

			// Newlines become <br>. Each SqlFormatOptions indent becomes seven non-breaking
			// spaces, and double spaces become two, so the layout survives HTML whitespace
			// collapsing. LogTextPane turns the seven back into an indent when text is copied.
			String cmdString = wrapEntry(4,cmd.replaceAll("<","&lt;").replaceAll("\n","<br>").replaceAll(new SqlFormatOptions().getIndent(),"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;").replace("  ","&nbsp;&nbsp;"));
			document.insertBeforeStart(el,cmdString);
	  	}
	  	catch(Exception e) { e.printStackTrace(); }
	}


  /**
   * For example, wrapEntry(2,"x") gives <p><font class="error">x</font></p>.
   */
  public String wrapEntry(int ctype,String entry) {
		return "<p><font class=\""+styleClassFor(ctype)+"\">"+entry+"</font></p>";
  }


	/**
	 * 1 is result, 2 error, 3 warning; 4 and any other value give command.
	 */
	public String styleClassFor(int ctype) {
		if (ctype == 4) return "command";
		if (ctype == 1) return "result";
		if (ctype == 2) return "error";
		if (ctype == 3) return "warning";
		return "command";
	}


/**
 * Indica il file di log  
 */  
  public String getLogFile() { return logFile; }

	/**
	 * Unlike commandLogPath, no directory comes before the separator.
	 */
	public static String sqlLogPath() { return Main.fileSeparator + "sqlLog.html";}

	public static String commandLogPath() { return Main.prefsDir + Main.fileSeparator + "commandLog.html";}
}
