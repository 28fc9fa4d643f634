/*
 * Turns raw login failure text into the message shown to the user. The constructor drops an
 * SQLException prefix, rewords known messages to include the user id, and appends either a
 * configure hint or generic help text. hintShown records whether a configure hint applies.
 * getShortMessage formats the stored message with a limit of 250.
 */
package unnamed;

/**
 * LoginErrorMessage is responsible for formatting login failed error messages.
 *
 */
public class LoginErrorMessage {

	private String message="";
	private boolean hintShown=false;
	
	public final String LOGIN_HELP_TEXT = "\n\n- Verify that your user ID and/or password is correct.\n"+
	" - Verify that profile XX is enabled.\n - Verify that the QUSER profile is enabled and has a valid password.\n\n"+
	"Please consult the Surveyor/400 FAQ for additional information.";
	
	public LoginErrorMessage(String msg, boolean configureHintDisplayed, String id)
	{
		try {
			
			String text="";
			if (msg.indexOf("java.sql.SQLException:") != -1)
			{
				// Drops as many leading characters as the prefix is long, then trims.
				text=msg.substring("java.sql.SQLException:".length()).trim();
			}
			else {
				
				text=msg;
			}
			
			if(text.indexOf("application server")!=-1) {
				
				text=SurveyorUtilities.replaceAll(text,"application server","System");
			}
			boolean dualHint=false;
			if (text.indexOf("User ID is not known") != -1){
				
				// With id JSMITH, "User ID is not known" becomes "User ID JSMITH is not known";
				// the configure hint is added only when configureHintDisplayed is true.
				text=SurveyorUtilities.replaceAll(text,"User ID is not known",SurveyorUtilities.replaceAll("User ID is not known","is",id+" is"));
				dualHint=true;
				if(configureHintDisplayed)
					text=text+getConfigureHint();
			}
			else if (text.indexOf("User ID is disabled") != -1){
				
				// Matching on "is " gives "User ID JSMITH is disabled"; disabled and expired cases
				// never add the configure hint.
				text=SurveyorUtilities.replaceAll(text,"User ID is disabled",SurveyorUtilities.replaceAll("User ID is disabled","is ",id+" is "));
				dualHint=true;
			}
			else if (text.indexOf("Password is incorrect") != -1) {
				
				// Gives "Password is incorrect for user JSMITH", with the configure hint when
				// requested.
				text=SurveyorUtilities.replaceAll(text,"Password is incorrect",SurveyorUtilities.replaceAll("Password is incorrect","incorrect","incorrect for user "+id));
				dualHint=true;
				if(configureHintDisplayed)
					text=text+getConfigureHint();
			}
			else if (text.indexOf("Password is expired") != -1) {
				
				text=SurveyorUtilities.replaceAll(text,"Password is expired",SurveyorUtilities.replaceAll("Password is expired","expired","expired for user "+id));
				dualHint=true;
			}
			
			// Only texts matching none of the four known cases get the generic help, with XX
			// replaced by the id; hintShown then simply mirrors configureHintDisplayed.
			if(!dualHint){
				
				text+=SurveyorUtilities.replaceAll(LOGIN_HELP_TEXT,"XX",id);
				hintShown=configureHintDisplayed;
			}
			
			if(text!="")
				message=text;
			else
				message=msg;
						
		} catch (Exception e) {
			// Any failure while rewording falls back to the raw message unchanged.
			e.printStackTrace();
			message=msg;			
		}
	}
	
	private String getConfigureHint() {
		
		// Besides returning text, this marks the hint as shown for isHintShown.
		hintShown=true;
		return "\n\n"+"To configure the saved user id and password for this system, press the Configure button.\n";
	}

	public String getShortMessage() {
		
		return MessageDialogs.formatText(message,250);
	}
	
	public boolean isHintShown() {
		
		return hintShown;
	}
}
