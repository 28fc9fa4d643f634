/*
 * Shows one of four HTML help texts for the filter dialog, chosen by number, above a close button
 * that disposes its window. The numbers match the Help1 to Help4 commands that FilterDialogPanel
 * passes to showHelp, so choice 1 explains the detail levels, 2 the library choice, 3 the system
 * choice and 4 the database folder option.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

class HelpDialog extends BasePanel implements ActionListener 
{ 
	JButton closeButton;
	final FilterDialogPanel parent;

	HelpDialog(FilterDialogPanel parent, int choice) 
	{		
		super();
		this.parent = parent;
		setName("Help");
		setLayout(new BorderLayout(10, 10));
		// The panel is given a fixed size of 451 by 307 pixels instead of one computed from its
		// content.
		setSize(451, 307);
		add(createButtonBar(), BorderLayout.SOUTH);
		add(createHelpText(choice), BorderLayout.CENTER);
	}

	private JPanel createHelpText(int choice) 
	{
		JPanel content = new JPanel(new BorderLayout());
		JEditorPane text = new JEditorPane();
		// The content type must be set before setText so the string is parsed as HTML instead of
		// shown as plain text.
		text.setContentType("text/html");
		text.setEditable(false);
		// Stays empty for any choice other than 1 to 4, which leaves the pane blank.
		String html = "";
		if (choice == 1) 
		{
			html = "<HTML><BODY><P><B>Low Detail </B><BR>Filtering criteria includes Name, Library, Type, Attribute, and Description. "
				+ "The information returned also includes Name, Library, Attribute and Description. </P>"
				+ "<P><B>High Detail </B><BR>Filtering criteria includes all of the Low Detail filtering ability plus Date, Size and User filters. Information "
				+ "returned includes all of the Low Detail information plus Size, User Created, Date Created, Date Changed, Date Saved, and Date Last.<BR>"
				+ "<BR>High Detail filters provide more information and filtering criteria, but are slower than Low Detail filters.</P>"
				+ "</FONT></BODY></HTML>";
		} 
		else if (choice == 2) 
		{
			html = "<HTML><BODY><P><B>All Libraries </B><BR>The Filter will appear in the Object Filter section of every library. The library that "
				+ "the Filter appears under will be used in the filter.<BR> This type of Filter cannot appear directly under the database folder "
				+ "because there is no library available to be used in the filter. </P>"
				+ "<P><B>Select Library Below </B><BR>The Library used in the filter is selected in the below Filter Criteria section.</P>"
				+ "</FONT></BODY></HTML>";
		} 
		else if (choice == 3) 
		{
			html = 	"<HTML><BODY><P><B>All Systems </B><BR>The Filter will appear in the Object Filter section of every system. The system that "
				+ "the Filter appears under will be used in the filter.</P>"
				+ "<P><B>Select System Below </B><BR>The System used in the filter is selected in the below Filter Criteria section.</P>"
				+ "</FONT></BODY></HTML>";
		} 
		else if (choice == 4) 
		{
			html = "<HTML><BODY><P><B>Show under Database Folder </B><BR>Filters normally appear under the Object Filter section under the library "
				+ "specified in the Filter Criteria. Checking this box will allow the filter to also appear in the Object Filter section "
				+ "directly under the Database folder. <BR><BR>For example, if a specific library is specified, such as SURVEYOR, the filter "
				+ "will appear both under the Object Filter section of the SURVEYOR library and in the Object Filter section directly under "
				+ "the Database folder.<BR><BR><B>Note: </B>Filters that use *USRLIBL, *LIBL, *ALL, or *ALLUSR as a library must appear in this "
				+ "section and will automatically be placed there.</P>"
				+ "</FONT></BODY></HTML>";
		}
		text.setText(html);
		content.add(text, BorderLayout.CENTER);
		return content;
	}

	private JPanel createButtonBar() 
	{
		JPanel buttonPanel = new JPanel(new EqualWidthRowLayout(5));
		closeButton = ButtonFactory.createCloseButton(this, false);
		buttonPanel.add(closeButton);
		return buttonPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) 
	{
		// Every action event, whatever its command, goes to disposeWindow, and the close button is
		// the only source registered here.
		SurveyorUtilities.disposeWindow(this);
	}
}
