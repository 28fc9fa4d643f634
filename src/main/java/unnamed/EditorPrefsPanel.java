/*
 * Lets the user edit editor preferences (buffer size with a unit, tab size, background and text
 * colors, font size and style) and copies them between the form and the IFSEditorPreferences
 * object held as ifsPrefs. createContentPanel builds three columns of labels, inputs and units.
 * initialize loads the stored values into those inputs, canClose validates the buffer and tab
 * fields, and refresh writes the inputs back, so these three depend on the controls that
 * createContentPanel assigns. Each color button serves as a swatch: its background is the chosen
 * color, it is changed through a color chooser, and refresh reads it back.
 */
package unnamed;

import com.evtenia.surveyor.IFSEditorPreferences;
import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.metal.MetalButtonUI;

public class EditorPrefsPanel extends PanelBase implements ActionListener
{
	private InputTextField bufferSizeField, tabSizeField;
	private EditableComboBox bufferUnitBox;
	private JButton backgroundButton, foregroundButton;
	private EditableComboBox fontSizeBox, fontStyleBox;
		
	public EditorPrefsPanel()
	{
		this(new IFSEditorPreferences());
	}
	
	public EditorPrefsPanel(IFSEditorPreferences p)
	{
		super(p);
	}
	
	@Override
	public JPanel createContentPanel()
	{
		// Each column is a six-row GridLayout, so row n of labels, fields and units lines up; the
		// left-aligned FlowLayout wrapper keeps the block at its preferred size.
		JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.add(createLabelsPanel(), BorderLayout.WEST);
		panel.add(createFieldsPanel(), BorderLayout.CENTER);
		panel.add(createUnitsPanel(), BorderLayout.EAST);
		JPanel wrapperPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		wrapperPanel.add(panel);
		return wrapperPanel;
	}
	
	@Override
	public void initialize()
	{
		// The buffer is shown as a raw byte count, which matches the Bytes unit that
		// createUnitsPanel preselects.
		bufferSizeField.setText(ifsPrefs.getEditorBuffer() + "");
		tabSizeField.setText(ifsPrefs.getTabSize() + "");
		// The button's background holds the color; refresh later reads it back with getBackground.
		backgroundButton.setUI(new MetalButtonUI());
		backgroundButton.setBackground(ifsPrefs.getBackground());
		foregroundButton.setUI(new MetalButtonUI());
		foregroundButton.setBackground(ifsPrefs.getForeground());
		fontSizeBox.setSelectedItem(ifsPrefs.getFont().getSize() + "");
		// Font style values PLAIN 0, BOLD 1, ITALIC 2 and BOLD + ITALIC 3 equal the indexes of the
		// style box, so a bold italic font selects index 3.
		if (ifsPrefs.getFont().getStyle() == Font.PLAIN)
		    fontStyleBox.setSelectedIndex(0);
		else if(ifsPrefs.getFont().getStyle() == Font.BOLD)
		    fontStyleBox.setSelectedIndex(1);
		if (ifsPrefs.getFont().getStyle() == Font.ITALIC)
		    fontStyleBox.setSelectedIndex(2);
		if (ifsPrefs.getFont().getStyle() == Font.BOLD + Font.ITALIC)
		    fontStyleBox.setSelectedIndex(3);
	}
	
	@Override
	public void refresh()
	{
		// The text is converted to bytes by the selected unit, so 64 with KB becomes 65536;
		// parseInt throws on text that is not a number, which canClose checks with the same parse.
		int bufferSize = Integer.parseInt(bufferSizeField.getText().trim());
		if (bufferUnitBox.getSelectedItem().equals("KB"))
			bufferSize = 1024 * bufferSize;
		else if (bufferUnitBox.getSelectedItem().equals("MB"))
			bufferSize = 1048576 * bufferSize;
		
		int tabSize = Integer.parseInt(tabSizeField.getText().trim());
		// A rejected value is reported in a dialog and the colors and font are still saved; if the
		// buffer setter throws, the tab size setter is skipped.
		try
		{
			ifsPrefs.setEditorBuffer(bufferSize);
			ifsPrefs.setTabSize(tabSize);
		}
		catch (IllegalArgumentException e)
		{
			MessageDialogs.showException(this, e);
		}
		ifsPrefs.setBackground(backgroundButton.getBackground());
		ifsPrefs.setForeground(foregroundButton.getBackground());
		int fontSize = Integer.parseInt(fontSizeBox.getSelectedItem().toString());
		String fontStyle = fontStyleBox.getSelectedItem().toString();
		int style = Font.PLAIN;
		if (fontStyle.equals("Plain"))
		    style = Font.PLAIN;
		else if (fontStyle.equals("Bold"))
		    style = Font.BOLD;
		else if (fontStyle.equals("Italic"))
		    style = Font.ITALIC;
		else if (fontStyle.equals("Bold + Italic"))
		    style = Font.BOLD + Font.ITALIC;
		 
		// The font is rebuilt through FontCache from the application's monospaced font name with
		// the chosen style and the size typed or picked in the editable size box.
		ifsPrefs.setFont(FontCache.getFont(Main.getMonospacedFont().getName(), style, fontSize));
	}
	
