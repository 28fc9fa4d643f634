package unnamed;

import javax.swing.DefaultCellEditor;

class TargetCellEditor extends DefaultCellEditor
{

	NameTextField textField;
	final FtpTransferPanel2 panel;

	TargetCellEditor(final FtpTransferPanel2 panel, final NameTextField tf)
	{
		super(tf);
		this.panel = panel;
		// One click starts editing instead of the default two.
		setClickCountToStart(1);
		this.textField = tf;
	}
}
