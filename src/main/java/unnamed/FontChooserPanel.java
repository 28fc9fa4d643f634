/*
 * Builds and runs the font chooser form: lists of system font families and fixed sizes, optional
 * effect checkboxes, color buttons and a live preview, each section present only when the
 * controller's options enable it. Every list, checkbox and color change goes through
 * updatePreview, which rebuilds the preview font and HTML-wrapped text from the current
 * selections. OK, Enter, Cancel and Escape close the window through finish, which records whether
 * the choice was confirmed; Reset, Clear and Default load a bean into the controls through
 * setFontProperties. The cleared flag records that Clear was the last change.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.components.fontchooser.FontPropertiesBean;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.metal.MetalButtonUI;

/**
 * The panel which handles the GUI for the {@link FontChooserController} class
 */
@SuppressWarnings("serial")
class FontChooserPanel extends FontChooserBase implements ActionListener{
	 
	/**
	 * Shared controller: its font bean seeds the controls, its defaultBean enables the Default
	 * button, and its nested model supplies the section switches.
	 */
	final FontChooserController model;
	
	/*Font list*/
	JList fontList=null;
	
	/*Size of font list*/
	JList sizeList=null;
	
	/*Color buttons*/
	JButton colorButton=null,backgroundButton=null;
	
	/*Bolding,italicizing,underlining,and strikethrough boxes*/
	JCheckBox boldBox=new JCheckBox("Bold"),italicBox=new JCheckBox("Italic"),underlineBox=new JCheckBox("Underline"),strikeBox=new JCheckBox("Strikethrough");
	
	/*Preview label contains the preview text*/
	JLabel previewLabel=null;
	
	/*Listener for the two lists*/
	ListSelectionListener selectionListener;
	
	/*Listener for the action on checkboxes*/
	ActionListener changeListener;
	
	/*Confirm or cancel*/
	private boolean confirmed;
	
	/*Whether or not clear was selected*/
	boolean cleared;
	 
	 /**
	  * Set only by createPreviewPanel; updatePreview reads it only when preview is enabled, and
	  * then the constructor has already built that panel.
	  */
	 private String previewText;//the text used in the preview
	 /**
   * Creates the listeners, the enabled option panels and the button row.
   */
	public FontChooserPanel(FontChooserController model) {
  	 super(model);
    this.model=model;
    //listener for selection changes in the font and size lists
    selectionListener = new PreviewSelectionListener(this,model);
    
    changeListener=new PreviewActionListener(this,model);
    this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    
    //fill in components in the correct order
    this.add(createFontAndSizePanel());
    // Each optional section is added only when its switch is on; checkboxes of an omitted section
    // still exist but stay unselected, while color buttons stay null, which later code checks for.
    if (model.model.hasEffects())
    	this.add(createEffectsPanel());
    if (model.model.hasColors())
    	this.add(createColorPanel());
    if (model.model.isPreview())
    	this.add(createPreviewPanel());
    // actionPerformed treats only the command "OK" as confirmation; any command it does not
    // recognise, such as the cancel button's, closes without confirming.
    JButton cancelButton=ButtonFactory.createCancelButton(this),resetButton=new JButton("Reset");
    resetButton.setMnemonic('R');
    resetButton.setActionCommand("Reset");
    resetButton.addActionListener(this);
    JButton clearButton=new JButton("Clear");
    clearButton.setMnemonic('l');
    clearButton.setActionCommand("Clear");
    clearButton.addActionListener(this);
    JPanel p=new JPanel(new EqualWidthRowLayout(5));
    p.add(ButtonFactory.createOkButton(this));
    p.add(resetButton);
    p.add(clearButton);
    p.add(cancelButton);
    if (model.defaultBean!=null) {//Default button is only created if default properties are specified
    	JButton defaultButton=new JButton("Default");
    	defaultButton.setMnemonic('D');
    	defaultButton.setActionCommand("Default");
    	defaultButton.addActionListener(this);
    	p.add(defaultButton);
    }
    // Adding the button row last keeps it at the bottom of the vertical layout; the updatePreview
    // call that follows renders the preset values.
    add(p);
    //finally, enforce the changes the preset properties imply
    updatePreview();
  }
  
  /**
   * Section titles use the font Main.getFontFor returns for this panel.
   */
  private TitledBorder createTitledBorder(String text) {
  	 TitledBorder tb= new TitledBorder(new EtchedBorder(),text);
  	 tb.setTitleFont(Main.getFontFor(this));
  	 return tb;
  }
  /**
   * Creates the panel for viewing/choosing the font and its size.
   */
  public JPanel createFontAndSizePanel() {
    JPanel panel = new JPanel(new GridLayout(1, 2, 10, 2));
    panel.setBorder(createTitledBorder("Font/Font Size"));
    panel.add(createFontListPanel());
    panel.add(createSizePanel());
    return panel;
  }
  
