/*
 * Reacts to a finished, non-empty selection in the dialog's type list by setting the search type
 * from the entry's text and showing that type's criteria and options panels.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionHandler implements ListSelectionListener
{
  final SqlSearchPanel dialog;

  ListSelectionHandler(SqlSearchPanel dialog)
  {
    this.dialog=dialog;
  }

  public void valueChanged(ListSelectionEvent e)
  {
    if (!e.getValueIsAdjusting() && dialog.typeList.getSelectedValue() != null)
    {
      dialog.setSearchTypeByName(dialog.typeList.getSelectedValue().toString());
      dialog.showTypePanel(dialog.getSearchType());
      dialog.showOptionsPanel(dialog.getSearchType());
    }
  }
}
