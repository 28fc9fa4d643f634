/*
 * Builds and submits an FTPF command that PUTs each object named in the table's first three
 * columns to the library, file and member in its last three. The constructor turns FTP-capable
 * objects into file references, fills in missing members and builds the table. send then runs
 * validateTransfer, which copies the edited cells into objects and targets, checks the systems and
 * gets credentials. It then starts an FtpMemberTransferTask, whose submitFtp calls buildCommand
 * and acts on the first returned message. That task shares sendBatch, logId, submittedJob and
 * fallbackToDefault with this panel.
 */
package unnamed;

import com.ibm.as400.access.AS400Message;
import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.table.TableColumnModel;

public class FtpMemberTransferPanel extends JPanel
{
	/**
	 * Kept in table-row order: row i, objects[i] and targets[i] all describe the same transfer.
	 */
	private ObjectReferenceNew[] objects;
	private ObjectReferenceNew[] targets;
	private NameTextField targetTextField;
	FileTable table;
	Vector rows;
	/**
	 * The header strings also serve as column identifiers in FileTable and initTable, so they must
	 * stay unique.
	 */
	String[] columnNames = {"Local Lib      ", "Local file     ",
		"Local member   ", "Target Lib     ", "Target file    ",
		"Target member  "};
	private TargetCellEditor targetEditor;
	private MemberCellEditor memberEditor;
	FileTableModel model;
	Main main;
	VDSystem system;
	boolean sendBatch;
	String logId;
	private String remoteSystem;
	private String userId;
	String submittedJob;
	private String batchOptions;
	private String localSystem;
	private char[] password;
	private JRadioButton defaultButton;
	private JRadioButton asciiButton;
	private JRadioButton ebcdicButton;
	private JRadioButton binaryButton;
	/**
	 * submitFtp sets this when the user continues after TRANTYPE is rejected. buildCommand then
	 * leaves TRANTYPE out, and the task clears the flag after its retry.
	 */
	boolean fallbackToDefault = false;
	private boolean running = false;
	
	public FtpMemberTransferPanel(final Main main, final VDSystem system,
		ObjectReferenceNew[] objects)
	{
	    // The array passed in is changed in place: an FTP-capable object that is not a file
	    // reference is replaced by its file reference, so its member can be read and set.
	    for (int x = 0; x < objects.length; x++)
	    {
	        if ( !(objects[x] instanceof FileObjectReference) &&
	             objects[x].ftpCapable() )
	        {
	            objects[x] =
	                objects[x].getFileObjectReference();
	        }
	        // A null, empty or *FIRST member is replaced by the first member name fetched from the
	        // system, so the table and the command show a real member.
	        if (objects[x] instanceof FileObjectReference &&
	            ( ((FileObjectReference)objects[x]).getMember() == null ||
	              ((FileObjectReference)objects[x]).getMember().length() == 0 ||
	              ((FileObjectReference)objects[x]).getMember().equals("*FIRST")))
            {
	            String member = main.connectionManager.getFirstMember(
	            system, objects[x].getObjectName(),objects[x].getLibrary());
	            ((FileObjectReference)objects[x]).setMember
	            (member);
	            setRunning(true);
            }
	    }
		this.objects = objects;
		// Same length as objects; its entries stay null until validateTransfer fills them.
		this.targets = new ObjectReferenceNew[objects.length];
		this.system = system;
		this.main = main;
		rows = new Vector();
		setLayout(new BorderLayout());
		add(buildTransferPanel(), BorderLayout.NORTH);
		// initTable reads this.objects, so it must run after the assignment above.
		// buildTransferPanel has already created the radio buttons that getTransferType reads.
		initTable();
	}

	protected String getTransferType()
	{
		// The four buttons share one ButtonGroup with Default preselected.
		if (this.defaultButton.isSelected())
		{
			return "*DEFAULT";
		}
		if (this.asciiButton.isSelected())
		{
			return "*ASCII";
		}
		if (this.ebcdicButton.isSelected())
		{
			return "*EBCDIC";
		}
		if (this.binaryButton.isSelected())
		{
			return "*BINARY";
		}
		// Shouldn't get here
		return "*DEFAULT";
	}

