/*
 * Preferences dialog for the 5250 terminal: cursor shape, column separator, CCSID translation,
 * font and default macro directory. The constructor builds every section, then seeds the controls
 * from TN5250Prefs, falling back to built-in defaults when no font is stored. OK validates the
 * font size, copies every control into the prefs object, pushes the settings to the
 * TerminalScreen, writes the prefs to a gzip-compressed serialized file and closes; Cancel only
 * closes.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.tn5250.TN5250Prefs;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class TN5250PrefsPanel extends BaseDialog implements ActionListener {
   private static final long serialVersionUID = -7187766874742548237L;
   private JRadioButton blockCursorButton;
   private JRadioButton underlineCursorButton;
   private JRadioButton lineSeparatorButton;
   private JRadioButton dotSeparatorButton;
   private JComboBox translationBox;
   private JComboBox fontNameBox;
   private JComboBox fontStyleBox;
   private RangeField fontSizeSpinner;
   private JButton okButton;
   private JButton cancelButton;
   private JButton browseButton;
   private JTextField macroDirField;
   private int lastFontSize;
   private TN5250Prefs prefs;
   private TerminalScreen terminal;
   /**
    * Each entry starts with a three-digit CCSID code, which findTranslationName and
    * parseTranslation read from the first three characters.
    */
   private String[] ccsidNames = new String[]{"037  USA", "273  Austrian, German", "277  Danish", "278  Finnish, Swedish", "280  Italian", "284  Spanish", "285  United Kingdom", "297  French", "500  International", "870  Slovakian", "875  Greek"};

   public TN5250PrefsPanel(TN5250Prefs prefs, TerminalScreen ts) {
      this.prefs = prefs;
      this.terminal = ts;
      this.setName("TN5250 Preferences");
      this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      // The build methods must run before the selection code below, since they create the buttons
      // and boxes it sets.
      this.add(this.buildCursorPanel());
      this.add(this.buildSeparatorPanel());
      this.add(this.buildTranslationPanel());
      this.add(this.buildFontPanel());
      this.add(this.buildMacroPanel());
      this.add(this.buildButtonPanel());
      this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      // Defaults used when prefs holds no font name: size 12, translation 0, plain style, block
      // cursor and line separator.
      this.lastFontSize = 12;
      int translation = 0;
      String fontStyleStr = "Plain";
      boolean blockCursor = true;
      boolean lineSeparator = true;
      String fontNameStr = prefs.get5250Font();
      // A null font name is taken as no stored preferences, so the other stored values are not
      // read either and the font becomes Evtenia5250.
      if(fontNameStr == null) {
         fontNameStr = "Evtenia5250";
      } else {
         blockCursor = prefs.isBlockCursor();
         this.lastFontSize = prefs.get5250FontSize();
         translation = prefs.getTranslation();
         fontStyleStr = prefs.get5250FontStyle();
         lineSeparator = prefs.getColumnSeparator();
      }

      if(blockCursor) {
         this.blockCursorButton.setSelected(true);
      } else {
         this.underlineCursorButton.setSelected(true);
      }

      if(lineSeparator) {
         this.lineSeparatorButton.setSelected(true);
      } else {
         this.dotSeparatorButton.setSelected(true);
      }

      // findTranslationName falls back to the first entry, so the default translation 0 selects
      // "037  USA".
      this.translationBox.setSelectedItem(this.findTranslationName(translation));
      this.fontNameBox.setSelectedItem(fontNameStr);
      this.fontStyleBox.setSelectedItem(fontStyleStr);
      this.fontSizeSpinner.setValue(this.lastFontSize);
   }

   private JPanel buildCursorPanel() {
      GridPanel jp = new GridPanel(2);
      this.blockCursorButton = new JRadioButton("Block");
      this.underlineCursorButton = new JRadioButton("Underline");
      jp.addComponentAligned(this.blockCursorButton, true);
      jp.addComponentAligned(this.underlineCursorButton, true);
      ButtonGroup group = new ButtonGroup();
      group.add(this.blockCursorButton);
      group.add(this.underlineCursorButton);
      jp.setBorder(this.titledBorder("Cursor"));
      return jp;
   }

   private JPanel buildSeparatorPanel() {
      GridPanel jp = new GridPanel(2);
      this.lineSeparatorButton = new JRadioButton("Line");
      this.dotSeparatorButton = new JRadioButton("Dot");
      jp.addComponentAligned(this.lineSeparatorButton, true);
      jp.addComponentAligned(this.dotSeparatorButton, true);
      ButtonGroup group = new ButtonGroup();
      group.add(this.lineSeparatorButton);
      group.add(this.dotSeparatorButton);
      jp.setBorder(this.titledBorder("Column Separator"));
      return jp;
   }

   private JPanel buildTranslationPanel() {
      GridPanel jp = new GridPanel(1);
      jp.add(new JLabel("CCSID:"));
      this.translationBox = new JComboBox(this.ccsidNames);
      jp.add(this.translationBox);
      jp.setBorder(this.titledBorder("Translation"));
      return jp;
   }

   private JPanel buildFontPanel() {
      GridPanel jp = new GridPanel(3);
      jp.add(new JLabel("Name:"));
      this.fontNameBox = new JComboBox();
      this.fontNameBox.setRenderer(new FontListCellRenderer(this));
      // Choosing a divider entry is redirected to Evtenia5250, so a divider never stays selected.
      this.fontNameBox.addActionListener((ActionEvent e) -> {
          Object selectedItem = fontNameBox.getSelectedItem();
          if ("-------- Recommended --------".equals(selectedItem) || "------------------------------".equals(selectedItem)) {
              fontNameBox.setSelectedItem("Evtenia5250");
          }
      });
      Font[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
      this.fontNameBox.addItem("-------- Recommended --------");
      this.fontNameBox.addItem("Evtenia5250");
      this.fontNameBox.addItem("Lucida Sans Typewriter");
      this.fontNameBox.addItem("DialogInput");
      this.fontNameBox.addItem("Monospaced");
      this.fontNameBox.addItem("------------------------------");

      for(int j = 0; j < fonts.length; ++j) {
         // 46 is the character code of '.', so font names containing a dot are left out of the
         // list.
         if(fonts[j].getFontName().indexOf(46) < 0) {
            this.fontNameBox.addItem(fonts[j].getFontName());
         }
      }

      jp.add(this.fontNameBox);
      jp.add(new JLabel("Size:"));
      // Font sizes are limited to 1 through 25; an out-of-range value is caught when OK is
      // pressed.
      this.fontSizeSpinner = new RangeField(1L, 25L, 2);
      jp.add(this.fontSizeSpinner);
      jp.add(new JLabel("Style:"));
      this.fontStyleBox = new JComboBox();
      this.fontStyleBox.addItem("Bold");
      this.fontStyleBox.addItem("Plain");
      this.fontStyleBox.addItem("Italic");
      jp.add(this.fontStyleBox);
      jp.setBorder(this.titledBorder("Font"));
      return jp;
   }

   private JPanel buildMacroPanel() {
      JPanel p = new JPanel(new BorderLayout());
      p.setBorder(this.titledBorder("Macro"));
      p.add(new JLabel("Macro Default Directory:"), "West");
      // Shows the stored macro directory; Browse can replace the text, and only OK writes it back
      // to prefs.
      p.add(this.macroDirField = new JTextField(15), "Center");
      this.macroDirField.setText(this.prefs.getmacroDefaultDirectory());
      this.browseButton = new JButton("Browse");
      p.add(this.browseButton, "East");
      this.browseButton.addActionListener(this);
      return p;
   }

   private JPanel buildButtonPanel() {
      JPanel p = new JPanel(new SpacedLayout(5));
      this.okButton = ButtonFactory.createOkButton(this);
      this.cancelButton = ButtonFactory.createCancelButton(this);
      p.add(this.okButton);
      p.add(this.cancelButton);
      return p;
   }

   private TitledBorder titledBorder(String title) {
      TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title);
      border.setTitleFont(Main.getDialogBoldFont());
      return border;
   }

   public static String getPrefsFilePath() {
      return Main.prefsDir + Main.fileSeparator + "5250Prefs";
   }

   private void closeDialog() {
      DialogUtil.disposeWindow(this);
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      if(e.getSource() == this.okButton) {
         this.fontSizeSpinner.getMinValue();
         long fontSize;

         // An IllegalArgumentException from getValue is reported with the field's range, the field
         // reverts to the last loaded size, and the dialog stays open with nothing saved.
         try {
            fontSize = this.fontSizeSpinner.getValue();
         } catch (IllegalArgumentException ex) {
            ErrorDialogs.showError(this,
                    "The Valid Font Sizes are between " + this.fontSizeSpinner.getMinValue() + " & " + this.fontSizeSpinner.getMaxValue());
            this.fontSizeSpinner.setValue(this.lastFontSize);
            return;
         }

         this.prefs.set5250Font(String.valueOf(this.fontNameBox.getSelectedItem()));
         this.prefs.set5250FontSize(Long.valueOf(fontSize).intValue());
         this.prefs.set5250FontStyle(String.valueOf(this.fontStyleBox.getSelectedItem()));
         this.prefs.setBlockCursor(this.blockCursorButton.isSelected());
         this.prefs.setColumnSeparator(this.lineSeparatorButton.isSelected());

         // A directory the prefs object rejects is only printed, and saving goes ahead with the
         // other values.
         try {
            this.prefs.setmacroDefaultDirectory(this.macroDirField.getText());
         } catch (IllegalArgumentException ex) {
            System.out.println(ex);
         }

         // Order matters: prefs are filled in first, then applied to the terminal, then saved, and
         // only then is the dialog closed.
         this.prefs.setTranslation(this.parseTranslation((String)this.translationBox.getSelectedItem()));
         this.applyPrefs(this.prefs, this.terminal);
         this.savePrefs();
         this.closeDialog();
      }

      if(e.getSource() == this.cancelButton) {
         this.closeDialog();
      }

      if(e.getSource() == this.browseButton) {
         JFileChooser fc = new JFileChooser();
         fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
         fc.setDialogTitle("Select Default Macro Directory");
         // The chooser starts at the stored directory, or at the working directory when none is
         // set; choosing one only updates the text field.
         if(this.prefs.getmacroDefaultDirectory() != null) {
            fc.setSelectedFile(new File(this.prefs.getmacroDefaultDirectory()));
         } else {
            fc.setSelectedFile(new File("."));
         }

         fc.setApproveButtonText("Select");
         fc.setApproveButtonMnemonic('S');
         if(fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            this.macroDirField.setText(file.getAbsolutePath());
         }
      }

   }

   public void savePrefs() {
      // Serializes the whole prefs object through gzip into the 5250Prefs file in the prefs
      // directory, replacing any earlier file; write errors are printed and otherwise ignored.
      try (ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(new FileOutputStream(getPrefsFilePath())))) {
         out.writeObject(this.prefs);
      } catch (IOException ex) {
         ex.printStackTrace();
      }

   }

   public void applyPrefs(TN5250Prefs prefs, TerminalScreen terminal) {
      String fontName = prefs.get5250Font();
      int fontStyle = 0;
      int fontSize = prefs.get5250FontSize();
      String fontStyleString = prefs.get5250FontStyle();
      // Maps the style name case-insensitively to java.awt.Font constants: Bold 1, Plain 0, Italic
      // 2; any other name stays 0, plain.
      if(fontStyleString.equalsIgnoreCase("Bold")) {
         fontStyle = 1;
      } else if(fontStyleString.equalsIgnoreCase("Plain")) {
         fontStyle = 0;
      } else if(fontStyleString.equalsIgnoreCase("Italic")) {
         fontStyle = 2;
      }

      // Block cursor and line separator map to 0; underline cursor and dot separator map to 1.
      int cursorStyle = prefs.isBlockCursor()?0:1;
      int cursorSeparator = prefs.getColumnSeparator()?0:1;
      terminal.configure(fontName, fontStyle, fontSize, cursorStyle, cursorSeparator, prefs.getTranslation());
   }

   /**
    * Compares the number's text with the first three characters of each entry; e.g. 285 gives "285
    * United Kingdom", while 37, stored by parseTranslation without its leading zero, matches
    * nothing and falls back to the first entry, "037  USA".
    */
   public String findTranslationName(int translation) {
      String transStr = Integer.toString(translation);

      for(int ix = 0; ix < this.ccsidNames.length; ++ix) {
         if(this.ccsidNames[ix].substring(0, 3).equals(transStr)) {
            return this.ccsidNames[ix];
         }
      }

      return this.ccsidNames[0];
   }

   /**
    * Reads the leading three digits of a list entry as the CCSID, e.g. "037  USA" gives 37; if
    * they are not numeric the error is printed and 37 is returned.
    */
   public int parseTranslation(String name) {
      int retVal = 37;

      try {
         retVal = Integer.parseInt(name.substring(0, 3));
      } catch (NumberFormatException ex) {
         ex.printStackTrace();
      }

      return retVal;
   }
}
