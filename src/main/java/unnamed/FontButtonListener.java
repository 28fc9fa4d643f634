/*
 * Shows a font chooser in a dialog for a FontChooserField, seeded with the field's current
 * properties and with its text as preview text, then applies the result to the field.
 */
package unnamed;

import com.evtenia.surveyor.components.fontchooser.FontPropertiesBean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontButtonListener implements ActionListener {
	final FontChooserField owner;

	FontButtonListener(FontChooserField owner) {
		this.owner=owner;
  }

	   public void actionPerformed(ActionEvent e) {
	   	FontOptions opt= new FontOptions();
	   	opt.setPreviewText(owner.textField.getText());
	   	FontPropertiesBean properties=null;
	   	FontChooserController model=new FontChooserController(owner.getFontProperties(),opt);
 			new PanelDialog(owner,model.getPanel(),true);
	 		// Nothing happens unless the chooser reports a change; a customized result clears the
	 		// field's properties, and any other change applies the chosen bean below.
	 		if (model.isChanged())
	 			if (model.isCustomized()) {
	 				owner.setFontProperties((FontPropertiesBean)null);
	 				owner.revalidate();
	 			}
	 			else
	 				properties=model.getFontBean();
	   	if (properties!=null) {
	   		owner.setFontProperties(properties);
					FontChooserController.applyFont(owner.textField,properties);
	   		// Sets the preferred size to its freshly computed value after the font change, fixing
	   		// it before revalidating.
	   		owner.textField.setPreferredSize(owner.textField.getPreferredSize());
	   		owner.revalidate();
	   	}
	   }
	}
