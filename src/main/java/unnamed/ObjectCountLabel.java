/*
 * Status label showing an object count, optionally followed by a note. Each clearing method resets
 * it to a single space.
 */
package unnamed;

import javax.swing.JLabel;

public class ObjectCountLabel extends JLabel
{
  public ObjectCountLabel()
  {
    // A single space rather than empty text keeps the label one text line tall while it is blank.
    super(" ");
  }

  public void setObjectCount(int size)
  {
    setStatusText(size + " Object(s) ");
  }

  public void setObjectCountAndNote(int size, String note)
  {
    // Example: size 3 and note "done" give "3 Object(s)     done", with five spaces in all before
    // the note.
    setStatusText(size + " Object(s) " +
                  "    " +
                  note);
  }

  public void setStatusText(String status)
  {
    setText(status);
  }

  public void clearStatusText()
  {
    setText(" ");
  }

  // The names the search, routine and SQL panels use for the two counts and for clearing.
  public void setRowCount(int size)
  {
    setObjectCount(size);
  }

  public void setResultCount(int size)
  {
    setObjectCount(size);
  }

  public void setResultCount(int size, String note)
  {
    setObjectCountAndNote(size, note);
  }

  public void reset()
  {
    clearStatusText();
  }

  public void refresh()
  {
    clearStatusText();
  }

  public void refreshStatus()
  {
    clearStatusText();
  }
}
