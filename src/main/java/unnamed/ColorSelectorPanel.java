/*
 * Dialog for editing the terminal's attribute colors: seven sample rows, one per set radio, plus
 * an all-backgrounds swatch, start from the shared palette and are edited live through a color
 * chooser. The radios pick which sample and which layer (foreground or background) the chooser
 * edits, and each chooser change is written straight into that sample. Preview copies the samples
 * into a fresh palette and recolors every terminal cell. OK copies them into the terminal's own
 * palette, recolors, saves it as a gzip-compressed serialized object and closes. Cancel reapplies
 * the untouched palette if a preview was shown, and loadColors reads the saved file back.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.tn5250.TN5250Colors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Acts as its own listener for buttons, radios and chooser changes, so each handler below tells
 * events apart by their source.
 */
public class ColorSelectorPanel
   extends BaseDialog
   implements ActionListener, ItemListener, ChangeListener {

	JPanel columnsPanel;
	JPanel fieldAttributesPanel;
	JPanel sampleTextPanel;
	JPanel selectorPanel;
	JPanel defaultColorPanel;
	JPanel mainPanel;
	JPanel buttonPanel;
	JPanel chooserPanel;

	JRadioButton greenSetRadio;
	JRadioButton whiteSetRadio;
	JRadioButton redSetRadio;
	JRadioButton cyanSetRadio;
	JRadioButton yellowSetRadio;
	JRadioButton magentaSetRadio;
	JRadioButton blueSetRadio;
	JRadioButton foregroundRadio;
	JRadioButton backgroundRadio;
	JRadioButton allBackgroundsRadio;

	SampleTextLabel greenBlackSample;
	SampleTextLabel whiteBlackSample;
	SampleTextLabel redBlackSample;
	SampleTextLabel cyanBlackSample;
	SampleTextLabel yellowBlackSample;
	SampleTextLabel magentaBlackSample;
	SampleTextLabel blueBlackSample;
	/**
	 * The sample the chooser currently edits; stateChanged does nothing while it is null, which
	 * itemStateChanged relies on briefly when loading the all-backgrounds color.
	 */
	SampleTextLabel selectedSample;
	SampleTextLabel blackDefaultSample;
	SampleTextLabel allBackgroundsSample;

	DefaultColorLabel greenBlackDefaultLabel;
	DefaultColorLabel whiteBlackDefaultLabel;
	DefaultColorLabel redBlackDefaultLabel;
	DefaultColorLabel cyanBlackDefaultLabel;
	DefaultColorLabel yellowBlackDefaultLabel;
	DefaultColorLabel magentaBlackDefaultLabel;
	DefaultColorLabel blueBlackDefaultLabel;

	JColorChooser colorChooser;

	JButton okButton;
	JButton defaultButton;
	JButton cancelButton;
	JButton previewButton;
	/**
	 * Holds the same object as terminal.colors, so OK changes the terminal's live palette in place
	 * rather than a copy.
	 */
	TN5250Colors colors;
	/**
	 * Built anew on each Preview and never written to disk.
	 */
	TN5250Colors previewColors;
	TerminalScreen terminal;
	/**
	 * Set by Preview so that Cancel knows the cells must be recolored from the unchanged palette.
	 */
	boolean previewed = false;


	public ColorSelectorPanel(TerminalScreen terminal) {
		this.terminal = terminal;

		this.colors = this.terminal.colors;

		setLayout(new BorderLayout(5, 5));

		// Must run before createChooserPanel, which seeds the chooser from selectedSample, a field
		// first set inside createColorSelectionPanel.
		add(createColorSelectionPanel(), BorderLayout.NORTH);

		add(createChooserPanel(), BorderLayout.CENTER);

		add(createButtonPanel(), BorderLayout.SOUTH);

		setName("Color Selector");
		setSize(446, 619);
	}
	
	/**
	 * Shared by loadColors and saveColors, so reading and writing use the same file under the
	 * preferences directory.
	 */
	public static String colorsFilePath() {
		return Main.prefsDir + Main.fileSeparator + "tncolor";
	}

	public JPanel createColorSelectionPanel() {

		Font baseFont = getFont();

		Font font = FontCache.getFont(baseFont.getName(), Font.BOLD, baseFont.getSize());

		backgroundRadio = new JRadioButton("Background");
		backgroundRadio.addItemListener(this);
		foregroundRadio = new JRadioButton("Foreground");
		foregroundRadio.setSelected(true);
		foregroundRadio.addItemListener(this);
		ButtonGroup layerGroup = new ButtonGroup();
		layerGroup.add(backgroundRadio);
		layerGroup.add(foregroundRadio);
		selectorPanel = new JPanel(new FlowLayout());
		TitledBorder selectorBorder = new TitledBorder("Select Background/Foreground");
		selectorBorder.setTitleFont(font);
		selectorPanel.setBorder(selectorBorder);

		selectorPanel.add(foregroundRadio);
		selectorPanel.add(backgroundRadio);

		// Each set radio is matched to one sample by identity in itemStateChanged; green is
		// preselected to agree with the initial selectedSample.
		greenSetRadio = new JRadioButton("20, 21, 24, 25");
		greenSetRadio.setSelected(true);
		greenSetRadio.addItemListener(this);
		whiteSetRadio = new JRadioButton("22, 23, 26");
		whiteSetRadio.addItemListener(this);
		redSetRadio = new JRadioButton("28 - 2E");
		redSetRadio.addItemListener(this);
		cyanSetRadio = new JRadioButton("30, 31, 34, 35");
		cyanSetRadio.addItemListener(this);
		yellowSetRadio = new JRadioButton("32, 33, 36");
		yellowSetRadio.addItemListener(this);
		magentaSetRadio = new JRadioButton("38, 39, 3C, 3D");
		magentaSetRadio.addItemListener(this);
		blueSetRadio = new JRadioButton("3A, 3B, 3E");
		blueSetRadio.addItemListener(this);

		allBackgroundsRadio = new JRadioButton("All backgrounds");
		allBackgroundsRadio.addItemListener(this);

		ButtonGroup colorSetGroup = new ButtonGroup();
		colorSetGroup.add(greenSetRadio);
		colorSetGroup.add(whiteSetRadio);
		colorSetGroup.add(redSetRadio);
		colorSetGroup.add(cyanSetRadio);
		colorSetGroup.add(yellowSetRadio);
		colorSetGroup.add(magentaSetRadio);
		colorSetGroup.add(blueSetRadio);
		colorSetGroup.add(allBackgroundsRadio);

		// Samples take each set's getForeground/getBackground pair, while the DefaultColorLabels
		// below take getDefaultForeground/getDefaultBackground.
		greenBlackSample = new SampleTextLabel(this, colors.getDefaultGreenBlack());

		whiteBlackSample = new SampleTextLabel(this, colors.getDefaultWhiteBlack());

		redBlackSample = new SampleTextLabel(this, colors.getDefaultRedBlack());

		cyanBlackSample = new SampleTextLabel(this, colors.getDefaultCyanBlack());

		yellowBlackSample = new SampleTextLabel(this, colors.getDefaultYellowBlack());

		magentaBlackSample = new SampleTextLabel(this, colors.getDefaultMagentaBlack());

		blueBlackSample = new SampleTextLabel(this, colors.getDefaultBlueBlack());

		// Gathers the backgrounds of the green, white, red, yellow, magenta and blue samples; if
		// all six match, temp[0] keeps that shared color, otherwise the first mismatch turns it
		// black. For example, six navy backgrounds give navy, while five black and one blue give
		// black.
		Color temp[] = new Color[6];
		temp[0] = greenBlackSample.getBackground();
		temp[1] = whiteBlackSample.getBackground();
		temp[2] = redBlackSample.getBackground();
		temp[3] = yellowBlackSample.getBackground();
		temp[4] = magentaBlackSample.getBackground();
		temp[5] = blueBlackSample.getBackground();
		for (int i = 1; i < temp.length; i++)
			if (!temp[i].equals(temp[0])) {
				temp[0] = Color.black;
				break;
			}

		// Foreground equals background and the text is one space, so this row shows only a swatch
		// of the shared background.
		allBackgroundsSample = new SampleTextLabel(this, temp[0], temp[0]);
		allBackgroundsSample.setText(" ");

		// Preselected to match greenSetRadio; createChooserPanel reads it to pick the chooser's
		// starting color.
		selectedSample = greenBlackSample;

		greenBlackDefaultLabel = new DefaultColorLabel(this, colors.getDefaultGreenBlack());

		whiteBlackDefaultLabel = new DefaultColorLabel(this, colors.getDefaultWhiteBlack());

		redBlackDefaultLabel = new DefaultColorLabel(this, colors.getDefaultRedBlack());

		cyanBlackDefaultLabel = new DefaultColorLabel(this, colors.getDefaultCyanBlack());

		yellowBlackDefaultLabel = new DefaultColorLabel(this, colors.getDefaultYellowBlack());

		magentaBlackDefaultLabel = new DefaultColorLabel(this, colors.getDefaultMagentaBlack());

		blueBlackDefaultLabel = new DefaultColorLabel(this, colors.getDefaultBlueBlack());

		// Fills the eighth row of the default column so it lines up with the all-backgrounds row.
		blackDefaultSample = new SampleTextLabel(this, Color.black, Color.black);
		blackDefaultSample.setText(" ");

		// All three columns use an 8-row grid and add their items in the same order, so each row
		// lines up a radio, its sample and its default color.
		fieldAttributesPanel = new JPanel(new GridLayout(8, 1));
		TitledBorder fieldAttributesBorder = new TitledBorder("Field Attributes");
		fieldAttributesBorder.setTitleFont(font);
		fieldAttributesPanel.setBorder(fieldAttributesBorder);

		fieldAttributesPanel.add(greenSetRadio);
		fieldAttributesPanel.add(whiteSetRadio);
		fieldAttributesPanel.add(redSetRadio);
		fieldAttributesPanel.add(cyanSetRadio);
		fieldAttributesPanel.add(yellowSetRadio);
		fieldAttributesPanel.add(magentaSetRadio);
		fieldAttributesPanel.add(blueSetRadio);
		fieldAttributesPanel.add(allBackgroundsRadio);

		sampleTextPanel = new JPanel(new GridLayout(8, 1));
		TitledBorder sampleTextBorder = new TitledBorder("Sample Text");
		sampleTextBorder.setTitleFont(font);
		sampleTextPanel.setBorder(sampleTextBorder);

		sampleTextPanel.add(greenBlackSample);
		sampleTextPanel.add(whiteBlackSample);
		sampleTextPanel.add(redBlackSample);
		sampleTextPanel.add(cyanBlackSample);
		sampleTextPanel.add(yellowBlackSample);
		sampleTextPanel.add(magentaBlackSample);
		sampleTextPanel.add(blueBlackSample);
		sampleTextPanel.add(allBackgroundsSample);

		defaultColorPanel = new JPanel(new GridLayout(8, 1));
		TitledBorder defaultColorBorder = new TitledBorder("Default Color");
		defaultColorBorder.setTitleFont(font);
		defaultColorPanel.setBorder(defaultColorBorder);

		defaultColorPanel.add(greenBlackDefaultLabel);
		defaultColorPanel.add(whiteBlackDefaultLabel);
		defaultColorPanel.add(redBlackDefaultLabel);
		defaultColorPanel.add(cyanBlackDefaultLabel);
		defaultColorPanel.add(yellowBlackDefaultLabel);
		defaultColorPanel.add(magentaBlackDefaultLabel);
		defaultColorPanel.add(blueBlackDefaultLabel);
		defaultColorPanel.add(blackDefaultSample);

		columnsPanel = new JPanel(new GridLayout(1, 3));

		columnsPanel.add(fieldAttributesPanel);
		columnsPanel.add(sampleTextPanel);
		columnsPanel.add(defaultColorPanel);

		mainPanel = new JPanel(new BorderLayout(5, 5));
		mainPanel.add(columnsPanel, BorderLayout.CENTER);
		mainPanel.add(selectorPanel, BorderLayout.NORTH);
		return mainPanel;
	}

	public JPanel createChooserPanel() {
		// Seeded with the foreground because foregroundRadio starts out selected.
		colorChooser = new JColorChooser(selectedSample.getForeground());

		// Replace the preview panel with an empty label.
		colorChooser.setPreviewPanel(new JLabel(""));

		// React to every color picked in the chooser.
		colorChooser.getSelectionModel().addChangeListener(this);

		chooserPanel = new JPanel(new BorderLayout(5, 5));
		Font baseFont = getFont();
		Font font = FontCache.getFont(baseFont.getName(), Font.BOLD, baseFont.getSize());
		TitledBorder chooserBorder = new TitledBorder("Choose Color");
		chooserBorder.setTitleFont(font);
		chooserPanel.setBorder(chooserBorder);
		chooserPanel.add(colorChooser, BorderLayout.CENTER);
		return chooserPanel;
	}

	public JPanel createButtonPanel() {
		okButton = ButtonFactory.createOkButton(this);

		defaultButton = new JButton("Default");
		defaultButton.setMnemonic('D');
		defaultButton.addActionListener(this);

		cancelButton = ButtonFactory.createCancelButton(this);

		previewButton = new JButton("Preview");
		previewButton.setMnemonic('P');
		previewButton.addActionListener(this);

		buttonPanel = new JPanel(new FlowLayout());
		buttonPanel.setBorder(BorderFactory.createEtchedBorder());
		buttonPanel.add(okButton);
		buttonPanel.add(defaultButton);
		buttonPanel.add(previewButton);
		buttonPanel.add(cancelButton);
		return buttonPanel;
	}
	
	/**
	 * Starts from a new TN5250Colors so that a missing or unreadable file still yields a palette.
	 * The stream stack mirrors saveColors (Java serialization inside gzip), and any failure is
	 * only printed.
	 */
	public static TN5250Colors loadColors() {
		TN5250Colors c = new TN5250Colors();
		try (ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(new FileInputStream(colorsFilePath())))) {
			c = (TN5250Colors) in.readObject();
		} catch (FileNotFoundException fnfe){
			fnfe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c;
		
	}
	
	/**
	 * Writes the shared palette in the format loadColors reads; a failure is printed and does not
	 * stop OK from closing the dialog.
	 */
	private void saveColors() {
		try (ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(new FileOutputStream(colorsFilePath())))) {
			out.writeObject(colors);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void handleKey(KeyEvent e, Component c) {
		// Enter and Escape go through doClick, so they take the same actionPerformed path as
		// pressing OK or Cancel.
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
			okButton.doClick();
		else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
			cancelButton.doClick();
	}

	/**
	 * Runs for every chooser color change, including those caused by setColor in the other
	 * handlers. For a single set, only the layer chosen by the foreground radio is painted. For
	 * the all-backgrounds row, both layers of the swatch and the backgrounds of all seven set
	 * samples are painted, and their foregrounds are left alone.
	 */
	public void stateChanged(ChangeEvent ce) {
		if (selectedSample != null) {
			if (selectedSample != allBackgroundsSample)
				selectedSample.applyColor(colorChooser.getColor(), foregroundRadio.isSelected());
			else {
				selectedSample.applyColor(colorChooser.getColor(), false);
				selectedSample.applyColor(colorChooser.getColor(), true);

				greenBlackSample.applyColor(colorChooser.getColor(), false);
				whiteBlackSample.applyColor(colorChooser.getColor(), false);
				redBlackSample.applyColor(colorChooser.getColor(), false);
				cyanBlackSample.applyColor(colorChooser.getColor(), false);
				yellowBlackSample.applyColor(colorChooser.getColor(), false);
				magentaBlackSample.applyColor(colorChooser.getColor(), false);
				blueBlackSample.applyColor(colorChooser.getColor(), false);
			}
		}
	}

	public void itemStateChanged(ItemEvent ie) {
		// Only SELECTED is handled; switching within a ButtonGroup also fires DESELECTED for the
		// old button, which would otherwise run this twice.
		if (ie.getStateChange() == ItemEvent.SELECTED) {

			// A change of the foreground/background radios matches none of these, so
			// selectedSample stays the same and only the chooser is reloaded below.
			if (ie.getSource() == greenSetRadio)
				selectedSample = greenBlackSample;
			else if (ie.getSource() == whiteSetRadio)
				selectedSample = whiteBlackSample;
			else if (ie.getSource() == redSetRadio)
				selectedSample = redBlackSample;
			else if (ie.getSource() == cyanSetRadio)
				selectedSample = cyanBlackSample;
			else if (ie.getSource() == yellowSetRadio)
				selectedSample = yellowBlackSample;
			else if (ie.getSource() == magentaSetRadio)
				selectedSample = magentaBlackSample;
			else if (ie.getSource() == blueSetRadio)
				selectedSample = blueBlackSample;

			if (ie.getSource() == allBackgroundsRadio) {
				// Cleared first because setColor triggers stateChanged, which would otherwise
				// write the swatch color into the previously selected sample.
				selectedSample = null;
				colorChooser.setColor(allBackgroundsSample.getBackground());
				selectedSample = allBackgroundsSample;
			} else if (foregroundRadio.isSelected())
				colorChooser.setColor(selectedSample.getForeground());
			else
				colorChooser.setColor(selectedSample.getBackground());
		}
	}

	/**
	 * Default resets only the samples; nothing reaches the palette or the file until OK is
	 * pressed.
	 */
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == defaultButton) {

			greenBlackSample.applyAttributeColor(colors.getDefaultGreenBlack());

			whiteBlackSample.applyAttributeColor(colors.getDefaultWhiteBlack());

			redBlackSample.applyAttributeColor(colors.getDefaultRedBlack());

			cyanBlackSample.applyAttributeColor(colors.getDefaultCyanBlack());

			yellowBlackSample.applyAttributeColor(colors.getDefaultYellowBlack());

			magentaBlackSample.applyAttributeColor(colors.getDefaultMagentaBlack());

			blueBlackSample.applyAttributeColor(colors.getDefaultBlueBlack());

			// Reset to black, the same value the swatch gets when the set backgrounds differ.
			allBackgroundsSample.setBackground(Color.black);
			allBackgroundsSample.setForeground(Color.black);

			// Reloads the chooser from the selected sample so it shows that sample's reset color.
			if (foregroundRadio.isSelected())
				colorChooser.setColor(selectedSample.getForeground());
			else
				colorChooser.setColor(selectedSample.getBackground());
		} else if (ae.getSource() == okButton) {
			// store the chosen colors.
			colors.setDefaultGreenBlack(greenBlackSample);
			colors.setDefaultWhiteBlack(whiteBlackSample);
			colors.setDefaultRedBlack(redBlackSample);
			colors.setDefaultCyanBlack(cyanBlackSample);
			colors.setDefaultYellowBlack(yellowBlackSample);
			colors.setDefaultMagentaBlack(magentaBlackSample);
			colors.setDefaultBlueBlack(blueBlackSample);

			// set the Terminal screen colors...
			applyColors(colors);
			// write the colors to the colors file.
			saveColors();
			// close this modal.
			returnToTerminal();
		} else if (ae.getSource() == cancelButton) {
			// Preview never touches colors, so reapplying it returns the cells to the palette they
			// had before any preview.
			if (previewed)
				// disable the preview
				this.applyColors(colors);
			returnToTerminal();
		} else if (ae.getSource() == previewButton)
			// apply the chosen colors to the terminal without saving them.

			previewColors();

	}

	private void returnToTerminal() {
		DialogUtil.disposeWindow(this);
	}

	/**
	 * Copies the samples into a separate palette, so the terminal shows them while colors stays
	 * untouched in case Cancel is pressed.
	 */
	private void previewColors() {
		previewed = true;
		previewColors = new TN5250Colors();
		previewColors.setDefaultGreenBlack(greenBlackSample);
		previewColors.setDefaultWhiteBlack(whiteBlackSample);
		previewColors.setDefaultRedBlack(redBlackSample);
		previewColors.setDefaultCyanBlack(cyanBlackSample);
		previewColors.setDefaultYellowBlack(yellowBlackSample);
		previewColors.setDefaultMagentaBlack(magentaBlackSample);
		previewColors.setDefaultBlueBlack(blueBlackSample);
		applyColors(previewColors);
	}

	/**
	 * Sets each cell's existing color code again against palette c so the cell recomputes its
	 * colors. The loop bounds come from the terminal's current size, and a single repaint follows
	 * the whole pass.
	 */
	private void applyColors(TN5250Colors c) {
		for (int i = 0; i < terminal.getRowCount(); i++) {
			for (int j = 0; j < terminal.getColumnCount(); j++) {
				terminal.cells[i][j].setColorCode(terminal.cells[i][j].getColorCode(), c);
			}
		}
		terminal.repaint();
	}

}
