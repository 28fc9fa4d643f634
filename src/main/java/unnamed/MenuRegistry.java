/*
 * Stores JMenus under string keys for later lookup; registering a key again replaces its menu, and
 * an unknown key returns null.
 */
package unnamed;

import java.util.Hashtable;

import javax.swing.JMenu;

public class MenuRegistry
{
    Hashtable menus=null;

    public MenuRegistry()
    {
		 super();
		 menus=new Hashtable();
    }

    public void registerMenu(String key,JMenu menu)
    {
		 menus.put(key,menu);
    }

    public JMenu getMenu(String key)
    {
        if(menus==null) return null;
		return (JMenu)menus.get(key);
    }
}
