package unnamed;

import com.ibm.as400.access.AS400Exception;
import com.ibm.as400.access.AS400Message;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;

import java.awt.Component;
import java.awt.Dimension;
import java.sql.SQLException;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

// Operating system message dialogs/windows management
public class MessageDialogs
{
	// input dialog without a default value
	public static String showInputDialog(Component parent, String title, String message, boolean resize)
	{
		// A null default leaves the input field empty.
		return showInputDialog(parent, title, message, null, resize);
	}

	// show input dialog with resizable feature optional
	public static String showInputDialog(Component parent, String title, String message, Object defaultValue, boolean resize)
	{
		// if we need a resizable dialog, build it ourselves
		if(resize)
		{
			// create JOptionPane with input message and set up properties
			JOptionPane pane= new JOptionPane(message, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION, null, null, null);
			pane.setWantsInput(true);
			pane.setInitialSelectionValue(defaultValue);
			// use owning frame if necessary
			pane.setComponentOrientation(((parent == null) ? JOptionPane.getRootFrame() : parent).getComponentOrientation());

			// create the input dialog and pass the pane in
			JDialog dialog= pane.createDialog(parent, title);
			dialog.setResizable(true);
			// pack after enabling resizing so the dialog opens at its preferred size.
			dialog.pack();
			// show the entry dialog
			dialog.setVisible(true);

			// get return value: null or entry
			Object result= pane.getInputValue();
			// The input value stays UNINITIALIZED_VALUE when the user cancels or closes. Both
			// cases return null, as the non-resizable branch does.
			if(result == JOptionPane.UNINITIALIZED_VALUE) return null;
			if(result == null) return null;
			return result.toString();
		}
		// not resizable - just use JOptionPane
		else
		{
			// JOptionPane returns null on cancel or close.
			Object res= JOptionPane.showInputDialog(parent, message, title, JOptionPane.QUESTION_MESSAGE, null, null, defaultValue);
			// return what you got, whether it's null or not
			if(res == null) return null;
			String choice= res.toString();
			return choice;
		}
	}

	// standardize confirmation dialog calls
	// @return YES_OPTION, or NO_OPTION for any other answer
	public static int confirm(Component owner, String msg)
	{
		return confirm(owner, null, msg);
	}

	public static int confirm(Component owner, String title, String msg)
	{
		// A null title falls back to "Confirm".
		if(title == null) title= "Confirm";
		int answer= JOptionPane.showConfirmDialog(owner, msg, title, JOptionPane.YES_NO_OPTION);
		// Closing the dialog (CLOSED_OPTION) counts as NO_OPTION, so callers only need to test for
		// YES_OPTION.
		if(answer != JOptionPane.YES_OPTION) answer= JOptionPane.NO_OPTION;
		return answer;
	}

	// Use OptionPane for more elaborate query
	public static String showOptionDialog(Component parent, Object message, String title, int optionType, int messageType, Icon icon, Object[] options,
			Object defaultSelect)
	{
		return showOptionDialog(parent, message, title, optionType, messageType, icon, options, defaultSelect, false);
	}

	public static String showOptionDialog(Component parent, Object message, String title, int optionType, int messageType, Icon icon, Object[] options,
			Object defaultSelect, boolean resizable)
	{
		// With an options array, getValue returns the chosen option object, so callers compare
		// against the button text. A null result is returned as null.
		JOptionPane pane= new JOptionPane(message, messageType, optionType, icon, options, defaultSelect);

		JDialog dialog= pane.createDialog(parent, title);
		// if resizable, set the dialog's resizable property
		if(resizable)
		{
			dialog.setResizable(true);
			dialog.pack();
		}
		dialog.setVisible(true);
		// return the selected value
		Object choice= pane.getValue();
		if(choice == null) return null;
		return choice.toString();
	}

	// standard dialog - errors and notices
	public static void showMessage(Component parent, String title, String msg, int msgType)
	{
		showMessage(parent, title, msg, msgType, false);
	}

