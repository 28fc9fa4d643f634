/*
 * A hidden frame that turns a set of plug-in properties into one call on a Surveyor object.
 * Callers obtain the shared instance through getInstance, which builds and centres it once and
 * afterwards only swaps in new properties. dispatch reloads the fields from those properties,
 * picks the Surveyor method by action name and passes the frame's plain panel as parent. Unless
 * the action is unknown, dispatch deletes the Surveyor settings file before returning.
 */
package unnamed;

import com.evtenia.surveyor.Surveyor;

import java.io.File;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Singleton frame that runs Surveyor actions using the settings passed in by the WDSC server plug-in.
 */
public class SqlPropertiesFrame extends JFrame {

	/**
	 * Key value mapping of plug-in properties used to call a method in Surveyor
	 */
	private Properties props = null;

	//panel passed to Surveyor as the parent component
	private JPanel panel = null;
	
	//properties used to launch Surveyor
	private String ip, userId ;
	/**
	 * Only attribute starts as an empty string; library, object, objectType and member start null
	 * until loadSettings fills them.
	 */
	private String library, object, objectType, member, attribute = "";
	private String ifsPath;

	//Used to determine what type of SQL Statement 
	private String sqlStatement = "Run Select SQL";

	//Surveyor object
	private Surveyor surveyor = null;
	
	//singleton implementation
	private static SqlPropertiesFrame instance;
	
	/**
	 * The properties are only stored here and are read on each dispatch through loadSettings.
	 */
	public SqlPropertiesFrame(Properties p){
		super();

		props = p;
		panel = createPanel();
		getContentPane().add(panel);
	}

	public JPanel createPanel() {
		return new JPanel();
	}

	/**
	 * Based upon the action passed in will call Surveyor to properly launch your panel
	 * @param action name of the action to run
	 * @return false if the action is unknown, otherwise true
	 */
	public boolean dispatch(String action) {

		// Reloads every field from the current properties before acting, so properties replaced by
		// getInstance take effect on the next call.
		loadSettings();
		// The Surveyor object exists only after properties were loaded; without it no action runs,
		// yet the settings file is still deleted and true is returned.
		if (surveyor != null){
			if(action.equals("FileEditor")){
				surveyor.editFile(surveyor.getCurrentSurveyorSystem(), this.panel, object, library, member, attribute);
				
			}else if(action.equals("SQLEditor")) {
				// sqlStatement is SQL Editor only after a SQLStatementType of Launch SQL Editor;
				// otherwise the stored run type, Run Select SQL by default, goes to runSQLCommand.
				if ("SQL Editor".equals(sqlStatement)){
					surveyor.launchSQLEditor(surveyor.getCurrentSurveyorSystem(), this.panel, object, library, member);
				}
				else{
					surveyor.runSQLCommand(surveyor.getCurrentSurveyorSystem(), library, object, member,sqlStatement, this.panel);
				}
				
			}else if(action.equals("ExportFile")){
				surveyor.exportWizard(surveyor.getCurrentSurveyorSystem(), object, library, member, this.panel);
				
			}else if(action.equals("GenerateDDS")){
				surveyor.generateDDS(surveyor.getCurrentSurveyorSystem(), object, library, this.panel, attribute);
				
			}else if(action.equals("GenerateSQL")){
				surveyor.generateSQL(surveyor.getCurrentSurveyorSystem(), object, library, this.panel);
				
			}else if(action.equals("ObjectProperties")){
				showProperties();
				
			}else if(action.equals("SpooledFileManager")){
				surveyor.launchSpooledFileManager(surveyor.getCurrentSurveyorSystem(), this.panel);
				
			}else if(action.equals("SurveyorFastPath")){
				surveyor.launchFastPath(surveyor.getCurrentSurveyorSystem(), this.panel);
				
			}else if(action.equals("ImportWizard")){
				surveyor.launchImportWizard(surveyor.getCurrentSurveyorSystem(), library, object, member, this.panel);
				
			}else if(action.equals("TN5250")){
				// For TN5250, as for ExitApplication, the settings file is deleted before the
				// Surveyor call as well as after the chain.
				deleteSettingsFile();
			    surveyor.launchTN5250Session(surveyor.getCurrentSurveyorSystem());
			    
			}else if(action.equals("EditDataArea")){
				surveyor.editDataArea(surveyor.getCurrentSurveyorSystem(), object, library, this.panel);

			}else if(action.equals("IFSProperties")){
				surveyor.ifsFileProperties(surveyor.getCurrentSurveyorSystem(), ifsPath, this.panel);
				
			}else if(action.equals("EditAuthority")){
				// For a library the library name is passed as the object and QSYS as its library;
				// e.g. library MYLIB of type *LIB edits authority on MYLIB in QSYS.
				if (objectType.equalsIgnoreCase("*LIB"))
					surveyor.editAuthorityQSYS(surveyor.getCurrentSurveyorSystem(), library, "QSYS", objectType, attribute, this.panel);
				else
					surveyor.editAuthorityQSYS(surveyor.getCurrentSurveyorSystem(), object, library, objectType, attribute, this.panel);

			}else if(action.equals("EditAuthorityIFS")){
				surveyor.editAuthorityIFS(surveyor.getCurrentSurveyorSystem(), ifsPath, this.panel);

			}else if(action.equals("JournalEntries")){
				surveyor.journalEntries(surveyor.getCurrentSurveyorSystem(), object, library,this.panel);

			}else if(action.equals("DisplayJournalEntries")){
				surveyor.displayJournalEntries(surveyor.getCurrentSurveyorSystem(), object, library,this.panel);				

			}else if(action.equals("ExitApplication")){
				//delete the settings file
				deleteSettingsFile();
				surveyor.exitApplication();
				
			}else{
				// An unknown action returns false without deleting the settings file.
				return false;
			}
		}
		
		//Delete Settings 
		deleteSettingsFile();
		
		return true;
	}

