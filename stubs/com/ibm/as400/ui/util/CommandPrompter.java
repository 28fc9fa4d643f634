/*
 * Stand-in for com.ibm.as400.ui.util.CommandPrompter, the IBM Toolbox command prompter, which no
 * Maven registry serves (the jt400 jar has no com.ibm.as400.ui). It holds only the members the
 * program calls. It does not rebuild the host's prompting panels: showDialog shows the command
 * text in a plain editable dialog, and the callers run the edited text themselves.
 */
package com.ibm.as400.ui.util;

import com.ibm.as400.access.AS400;

import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CommandPrompter {

	private final Window owner;
	private final AS400 system;
	private String command;

	public CommandPrompter(Window owner, AS400 system, String command) {
		this.owner = owner;
		this.system = system;
		this.command = command == null ? "" : command;
	}

	/**
	 * Shows the command for editing. Returns JOptionPane.OK_OPTION (0) when the user accepts it,
	 * and the edited text is then returned by getCommandString.
	 */
	public int showDialog(String titlePrefix) {
		JTextArea area = new JTextArea(command, 8, 60);
		area.setLineWrap(true);
		String title = (titlePrefix == null ? "" : titlePrefix) + "Prompt"
				+ (system == null ? "" : " (" + system.getSystemName() + ")");
		int answer = JOptionPane.showConfirmDialog(owner, new JScrollPane(area), title,
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (answer == JOptionPane.OK_OPTION)
			command = area.getText().replace('\n', ' ').trim();
		return answer;
	}

	public String getCommandString() {
		return command;
	}
}