	// asIs shows the text in a read-only text area
	public static void showMessage(Component parent, String title, String msg, int msgType, boolean asIs)
	{
		// don't attempt to use Swing invocation for null parent window
		if(parent == null)
		{
			// Without a parent, nothing is shown; title and message go to stderr instead.
			// Otherwise msg must not be null.
			System.err.println("showMessage: " + title + "\n" + msg);
			return;
		}
		// Below 2000 characters a plain dialog is used; longer text gets a fixed 400x200 scroll
		// area so the dialog stays on screen.
		if(msg.length() < 2000)
		{
			// dispay simple option for error messages
			if(asIs)
			{
				// asIs puts the text in a read-only text area, which keeps the text's own line
				// breaks.
				PopupTextArea texter= new PopupTextArea(msg);
				texter.setEditable(false);
				texter.updateColors(true);
				JOptionPane.showMessageDialog(parent, texter, title, msgType);
			}
			else
				JOptionPane.showMessageDialog(parent, msg, title, msgType);
		}
		// for 2000 characters or more, create a text area with scroll
		else
		{
			PopupTextArea texter= new PopupTextArea(msg);
			texter.setEditable(false);
			texter.updateColors(true);
			// set up a scroll pane
			JScrollPane scroller= new JScrollPane(texter);
			// and set preferred size to something reasonable
			scroller.setPreferredSize(new Dimension(400, 200));
			JOptionPane.showMessageDialog(parent, scroller, title, msgType);
		}
	}

	// notices to the user
	public static void showInformation(Component parent, String msg)
	{
		showMessage(parent, "Information", msg, JOptionPane.INFORMATION_MESSAGE);
	}

	// error or message dialog
	public static void showFormattedError(Component parent, String msg)
	{
		// format the message text into 80 column lines
		showError(parent, formatText(msg));
	}

	public static void showError(Component parent, String msg)
	{
		showMessage(parent, "Error", msg, JOptionPane.ERROR_MESSAGE);
	}

	public static void showMessage(Component parent, String msg)
	{
		showInformation(parent, msg);
	}

	public static void showErrorMessage(Component parent, String msg)
	{
		showError(parent, msg);
	}

	public static void showWarning(Component parent, String msg)
	{
		showMessage(parent, "Warning", msg, JOptionPane.WARNING_MESSAGE);
	}

	public static void showException(Component parent, Exception e)
	{
		showException(parent, e, true);
	}

	public static void showException(Component parent, Exception e, boolean printStack)
	{
		// print the stack trace if caller wants us to
		if(printStack) e.printStackTrace();
		// format the standard exception message to 80 col
		showError(parent, formatText(getExceptionText(e)));
	}

	// try to extract text message from exception
	public static String getExceptionText(Exception e)
	{
		String text= e.getMessage();
		// some Exceptions do not have useful message and we must use the toString method
		if((text == null) || (text.length() == 0) || (e instanceof NumberFormatException)
				|| (e instanceof ArrayIndexOutOfBoundsException) || (e instanceof IndexOutOfBoundsException))
		{
			text= e.toString();
		}
		return text;
	}

	// display the text of all messages in an AS400Exception
	public static void showAS400Exception(AS400Exception e, Component parent, String title, int type, String header)
	{
		AS400Message[] msgs= e.getAS400MessageList();
		// Each message with text gets its own dialog, so three messages show three dialogs in
		// turn. The header text is appended after the message.
		for(int i= 0; i < msgs.length; ++i)
		{
			// set up separate message box for each message
			String msgText= msgs[i].getText();
			if(msgText != null)
			{
				// format message lines at 80 characters
				if(header != null)
					showMessage(parent, title, formatText(msgText) + header, type);
				else
					showMessage(parent, title, formatText(msgText), type);
			}
		}
	}

	// display a message box indicating that authority is insufficient for an action
	public static void showSecurityError(Component requestor, VDSystem system, int authId, String action)
	{
		showSecurityError(requestor, system.getUserID(), authId, action, system.getSystem());
	}

