/*
 * A text area that keeps a modified flag, shows the caret line and column in an optional label,
 * and offers undo and redo through a right-click menu. initEditor wires the document listener,
 * undo manager, menu and caret listener. setDocument rewires the listener and gives a new document
 * a fresh undo history.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.undo.UndoManager;

/**
 * A JTextArea with undo and redo, a pop-up edit menu, a modified flag and a line/column status
 * label; the plain text counterpart of SqlEditorPane.
 */
public class UndoTextArea
  extends JTextArea
  implements ActionListener, CaretListener, DocumentListener, EditorHost
{
  public TextContextMenu popupMenu = null;
  private JLabel statusLabel = null;
  private boolean dirty = false;
  private UndoManager undoManager = null;
  /**
   * JTextArea's constructor calls setDocument before initEditor runs. While this is still false,
   * setDocument skips the setup that initEditor then does once.
   */
  private boolean initialized = false;

  public UndoTextArea()
  {
    super();
    initEditor();
  }

  public UndoTextArea(Document doc)
  {
    super(doc);
    initEditor();
  }

  private void initEditor()
  {
    getDocument().addDocumentListener(this);
    undoManager = new TextUndoManager(this);
    popupMenu = new TextContextMenu(this);
    addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent ev)
      {
        // Only a single-click release of the right button opens the menu. Focus is taken first so
        // the menu's actions apply to this area.
        if (ev.getClickCount() == 1 && SwingUtilities.isRightMouseButton(ev))
        {
          requestFocus();
          popupMenu.show(UndoTextArea.this, ev.getX(), ev.getY());
        }
      }
    });
    addCaretListener(this);
    initialized = true;
  }

  public TextContextMenu getPopupMenu()
  {
    return popupMenu;
  }

  public void setStatusLabel(JLabel statusLabel)
  {
    this.statusLabel = statusLabel;
  }

  public void setStatus(String status)
  {
    if (statusLabel != null)
      statusLabel.setText(status);
  }

  public boolean isModified()
  {
    return dirty;
  }

  public void setModified(boolean b)
  {
    dirty = b;
  }

  /** Adds the Undo and Redo items to the pop-up menu. */
  public void setUndoRedoEnabled(boolean enabled)
  {
    getPopupMenu().addUndoRedoItems(enabled, this, undoManager);
  }

  /** Listens to the current document again, after read has replaced it. */
  public void reattachDocumentListener()
  {
    // Removing before adding leaves this listener on the document exactly once, whether or not it
    // was already there.
    getDocument().removeDocumentListener(this);
    getDocument().addDocumentListener(this);
  }

  public void setDocument(Document doc)
  {
    super.setDocument(doc);
    // A new document gets this listener and a fresh undo history.
    if (initialized)
    {
      getDocument().addDocumentListener(this);
      undoManager = new TextUndoManager(this);
    }
  }

  public void caretUpdate(CaretEvent e)
  {
    try
    {
      // Both values are zero-based, so each is shown plus one. With the caret at offset 12 on a
      // line starting at offset 10, the second line, the label reads "2, 3". On
      // BadLocationException the trace is printed and the label is left unchanged.
      int i = getCaretPosition();
      int row = getLineOfOffset(i);
      int col = i - getLineStartOffset(row);
      setStatus((row + 1) + ", " + (col + 1));
    }
    catch (BadLocationException ex)
    {
      ex.printStackTrace();
    }
  }

  public void changedUpdate(DocumentEvent e)
  {
    // Every insert, removal or attribute change, undo and redo included, sets the flag, and only
    // setModified(false) clears it.
    setModified(true);
  }

  public void insertUpdate(DocumentEvent e)
  {
    setModified(true);
  }

  public void removeUpdate(DocumentEvent e)
  {
    setModified(true);
  }

  public void actionPerformed(ActionEvent ev)
  {
    String actionStr = ev.getActionCommand();
    if (actionStr.equals("Undo"))
      undo();
    else if (actionStr.equals("Redo"))
      redo();
  }

  public void undo()
  {
    // Does nothing when the area is read-only or there is nothing to undo, so UndoManager never
    // throws here. redo follows the same rule.
    if (isEditable() && undoManager.canUndo())
      undoManager.undo();
  }

  public void redo()
  {
    if (isEditable() && undoManager.canRedo())
      undoManager.redo();
  }
}