	private JPanel buildTransferPanel()
	{
		JPanel options = new JPanel(new FlowLayout(FlowLayout.LEFT));
		this.defaultButton = new JRadioButton("Default");
		this.asciiButton = new JRadioButton("ASCII");
		this.ebcdicButton = new JRadioButton("EBCDIC");
		this.binaryButton = new JRadioButton("Binary");
		final ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(this.defaultButton);
		buttonGroup.add(this.asciiButton);
		buttonGroup.add(this.ebcdicButton);
		buttonGroup.add(this.binaryButton);
		this.defaultButton.setSelected(true);
		JLabel typeLabel = new JLabel("Transfer Type:  ");
		typeLabel.setFont(Main.getFontFor(this));
		options.add(typeLabel);
		options.add(this.defaultButton);
		options.add(this.asciiButton);
		options.add(this.ebcdicButton);
		options.add(this.binaryButton);
		return options;
	}

	/**
	 * Example for an interactive run with the default type and one member: LIB/FTPF LSYSTEM('X')
	 * RSYSTEM('ip') USER(bob) PASSWD(p) DECRYPT(N) LOGID(id) FFILE((PUT MBR/SLIB/SFILE
	 * MBR/TLIB/TFILE)).
	 */
	public String buildCommand()
	{
		final StringBuffer cmd = new StringBuffer();
		// In batch mode the whole command is wrapped as SBMJOB CMD(...), and the options text from
		// SubmitJobPanel follows the closing paren.
		if (this.sendBatch)
		{
			cmd.append("SBMJOB CMD(");
		}
		cmd.append(Main.surveyorLibrary).append("/FTPF ");
		cmd.append("LSYSTEM('X");
		cmd.append("') RSYSTEM('").append(this.remoteSystem).append("')");
		cmd.append(" USER(").append(this.userId.toLowerCase().trim()).append(")");
		cmd.append(" PASSWD(");
		// If runCharCommand returns text, that text goes into PASSWD with DECRYPT(Y). If it
		// returns null, the trimmed password characters go in with DECRYPT(N).
		String mp = this.main.connectionManager.runCharCommand(this.system, this.password);
		if (mp == null)
		{
			cmd.append(new String(this.password).trim());
			cmd.append(") DECRYPT(N)").append(' ');
		}
		else
		{
			cmd.append(mp);
			cmd.append(") DECRYPT(Y)").append(' ');
		}
		cmd.append("LOGID(");
		// createLogId is called on every build, so logId always matches the last command built;
		// FtpMemberTransferTask shows it and opens the log with it.
		logId = this.main.connectionManager.callVdrp600c(this.system, this.remoteSystem);
		cmd.append(logId.trim()).append(")");
		cmd.append(" FFILE(");
		for (int x = 0; x < this.objects.length; x++)
		{
  		    //PUT member/lib/obj member/lib/obj
			cmd.append('(');
  		    cmd.append("PUT").append(' ');
			// A save file uses the literal savf in place of a member. Otherwise a non-empty member
			// is prefixed, giving member/lib/obj, or lib/obj when there is no member.
			if (this.objects[x].getObjectAttribute() != null &&
				this.objects[x].getObjectAttribute().startsWith("SAVF"))
    		{
    			cmd.append("savf").append('/');
    		}
      		else if (this.objects[x] instanceof FileObjectReference &&
      			((FileObjectReference)objects[x]).getMember() != null &&
      			((FileObjectReference)objects[x]).getMember().length() > 0)
      		{
      			cmd.append(((FileObjectReference)objects[x]).getMember()).append('/');
      		}
  			cmd.append(this.objects[x].getLibrary()).append('/');
  			cmd.append(this.objects[x].getObjectName()).append(' ');
			if (this.objects[x].getObjectAttribute() != null &&
				this.objects[x].getObjectAttribute().startsWith("SAVF"))
			{
    			cmd.append("savf").append('/');
			}
			else if (this.targets[x] instanceof FileObjectReference &&
				((FileObjectReference)targets[x]).getMember() != null &&
				((FileObjectReference)targets[x]).getMember().length() > 0)
			{
			    cmd.append(((FileObjectReference)targets[x]).getMember()).append('/');
			}
			cmd.append(this.targets[x].getLibrary()).append('/');
			cmd.append(this.targets[x].getObjectName()).append(')');
  			// Entries are separated by one space, with none after the last.
  			if ((x + 1) != this.objects.length)
  			{
  				cmd.append(' ');
  			}
		}
		// The paren appended here closes FFILE and opens TRANTYPE. The paren appended after the if
		// closes whichever is open, so both forms balance, e.g. FFILE((PUT a b)) TRANTYPE(*ASCII).
		if (!fallbackToDefault && !getTransferType().equals("*DEFAULT"))
		{
			cmd.append(") TRANTYPE(").append(getTransferType());
		}
		cmd.append(')');
		if (this.sendBatch)
		{
			cmd.append(')').append(this.batchOptions);
		}
		return cmd.toString();
	}