	@Override
	public Insets getInsets()
	{
		return new Insets(10, 10, 10, 10);
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object s = e.getSource();
		if (s == backgroundButton)
		{
			// The chooser starts from the saved color rather than the swatch's current one; a null
			// result from a cancelled dialog leaves the swatch unchanged.
			Color color = JColorChooser.showDialog(this, "Select background color", ifsPrefs.getBackground());
			if(color != null)
				backgroundButton.setBackground(color);
		}
		else if (s == foregroundButton)
		{
			Color color = JColorChooser.showDialog(this, "Select foreground color", ifsPrefs.getForeground());
			if(color != null)
				foregroundButton.setBackground(color);
		}
	}
	
	protected Component createLabelsPanel()
	{
		JPanel panel = new JPanel(new GridLayout(6, 1, 0, 5));
		panel.add(new JLabel("Editor buffer (Page size): "));
		panel.add(new JLabel("Tab size"));
		panel.add(new JLabel("Background color: "));
		panel.add(new JLabel("Text color: "));
		panel.add(new JLabel("Text size: "));
		panel.add(new JLabel("Text style: "));
		return panel;
	}
	
	protected Component createFieldsPanel()
	{
		JPanel panel = new JPanel(new GridLayout(6, 1, 0, 5));
		bufferSizeField = new InputTextField(10);
		bufferSizeField.setInputType(1);
		tabSizeField = new InputTextField(2);
		tabSizeField.setInputType(1);
		backgroundButton = new JButton(" ");
		backgroundButton.setFocusPainted(false);
		backgroundButton.addActionListener(this);
		foregroundButton = new JButton(" ");
		foregroundButton.setFocusPainted(false);
		foregroundButton.addActionListener(this);
		// Sizes are added as strings so initialize can select the current size by its text.
		int fontSizes[] = {
			8, 10, 12, 14, 16, 18, 20, 24, 28, 36, 48
		};
		fontSizeBox = new EditableComboBox();
		for(int i = 0; i < fontSizes.length; i++)
			fontSizeBox.addItem(fontSizes[i] + "");

		String fontStyles[] = {
		        "Plain", "Bold", "Italic", "Bold + Italic"
		};
		fontStyleBox = new EditableComboBox(fontStyles);
		panel.add(bufferSizeField);
		panel.add(tabSizeField);
		panel.add(backgroundButton);
		panel.add(foregroundButton);
		panel.add(fontSizeBox);
		panel.add(fontStyleBox);
		return panel;
	}
	
	protected Component createUnitsPanel()
	{
		JPanel panel = new JPanel(new GridLayout(6, 1, 0, 5));
		String bufferUnits[] = {
			"Bytes", "KB", "MB"
		};
		bufferUnitBox = new EditableComboBox(bufferUnits);
		Dimension dimension = bufferUnitBox.getPreferredSize();
		dimension.width += 15;
		bufferUnitBox.setPreferredSize(dimension);
		bufferUnitBox.setSelectedIndex(0);
		// Only the first row holds a control; the five empty labels fill out six rows so the unit
		// box sits beside the buffer field.
		panel.add(bufferUnitBox);
		panel.add(new JLabel());
		panel.add(new JLabel());
		panel.add(new JLabel());
		panel.add(new JLabel());
		panel.add(new JLabel());
		return panel;
	}
	
	/**
	 * Converts a value in the selected unit to bytes: KB multiplies by 1024, MB by 1048576, and
	 * Bytes leaves it unchanged.
	 */
	public int scaleByUnit(int value)
	{
		if (bufferUnitBox.getSelectedItem().equals("KB"))
			value = 1024 * value;
		else if (bufferUnitBox.getSelectedItem().equals("MB"))
			value = 1048576 * value;
		return value;
	}
	
	@Override
	public boolean canClose()
	{
		String msg = "";
		try
		{
			int buffSize = scaleByUnit(Integer.parseInt(bufferSizeField.getText().trim()));
			// Example: 32 MB scales to 33554432 and passes, 33 MB gives 34603008 and fails, and 0
			// fails in any unit.
			if ((buffSize <= 0) || (buffSize > 33554432))
				msg = "The buffer size must be a positive number and and should be less than 32 MB (33554432 bytes). ";
		}
		catch (NumberFormatException e)
		{
			msg = "The editor buffer (page size) must be a positve number. ";
		}
		
		if (msg != "")
		{
			MessageDialogs.showError(this, msg);
			return false;
		}
		
		try
		{
			// The tab size only has to parse as an integer; its value is not range-checked here.
			int tabSize = Integer.parseInt(tabSizeField.getText().trim());
		}
		catch (NumberFormatException e)
		{
			msg = "The Tab size must be a positve number. ";
		}
		
		if (msg != "")
		{
			MessageDialogs.showError(this, msg);
			return false;
		}
		return true;
	}
}
