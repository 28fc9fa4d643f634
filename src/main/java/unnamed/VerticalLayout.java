/*
 * A layout that stacks a container's children top to bottom, gives each the largest preferred
 * width and height among them, and centres the stack in the container.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

public class VerticalLayout implements LayoutManager
{
    /**
     * maxWidth and maxHeight are never reset, so the cell size only grows from one layout to the
     * next.
     */
    int maxWidth=0;
    int gap;
    int maxHeight=0;
    public VerticalLayout(int gap)
    {
        this.gap=gap;
    }
    public void addLayoutComponent(String name, Component comp)
    {
    }
    public void layoutContainer(Container parent)
    {
        int h=preferredLayoutSize(parent).height;
        // Example: three children at most 20 high with gap 5 give a preferred height of 3*20+4*5 =
        // 80. In a parent 200 high, the first child starts at y 60, then 85 and 110.
        int y=((parent.getSize().height )/2)-(h/2);
        int count=parent.getComponentCount();
        int x=(parent.getSize().width)/2-(preferredLayoutSize(parent).width/2);
        for(int i=0;i<count;i++)
        {
            parent.getComponent(i).setBounds(x,y,maxWidth,maxHeight);
            y+=maxHeight+gap;
        }
    }
    public Dimension minimumLayoutSize(Container parent)
    {
        return(preferredLayoutSize(parent));
    }
    public Dimension preferredLayoutSize(Container parent)
    {
        int count=parent.getComponentCount();
        for(int k=0;k<count;k++)
        {
            Component c=parent.getComponent(k);
            if (c.getPreferredSize().width>maxWidth)
                maxWidth=c.getPreferredSize().width;
            if (c.getPreferredSize().height>maxHeight)
                maxHeight=c.getPreferredSize().height;
        }
        return(new Dimension(maxWidth,count*maxHeight+(count+1)*gap));
    }
    public void removeLayoutComponent(Component comp)
    {
    }
}
