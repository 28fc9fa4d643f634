/*
 * Edits the local member column with a combo box that is refilled on every edit from the member
 * list of that row's library and file. The current cell value is preselected when it is non-empty.
 */
package unnamed;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

class MemberCellEditor extends DefaultCellEditor
{

	JComboBox combo;
	final FtpMemberTransferPanel panel;

	MemberCellEditor(final FtpMemberTransferPanel panel, final JComboBox combo)
	{
		super(combo);
		this.panel = panel;
		this.combo = combo;
	}

	protected void fillCombo(final JComboBox combo, final String[] list)
	{
		combo.removeAllItems();
		for (int x = 0; x < list.length; x++)
		{
			combo.addItem(list[x]);
		}
	}

	@Override
	public Component getTableCellEditorComponent(final JTable table,
		final Object value, final boolean isSelected,
		final int row, final int column)
	{
		final String[] members = membersForRow(row);
		final String currentMember = this.panel.model.getValueAt(row, 2).toString();
		fillCombo(this.combo, members);
		// With an empty current member nothing is selected explicitly. After removeAllItems the
		// first addItem becomes the selection, so the combo shows the first listed member.
		if (currentMember.length() > 0)
		{
			this.combo.setSelectedItem(currentMember);
		}
		return this.combo;
	}

	public String[] membersForRow(final int row)
	{
		// This single empty name is the result when listing throws or returns null, so the combo
		// still offers one choice.
		String[] memberNames = {""};
		// Columns 0 and 1 are read through the table; with reordering disabled they are the local
		// library and file.
		Object objLib = this.panel.table.getValueAt(row, 0);
		Object objName = this.panel.table.getValueAt(row, 1);
		try
		{
			ArrayList mFiles = this.panel.main.connectionManager.listMembers(this.panel.system,
				objLib.toString(), objName.toString(), false);
			if (mFiles != null)
			{
				memberNames = new String[mFiles.size()];
				for (int i = 0; i < memberNames.length; i++)
				{
					final FileMemberReference entry = (FileMemberReference)mFiles.get(i);
					memberNames[i] = entry.getMember();
				}
			}
		}
		catch (Exception x)
		{
			x.printStackTrace();
		}
		return memberNames;
	}
}
