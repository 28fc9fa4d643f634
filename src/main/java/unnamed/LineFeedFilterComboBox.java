/*
 * Offers every FilterLineFeedType constant as a combo box entry and reads or sets the selection as
 * that type.
 */
package unnamed;

import com.evtenia.surveyor.spool.FilterLineFeedType;

import javax.swing.JComboBox;

public class LineFeedFilterComboBox extends JComboBox {

	public LineFeedFilterComboBox() {
		super(FilterLineFeedType.values());
	}

	public FilterLineFeedType getSelectedType() {
		return (FilterLineFeedType) getSelectedItem();
	}

	public void setSelectedType(FilterLineFeedType filterLfType) {
		// A null argument is ignored, so this cannot clear the selection.
		if (filterLfType != null)
			setSelectedItem(filterLfType);
	}
}
