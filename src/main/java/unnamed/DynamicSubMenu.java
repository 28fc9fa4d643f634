/*
 * A menu whose child items are refiltered against a string before its popup is shown. showPopupAt
 * compares the new string with the stored filter. Only when they differ does it store the string
 * and have updateItems push it down to each FilterableMenu child. updateItems re-enables each
 * child and recurses into nested DynamicSubMenus, and then the popup is placed on screen.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;

public class DynamicSubMenu extends JMenu implements FilterableMenu {
    String filter;

    public DynamicSubMenu(String s) {
        setFilter(s);
    }

    public void showPopupAt(Component component,int x,int y,String s) {
      // Showing the popup again with the same filter skips the refresh, so children keep any
      // enabled state set since the last change.
      if(!s.equals(this.filter)) {
       setFilter(s);
       updateItems();
      }
      MenuFactory.showPopupWithinScreen(component,getPopupMenu(),x,y);
    }

    public void updateItems() {
     JPopupMenu popupMenu;
     MenuElement[] subMenuItems = getSubElements();
     if(subMenuItems!=null && subMenuItems[0] instanceof JPopupMenu) {
      subMenuItems = (popupMenu = (JPopupMenu)subMenuItems[0]).getSubElements();
      for(int i=0;i<subMenuItems.length;i++) {
       // Elements that fail either cast are skipped by the catch; if only the second cast fails,
       // the filter has already been set on that element.
       try {
        ((FilterableMenu)subMenuItems[i]).setFilter(this.filter);
        ((JMenuItem)subMenuItems[i]).setEnabled(true);
        if(subMenuItems[i] instanceof JMenu && subMenuItems[i] instanceof DynamicSubMenu)
         ((DynamicSubMenu)subMenuItems[i]).updateItems();
       }
       catch(ClassCastException e) {}
      }
     }
    }

    public void setFilter(String s) { this.filter = s; }

    // The names the table popups use for showPopupAt.
    public void showPopup(Component component,int x,int y,String s) { showPopupAt(component,x,y,s); }

    public void bindRow(Component component,int x,int y,String s) { showPopupAt(component,x,y,s); }
}
