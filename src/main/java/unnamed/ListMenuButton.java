/*
 * Menu button whose entries can be inserted in bulk and later taken out as copies, with the
 * current entry marked by the arrow icon. When built by MenuButton.createListButton it starts with
 * a blank placeholder entry; removeEmptyItem drops that placeholder once real entries arrive, and
 * takeItems puts a fresh one back when it empties the list.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.ImageIcon;

public class ListMenuButton extends MenuButton
{

    public ListMenuButton(char mnemonic)
    {
        super(mnemonic);
    }

    @Override
    public ImageIcon getMenuIcon()
    {
        return getArrowIcon();
    }
    
    public void addItems(DropDownItem[] items)
    {
        // do in reverse to preserve original order
        if (items != null)
        {
            for (int i = items.length - 1; i > -1; i--)
            {
                addMenuItemAt(items[i], true);
            }

            removeEmptyItem();
            // items[0] is the first entry of the caller's array, so a non-null array must hold at
            // least one item; the placeholder is removed before selecting so the index is found
            // among real entries.
            select(items[0].getActionCommand());
        }
    }

    @Override
    public void addChoice(String choice)
    {
        // Unlike MenuButton.addChoice, which appends, this passes true to addItemAt as addItems
        // does, then drops the placeholder and makes the new entry current.
        addItemAt(getSelectedDisabledImage(),
                  choice,
                  choice,
                  true);
        removeEmptyItem();
        select(choice);
    }

    public DropDownItem[] takeItems()
    {
        if (isLastSelected())
        {
            // With the last entry selected, copies of every entry except the final one are
            // returned and the list is reset: cleared, index 0, a new blank placeholder with the
            // arrow icon, and the button disabled until select enables it again.
            DropDownItem[] list = new DropDownItem[items.size() - 1];

            for (int i = 0; i < list.length; i++)
            {
                list[i] = ((DropDownItem) items.get(i)).copy();
            }

            items.clear();
            selectedIndex = 0;

            addItem(getArrowIcon(), "", "");
            setEnabled(false);

            return list;
        }
        // selected item is not last in list, get selected and items before
        // and remove list entries
        else
        {
            // Example: with entries A, B, C, D and B selected at index 1, size is 2, so copies of
            // A and B are returned and C and D remain.
            int size = selectedIndex + 1;
            // array will contain list of dropdown's in original order
            DropDownItem[] list = new DropDownItem[size];

            // array will contain list of dropdown's to remove from menu
            DropDownItem[] toRemove = new DropDownItem[size];

            // Copies go to the caller while the originals are collected in toRemove, because
            // removing from items inside this indexed loop would shift later entries under
            // items.get(i).
            for (int i = 0; i < size; i++)
            {
                list[i] = ((DropDownItem) items.get(i)).copy();
                toRemove[i] = (DropDownItem) items.get(i);

                // The matching popup entries are removed by action command so the popup and items
                // stay in step.
                MenuFactory.removeItemByCommand(popupMenu, ((DropDownItem) items.get(i)).getActionCommand());
            }

            // remove
            for (int i = 0; i < toRemove.length; i++)
            {
                items.remove(toRemove[i]);
            }

            // The first surviving entry now sits at index 0 and becomes current; in the example C
            // is made current and the tooltip shows its text.
            selectedIndex = 0;

            // items shifted up, change index to reflect 

            setCurrentItem(((DropDownItem) items.get(selectedIndex)).getActionCommand());

            return list;
        }
    }
    
    protected void removeEmptyItem()
    {
        // Only the first entry with an empty action command is removed; break ends the for-each
        // right after the removal, since continuing to iterate the modified ArrayList can throw
        // ConcurrentModificationException.
        for(DropDownItem item : (ArrayList<DropDownItem>) items)
        {
            if(item.getActionCommand().isEmpty())
            {
                items.remove(item);
                break;
            }
        }
    }
}