	// display a message box indicating that authority is insufficient for an action
	public static void showSecurityError(Component requestor, String userId, int authId, String action, String system)
	{
		if(action != null)
			showMessage(requestor, "Security Error ", buildSecurityMessage(userId, authId, action, system), JOptionPane.ERROR_MESSAGE);
		else
			showMessage(requestor, "Security Error ", buildSecurityMessage(userId, authId, "operation.", system), JOptionPane.ERROR_MESSAGE);
	}

	// code to build security error text message
	public static String buildSecurityMessage(String userId, int authId, String action, String system)
	{
		String details= "";
		action= ((action != null) ? action : "operation.");
		// The action should carry its own punctuation, e.g. action "delete." gives "User U1 is not
		// authorized to delete.".
		String err= "User " + userId + " is not authorized to " + action + "\nSee User Access '" + SurveyorAuthoritiesNew.getAuthorityText(authId) + "' authorization.";
		if(system != null) err= err + "\nSystem: " + system;
		return err;
	}

	// show the result status of a data record
	public static void showQueryResult(Component dialogParent, DataRecord rec)
	{
		// getErrorCode must not return null here.
		String error= rec.getErrorCode().trim();
		String message= "";
		String title;
		int msgType= JOptionPane.ERROR_MESSAGE;
		if(rec.isNoRecord())
		{
			title= "Notice";
			message= "No data retrieved";
			msgType= JOptionPane.INFORMATION_MESSAGE;
		}
		else if(rec.isProcessed())
		{
			title= error;
			message= rec.getErrorMessage();
		}
		else
		{
			title= rec.describeProgram();
			message= error + "\n" + rec.getErrorMessage();
		}
		// If no parent frame is found, showMessage writes to stderr instead of showing a dialog.
		showMessage(Main.getParentFrame(dialogParent), title, message, msgType);
	}

	// request replacement of existing file before overwriting it
	// @return YES_OPTION if user wants to replace existing file
	public static int confirmReplace(Component parent, String filePath)
	{
		// show name in 80 column format
		String fmtPath= formatText(filePath);
		// Returns the raw answer, so closing the dialog gives CLOSED_OPTION here, unlike confirm.
		int toReplace= JOptionPane.showConfirmDialog(parent, fmtPath + "\n\nalready exists.\n\nDo you want to replace it?", "Confirm file replace",
				JOptionPane.YES_NO_OPTION);
		return toReplace;
	}

	// standard sql error
	public static void showSqlError(Component parent, SQLException e, String sql)
	{
		String prefix= "Attempted SQL: " + sql + "\n\n";
		showSqlError(parent, e, prefix, "");
	}

	public static void showSqlError(Component parent, SQLException e)
	{
		showSqlError(parent, e, "", "");
	}

	public static void showSqlError(Component parent, SQLException e, String prefix, String suffix)
	{
		String title= "SQL Error";
		int code= e.getErrorCode();
		String errCode= "";
		// Codes of zero or below are left out of the text.
		if(code > 0) errCode= "\nSQL Error Code: " + code + "\n";

		// display SQL errors in a text area
		showMessage(parent, title, formatText(prefix + errCode + e.getMessage() + suffix), JOptionPane.ERROR_MESSAGE, true);
	}

	// show a dialog for a free single user license restriction
	public static void showRestriction(Component parent, Main main, VDSystem sys, String type)
	{
		String title1= "Restriction";
		String msg1= "Free Single User License Restriction:\n";
		String msg2= Main.getExportLimitMessage(type);
		String fullText= msg1 + msg2;
		if(parent == null) parent= Main.mainFrame;
		String[] options= new String[] { "Close", "How to Register" };
		// The result is matched by button text, so renaming "How to Register" requires changing
		// the comparison below. Closing the dialog returns null and acts like Close.
		String selected= MessageDialogs.showOptionDialog(parent, fullText, title1, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options,
				"Close");
		if("How to Register".equals(selected))
		{
			main.connectionManager.openConfigDialog(sys, parent);
		}
	}

