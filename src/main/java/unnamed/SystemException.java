/*
 * Exception carrying a numeric code and optionally the system it concerns; showWarning turns
 * host-name, user-ID, password and generic codes into a warning dialog saying which current value
 * will be kept.
 */
package unnamed;

import com.evtenia.surveyor.VDSystem;

import java.awt.Component;

import javax.swing.JOptionPane;

public class SystemException extends Exception
{
    private int code;
    private VDSystem system = null;
    
    /**
     * Codes are compared by value in showWarning; only HOST_NAME, USER_ID, PASSWORD and GENERIC
     * can produce a warning there.
     */
    public static int CODE_FATAL = -2;
    public static int CODE_GENERIC = -1;
    public static int CODE_NONE = 0;
    public static int CODE_HOST_NAME = 1;
    public static int CODE_USER_ID = 2;
    public static int CODE_PASSWORD = 3;
    
    public static String SOURCE_LABEL = "Source";
    public static String DESTINATION_LABEL = "Destination";
    public static String EMPTY_LABEL = "";
    
    public SystemException (String aMessage, int aCode)
    {
    	this (aMessage, aCode, null);
    }
    
    public SystemException (String aMessage, int aCode, VDSystem aSystem)
    {
    	super (aMessage);
    	
        code = aCode;
        system = aSystem;
    }
    
    public int getCode()
    {
        return code;
    }
    
    public VDSystem getSystem()
    {
    	return system;
    }
    
    public void showWarning(Component parent, boolean passwordSaved) {
    	String title = "Open Spec System Change";
    	String message = "";
    	if (getCode() == SystemException.CODE_HOST_NAME) {
    		message = getMessage() + "  Current IP/Host name will be used.";
    	}
    	else if (getCode() == SystemException.CODE_USER_ID) {
    		message = getMessage() + "  Current User ID will be used.";
    	}
    	else if (getCode() == SystemException.CODE_PASSWORD) {
    		// A password problem is only reported when passwordSaved is true; otherwise the
    		// message stays empty.
    		if (passwordSaved) {
    			message = getMessage() + "  Current Password will be used.";
    		}
    	}
    	else if (getCode() == SystemException.CODE_GENERIC) {
    		message = getMessage();
    	}
    	
    	// An empty message, from FATAL, NONE, any other code or an unsaved password, shows no
    	// dialog; a GENERIC exception with a null message is skipped too.
    	if (message != null && message.length() > 0) {
    		MessageDialogs.showMessage(parent, title, MessageDialogs.formatText(message), JOptionPane.WARNING_MESSAGE);
    	}
    	
    }

}
