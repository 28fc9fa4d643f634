/*
 * List cell renderer that shows each value's toString text, adds an icon from Main.resources when
 * icons are on, and takes its colours from the UIManager list keys according to selection.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.UIManager;

public class IconListCellRenderer extends DefaultListCellRenderer
{
     protected ImageIcon defaultIcon=null;
     protected boolean showIcons=true;

     public IconListCellRenderer()
     {
		this(true);         
     }

     public IconListCellRenderer(boolean showIcon)
     {
		showIcons=showIcon;
		defaultIcon=Main.resources.listItemIcon;
		setOpaque(true);
     }

	 public Component getListCellRendererComponent(JList list,Object value,int index,boolean sel,boolean focus)
	 {
        if(value!=null)
		{
			String str=value.toString();
			setText(str);
			// An empty string gets the separate empty-item icon; with icons off no icon is set at
			// all. A null value only clears the text, so the component keeps the icon from its
			// previous use.
			if(showIcons)
			{
				if(str.equals("")) setIcon(Main.resources.emptyItemIcon);
				else setIcon(defaultIcon);
			}
        }
        else
           this.setText("");
        // Focus is ignored; setOpaque in the constructor is what makes these backgrounds get
        // painted.
        if (sel)
        {
             setBackground(UIManager.getColor("List.selectionBackground"));
             setForeground(UIManager.getColor("List.selectionForeground"));
        } else
        {
             setBackground(UIManager.getColor("List.background"));
             setForeground(UIManager.getColor("List.foreground"));
        }
        return this;
	 }
}