  /**
   * Creates the list panel for viewing/choosing the font.
   */
  public JPanel createFontListPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    //GraphicsEnvironment lets us get the fonts available on the system
    String[] names = GraphicsEnvironment.
      getLocalGraphicsEnvironment().
      getAvailableFontFamilyNames();
    // Lists every font family name the local graphics environment reports, in that order.
    fontList = new JList(names);
    fontList.setVisibleRowCount(4);
    fontList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    panel.add(new JScrollPane(fontList), BorderLayout.CENTER); 
    // With no preset name, or a name that is not in the list, selectValue falls back to the first
    // family.
    if (model.font!=null&&model.font.getFontName()!=null)
    	selectValue(fontList,model.font.getFontName());
    else selectValue(fontList,null);
    // The listener is attached after the initial selection; attached earlier, it would call
    // updatePreview while sizeList is still null.
    fontList.addListSelectionListener(selectionListener);
    return panel;
  }
  
  /**
   * Selects the value and scrolls to it; when the value is null or not in the list, it falls back
   * to index 0, so a non-empty list always ends up with a selection.
   */
  private void selectValue(JList list,Object value) {
  	if (value!=null)
  		list.setSelectedValue(value,true);
  	else {
  		list.setSelectedIndex(0);
  		list.ensureIndexIsVisible(0);
  	}
  	if (list.getSelectedIndex()==-1) {
  		list.setSelectedIndex(0);
  		list.ensureIndexIsVisible(0);
  	}
  }
  /**
   * Creates the panel for viewing/choosing the font size.
   */
  public JPanel createSizePanel() {
    JPanel panel = new JPanel(new BorderLayout());
    // The values are Integers, so the autoboxed int passed to selectValue matches by equals: a
    // bean size of 14 selects the sixth entry, and an unlisted size such as 13 falls back to 8.
    Integer[] sizes = new Integer[]{8, 9, 10, 11, 12, 14, 16, 18, 20, 22, 	24, 26, 28, 36, 48, 72};
    sizeList = new JList(sizes);
    sizeList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    sizeList.setVisibleRowCount(4);
    panel.add(new JScrollPane(sizeList), BorderLayout.CENTER); 
    sizeList.setSelectedIndex(0);
    if (model.font!=null&&model.font.getFontSize()>0)
    	selectValue(sizeList,model.font.getFontSize());
    else selectValue(sizeList,null);
    // Attached after the initial selection for the same reason as the font list's listener.
    sizeList.addListSelectionListener(selectionListener);
    return panel;
  }
  
  /**
   * Creates the panel for choosing effects (bolding, underlining, etc.)
   */
  public JPanel createEffectsPanel() {
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT,10,0));
    panel.setBorder(createTitledBorder("Effects"));
    // Each checkbox is wired and preset only if its own option is on; a disabled effect's box is
    // never shown or selected, so getFontProperties reports false for it.
    if (model.model.isBold()) {
    	boldBox.setMnemonic('b');
    	boldBox.setToolTipText("Bold font");
    	boldBox.addActionListener(changeListener);
    	if (model.font!=null)
    		boldBox.setSelected(model.font.isBold());
    	panel.add(boldBox);
    }
    if (model.model.isItalic()) {
    	italicBox.setMnemonic('i');
    	italicBox.setToolTipText("Italic font");
    	italicBox.addActionListener(changeListener);
    	if (model.font!=null)
    		italicBox.setSelected(model.font.isItalic());
    	panel.add(italicBox);
    }
    if (model.model.isUnderline()) {
    	underlineBox.setMnemonic('u');
    	underlineBox.setToolTipText("Underline font");
    	underlineBox.addActionListener(changeListener);
    	if (model.font!=null)
    		underlineBox.setSelected(model.font.isUnderline());
    	panel.add(underlineBox);
    }
    if (model.model.isStrikethrough()) {
    	strikeBox.setMnemonic('r');
    	strikeBox.setToolTipText("Strikethrough font");
    	strikeBox.addActionListener(changeListener);
    	if (model.font!=null)
    		strikeBox.setSelected(model.font.isStrikethru());
    	panel.add(strikeBox);
    }
    panel.add(new JLabel());
    panel.add(new JLabel());
    return panel;
  }
  
  /**
   * Creates the panel for choosing a color.
   */
  public JPanel createColorPanel() {
    // One listener serves both buttons, because it acts on the event's source button.
    ColorPickerListener colorListener = new ColorPickerListener(this);
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    panel.setBorder(createTitledBorder("Color"));
    colorButton = new JButton();
    // A fixed Metal UI is used so the button's background color is painted as its swatch.
    colorButton.setUI(new MetalButtonUI());
    // Without a preset color, the swatches default to black text on a white background.
    if (model.font!=null&&model.font.getFontColor()!=null)
    	colorButton.setBackground(model.font.getFontColor());
    else colorButton.setBackground(Color.BLACK);
    colorButton.setBorderPainted(false);
    colorButton.setPreferredSize(new Dimension(16,16));
    colorButton.setPressedIcon(null);
    colorButton.addActionListener(colorListener);
    backgroundButton=new JButton();
    backgroundButton.setUI(new MetalButtonUI());
    if (model.font!=null&&model.font.getFontBackgroundColor()!=null)
    	backgroundButton.setBackground(model.font.getFontBackgroundColor());
    else backgroundButton.setBackground(Color.WHITE);
    backgroundButton.setBorderPainted(false);
    backgroundButton.setPreferredSize(new Dimension(16,16));
    backgroundButton.addActionListener(colorListener);
    // Both buttons exist once this panel is built, but only the enabled ones are shown; a hidden
    // button still feeds its color into the preview and into getFontProperties.
    if (model.model.isFontColor()) {
    	panel.add(new JLabel("Font Color:"));
    	panel.add(colorButton);
    }
    if (model.model.isBackgroundColor()) {
    	panel.add(Box.createHorizontalStrut(10));
    	panel.add(new JLabel("Background Color:"));
    	panel.add(backgroundButton);
    }
    return panel;
  }
  
  /**
   * Creates the panel for previewing the font
   */
  public JPanel createPreviewPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(createTitledBorder("Preview"));
    // When SurveyorUtilities.isBlank accepts the options' preview text, the word "Preview" is
    // shown instead.
    if (SurveyorUtilities.isBlank(model.model.getPreviewText()))
    	previewText="Preview";
    else
    	previewText=model.model.getPreviewText();
    previewLabel = new JLabel(previewText,SwingConstants.CENTER);
    previewLabel.setBackground(Color.white);
    previewLabel.setForeground(Color.black);
    previewLabel.setOpaque(true);
    previewLabel.setBorder(new LineBorder(Color.black));
    previewLabel.setPreferredSize(new Dimension(120, 40));
    panel.add(previewLabel, BorderLayout.CENTER);
    return panel;
  }
  
  /**
   * Updates the preview label for font name, size and style,
   * and font and background color.
   */
  protected void updatePreview() {
  	// Does nothing unless preview is enabled, because previewLabel and previewText exist only
  	// then.
  	if (model.model.isPreview()) {
	    StringBuilder text=new StringBuilder(previewText);
	    String name = getFontName();
	    int size = getFontSize();
	    // A non-positive size leaves the previous preview as it was.
	    if (size<=0)
	     return;
	    // Only the preview is enlarged: 12 renders at 16, while 36 stays 36; getFontProperties
	    // still reports the listed size.
	    if (size<25)
	    	size+=4;
      Map attributes=new HashMap();
	    attributes.put(TextAttribute.FAMILY, name);
	    attributes.put(TextAttribute.SIZE, (float)size);
	    // The tags go in at fixed offsets: 6 is just after "<html>" and length-7 is just before
	    // "</html>". With both effects on, "Preview" becomes "<html><u>Preview</u></html>" and
	    // then "<html><strike><u>Preview</u></strike></html>".
	    if (underlineBox.isSelected() || strikeBox.isSelected()) {
	       text.insert(0, "<html>");
	       text.append("</html>");
	    }
	    if (underlineBox.isSelected()) {
	      attributes.put(TextAttribute.UNDERLINE,TextAttribute.UNDERLINE_LOW_ONE_PIXEL);
	      text.insert(6, "<u>");
	      text.insert(text.length()-7, "</u>");
	    }
	    if (strikeBox.isSelected()) {
	      attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
	      text.insert(6, "<strike>");
	      text.insert(text.length()-7, "</strike>");
	    }
	    if (boldBox.isSelected()) {
	      attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
	    }
	    if (italicBox.isSelected()) {
	      attributes.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
	    }
	    Font font = new Font(attributes);
	    previewLabel.setText(text.toString());
	    previewLabel.setFont(font);
	    // Color buttons are null when the color section was never built, which leaves the label's
	    // initial black on white.
	    if (colorButton != null) {
	    	previewLabel.setForeground(colorButton.getBackground());
	    }
	    if (backgroundButton!=null)
	    	previewLabel.setBackground(backgroundButton.getBackground());
	    previewLabel.repaint();
  	}
  }
  
  /**
   * Returns the selected font name.
   */
  public String getFontName() {
    // Requires a selection, which selectValue sets when the list is created.
    return fontList.getSelectedValue().toString();
  }
  
  /**
   * Returns the selected font size.
   */
  public int getFontSize() {
    // The cast holds because the size list holds only Integer values.
    return ((Integer)sizeList.getSelectedValue()).intValue();
  }
  
  /**
   * Returns the selected font and effects.  
   * @return the new {@link FontPropertiesBean} object
   */
  public FontPropertiesBean getFontProperties() {
    // Builds a new bean on each call; colors are copied only from buttons that exist, and are
    // otherwise left unset by this method.
    FontPropertiesBean bean=new FontPropertiesBean();
    bean.setFontName(getFontName());
    bean.setFontSize(getFontSize());
    bean.setBold(boldBox.isSelected());
    bean.setItalic(italicBox.isSelected());
    bean.setUnderline(underlineBox.isSelected());
    bean.setStrikethru(strikeBox.isSelected());
    if (colorButton!=null)
    	bean.setFontColor(colorButton.getBackground());
    if (backgroundButton!=null)
    	bean.setFontBackgroundColor(backgroundButton.getBackground());
    return bean;
  }
  
  /**
   * Select font and effects
   * @param bean the {@link FontPropertiesBean} object
   */
  public void setFontProperties(FontPropertiesBean bean) {
  	// A null bean is ignored, leaving the controls as they are.
  	if (bean==null) return;
  	selectValue(fontList,bean.getFontName());
  	selectValue(sizeList,bean.getFontSize());
  	// An effect is selected only when effects are on, that effect's option is on and the bean asks
  	// for it, so hidden boxes never become selected.
  	boldBox.setSelected(model.model.hasEffects()&&model.model.isBold()&&bean.isBold());
  	italicBox.setSelected(model.model.hasEffects()&&model.model.isItalic()&&bean.isItalic());
  	underlineBox.setSelected(model.model.hasEffects()&&model.model.isUnderline()&&bean.isUnderline());
  	strikeBox.setSelected(model.model.hasEffects()&&model.model.isStrikethrough()&&bean.isStrikethru());
  	// Null colors reset the swatches to black text and a white background, matching
  	// createColorPanel's defaults.
  	if (bean.getFontColor()!=null&&colorButton!=null)
  		colorButton.setBackground(bean.getFontColor());
  	else
  		if (colorButton!=null)
  			colorButton.setBackground(Color.BLACK);
  	if (bean.getFontBackgroundColor()!=null&&backgroundButton!=null)
  		backgroundButton.setBackground(bean.getFontBackgroundColor());
  	else
  		if (backgroundButton!=null)
  			backgroundButton.setBackground(Color.WHITE);
  	// List selection changes already fire the selection listener, but checkbox and color changes
  	// made in code fire no action events, so the preview is refreshed here.
  	updatePreview();
  }
  
  /**
   * Returns whether or not OK was selected.
   */
  public boolean isConfirmed(){ return confirmed; }
  private void setConfirmed(boolean b) { confirmed=b; }
  
  /**
   * Closes the dialog, and flags whether OK was chosen
   */
  private void finish(boolean selected){
    // Cancel or Escape leaves confirmed as it was; the window is disposed in both cases.
    if (selected)   //user clicked Ok or pressed Enter
      setConfirmed(true);
    SurveyorUtilities.disposeWindow(this);
  }
  
  /**
   * Handles the OK, Cancel, Reset, Clear and Default buttons.
   */
  public void actionPerformed(ActionEvent e){
    String cmd = e.getActionCommand();
    // Any command other than OK resets the cleared flag, so a later Reset, Default or Cancel
    // undoes an earlier Clear.
    if (!cmd.equals("OK"))
    	cleared=false;
    if (cmd.equals("Reset")) {
    	// Reset restores the controller's original bean, or loads a blank bean when there is none.
    	if (model.font==null)
    		setFontProperties(new FontPropertiesBean());
    	else
    		setFontProperties(model.font);
    }
    else 
    	if (cmd.equals("Clear")) {
    		setFontProperties(new FontPropertiesBean());
    		// Set after setFontProperties, because the list selection events it triggers can reset
    		// cleared to false through PreviewSelectionListener.
    		cleared=true;
    	}
    	else
    		if (cmd.equals("Default")) {
    			// defaultBean is non-null here, because the Default button exists only when it is
    			// set.
    			setFontProperties(model.defaultBean);
    		}
    		else
    			finish(cmd.equals("OK"));
  }
	@Override
	public void handleKey(KeyEvent event, Component child) {
    // Enter confirms and Escape cancels, like OK and Cancel, but neither touches the cleared flag.
    if (event.getKeyCode()==KeyEvent.VK_ENTER) {
    	finish(true);
    }
    else 
    	if (event.getKeyCode()==KeyEvent.VK_ESCAPE) {
    		finish(false);
    	}
	}
	@Override
	public String getTitle() {
		return "Font Chooser";
	}

  /**
   * The flag starts false and becomes true only through the Clear button.
   */
  public boolean isCleared() {
  	return cleared;
  }
}
