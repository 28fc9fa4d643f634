/*
 * Targets for EditPopupMenu clicks; performCommand receives each custom item's action command.
 */
package unnamed;

public interface EditActions {
  public void cut();
  public void copy();
  public void paste();
  public void selectAll();
  public void delete();
  public void performCommand(String command);
}
