/*
 * Lets the user recolor whichever color button was clicked, using a color dialog that starts from
 * the button's current background, then refreshes the panel's preview.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;

/**
 * Internal listener for the color buttons
 */
class ColorPickerListener implements ActionListener{
	final FontChooserPanel panel;
	
	ColorPickerListener(FontChooserPanel panel) {
		this.panel=panel;
	}

	public void actionPerformed(ActionEvent e){
    JButton button = (JButton)e.getSource();
    Color initialColor = button.getBackground();
    Color color = JColorChooser.showDialog(panel, "Select background color", initialColor);
    // A null result means the dialog was cancelled, so the button and the preview stay unchanged.
    if( color != null ) {
      button.setBackground(color);
      panel.updatePreview();
    }
  }
}
