/*
 * Three dialog modes, each with the label used in titles and error messages.
 */
package unnamed;

public enum Mode {
  EDIT("Edit"),
  VIEW("View"),
  ADD("Add");

  private final String s;

  private Mode(String s) { 
    this.s = s;
  }

  public String getLabel() {
    return s;
  }
}
