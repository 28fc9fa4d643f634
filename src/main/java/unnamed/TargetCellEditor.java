/*
 * Text-field editor shared by the three target columns. It edits through the panel's ten-character
 * name field and starts editing on a single click.
 */
package unnamed;

import javax.swing.DefaultCellEditor;

class TargetCellEditor extends DefaultCellEditor
{

	NameTextField textField;
	final FtpMemberTransferPanel panel;

	TargetCellEditor(final FtpMemberTransferPanel panel, final NameTextField tf)
	{
		super(tf);
		this.panel = panel;
		setClickCountToStart(1);
		this.textField = tf;
	}
}
