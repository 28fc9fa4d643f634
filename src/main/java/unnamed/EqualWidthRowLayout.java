package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Places all components in one row, each sized to the widest and tallest, and centres the row.
 */
public class EqualWidthRowLayout implements LayoutManager{
	// maxWidth is the maximum width of a component in the container
	int maxWidth = 0;
	// gap is the space between components
	int gap;
	// maxHeight is the maximum height of a component in the container
	int maxHeight = 0;
	// padding is the top and bottom space about the components (optional)
	int padding = 0;

	public EqualWidthRowLayout(int gap){
		this(gap,0);
	}	// public EqualWidthRowLayout(int gap)

	public EqualWidthRowLayout(int gap,int padding){
		this.gap = gap;
		this.padding = padding;
	}	// public EqualWidthRowLayout(int gap,int padding)

	public void addLayoutComponent(String name,Component comp){
	}	// public void addLayoutComponent(String name,Component comp)

	public Dimension preferredLayoutSize(Container container){
		int preferredWidth = 0;
		maxWidth = 0;
		maxHeight = 0;
		int count = container.getComponentCount();
		for (int i = 0;i < count;i++){
			Component component = container.getComponent(i);
			// maxWidth and maxHeight are kept in fields and recomputed on each call, so they follow
			// components that shrink or are removed.
			if (component.getPreferredSize().width > maxWidth){
				maxWidth = component.getPreferredSize().width;
			}
			if (component.getPreferredSize().height > maxHeight){
				maxHeight = component.getPreferredSize().height;
			}
		}	// for (int i = 0;i < count;i++)
		// Example: two buttons at most 80 wide with a gap of 5 give 165. An empty container gives
		// a width of -gap.
		preferredWidth = (container.getComponentCount() * maxWidth) + ((container.getComponentCount()-1) * gap);
		return new Dimension(preferredWidth,maxHeight + (padding * 2));
	}	// public Dimension preferredLayoutSize(Container container)

	public void layoutContainer(Container container){
		// Called first so that maxWidth and maxHeight are current before placing.
		int layoutWidth = preferredLayoutSize(container).width;
		int containerWidth = container.getSize().width;
		// positioning is determined inside the container from left to right
		int x = (containerWidth / 2) - (layoutWidth / 2);
		for (int i = 0,count = container.getComponentCount();i < count;i++){
			Component component = container.getComponent(i);
			component.setBounds(x,padding,maxWidth,maxHeight);
			x += maxWidth + gap;
		}	// for (int i = 0;i < count;i++)
	}	// public void layoutContainer(Container container)

	public Dimension minimumLayoutSize(Container parent){
		return preferredLayoutSize(parent);
	}

	public void removeLayoutComponent(Component comp){
	}
}	// public class EqualWidthRowLayout implements LayoutManager
