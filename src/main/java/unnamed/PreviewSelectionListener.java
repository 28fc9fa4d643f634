/*
 * Handles each selection change in the font or size list by resetting the panel's cleared flag and
 * redrawing the preview; it does not filter adjusting events, so one drag may redraw several
 * times.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Internal listener for the font and size lists
 */
class PreviewSelectionListener implements ListSelectionListener{
	final FontChooserController model;
	final FontChooserPanel panel;
  
	PreviewSelectionListener(FontChooserPanel panel,FontChooserController model) {
		this.panel=panel;
		this.model=model;
	}
  public void valueChanged(ListSelectionEvent e) {
  	panel.cleared=false;
    panel.updatePreview();
  }}
