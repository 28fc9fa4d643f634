/*
 * Handles each effect checkbox toggle by resetting the panel's cleared flag, so isCleared reports
 * false, then redrawing the preview.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Internal listener for the effect checkboxes
 */
class PreviewActionListener implements ActionListener{
	final FontChooserController model;
	final FontChooserPanel panel;
  
	PreviewActionListener(FontChooserPanel panel,FontChooserController model) {
		this.panel=panel;
		this.model=model;
	}
	
  public void actionPerformed(ActionEvent e){
  	panel.cleared=false;
    panel.updatePreview();
  }}
