/*
 * Shows the saved members of one file. A header gives the file label, its type and the member
 * count, a single-column table is filled from the MemberSet, and a Close button disposes the
 * window. The table reports its events to the owner panel, whose handlers ignore any table other
 * than their own.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SavedMembersDialog extends BasePanel 
	implements ActionListener
	{
	
	final SaveFilePanel owner;
	
	public SavedMembersDialog(SaveFilePanel owner, String file, String libr, 
			String type, MemberSet ms)
		{
		super();
		this.owner = owner;
		setLayout(new BorderLayout());
		setName("Display Saved File Members - "+
					owner.system.getSystem()+" "+
					owner.objectRef.getObjectPath());
		FormPanel left = new FormPanel(2);
		Font f = Main.getFontFor(left);
		JLabel lbl = new JLabel("File: ");
		lbl.setFont(f);
		left.add(lbl);
		// The label is the trimmed libr argument, a slash and the file name. SaveFilePanel passes
		// its member prefix as libr.
		left.add(new JLabel(libr.trim()+"/"+file));
		lbl = new JLabel("File type: ");
		lbl.setFont(f);
		left.add(lbl);
		left.add(new JLabel(type));
		FormPanel right = new FormPanel(2);
		lbl = new JLabel("Members saved: ");
		lbl.setFont(f);
		right.add(lbl);
		right.add(new JLabel(String.valueOf(ms.size())));
		right.addComponentAligned(new JLabel(" "), true);		
		JPanel panel = new JPanel(new GridLayout(1, 0, 0, 0));
		panel.setBorder(BorderFactory.createEtchedBorder());
		panel.add(left);
		panel.add(right);
		SortableTable table = new SortableTable(
			owner, 
			"Members|380");
		table.setRowsFromList(ms.getRows());
		table.refresh();
		JPanel tableView = table.createPanel();
		JPanel rower = new JPanel();
		JButton close = new JButton("Close");
		close.setActionCommand("Close Member Panel");
		close.addActionListener(this);
		rower.add(close);
		add(panel, BorderLayout.NORTH);
		add(tableView, BorderLayout.CENTER);
		add(rower, BorderLayout.SOUTH);
		setSize(390, 305);
		}
	
	@Override
	public void actionPerformed(ActionEvent e)
		{
		// Every action disposes the window; the Close button is the only source wired to this
		// listener.
		SurveyorUtilities.disposeWindow(this);
		}

	}
