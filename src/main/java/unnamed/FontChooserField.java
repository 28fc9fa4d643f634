/*
 * Puts a label, a centered text field limited to 100 characters and a drop-down font button in one
 * row; the button's listener lets the user pick a font, which is stored here and applied to the
 * text field. The stored FontPropertiesBean decides the field's styling: setting a bean applies
 * its font, and setting null resets the font. Enabling or disabling acts on all three parts
 * together.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.components.fontchooser.FontPropertiesBean;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class FontChooserField extends JPanel{
  InputTextField textField;
  private DropDownButton fontButton;
  private JLabel label;
  /**
   * Null means no custom font, and the text field then carries the reset font.
   */
  private FontPropertiesBean fontProperties=null;
  
  /**
   * Creates a panel with a label on the left, a text field
   * in the center and a font button on the right
   */
	public FontChooserField(String label,FontPropertiesBean fontProperties,boolean enabled) {
		setLayout(new BorderLayout(5,5)); 
		textField=new HeightAdjustingTextField(this,100,false);
		textField.setMaxLength(100);
		textField.setHorizontalAlignment(SwingConstants.CENTER);
		textField.setEditable(enabled);
		// Runs only after the text field exists, because setFontProperties styles it.
		setFontProperties(fontProperties);
		fontButton=new DropDownButton(' ');
		fontButton.addItem(Main.resources.getFontIcon(),"Font", "Font");
		fontButton.setToolTipText("Font");
	  fontButton.addActionListener(new FontButtonListener(this));
		this.label=new JLabel(label);
		add(this.label,BorderLayout.WEST);
		add(textField,BorderLayout.CENTER);
		add(fontButton,BorderLayout.EAST);
	}
	
	public void setText(String text) {
		textField.setText(text);
	}
	
	public String getText() {
		return textField.getText();
	}
	
	public void setFieldsEnabled(boolean enabled) {
		textField.setEnabled(enabled);
		fontButton.setEnabled(enabled);
		label.setEnabled(enabled);
	}

	public FontPropertiesBean getFontProperties() {
		return fontProperties;
	}

	public void setFontProperties(FontPropertiesBean fontProperties) {
		this.fontProperties = fontProperties;
		if (fontProperties!=null)
			FontChooserController.applyFont(textField,fontProperties);
		else 
			FontChooserController.resetFont(textField);
	}
}
