/*
 * A MenuButton whose entries form a history: addItems appends entries and selects the newest, and
 * removeItems cuts everything from the current selection onward and returns copies.
 */
package unnamed;

import javax.swing.ImageIcon;

public class HistoryMenu extends MenuButton {

	private String title = "";

	public HistoryMenu(char ch) {
        super(ch);
    }
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

    @Override
    public ImageIcon getMenuIcon() {
        return getDropIcon();
    }

    /**
     * Null or empty input is ignored; otherwise the last added item becomes the current one.
     */
    public void addItems(DropDownItem[] itms) {
        if (itms == null || itms.length <= 0)
            return;
        for (DropDownItem itm : itms)
            addMenuItem(itm);
        select(itms[itms.length - 1].getActionCommand());
    }

    /**
     * Example: with five items and index 2 selected, items 2 to 4 are removed and index 1 is left
     * selected; with index 0 selected, items 1 to 4 go and index 0 stays.
     */
    public DropDownItem[] removeItems() {
        int startIndex;
        if (selectedIndex == 0)
            startIndex = 1;
        else
            startIndex = selectedIndex;
        int size = items.size() - startIndex;
        DropDownItem[] copies = new DropDownItem[size];
        DropDownItem[] originals = new DropDownItem[size];
        for (int j = 0; j < size; j++) {
            int k = startIndex + j;
			copies[j] = ((DropDownItem) items.get(k)).copy();
			originals[j] = (DropDownItem) items.get(k);
            MenuFactory.removeItemByCommand(popupMenu, ((DropDownItem) items.get(k)).getActionCommand());
        }
        // Removed by reference after the loop, so indexes stay valid while copying.
        for (int i = 0; i < originals.length; i++)
            items.remove(originals[i]);
        if (selectedIndex > 0)
            selectedIndex--;
        setCurrentItem(((DropDownItem) items.get(selectedIndex)).getActionCommand());
        return copies;
    }
}
