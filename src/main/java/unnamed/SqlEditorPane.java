package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.Reader;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyledEditorKit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * A JEditorPane for SQL text with the following features:
 * - Optional syntax highlighting
 * - Pop-up menu
 * - Displays caret location info
 */
public class SqlEditorPane 
  extends JEditorPane 
  implements ActionListener, CaretListener, DocumentListener, EditorHost
{
  public TextContextMenu popupMenu = null;
  private JLabel statusLabel = null;
  private boolean dirty = false;
  private UndoManager undoManager = null;
  private boolean initialized = false;

  public SqlEditorPane(int subType)
  {
    // Only assign a syntax highlighter if caller specifically requested one
    if (subType == 1)
    {
      SqlSyntaxHighlighter hilite = new SqlSyntaxHighlighter();
      SurveyorUtilities.applySqlTabSettings(hilite);
      // The kit is registered before setContentType so that call picks it up and creates its
      // document.
      setEditorKitForContentType(
        "text/SQL", HighlightingDocument.createEditorKit(hilite));
      setContentType("text/SQL");
    }

    initEditor();
  }

  private void initEditor()
  {
    setFont(Main.getMonospacedFont());
    getDocument().addDocumentListener(this);

    undoManager = new TextUndoManager(this);
    popupMenu = new TextContextMenu(this);
    
    installPopupListener();
    addCaretListener(this);

    // Set last: setDocument calls from the super constructor and setContentType must not add
    // listeners or an undo manager before the fields exist.
    initialized = true;
  }

  /**
   * Sets HighlightingDocument.multiLineCommentsOff while reading
   * into a HighlightingDocument, then issues an empty insert.
   */
  public void read(Reader in, Object desc)
    throws IOException
  {
    // The flag is static and shared by all instances; it is cleared again on success and on
    // IOException.
    if (getDocument() instanceof HighlightingDocument)
      HighlightingDocument.multiLineCommentsOff = true;

    try
    {
      // Builds a new document and installs it through setDocument, so the check below sees the new
      // document.
      super.read(in, desc);
    }
    catch (IOException ex)
    {
      HighlightingDocument.multiLineCommentsOff = false;
      throw ex;
    }
    
    HighlightingDocument.multiLineCommentsOff = false;
    if (getDocument() instanceof HighlightingDocument)
      try
      {
        ((HighlightingDocument)getDocument()).insertString(0, "", null);
      }
      catch (BadLocationException ex)
      {
        ex.printStackTrace();
      }
  }

  /**
   * Install a right-click pop-up menu listener.
   */
  public void installPopupListener()
  {
    addMouseListener(new PopupMouseListener(this));
  }

  /**
   * Update line/row indicator in response to cursor motion.
   */
  public void caretUpdate(CaretEvent e)
  {
    try
    {
      int i = getCaretPosition();
      Document document = getDocument();

      if (document instanceof HighlightingDocument)
      {
        // Offsets are zero-based; the start of the second line shows "2, 1".
        int row = ((HighlightingDocument)document).getLineOfOffset(i) + 1;
        int col = ((HighlightingDocument)document).getOffsetInLine(i) + 1;

        setStatus(row + ", " + col);
      }
    }
    catch (BadLocationException ex)
    {
      ex.printStackTrace();
    }
  }

  /* Needed for listener interface DocumentListener. */
  public void changedUpdate(DocumentEvent e)
  {
    // Set on every edit and never cleared here; callers reset it with setModified(false).
    setModified(true);
  }
  /* Needed for listener interface DocumentListener. */
  public void insertUpdate(DocumentEvent e)
  {
    setModified(true);
  }
  
  /* Needed for listener interface DocumentListener. */
  public void removeUpdate(DocumentEvent e)
  {
    setModified(true);
  }

  /**
   * Listens for Undo/Redo commands from a context menu.
   */
  public void actionPerformed(ActionEvent ev)
  {
    String actionStr = ev.getActionCommand();
    if (actionStr.equals("Undo"))
      undo();
    else if (actionStr.equals("Redo"))
      redo();

  }

  public void updateEditMenu(boolean pending)
  {
    getPopupMenu().addUndoRedoItems(pending, this, undoManager);
  }

  public void undo()
  {
    // A read-only pane ignores undo and redo.
    if (!isEditable())
      return;

    try
    {
      if (undoManager instanceof TextUndoManager)
        undoManager.undo();
      else
      {
        if (undoManager.canUndo())
          undoManager.undo();
      }
    }
    catch (CannotUndoException ex)
    {
      ex.printStackTrace();
    }
  }

  public void redo()
  {
    if (!isEditable())
      return;

    try
    {
      if (undoManager instanceof TextUndoManager)
        undoManager.redo();
      else
      {
        if (undoManager.canRedo())
          undoManager.redo();
      }
    }
    catch (CannotRedoException ex)
    {
      ex.printStackTrace();
    }
  }

  //- EditorHost ---------------------------------------------------------------

  /**
   * Get the popup menu for this window.
   */
  public TextContextMenu getPopupMenu()
  {
    return popupMenu;
  }

  /**
   * Set a Label to receive line/row status cursor location information.
   * @param statusLabel a JLabel that displays status for this component
   */
  public void setStatusLabel(JLabel statusLabel)
  {
    this.statusLabel = statusLabel;
  }

  /**
   * Set a line and row in the status Label.
   * @param status the text to display in the status Label
   */
  public void setStatus(String status)
  {
    if (statusLabel != null)
      statusLabel.setText(status);
  }

  /**
   * Insert content at specified location.
   */
  public void insert(String str, int pos)
  {
    try
    {
      // Uses the input attributes of a StyledEditorKit when present; any exception, such as a bad
      // position, is printed and nothing is inserted.
      MutableAttributeSet attr = (getEditorKit() instanceof StyledEditorKit)
        ? ((StyledEditorKit)getEditorKit()).getInputAttributes() : null;
      getDocument().insertString(pos, str, attr);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Get content modified state.
   */
  public boolean isModified()
  {
    return dirty;
  }

  /**
   * Set content modified state.
   */
  public void setModified(boolean b)
  {
    dirty = b;
  }
  
  
  public void setDocument(Document doc)
  {
    super.setDocument(doc);
    // A replacing document gets this listener and a fresh undo manager, so history does not carry
    // over from the old document.
    if (initialized)
    {
      getDocument().addDocumentListener(this);
      undoManager = new TextUndoManager(this);
    }
  }

  /** Handy factory function returning a default SQL style editor */
  public static SqlEditorPane createSqlEditor()
  {
    return new SqlEditorPane(1);
  }

}