	/**
	 * Submits the ftp to the server.
	 * Returns true if the transfer failed or was aborted.
	 */
	
	final boolean submitFtp()
	{
		// Returns false when the message list is empty. A CPD0043 mentioning TRANTYPE is not a
		// failure if the user picks Continue; FtpMemberTransferTask then submits again without TRANTYPE.
		boolean failed = false;
		AS400Message[] messages = null;
		try
		{
			messages = this.main.connectionManager.runCommand(this.system, buildCommand());
			if (messages.length != 0)
			{
				// A CPC1221 first message is shown as information, and its text up to "submitted"
				// is stored with the log id. If the text lacks "submitted", indexOf gives -1,
				// substring throws, and the catch below reports a failure.
				if (messages[0].getID().equals("CPC1221"))
				{
					String jobInfo = messages[0].getText();
					ErrorDialogs.showMessage(this, "Information: " +
						messages[0].getID(), jobInfo, 1);
					//Submitted job name is the text before "submitted"
					this.submittedJob = jobInfo.substring(0, jobInfo.indexOf("submitted"));
					this.main.connectionManager.saveSubmittedJob(this.system, this.submittedJob, this.logId);
				}
				else
				{
					if (messages[0].getID().equals("CPD0043") && 
						messages[0].getText().indexOf("TRANTYPE") > -1)
					{
						Object btn = ErrorDialogs.showOptionDialog(this,
							"Library version must be 2908 or higher " +
							"to select a transfer type.\n" +
							"Use the Update Server feature to upgrade the Library version.\n\n" +
							"Press Continue to proceed with FTP using default transfer type.",
							"Continue?", 
							JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
							new String[]{"Continue", "Abort"},
							"Continue");
						// Closing the dialog without choosing returns null, which counts as Abort.
						if (btn == null || (btn instanceof String && ((String)btn).equals("Abort")))
						{
							failed = true;
						}
						else
						{
							this.fallbackToDefault = true;
						}
					}
					else
					{
						// Any other first message is shown as an error and fails the transfer;
						// messages after the first are not examined.
						ErrorDialogs.showMessage(this, "Error: " +
							messages[0].getID(), messages[0].getText(), 0);
						failed = true;
					}
				}

			}
		}
		catch (final Exception x)
		{
			// Any exception from building or running the command is printed and counts as a
			// failure.
			x.printStackTrace();
			failed = true;
		}
		return failed;
	}