	public void showProperties(){

		if (surveyor != null){
			//a member is treated as a *FILE object
			if (isMemberObject()){
				objectType = "*FILE";
			}

			if (objectType.equalsIgnoreCase("*LIB")){
				surveyor.properties(surveyor.getCurrentSurveyorSystem(), library, "QSYS", objectType, attribute, member, this.panel);
			}
			else{
				surveyor.properties(surveyor.getCurrentSurveyorSystem(), object, library, objectType, attribute, member, this.panel);
			}
		}
	}

	/**
	 * Deletes the file named by Surveyor.getSurveyorProperties(); the result of delete is ignored.
	 */
	private void deleteSettingsFile(){
		//delete the settings file
		new File(Surveyor.getSurveyorProperties()).delete();
	}
	private void loadSettings(){
		if (props != null){
			ip = props.getProperty("wdscSvrPlugin.IP");
			userId = props.getProperty("wdscSvrPlugin.UserID");
			library = props.getProperty("wdscSvrPlugin.Library");
			object = props.getProperty("wdscSvrPlugin.Object");
			objectType = props.getProperty("wdscSvrPlugin.ObjectType");
			attribute = props.getProperty("wdscSvrPlugin.ObjectAttribute");

			String tempMember =  props.getProperty("wdscSvrPlugin.Member");
			ifsPath = props.getProperty("wdscSvrPlugin.IFSPath");

			// A missing or empty member becomes *FIRST.
			if (tempMember != null && tempMember.length()> 0){
				member = tempMember;
			}
			else{
				member = "*FIRST"; 
			}

			tempMember = props.getProperty("wdscSvrPlugin.SQLStatementType");
			// Matching ignores case; a missing, empty or unrecognised type leaves sqlStatement as
			// it was, e.g. insert sets Run Insert SQL while merge changes nothing.
			if (tempMember != null && tempMember.length()> 0){
				if (tempMember.equalsIgnoreCase("Select")){
					sqlStatement = "Run Select SQL";
				}
				else if (tempMember.equalsIgnoreCase("Insert")){
					sqlStatement = "Run Insert SQL";
				}
				else if (tempMember.equalsIgnoreCase("Update")){
					sqlStatement = "Run Update SQL";
				}
				else if (tempMember.equalsIgnoreCase("Delete")){
					sqlStatement = "Run Delete SQL";
				}
				else if (tempMember.equalsIgnoreCase("Launch SQL Editor")){
					sqlStatement = "SQL Editor";
				}
			}

			//Initialize Main Surveyor Object
			if (surveyor == null){
				surveyor = new Surveyor();
			}

			//Set the current surveyor system
			if (ip != null && ip.trim().length() > 0){
				surveyor.setCurrentSurveyorSystem(ip,userId);
			}
		}
	}

	private boolean isMemberObject(){
		// The comparison ignores case, so mbr and MBR both count as a member.
		if(objectType.equalsIgnoreCase("MBR")){
			return true;
		}
		return false;
	}
	
	public void setProperties(Properties p){
		props = p;
	}
	
	//Singleton implementation
	public static synchronized SqlPropertiesFrame getInstance(Properties p){
	    // Being synchronized, concurrent first calls create a single instance. The first call
	    // builds, packs and centres the frame and leaves it hidden; e.g. a 1920x1080 screen and a
	    // 200x100 frame give location (860, 490). Later calls only replace the properties.
	    if (instance == null){
	    	instance = new SqlPropertiesFrame(p);

	    	// initialize the size and location of this component
		    java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
	    	instance.pack();
	    	java.awt.Dimension dialogSize = instance.getSize();
	    	instance.setLocation((screenSize.width - dialogSize.width) / 2, 
	    						 (screenSize.height - dialogSize.height) / 2);

	    	//Hide it
	    	instance.setVisible(false);
	    }
	    else{
	    	instance.setProperties(p);
	    }
	    return instance;
	}
}
