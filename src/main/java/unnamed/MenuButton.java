/*
 * Abstract drop-down button that keeps its entries in the inherited items list, tracks the current
 * one by selectedIndex and builds its popup from copies of those entries. Subclasses choose the
 * icon for the current entry through getMenuIcon, while popup entries all get the
 * selected-disabled icon. select enables the button and makes an entry current by action command;
 * the static factories create a titled HistoryMenu or a blank ListMenuButton and give each its
 * first entry and listener through configure.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

public abstract class MenuButton extends DropDownButton
{

    public MenuButton(char mnemonic)
    {
        super(mnemonic);
    }

    public void addChoice(String choice)
    {
        addItem(getSelectedDisabledImage(),
                choice,
                choice);
        select(choice);
    }

    public void select(String choice)
    {

        // Enabling first lets a button disabled by ListMenuButton.takeItems become usable again as
        // soon as an entry is chosen.
        if(!isEnabled())
            setEnabled(true);
        
        setCurrentItem(choice);
        revalidate();
    }

    @Override
    public void setCurrentItem(String actionCommand)
    {
        // Matches by action command in a linear scan. Example: entries "A", "B", "C" and
        // actionCommand "B" set the tooltip to B's text, give B the menu icon and leave
        // selectedIndex at 1; with no match nothing else changes and selectedIndex ends equal to
        // items.size().
        int i = 0;
        for (DropDownItem item : (ArrayList<DropDownItem>) items)
        {
            if (item.getActionCommand().equals(actionCommand))
            {
                setToolTipText(item.getText());

                item.setIcon(getMenuIcon());

                break;
            }
            i++;
        }

        selectedIndex = i;
    }

    @Override
    public JPopupMenu getPopupMenu()
    {
        // Once built, the popup is reused until popupStale is set; only then is it rebuilt from
        // the current items.
        if (popupMenu == null || popupStale)
        {

            popupStale = false;
            popupMenu = new JPopupMenu();

            // make copies of DropDownItems so that they
            // are not added more than once to the popup menu.
            DropDownItem[] menuItems = new DropDownItem[items.size()];

            for (int i = 0; i < menuItems.length; i++)
            {
                menuItems[i] = ((DropDownItem)items.get(i)).copy();
            }
            for (DropDownItem item : menuItems)
            {
                // Setting the icon on the copy leaves the original item's icon, which
                // setCurrentItem sets, untouched.
                item.setIcon(getSelectedDisabledImage());

                popupMenu.add(item);
            }
        }
        return popupMenu;
    }

    public abstract ImageIcon getMenuIcon();

    public ImageIcon getSelectedDisabledImage()
    {
        return Main.resources.selectedDisabledIcon;
    }

    public static ImageIcon getDropIcon()
    {
        return Main.resources.dropIcon;
    }

    public static ImageIcon getArrowIcon()
    {
        return Main.resources.arrowIcon;
    }

    public static HistoryMenu createToolButton(String title,
                                               char mnemonic,
                                               ActionListener listener)
    {
        HistoryMenu menu = new HistoryMenu(mnemonic);
        configure(menu, title, title, title, mnemonic, listener);
        menu.setTitle(title);

        return menu;
    }

    public static ListMenuButton createListButton(char mnemonic,
                                                  ActionListener listener)
    {
        ListMenuButton button = new ListMenuButton(mnemonic);
        // The empty title and action command make the blank placeholder entry that
        // ListMenuButton.removeEmptyItem looks for.
        configure(button, "", "", "", mnemonic, listener);

        return button;
    }

    public static void configure(MenuButton btn,
                                 String title,
                                 String actionCommand,
                                 String toolTip,
                                 char mnemonic,
                                 ActionListener listener)
    {
        // The first entry gets the subclass's getMenuIcon, the arrow icon for a ListMenuButton.
        btn.addItem(btn.getMenuIcon(),
                    title,
                    actionCommand);
        btn.addActionListener(listener);
        btn.setToolTipText(toolTip);
    }
}
