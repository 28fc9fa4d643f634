/*
 * Shows an object's details as label and value rows fetched from the connection manager, under an
 * object menu that ends with a refresh item. A failed fetch sets failed, which makes isClosable
 * return true. refresh builds the ActionContext that getContext returns, so getContext returns
 * null until refresh has run once.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.util.AbstractList;

import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.ListSelectionModel;

public class ObjectDescriptionPanel extends TabPanel
  implements ContextProvider
{
  SortableTable table;
  ObjectReferenceNew reference;
  VDSystem system;
  /**
   * Only ever set to true, so once any load fails the panel stays closable, even after a later
   * successful load.
   */
  boolean failed;
  Main main;
  JMenuBar menuBar;
  ActionContext subPanel = null;

  public ObjectDescriptionPanel(Main m, ObjectReferenceNew r, VDSystem s)
  {
    main = m;
    reference = r;
    system = s;

    menuBar = new JMenuBar();
    JMenu objectMenu = MenuFactory.createObjectMenu(this, m, s.getSystem(), false, false, '@', r);
    MenuFactory.setMainMenuLabel(objectMenu);

    JMenuItem refreshItem = MenuFactory.createRefreshItem(this);
    objectMenu.addSeparator();
    objectMenu.add(refreshItem);
    menuBar.add(objectMenu);

    setLayout(new BorderLayout());

    table = new SortableTable(new TablePopupHandler(), "Label|200|Value|350");
    table.getColumn("Value").setCellRenderer(NullAwareRenderer.create());
    table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    table.multiSelect = true;
    add(table.createPanel(), java.awt.BorderLayout.CENTER);

    setBorder( BorderFactory.createEmptyBorder(10,10,10,10));

    loadDescription();
  }

  @Override
  public JMenuBar getMenuBar()
  {
    return menuBar;
  }

  private void loadDescription()
  {
    try
    {
      ResultRows rs = main.connectionManager.getObjectDetails(system, reference);

      // An error result leaves the previous rows in place and shows the error.
      if(rs.isError())
      {
        failed = true;
        System.out.println(isVisible());
        MessageDialogs.showException(this, rs.getError());
      }
      else
      {
        table.setRowsFromList((AbstractList)rs.getRows());
        table.refresh();
      }
    }
    catch (Exception x)
    {
        x.printStackTrace();
        failed = true;
        MessageDialogs.showException(this, x, false);
    }
  }

  @Override
  public boolean isClosable()
  {
      if (failed) return true;
      else return false;
  }

  @Override
  public ActionContext getContext()
  {
    return subPanel;
  }

  @Override
  public void refresh()
  {
    // Each call builds a new context, replacing the one getContext returned before.
    subPanel = new ActionContext(main, system, reference, this);
  }

  @Override
  public void load()
  {
    Main.setBusy(this, true);

    loadDescription();

    Main.setBusy(this, false);
  }
}