	private void initTable()
	{
		//Set the constraints of the text field
		this.targetTextField = new NameTextField();
		targetTextField.setCaseMode(1);
		targetTextField.setMaxLength(10);
		this.targetEditor = new TargetCellEditor(this, this.targetTextField);
		model = new FileTableModel(this);
		table = new FileTable(this, model);
		//Element 2 represents the member so use a combo for that column.
		TableColumnModel cm = table.getColumnModel();
		this.memberEditor = new MemberCellEditor(this, new EditableComboBox());
		// Columns 3 to 5 share one TargetCellEditor, so all three edit through the same
		// ten-character text field.
		cm.getColumn(2).setCellEditor(memberEditor);
		cm.getColumn(3).setCellEditor(targetEditor);
		cm.getColumn(4).setCellEditor(targetEditor);
		cm.getColumn(5).setCellEditor(targetEditor);
		// With reordering off, view column indices equal model indices, which the header popup
		// (column 3) and the index-based editor assignments above depend on.
		table.getTableHeader().setReorderingAllowed(false);
		table.setRowSelectionAllowed(false);
		// Columns 0 and 1, which the model makes read-only, get the panel background. The member
		// column and the target columns use the table background, in blue for local columns and
		// dark green for target columns.
		table.getColumn(model.getColumnName(0)).setCellRenderer(
			new ColorCellRenderer(this, Color.blue, UIManager.getColor("Panel.background")));
		table.getColumn(model.getColumnName(1)).setCellRenderer(
			new ColorCellRenderer(this, Color.blue, UIManager.getColor("Panel.background")));
		table.getColumn(model.getColumnName(2)).setCellRenderer(
			new ColorCellRenderer(this, Color.blue, null));
		table.getColumn(model.getColumnName(3)).setCellRenderer(
			new ColorCellRenderer(this, Color.green.darker().darker(), null));
		table.getColumn(model.getColumnName(4)).setCellRenderer(
			new ColorCellRenderer(this, Color.green.darker().darker(), null));
		table.getColumn(model.getColumnName(5)).setCellRenderer(
			new ColorCellRenderer(this, Color.green.darker().darker(), null));

		setBackground(UIManager.getColor("Tree.background"));
		add(new JScrollPane(this.table,	JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED),
			BorderLayout.CENTER);
		// Each row starts with the target equal to the source: library, object and member twice,
		// with "" as the member for objects that are not file references. The element order
		// matches columnNames.
		for (int x = 0; x < this.objects.length; x++)
		{
			Vector v = new Vector();
			v.addElement(this.objects[x].getLibrary());
			v.addElement(this.objects[x].getObjectName());
			if (this.objects[x] instanceof FileObjectReference)
			{
				v.addElement(((FileObjectReference)this.objects[x]).getMember());
			}
			else
			{
				v.addElement("");
			}
			v.addElement(this.objects[x].getLibrary());
			v.addElement(this.objects[x].getObjectName());
			if (this.objects[x] instanceof FileObjectReference)
			{
				v.addElement(((FileObjectReference)this.objects[x]).getMember());
			}
			else
			{
				v.addElement("");
			}
			rows.addElement(v);
		}

	}

	private boolean confirm(String message)
	{
		boolean result = false;
		if (ErrorDialogs.confirm(this, message) == JOptionPane.YES_OPTION)
		{
			result = true;
		}
		return result;
	}

