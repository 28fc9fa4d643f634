/*
 * Handles main-window menu commands by matching the action command against fixed labels and
 * opening the matching frame, dialog, help page or update check for the shared Main. Several
 * branches wrap slower work in Main.setBusy true and false calls. editFile shows a file editor
 * dialog and, once it returns, builds an ActionContext for the chosen reference and stores it on
 * Main before opening the file. showErrorLog is static so it can be called with any owner
 * component.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorFrame;
import com.evtenia.surveyor.SurveyorHelp;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class MenuActionHandler implements ActionListener {

	private Main main;
	
	public MenuActionHandler(Main main) {
		this.main = main;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		
		if ("New Window".equals(cmd)) {
			// The id pool is created on the first New Window only; each frame title then carries
			// an id allocated from it.
			if (Main.lastSession == null)
				Main.lastSession = new IdPool(3);

			JFrame frame = new JFrame("Surveyor/400 - " + Main.lastSession.allocate());
			Main.openMainWindow(frame);
			
		} else if("Add System".equals(cmd)) {
			main.showHelp();
			
		} else if ("Configure".equals(cmd)) {
			new PanelDialog(main, new ConfigurePanel(main), true);
			
		} else if ("User Access".equals(cmd)) {
			new SurveyorFrame(new UserAccessPanel(main, null), main, main);
			
		} else if ("Library List".equals(cmd)) {
			new PanelDialog(main, new LibraryListTypePanel(main), true);
			
		} else if ("Print Preview".equals(cmd)) {
			main.surveyorPanel.getCurrentTable().showPrintPreview();
			
		} else if (cmd.equals("Print")) {		
			main.surveyorPanel.getCurrentTable().printRows();
			
		} else if ("Exit".equals(cmd)) {
			main.confirmExit();
			
		} else if ("File Groups".equals(cmd)) {
			main.openSurveyorFrame();
			
		}else if ("Calculator".equals(cmd)) {
			new SurveyorFrame(new CalculatorPanel(), main, main);
			
		} else if ("Install RDi plug-in".equals(cmd)) {
			final Component owner = SwingUtilities.windowForComponent(main);
			SurveyorHelp.showHelpTopic(owner, "rdi95install");

		}else if ("Custom Command Manager".equals(cmd)) {
			new SurveyorFrame(new CommandManagerPanel(main, null), main, main);
			
		} else if ("IFS Editor".equals(cmd)) {
			new SurveyorFrame(new IfsEditor(main), main, main);
			
		} else if ("Edit File".equals(cmd)) {
			editFile();

		} else if ("Fast Path".equals(cmd)) {
			new SurveyorFrame(new FastPathPanel(main, main.surveyorPanel.getSelectedSystemName()), main, main);
			
		} else if ("Object Search Filter Manager".equals(cmd)) {
			new SurveyorFrame(new ObjectSearchFilterPanel(main, BrowseMode.MANAGER), main, main);
			
		} else if(cmd.equals("Layout Manager")){
			new SurveyorFrame(new FileLayoutManager(main), main, main);
		
		} else if (cmd.equals("Command Editor")) {
	    	CommandEditor editor = new CommandEditor(main);
	    	new SurveyorFrame(editor, main, 
	    			SwingUtilities.windowForComponent(main).getBounds());
	
		} else if (cmd.equals("Spooled File Manager")) {
			new SurveyorFrame(new SpooledFileManagerPanel(main), main, main);
			
		} else if ("SQL Search Filter Manager".equals(cmd)) {
			new SurveyorFrame(new SQLSearchFilterListPanel(main, 
					BrowseMode.MANAGER), main, main);
			
		} else if ("Help Topics".equals(cmd)) {
			Main.setBusy(main, true);
			SurveyorHelp.showHelp(main);
			Main.setBusy(main, false);
			
		} else if ("About".equals(cmd)) {
			new PanelDialog(main, new AboutDialog(), true);
			
		} else if ("Memory".equals(cmd)) {
			new PanelDialog(main, new MemoryPanel(), false);
			
		}else if ("Error Log".equals(cmd)) {
			Main.setBusy(main, true);
			showErrorLog(main);
			Main.setBusy(main, false);
			
		} else if ("Email Error Log".equals(cmd)) {
			try {
				// Mails the log only when a path is recorded and lacks the ERROR= prefix; a
				// mailing failure is only printed.
				if (Main.errorLogPath != null && !Main.errorLogPath.startsWith("ERROR="))
					ErrorLogMailer.send(new File(Main.errorLogPath));
			} catch (Exception mailError) { 
				mailError.printStackTrace(); 
			}
	
		} else if ("Changes".equals(cmd)) {
			Main.setBusy(main, true);
	
			try {
				// The inner try turns the changes text into HTML in a temp file and shows it, and
				// on any failure shows the raw text file instead; the outer try catches a failure
				// of that fallback, and busy is cleared after both.
				try {
					File changesFile = new File(InstallJar.CHANGES_TXT.getPath());
					
					String releaseNotesHtml = UpgradeDialog.buildReleaseNotesHtml(Updater.readStream(new FileInputStream(changesFile)), true);

					File temp = File.createTempFile("changesTemp", ".html");
					// deleteOnExit removes the temp HTML only when the JVM exits, so the file
					// stays readable while it is being displayed.
					temp.deleteOnExit();
					BufferedWriter out = new BufferedWriter(new FileWriter(temp));
					try {
						out.write(releaseNotesHtml);
					} finally {
						try {
							if (out != null)
								out.close();
						} catch (IOException ee){
							System.err.println(ee);
						}
					}

					SurveyorHelp.showHelpURL(temp.toURI().toURL(), main, false);
				} catch(Exception htmlError) { 
					htmlError.printStackTrace();
					SurveyorHelp.showHelpURL(new File(
							InstallJar.CHANGES_TXT.getPath()).toURI().toURL(), main, false);
				}
			} catch (Exception fallbackError) { 
				fallbackError.printStackTrace(); 
			}

			Main.setBusy(main, false);
			
		} else if ("FAQ".equals(cmd)) {
			Main.setBusy(main, true);
			SurveyorHelp.showHelpTopic(main, "faq");
			Main.setBusy(main, false);
			
		} else if ("How To Register".equals(cmd)) {
			main.connectionManager.register(main.findSystem(
					main.surveyorPanel.getSelectedSystemName()), main);
			
		} else if ("Online Tutorials".equals(cmd)) {
			Main.openDemos();
			
		} else if ("Web Update".equals(cmd)) {
			// Passes the version's isWebUpdateAvailable result as the includeBeta flag, whereas
			// Get Beta passes true.
			runWebUpdate(Main.surveyorVersion.isWebUpdateAvailable());
			
		} else if ("Get Beta".equals(cmd)) {
			runWebUpdate(true);
			
		} else if ("Up".equals(cmd)) {
			main.surveyorPanel.goUp();
			
		}
	}
	
	private void editFile() {
		FileEditorDialog editor = new FileEditorDialog(
				main.surveyorPanel.getSelectedSystemName(), main);

		new PanelDialog(main, editor, true);

		// A null reference means nothing was chosen, and no file is opened.
		FileObjectReference fileObj = editor.getSelectedReference();
		if (fileObj != null) {
			ActionContext context = new ActionContext(main, 
					main.findSystem(editor.getSystemName()), fileObj, main);
			
			// openFromMenu receives only Main, so the context is stored on Main before that call.
			main.setSessionInfo(context);
			OpenFileAction.openFromMenu(main);
		}		
	}
	
	private void runWebUpdate(boolean includeBeta) {
		new UpdateChecker(UpdateSource.WEB_UPDATE, main).checkWebUpdates(includeBeta);
	}

	public static void showErrorLog(Component owner) {
		try {
			File f;
			// Falls back to error.log relative to the working directory when no path is recorded
			// or the path carries the ERROR= prefix.
			if (Main.errorLogPath == null || Main.errorLogPath.startsWith("ERROR="))
				f = new File("error.log");
			else
				f = new File(Main.errorLogPath);

			SurveyorHelp.showHelpURL(f.toURI().toURL(), owner, true);
		}catch (Exception e) { 
			e.printStackTrace(); 
		}
	}
	
}
