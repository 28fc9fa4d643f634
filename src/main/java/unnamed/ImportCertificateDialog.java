/*
 * Panel that collects a certificate file and an alias for import. The file can come from the
 * workstation or from the IFS through the main application. Browsing opens the chosen file as an
 * InputStream held in certificateStream. Import closes the hosting window only when the alias is
 * not blank and a stream is open. After Import the stream is left open for getCertificateStream.
 * Within this panel, a stream is closed only when another file is picked.
 */
package unnamed;

import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileInputStream;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ImportCertificateDialog extends BasePanel implements java.awt.event.ActionListener
{
	LocationPanel inputFile = null;
	InputTextField aliasField = null;
	javax.swing.JButton importButton;
	javax.swing.JButton cancelButton;
	/**
	 * Set only by actionPerformed, to "Import" or "Cancel"; it stays empty if neither button
	 * closed the panel.
	 */
	String result = "";
    /**
     * Null until a file opens successfully, and reset to null whenever closeCertificateStream
     * runs.
     */
    InputStream certificateStream = null;
    final CertificateManagerPanel context;
	
	ImportCertificateDialog(CertificateManagerPanel context)
	{
		super();
        this.context = context;
		this.setLayout(new BorderLayout(5,5));
		this.setName("Import Certificate");
		// fileAvailable is true only when the manager panel has a main application, which
		// browseCertificateFile hands to the IFS chooser.
		boolean fileAvailable = (context.mainApp != null);
		inputFile = new LocationPanel("Input File: ", false, fileAvailable);
        inputFile.getBrowseButton().addActionListener(this);
        // The path field is read-only, so the shown path can change only through Browse.
        inputFile.getPathField().setEditable(false);
		add(inputFile, BorderLayout.CENTER);
		add(createMainPanel(), BorderLayout.SOUTH);
	}
	
    private JPanel createButtonPanel()
    {
        JPanel panel = new JPanel(new EqualWidthRowLayout(5));
        importButton = new JButton("Import");
        importButton.addActionListener(this);
        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);
        panel.add(importButton); 
        panel.add(cancelButton);
		return panel;
	}

	private JPanel createMainPanel()
	{
		JPanel panel = new JPanel(new BorderLayout(5,5));
		panel.add(createAliasPanel(), BorderLayout.CENTER);
		panel.add(createButtonPanel(), BorderLayout.SOUTH);
		return panel;
	}
	
	private JPanel createAliasPanel()
	{
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(new JLabel("Alias: "));
		aliasField = new InputTextField(40);
		panel.add(aliasField);
		return panel;
	}
	
	/**
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(java.awt.event.ActionEvent event)
	{
        // Events from the Browse button go to browseCertificateFile. All other events are told
        // apart by their action command.
        if(event.getSource() == inputFile.getBrowseButton())
            browseCertificateFile();
        else
        {
            String command = event.getActionCommand();
            // done starts true, so an event whose command is neither Import nor Cancel also
            // disposes the window and leaves result unchanged.
            boolean done = true;
            // The inner else belongs to the validateInput test, so a failed validation sets done
            // to false and keeps the window open.
            if("Import".equals(command))
                if(validateInput())
                    result = "Import";
                else
                    done = false;
            else if("Cancel".equals(command))
                result = "Cancel";
            if(done)
                SurveyorUtilities.disposeWindow(this);
        }
	}
	
	/**
	 * @see BasePanel#handleKey(java.awt.event.KeyEvent, java.awt.Component)
	 */
	@Override
	public void handleKey(java.awt.event.KeyEvent event, java.awt.Component component)
	{
		// Escape and Enter act through doClick, so they follow the same path as the buttons,
		// including validation on Import.
		if(event.getKeyCode() == java.awt.event.KeyEvent.VK_ESCAPE)
			cancelButton.doClick();
		else if(event.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER)
			importButton.doClick();
	}
	
	private boolean validateInput()
	{
		String msg = "";
		
		// The alias is checked first, so when both the alias and the file are missing, only the
		// alias message shows.
		if(getAlias().length() == 0)
			msg = "Alias name cannot be blank.";
		else if(getCertificateStream() == null)
			msg = "A file must be selected.";
		if(msg.length() > 0)
		{
			MessageDialogs.showMessage(SwingUtilities.windowForComponent(this), "Certificate Error", msg, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		else
			return true;
	}

    /**
     * Lets the user pick the certificate file from the workstation or from the IFS.
     */
    protected void browseCertificateFile()
    {
        String title = "Select Certificate File";
        // The workstation option uses a local JFileChooser. Otherwise the IFS chooser built from
        // the main application is used.
        if(inputFile.getWorkstationButton().isSelected())
        {
            JFileChooser chooser = new JFileChooser();
            chooser.setDialogTitle(title);
            if(chooser.showDialog(this, "Select") == JFileChooser.APPROVE_OPTION)
            {
                File file = chooser.getSelectedFile();
                inputFile.getPathField().setText(file.getAbsolutePath());
                try
                {
                    // The previous stream is closed before it is replaced. If the new file then
                    // fails to open, certificateStream stays null while the path field already
                    // shows the new path, and validateInput reports that no file is selected.
                    closeCertificateStream();
                    certificateStream = new FileInputStream(file);
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            IfsFileChooserDialog chooser = new IfsFileChooserDialog(context.mainApp);
            chooser.setChooserTitle(title);
            // the IFS chooser returns 1 when a file was picked
            if(chooser.showOpenDialog(this) == 1)
            {
                IFSFile file = chooser.getSelectedFile();
                inputFile.getPathField().setText(file.getAbsolutePath());
                try
                {
                    closeCertificateStream();
                    certificateStream = new IFSFileInputStream(file);
                }
                catch (AS400SecurityException e)
                {
                    e.printStackTrace();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

	public String getResult()
	{
		return result;
	}

	public String getAlias()
	{
		// Trimmed, so an alias of only spaces counts as blank.
		return aliasField.getText().trim();
	}

	public InputStream getCertificateStream()
	{
		return certificateStream;
	}

	void closeCertificateStream()
	{
		// Does nothing when no stream is open.
		if(certificateStream != null)
		{
			try
			{
				certificateStream.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			// The field is cleared even when close throws, so a failed close is not retried.
			certificateStream = null;
		}
	}
}
