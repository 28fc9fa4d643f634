/*
 * Runs one command string against the system found by name in the panel's system list, splitting
 * the string into tokens on the separator character. The first token picks the action: SFE opens a
 * file, either directly or through a layout record; SLP shows library properties; SFP shows file
 * properties; SOP shows object properties, with a separate pane for DDMF types. In SFE, SFP and
 * SOP, a library token that starts with "*" is resolved through callVdcp on the system before it
 * is used.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.SurveyorFrame;
import com.evtenia.surveyor.VDSystem;

import java.util.StringTokenizer;

public class CommandRunner implements Runnable {
	final String command;
	final char separator;
	final String systemName;
	final Main main;
	
	public CommandRunner(Main main, String command, char separator, String systemName){
		this.main = main;
		this.command = command;
		this.separator = separator;
		this.systemName = systemName;
	}

	@Override
	public void run() {		
		// StringTokenizer skips empty runs between delimiters, so with ';' the string
		// "SFE;;LIB;FILE" yields three tokens, not four. An empty field therefore shifts every
		// later position.
		StringTokenizer tok = new StringTokenizer(command, Character.toString(separator));
		String[] tokens = new String[tok.countTokens()];
		for (int i = 0; i < tokens.length; i++) {
			tokens[i] = tok.nextToken();			
		}
		VDSystem system = main.surveyorPanel.systemList.find(systemName);

		if (tokens[0].equals("SFE")){
			String libraryName = "";
			// a library starting with "*" is a special value to be resolved on the system
			if (tokens[1].startsWith("*")){
				libraryName = main.connectionManager.callVdcp(system, tokens[2].trim(), tokens[1]
				                                          .trim(), "*FILE").trim();
			} else {
				libraryName = tokens[1].trim();
			}
			// Four tokens mean action, library, file and member. Token 3 goes straight in as the
			// member of the FileObjectReference.
			if (tokens.length == 4){ 
				FileObjectReference ref = new FileObjectReference(tokens[2], libraryName, tokens[3].trim());
				ActionContext ctx = new ActionContext(main, system, ref, main);
				OpenFileAction.openFile(ctx);
			} else if (tokens.length == 5 || tokens.length == 6){
				// the optional sixth token names the layout library
				String defLibrary = "";
				// With five tokens, token 4 is the layout name, and its library is the connection
				// manager's default for this system.
				if (tokens.length == 5){
					defLibrary = main.connectionManager.getDefaultLayout(system);
				} else if (tokens.length == 6){
					defLibrary = tokens[5].trim();
				}
				FileLayoutReference ref = 
					main.connectionManager.getLayoutRecord(system, tokens[1].trim(), tokens[2].trim(), tokens[4].trim(), defLibrary);
				// When no layout record comes back, a message dialog naming the layout is shown
				// and nothing is opened.
				if (ref != null){
					ActionContext ctx = new ActionContext(main, system, ref, main);
					OpenFileAction.openFile(ctx);
				} else {
					MessageDialogs.showMessage(Main.mainFrame, "Layout not found", "Layout " + tokens[4].trim() + " was not found.", 1);
				}			 
			}
		} else if (tokens[0].equals("SLP")){		
			// Token 2 is the library name, referenced as an object in QSYS of type *LIB. Token 1
			// is not read for SLP.
			ObjectReferenceNew orn = new ObjectReferenceNew(tokens[2].trim(), "QSYS", "*LIB");
			LibraryPropertiesTabs ptp = new LibraryPropertiesTabs(main, orn, system);
			new SurveyorFrame(ptp.createFrameContent(), main, main);
		} else if (tokens[0].equals("SFP")) {		
			String libraryName = "";
			if (tokens[1].startsWith("*")){
				libraryName = main.connectionManager.callVdcp(system, tokens[2].trim(), tokens[1].trim(), "*FILE").trim();
			} else {
				libraryName = tokens[1].trim();
			}
			FileObjectReference fileRef = new FileObjectReference(tokens[2].trim(), libraryName);
			FileObjectPropertiesTabs tbp = new FileObjectPropertiesTabs(main, fileRef, system);
			new SurveyorFrame(tbp.createFrameContent(), main, main);
		} else if (tokens[0].equals("SOP")){
			String libraryName = "";
			if (tokens[1].startsWith("*")){
				// SFE and SFP pass "*FILE" here, but SOP passes token 4 as the object type to
				// resolve against.
				libraryName = main.connectionManager.callVdcp(system, tokens[2].trim(), tokens[1].trim(), tokens[4].trim()).trim();
			} else {
				libraryName = tokens[1].trim();
			}
			String type = tokens[3].trim();
			// A type starting with DDMF gets a FileObjectReference with an empty member and a
			// PropertiesTabbedPane. Any other type builds an ObjectReferenceNew with token 4 as
			// its attribute.
			if (type.startsWith("DDMF")){
				FileObjectReference ref = new FileObjectReference(tokens[2].trim(), libraryName, "DDMF", "");
				PropertiesTabbedPane propertiesPane = new PropertiesTabbedPane(main, ref, system);
				new SurveyorFrame(propertiesPane.getPropertiesHandle(), main, main);
			} else {
				String attr = tokens[4].trim();
				ObjectReferenceNew orn = new ObjectReferenceNew(tokens[2].trim(), libraryName, attr, type);
				PropertiesTabs pt = new PropertiesTabs(main, orn, system, attr, type);
				new SurveyorFrame(pt.createHelper(), main, main);
			}
		} 
	}

}
