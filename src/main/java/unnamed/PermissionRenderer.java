/*
 * Renders combo box rows with the list's colours and font, and sets a tooltip on the list from the
 * owner's history for the selected row.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

class PermissionRenderer extends BasicComboBoxRenderer
{
	final FastPathPanel owner;
	
	PermissionRenderer(FastPathPanel owner)
	{
  	super();
  	this.owner = owner;	
	}
	
  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
  {
    if(isSelected)
    {
      setBackground(list.getSelectionBackground());
      setForeground(list.getSelectionForeground());
      // Row 0 and index -1 (the closed combo's own display) have no history entry. Row n maps to
      // history[n - 1], so row 3 describes history[2].
      if ((index - 1 > -1) && (owner.history != null))
        list.setToolTipText(owner.describe(owner.history[index - 1]));
    }
    else
    {
      setBackground(list.getBackground());
      setForeground(list.getForeground());
    }

    setFont(list.getFont());
    setText((value == null) ? "" : value.toString());
    return this;
  }
}
