/*
 * Shows a bordered panel with three tabs: about info, the company credits panel with a contact
 * panel beneath it, and version info in a scroll pane. An OK button sits at the bottom. The
 * credits animation starts on the first activation only. It is stopped when OK is clicked and
 * again when release is called. Escape is routed through the OK button, so it stops the animation
 * and disposes the window the same way a click does.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Show information about Surveyor/400.
 */
public class AboutDialog extends BasePanel 
	implements ActionListener
{
	private static final long serialVersionUID = 1420655898646230105L;
	private CreditsPanel companyPanel;
	private JButton okButton;
	/**
	 * Cleared on the first onActivated, so later activations neither restart the animation nor
	 * move the focus back to OK.
	 */
	boolean firstShown = true;
	
	public AboutDialog()
	{
		super();
		this.setLayout( new BorderLayout() );
		this.setSize(320,420);
		this.setName("About Surveyor/400");

		JTabbedPane tabbedPane = new JTabbedPane();

		companyPanel = new CreditsPanel();
		//About tab
		JPanel aboutTab = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aboutTab.add(new AboutInfoPanel());
		tabbedPane.addTab("About",aboutTab);

		//Company Information
		JPanel companyTab = new JPanel( new BorderLayout() );
		companyTab.add("Center", companyPanel);
		companyTab.add("South", new ContactPanel());
		tabbedPane.addTab("Company", companyTab );

		//Other information
		JPanel verPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		VersionInfoPanel version = new VersionInfoPanel();
		verPanel.add(version);
		tabbedPane.addTab("Other", new JScrollPane(verPanel));

		this.add( tabbedPane, BorderLayout.CENTER );
	
		JPanel buttonPanel = new JPanel(new FlowLayout());
		okButton = ButtonFactory.createOkButton(this);
		buttonPanel.add(okButton);

		this.add( buttonPanel, BorderLayout.SOUTH );

		this.setBorder( BorderFactory.createEmptyBorder(10,10,10,10) );
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The animation is stopped before the window is disposed, the same step release performs.
		companyPanel.stopAnimation();
		SurveyorUtilities.disposeWindow(this);
	}

	@Override
	public void release() {
		companyPanel.stopAnimation();
	}

	@Override
	public void onActivated()
	{
		// start the animation the first time the dialog is activated
		if(firstShown) {
			firstShown = false;
			companyPanel.startAnimation();
			okButton.requestFocus();
		}
	}

	/**
	 * Returns the default button for this window.
	 */
	@Override
	public JButton getDefaultButton()
	{
		return okButton;
	}

	/**
	 * Handle a keyboard event on this dialog.
	 */
	@Override
	public void handleKey(KeyEvent e, Component source)
	{
		int check = e.getKeyCode();
		if(check == KeyEvent.VK_ESCAPE)
		{
			// doClick fires actionPerformed, so Escape both stops the animation and closes the
			// window.
			okButton.doClick();
		}
	}
}
