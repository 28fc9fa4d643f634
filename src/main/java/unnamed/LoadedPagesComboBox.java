/*
 * Lists the page numbers the viewer has cached, kept sorted as pages are added so next and
 * previous loaded page follow page order.
 */
package unnamed;

import java.util.Arrays;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

class LoadedPagesComboBox extends JComboBox {
  private final SpooledFileViewer spooledViewer;

	LoadedPagesComboBox(SpooledFileViewer spooledFileViewer, ComboBoxModel model) {
		super(model);
		spooledViewer = spooledFileViewer;
	}

	@Override
	public void addItem(Object item) {
    super.addItem(item);
    // Replacing the model with a sorted copy also resets the selection to its first item, so
    // callers select the wanted page afterwards.
    if (getModel().getSize() > 1) {
      Object items[] = getItems();
      Arrays.sort(items);
      setModel(new DefaultComboBoxModel(items));
    }
  }
  
  public Object[] getItems() {
     int size = getModel().getSize();
     Object[] items = new Object[size];
     for (int i=0; i < size; i++) {
       items[i] = getModel().getElementAt(i);
     } 
     return items;
  }
}
