/*
 * Switches the field list of a FieldSelectorDialog between two sets when its checkbox changes.
 * When checked, it copies the editor's hidden columns and column mapping into a temporary
 * FileEditorLayout. It then keeps the fields, in mapped column order, that are neither hidden in
 * the filter nor in a hidden column. When unchecked, it shows every field not hidden in the
 * filter.
 */
package unnamed;

import com.evtenia.surveyor.FileEditorLayout;
import com.evtenia.surveyor.FileInformation;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;

class HiddenColumnsListener
implements ItemListener
{
	final FileInformation information;
	final FileEditorPanel layoutSource;
	final FieldSelectorDialog tableView;

	HiddenColumnsListener(FieldSelectorDialog tableView,
		FileInformation information, FileEditorPanel layoutSource)
	{
		this.tableView = tableView;
		this.information = information;
		this.layoutSource = layoutSource;
	}

	public void itemStateChanged(ItemEvent e)
	{
		// With automatic column creation off, the JTable keeps its current columns when setItems
		// replaces the rows.
		tableView.table.setAutoCreateColumnsFromModel(false);
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			if (information != null)
			{
				ArrayList list = new ArrayList(tableView.fields.length);
				FileEditorLayout layout = new FileEditorLayout();
				layout.setHiddenColumns(layoutSource.getEditorLayout().getHiddenColumns());
				layoutSource.applyColumnMapping(layout);
				ArrayList fields = information.getFieldsColumnMapOrder(
					layout.getColumnMapper());
				for (Iterator iter = fields.iterator(); iter.hasNext();)
				{
					FileInformation.FieldInformation field =
						(FileInformation.FieldInformation) iter.next();
					if (!field.isHiddenInFilter &&
					  !layout.isColumnHidden(information.getFieldPosition(field) + 1))
						list.add(field);
				}
				if (!list.isEmpty())
					tableView.tableModel.setItems(list.toArray());
				else
					tableView.tableModel.setItems(tableView.fields = new Object[0]);
			}
		}
		else if (e.getStateChange() == ItemEvent.DESELECTED)
			tableView.tableModel.setItems(information.getNonHiddenFilterFields());
	}
}  // HiddenColumnsListener
