package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Stacks components top to bottom. Each gets the largest preferred width and height, and the stack
 * is centered in the container.
 */
public class VerticalLayout implements LayoutManager
{
    /**
     * These maxima only ever grow across calls. They never shrink when components get smaller or
     * are removed.
     */
    int maxWidth=0;
    int gap;
    int maxHeight=0;
    public VerticalLayout(int gap)
    {
        this.gap=gap;
    }
    public void addLayoutComponent(String arg0, Component arg1)
    {
    }
    public void layoutContainer(Container arg0)
    {
        int h=preferredLayoutSize(arg0).height;
        // Centers the stack vertically. For example, a container height of 200 and a preferred
        // height of 80 give y=60.
        int y=((arg0.getSize().height )/2)-(h/2);
        int count=arg0.getComponentCount();
        int x=(arg0.getSize().width)/2-(preferredLayoutSize(arg0).width/2);
        for(int i=0;i<count;i++)
        {
            arg0.getComponent(i).setBounds(x,y,maxWidth,maxHeight);
            y+=maxHeight+gap;
        }
    }
    public Dimension minimumLayoutSize(Container arg0)
    {
        return(preferredLayoutSize(arg0));
    }
    public Dimension preferredLayoutSize(Container arg0)
    {
        int count=arg0.getComponentCount();
        int c2=arg0.getComponentCount();
        for(int k=0;k<c2;k++)
        {
            Component c=arg0.getComponent(k);
            if (c.getPreferredSize().width>maxWidth)
                maxWidth=c.getPreferredSize().width;
            if (c.getPreferredSize().height>maxHeight)
                maxHeight=c.getPreferredSize().height;
        }
        // Height allows a gap above, between and below. For example, 3 components of height 20
        // with gap 5 give 60+20=80.
        return(new Dimension(maxWidth,count*maxHeight+(count+1)*gap));
    }
    public void removeLayoutComponent(Component arg0)
    {
    }
}
