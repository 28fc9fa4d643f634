/*
 * Keeps cached pages in step with the two filter menu items. Checking one runs that filter over
 * every cached page. Unchecking one rereads all cached pages from the stream, because filtered
 * text cannot be turned back. It then reapplies overprinting if that item is still checked, or
 * else line feed removal if that one is.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FilterItemListener implements ItemListener {
  private final SpooledFileViewer spooledViewer;

	FilterItemListener(SpooledFileViewer spooledFileViewer) {
		spooledViewer = spooledFileViewer;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		Object source = e.getSource();
		if (e.getStateChange() == ItemEvent.SELECTED) {
			if (source == spooledViewer.overprintItem) {
				spooledViewer.applyFilter(FilterType.OVERPRINT);
			} else
				if (source == spooledViewer.lineFeedItem) {
					spooledViewer.applyFilter(FilterType.LINEFEED);
				}
			} else 
			  if (e.getStateChange() == ItemEvent.DESELECTED) {
          spooledViewer.reloadPages();
          if (spooledViewer.overprintItem.isSelected()) {
            spooledViewer.applyFilter(FilterType.OVERPRINT);
          } else 
              if (spooledViewer.lineFeedItem.isSelected()) {
                spooledViewer.applyFilter(FilterType.LINEFEED);
            }
			  }
	}
}