	private boolean validateTransfer()
	{
		// Return true if ok to continue
		if (this.localSystem.equals(this.system.getSystem()))
		{
			if (!confirm("The local and target systems are the same\nContinue?"))
			{
				return false;
			}
		}
		for (int x = 0; x < this.objects.length; x++)
		{
			// make sure all objects are ftpCapable
			if (!objects[x].ftpCapable())
			{
				ErrorDialogs.showMessage(this, "Error: ", "Object(s) selected are not FTP capable without using a save file.",
					0);
				return false;
			}
		}
		// Copies the edited cells back. Columns 3 to 5 become targets[i], trimmed, with a null
		// member becoming "". Column 2 becomes the member of objects[i] untrimmed, with null
		// becoming a single space.
		if (table != null)
		{
			final int totalRows = this.model.getRowCount();
			for (int i = 0; i < totalRows; i++)
			{
				String targetLib = this.model.getValueAt(i, 3).toString().trim();
				String targetObj = this.model.getValueAt(i, 4).toString().trim();
				String targetMember;

				if (this.model.getValueAt(i, 5) != null)
				{
					targetMember = this.model.getValueAt(i, 5).toString().trim();
				}
				else
				{
					targetMember = "";
				}
				targets[i] = new FileObjectReference(targetObj, targetLib, targetMember);
				String msg;

				if (this.model.getValueAt(i, 2) != null)
				{
					msg = this.model.getValueAt(i, 2).toString();
				}
				else
				{
					msg = " ";
				}
				((FileObjectReference)objects[i]).setMember(msg);
			}
		}
		else
		{
			// Without a table, each target copies its source's name, library and member.
			for (int i = 0; i < targets.length; i++)
			{
				FileObjectReference fileObjRef = ((FileObjectReference)objects[i]);
				targets[i] = new FileObjectReference(fileObjRef.getObjectName(),
					fileObjRef.getLibrary(), fileObjRef.getMember());
			}
		}
		if (this.localSystem.equals(this.system.getSystem()))
		{
			for (int i = 0; i < this.targets.length; i++)
			{
				// sameTarget is false when either member is null, so a null member never triggers
				// this error.
				if (
						this.objects[i].getObjectName().equals(this.targets[i].getObjectName())
						&&
						this.objects[i].getLibrary().equals(this.targets[i].getLibrary())
						&&
						sameTarget(objects[i], targets[i]))
				{
					ErrorDialogs.showMessage(this, "Error: ",
						"Remote and Local system, file, library and member must not all be the same.",
						0);
					return false;
				}
			}
		}
		// The RSYSTEM value is the IP of the system named by localSystem. setLocalSystem must
		// therefore be called before send, since localSystem is also compared at the start of this
		// method.
		VDSystem tSystem = this.main.findSystem(this.localSystem);
		this.remoteSystem = tSystem.getIP().trim();
		// When the stored user or password is empty the user is prompted. Cancelling, or leaving
		// either value blank, stops the transfer.
		if (tSystem.isUserOrPasswordEmpty())
		{
			LoginPrompt lp = new LoginPrompt(tSystem);
			new ModalDialogRunner(Main.mainFrame, lp);
			if (lp.isCancelled() || lp.getUserId().length() == 0 ||
				lp.getPassword().length == 0)
			{
				return false;
			}
			else
			{
				this.userId = lp.getUserId();
				this.password = lp.getPassword();
			}
		}
		else
		{
			this.userId = tSystem.getUserID();
			this.password = tSystem.getPassword();
		}
		return true;
	}

	/**
	 * priLib and secLib hold member names. The result is true only when both references are file
	 * references with equal, non-null members.
	 */
	private boolean sameTarget(ObjectReferenceNew pri, ObjectReferenceNew sub)
	{
		if (pri instanceof FileObjectReference && sub instanceof FileObjectReference)
		{
			String priLib = ((FileObjectReference)pri).getMember();
			String secLib = ((FileObjectReference)sub).getMember();
			if (priLib != null && secLib != null)
			{
				return priLib.equals(secLib);
			}
		}
		return false;
	}

	public void setLocalSystem(String localSystem)
	{
		this.localSystem = localSystem;
	}
	
	public boolean getRunning()
	{
	    return this.running;
	}
	
	public void setRunning(boolean bval)
	{
	    this.running = bval;
	}


	public void send(String command, JLabel status)
	{
		// sendBatch is reset on every call so an earlier batch choice does not carry into a plain
		// Send. For "Send Batch" it becomes true only when SubmitJobPanel reports OK.
		this.sendBatch = false;
		if (command.equals("Send Batch"))
		{
			status.setText(" ");
			String[] results = new String[2];
			SubmitJobPanel sbjPanel = new SubmitJobPanel(results);
			new ModalDialog(this, sbjPanel, true);
			this.sendBatch = results[0].equals("OK");
			this.batchOptions = results[1];
		}
		if (command.equals("Send") || this.sendBatch)
		{
			try
			{
				// Commits any cell still being edited so validateTransfer reads the typed value; a
				// NullPointerException here is ignored.
				this.table.stopEditing();
			}
			catch (final NullPointerException npe)
			{
			}
			if (validateTransfer())
			{
				status.setText("FTP in progress...");
				// FtpMemberTransferTask.execute clears the busy state on every outcome.
				Main.setBusy(this, true);
				//Pass the component to put cursor back when complete
				new FtpMemberTransferTask(this, status).startThread();
			}
		}
	}
}
