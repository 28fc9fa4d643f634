/*
 * Turns a Command's attributes into a two-column label/value table for display. build reads each
 * attribute in a fixed order, calls addValue once for the label and once for the value, then
 * endRow, so every row holds exactly two cells. Optional rows (source file, validity checking
 * program, prompt override state) appear only when that attribute is set. Sub-rows carry an indent
 * on both cells so they read as details of the row above, and coded values are turned into
 * readable keywords by the two private helpers and by inline mappings.
 */
package unnamed;

import com.ibm.as400.access.Command;
import com.ibm.as400.access.QSYSObjectPathName;

public class CommandInfoBuilder
{
    private Command command;
    /**
     * Compared against program and index names to detect that none is set, and shown as the value
     * when an attribute is absent.
     */
    private final String noneValue = "*NONE";
    /**
     * Prefixed to both cells of a detail row, such as a call-state row, so it appears nested under
     * the row before it.
     */
    private final String indent = "     ";

	public CommandInfoBuilder(Command command)
     {
        this.command = command;
	}

	/**
	 * Any exception raised while reading the command's attributes propagates to the caller, and no
	 * partial table is returned.
	 */
	public ResultRows build() throws Exception
    {
        ResultRows commandInfo = new ResultRows(2);

        commandInfo.addValue("Command");
        commandInfo.addValue( SurveyorUtilities.toLibraryObjectPath(command.getPath()));
        commandInfo.endRow();

        commandInfo.addValue("Text");
        commandInfo.addValue(command.getDescription());
        commandInfo.endRow();
        
        // The processing program path is parsed into a QSYSObjectPathName so it can be shown in
        // library/object form.
        QSYSObjectPathName pathName = new QSYSObjectPathName(command.getCommandProcessingProgram());
		
		commandInfo.addValue("Program to process command");
        commandInfo.addValue(SurveyorUtilities.formatQsysName(pathName));
        commandInfo.endRow();
		
		commandInfo.addValue(indent + "State used to call program");
        commandInfo.addValue(indent + userOrSystemText(command.getCommandProcessingState()));
        commandInfo.endRow();     
        
        // The source-file rows are skipped entirely when the command reports no source file; the
        // member row comes from the same parsed path.
        if (command.getSourceFile() != null)
        {
        	pathName = new QSYSObjectPathName(command.getSourceFile());
            commandInfo.addValue("Source file");
            commandInfo.addValue(SurveyorUtilities.formatQsysName(pathName));
            commandInfo.endRow(); 
            
            commandInfo.addValue(indent + "Source file member");
            commandInfo.addValue(indent + pathName.getMemberName());
            commandInfo.endRow();
        }
         
        // Both the validity-checking program row and its call-state row appear only when the
        // program name is not *NONE.
        if (!noneValue.equals(command.getValidityCheckProgram()))
        {
        	pathName = new QSYSObjectPathName(command.getValidityCheckProgram());
            commandInfo.addValue("Validity checking program");
            commandInfo.addValue(SurveyorUtilities.formatQsysName(pathName));
            commandInfo.endRow();

    		commandInfo.addValue(indent + "State used to call program");
            commandInfo.addValue(indent + userOrSystemText(command.getValidityCheckState()));
            commandInfo.endRow();
        }
        
		commandInfo.addValue("Modes next? Mode(s) in which valid");

        // mode codes: 13 all, 10 production, 11 debug, 12 service
        if (command.isOperatingMode(13))
            commandInfo.addValue("*ALL");

        else
        {
            // Modes are appended in prod, debug, service order; for example prod and debug alone
            // give "*PROD *DEBUG " with a trailing space, and no mode gives an empty cell.
            String modeString = "";
            
            if (command.isOperatingMode(10))
                modeString = "*PROD ";
                        
            if (command.isOperatingMode(11))
                modeString += "*DEBUG ";
        
            if (command.isOperatingMode(12))
                modeString += "*SERVICE";
                        
            commandInfo.addValue(modeString);
        }
        commandInfo.endRow();
        
        commandInfo.addValue("Where allowed to run");
        String runOnString = "";
        
        // run environment codes: 7 means all, 0-6 single environments
        if (command.isAllowedToRun(7))
            commandInfo.addValue("*ALL");

        else
        {

            // Environments are appended in a fixed order with trailing spaces, so codes 4 and 0
            // alone give "*BATCH *BPGM ", and none gives an empty cell.
            if (command.isAllowedToRun(4))
                runOnString = "*BATCH ";

            if (command.isAllowedToRun(3))
                runOnString += "*INTERACT ";
            
            if (command.isAllowedToRun(0))
                runOnString += "*BPGM ";
            
            if (command.isAllowedToRun(1))
                runOnString += "*IPGM ";

            if (command.isAllowedToRun(2))
                runOnString += "*EXEC ";

            if (command.isAllowedToRun(5))
                runOnString += "*BREXX ";
            
            if (command.isAllowedToRun(6))
                runOnString += "*IREXX";
                        
            commandInfo.addValue(runOnString);
        }
        commandInfo.endRow();        
        
        commandInfo.addValue("Allow limited user");
        commandInfo.addValue(yesNoText(command.allowsLimitedUser()));
        commandInfo.endRow();

        commandInfo.addValue("Maximum positional parameters");
        int maxParm = command.getMaximumPositionalParameters();
        
        // A reported maximum of -1 is shown as *NOMAX, otherwise the number itself, for example 3
        // gives "3".
        if (maxParm == -1)
        	commandInfo.addValue("*NOMAX");
        else
        	commandInfo.addValue(String.valueOf(maxParm));
        
        commandInfo.endRow();
        
        commandInfo.addValue("Message file");
        // A null message file is shown as *NONE; otherwise its path is reformatted in
        // library/object form.
        if (command.getMessageFile() != null)
          	commandInfo.addValue(SurveyorUtilities.formatQsysName(new QSYSObjectPathName(command.getMessageFile().getPath())));
        else
        	commandInfo.addValue(noneValue);
        
		commandInfo.endRow();
		
		commandInfo.addValue("Message file for prompt text");
        if (command.getPromptMessageFile() != null)
          	commandInfo.addValue(SurveyorUtilities.formatQsysName(new QSYSObjectPathName(command.getPromptMessageFile().getPath())));
        else
        	commandInfo.addValue(noneValue);
        
		commandInfo.endRow();
		
		commandInfo.addValue("Current library");
		commandInfo.addValue(command.getCurrentLibrary());
		commandInfo.endRow();
		
		commandInfo.addValue("Product library");
		commandInfo.addValue(command.getProductLibrary());
		commandInfo.endRow();
		
		commandInfo.addValue("Help panel group");
		if (command.getHelpPanelGroup() != null)
          	commandInfo.addValue(SurveyorUtilities.formatQsysName(new QSYSObjectPathName(command.getHelpPanelGroup().getPath())));
        else
        	commandInfo.addValue(noneValue);
        
		commandInfo.endRow();
		
		commandInfo.addValue("Help identifier");
		commandInfo.addValue(command.getHelpIdentifier());
		commandInfo.endRow();
		
		commandInfo.addValue("Help search index");
		String searchIndex = command.getHelpSearchIndex();
		// Both a null index and the literal *NONE are shown as *NONE, so the path parser only sees
		// real names.
		if (searchIndex != null && !noneValue.equals(searchIndex))
          	commandInfo.addValue(SurveyorUtilities.formatQsysName(new QSYSObjectPathName(searchIndex)));
        else
        	commandInfo.addValue(noneValue);
		commandInfo.endRow();
		
		String promptOverride = command.getPromptOverrideProgram();
		commandInfo.addValue("Prompt override program");
        // A set override program is shown in library/object form, while *NONE is shown as
        // returned.
        if (!noneValue.equals(promptOverride))
        	commandInfo.addValue( SurveyorUtilities.toLibraryObjectPath(promptOverride));
        else
        	commandInfo.addValue(promptOverride);
        commandInfo.endRow();
                
        // The call-state row exists only when an override program is set, matching the rows above
        // for the other programs.
        if (!noneValue.equals(promptOverride))
        {
            commandInfo.addValue(indent + "State used to call program");
            commandInfo.addValue(indent + userOrSystemText(command.getPromptOverrideState()));
            commandInfo.endRow();
        }
                
        commandInfo.addValue("Enabled for GUI");
        commandInfo.addValue(yesNoText(command.isEnabledForGUI()));
        commandInfo.endRow();
                
        commandInfo.addValue("Threadsafe");
        
        byte tsText = command.getThreadSafety();
        String ts = "";
        
        // Values outside the three mapped codes leave the Threadsafe cell empty.
        if (-15 == tsText) 
        	ts = "*YES";
        else if (-16 == tsText)
        	ts = "*NO";
        else if (-14 == tsText)
        	ts ="*CONDITIONAL";
        
        commandInfo.addValue(ts);
        commandInfo.endRow();
        
        commandInfo.addValue("Multithreaded job action");
        byte actionTxt = command.getMultithreadedJobAction();
        String action = "";
        
        // Values outside the four mapped codes leave the action cell empty.
        if (-13 == actionTxt)
        	action = "*ESCAPE";
        else if (-14 == actionTxt)
        	action = "*INFO";
        else if (-15 == actionTxt)
        	action = "*NOMSG";
        else if (-16 == actionTxt)
        	action = "*SYSVAL";
        
        commandInfo.addValue(action);
        commandInfo.endRow();
        
		commandInfo.addValue("Coded character set ID");
		commandInfo.addValue(String.valueOf(command.getCCSID()));
		commandInfo.endRow();
		
        return commandInfo;
	}

    /**
     * Expands "*U" to *USER and "*S" to *SYSTEM; any other value, including null, gives an empty
     * string because equals is called on the literal.
     */
    private String userOrSystemText(String text)
    {
    	String returnVal = "";
    	if ("*U".equals(text))
    		returnVal = "*USER";
    	else if ("*S".equals(text))
    		returnVal = "*SYSTEM";

    	return returnVal;
    }
    
    private String yesNoText(boolean value)
    {
    	if (value == true)
    		return "*YES";
    	else
    		return "*NO";
    }


}