	// word-wrap utilities

	// format text into 80 - character lines
	public static String formatText(String s)
	{
		int wrapLimit= 80;
		return formatText(s, wrapLimit);
	}

	// format text into lines of wrapLimit characters inserting returns
	public static String formatText(String s, int wrapLimit)
	{
		String formatted= "";
		try
		{
			// trim trailing blanks from text string and wrap it at wrapLimit columns
			formatted= wrapText(SurveyorUtilities.trimTrailingSpaces(s), wrapLimit, "\n", true);
		}
		catch(Exception e)
		{
			System.err.println("charFormat");
			e.printStackTrace();
			return s; // format failed - use unformatted string
		}
		return formatted;
	}

	// words longer than wrapLimit are broken only when wrapBreaks is set
	public static String wrapText(String string, int wrapLimit, String lineDelim, boolean wrapBreaks)
	{
		if(string == null) return "";
		if(lineDelim == null) lineDelim= "\n";
		// Limits below 1 become 1, so the loop always advances.
		if(wrapLimit < 1) wrapLimit= 1;
		int sLen= string.length();
		int offset= 0;
		StringBuffer tmp= new StringBuffer(sLen + 32);

		int next;
		// offset is the start of the text not yet written. The loop runs while the remainder is
		// longer than one line.
		while(sLen - offset > wrapLimit)
		{
			// Spaces at the start of a line are dropped.
			if(string.charAt(offset) == ' ')
			{
				offset++;
				continue;
			}
			// Searching back from offset + wrapLimit lets a line be exactly wrapLimit long, e.g.
			// "aaaa bbbb" at limit 4 gives "aaaa", then "bbbb".
			next= string.lastIndexOf(' ', offset + wrapLimit);
			// No space in the window (next is -1 or before offset) means one word is longer than
			// the limit.
			if(next < offset)
			{
				if(wrapBreaks)
				{
					// Hard break: the word is split every wrapLimit characters.
					tmp.append(string.substring(offset, offset + wrapLimit));
					tmp.append(lineDelim);
					offset+= wrapLimit;
					continue;
				}
				// Without breaks, the long word runs on to the next space after the window.
				next= string.indexOf(' ', offset + wrapLimit);
				if(next >= 0)
				{
					tmp.append(string.substring(offset, next));
					tmp.append(lineDelim);
					offset= next + 1;
					continue;
				}
			}
			else
			{
				tmp.append(string.substring(offset, next));
				tmp.append(lineDelim);
				offset= next + 1;
				continue;
			}
			// No space left at all: the rest goes out as one line and the loop ends.
			tmp.append(string.substring(offset));
			offset= sLen;
		}
		tmp.append(string.substring(offset));
		return tmp.toString();
	}

	// return the string in sectionized and formatted structure as a string
	public static String formatSections(String input)
	{
		String output= "";
		// method parses the input string into sections delimited by "Cause" and "Recovery"
		// and formats the text in each to 80 character lines
		int cause= input.indexOf("Cause");
		int recovery= input.indexOf("Recovery");
		String causeText= input.substring(cause, recovery);
		String recoveryText= input.substring(recovery);
		String baseText= input.substring(0, cause);
		// format each section separately
		String base= formatText(baseText);
		// work on cause
		String sCause= formatText(causeText);
		String sRecovery= formatText(recoveryText);
		return base + "\n" + sCause + "\n" + sRecovery;
	}

	public static String getCauseMessages(Exception e)
	{
		// use the cause methods to get additional error info if it exists
		String hint= "";
		Throwable cause= null;
		cause= e.getCause();
		// The blank-line prefix appears only when a cause exists. Each non-null message in the
		// chain then gets its own line, e.g. "\n\nA\nB".
		if(cause != null) hint= "\n";
		while(cause != null)
		{
			String msg= cause.getMessage();
			if(msg != null) hint= hint + "\n" + msg;
			cause= cause.getCause();
		}
		return hint;
	}
}
