/*
 * Action titled "Font..." that opens a font chooser with effects and colors turned off and an SQL
 * preview text. The scope field decides the target: PREFS edits the preference font and keeps the
 * chosen result for getSelectedFont, while EDITOR edits textComponent's current font and applies
 * it at once through applyFont. In both cases the result is read from the controller right after
 * the dialog is created, and only when the controller reports a change.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.components.fontchooser.FontPropertiesBean;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class FontAction extends AbstractAction {
  private JTextComponent textComponent = null;
  private Component parentComponent = null;
  private FontPropertiesBean prefsFont = null;
  private FontPropertiesBean selectedFont = null;
  private FontScope scope = null;

  /**
   * A null preference font falls back to the application's monospaced font.
   */
  public FontAction(Component parent, FontPropertiesBean prefsFont) {
    super("Font...", Main.resources.getFontIcon());
    parentComponent = parent;
    if (prefsFont == null) {
      this.prefsFont = FontPropertiesBean.getFontPropertiesBean(Main.getMonospacedFont());
    } else {
      this.prefsFont = prefsFont;
    }
    scope = FontScope.PREFS;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    FontOptions options = new FontOptions();
    options.setEffects(false);
    options.setColors(false);
    options.setPreviewText("SQL statement");
    FontPropertiesBean editorFontBean = null;
    if (scope == FontScope.EDITOR) {
      FontPropertiesBean orig = FontPropertiesBean.getFontPropertiesBean(textComponent.getFont());
      FontChooserController controller = new FontChooserController(orig, options, FontPropertiesBean.getFontPropertiesBean(Main.getMonospacedFont()));
      PanelDialog dialog = new PanelDialog(textComponent, controller.getPanel(), true);
      // An unchanged or null result leaves the editor's font as it was.
      if (controller.isChanged()) {
        editorFontBean = controller.getFontBean();
        if (editorFontBean != null) {
          applyFont(editorFontBean, textComponent);
        }
      }
    } else if (scope == FontScope.PREFS) {
      FontChooserController controller = new FontChooserController(prefsFont, options, FontPropertiesBean.getFontPropertiesBean(Main.getMonospacedFont()));
      PanelDialog dialog = new PanelDialog(parentComponent, controller.getPanel(), true);
      // Without a change, selectedFont keeps whatever value it had before.
      if (controller.isChanged()) {
        selectedFont = controller.getFontBean();
      }
    }
  }

  /**
   * A null bean does nothing. For an editor pane whose document is a HighlightingDocument, the
   * document's font is set and all highlighting is redone before the component's own font changes;
   * a failed rehighlight is printed and the font is still applied.
   */
  public static void applyFont(FontPropertiesBean fontBean, JTextComponent target) {
    if (fontBean != null) {
      Font selected = fontBean.getFont();
      if (target instanceof JEditorPane) {
        Document doc = ((JEditorPane) target).getDocument();
        if (doc instanceof HighlightingDocument) {
          HighlightingDocument targetDocument = (HighlightingDocument) doc;
          targetDocument.setFont(selected);
          try {
            targetDocument.reHighlightAll();
          } catch (BadLocationException ble) {
            ble.printStackTrace();
          }
        }
      }
      target.setFont(selected);
    }
  }

  /**
   * Stays null until a PREFS-scope dialog reports a change.
   */
  public FontPropertiesBean getSelectedFont() {
    return selectedFont;
  }
}
