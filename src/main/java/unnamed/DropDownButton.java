/*
 * A toolbar-style button that paints the icon of its selected item and, when it holds two or more
 * items, a small arrow to the right that opens a popup listing them. Items are DropDownItem menu
 * entries whose listener is this button, so choosing one runs actionPerformed, which moves
 * selectedIndex and forwards an ActionEvent carrying the selected item's command to every
 * registered listener. DropDownMouseListener shares the package-visible state, hovered and
 * contentWidth fields: it sets the press state and uses contentWidth to tell a click on the icon,
 * which fires, from one on the arrow, which shows the popup. The popup is built lazily and rebuilt
 * after items are added.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.UIManager;

public class DropDownButton extends JComponent implements ActionListener {
  /**
   * Raw list of ActionListener; fireActionEvent calls them in the order they were added.
   */
  private ArrayList actionListeners = new ArrayList();
  /**
   * DropDownItem entries in display order; selectedIndex is a position in this list and most
   * methods need it to be a valid position.
   */
  protected ArrayList items = new ArrayList();
  boolean hovered;
  JPopupMenu popupMenu;
  /**
   * Set by addItemAt so the next getPopupMenu rebuilds the popup with the new item.
   */
  boolean popupStale;
  ButtonState state = ButtonState.LEVEL;
  /**
   * Width of the icon area, iconWidth plus left and right padding; it is also the x boundary
   * between the icon and the arrow that the mouse listener tests.
   */
  int contentWidth;
  /**
   * 13 once there are two or more items, otherwise 0, so a single-item button has no arrow area.
   */
  private int arrowWidth;
  private Insets padding = new Insets(5, 7, 5, 7);
  protected int selectedIndex = 0;
  private Image iconImage;
  /**
   * Becomes true only through setItemEnabled on a multi-item button; until then setEnabled leaves
   * the items' own states alone.
   */
  private boolean itemStatesChanged = false;
  /**
   * Start at 16 and only grow, to the largest icon added.
   */
  private int iconWidth = 16;
  private int iconHeight = 16;

  public DropDownButton(Image image, char mnemonic) {
    this(mnemonic);
    iconImage = image;
  }

  public DropDownButton(char mnemonic) {
    // '#' means no keyboard shortcut.
    if (mnemonic != '#') {
      int key = mnemonic;
      // Letter key codes are the upper-case values, so 32 is subtracted, e.g. 'f' (102) becomes
      // 70, which is VK_F.
      if (key >= 'a' && key <= 'z') {
        key = key - 32;
      }
      // Alt plus the key calls actionPerformed with an empty command, which keeps the current
      // selection and fires it.
      registerKeyboardAction(this, "", KeyStroke.getKeyStroke(key, ActionEvent.ALT_MASK),
          JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    addMouseListener(new DropDownMouseListener(this));
  }

  public static DropDownButton create(String label, String actionCommand, String toolTip,
      ImageIcon icon, char mnemonic, ActionListener actionListener) {
    DropDownButton button = new DropDownButton(mnemonic);
    button.addItem(icon, label, actionCommand);
    button.addActionListener(actionListener);
    button.setToolTipText(toolTip);
    return button;
  }

  public void addItem(Icon image, String label, String actionCommand) {
    addItemAt(image, label, actionCommand, false);
  }

  public void addItemAt(Icon image, String label, String actionCommand, boolean asFirst) {
    popupStale = true;
    // Icons without a size larger than the current one leave the 16-pixel defaults in place; a
    // null icon changes nothing.
    if (image != null && image.getIconWidth() > iconWidth) {
      iconWidth = image.getIconWidth();
    }
    if (image != null && image.getIconHeight() > iconHeight) {
      iconHeight = image.getIconHeight();
    }
    // With the default 16-pixel icon and 7-pixel side padding this gives 30.
    contentWidth = iconWidth + padding.left + padding.right;
    if (asFirst) {
      items.add(0, new DropDownItem(this, image, label, actionCommand));
    } else {
      items.add(new DropDownItem(this, image, label, actionCommand));
    }
    // Recomputed on each add, so the arrow appears when the second item arrives.
    this.arrowWidth = hasMultipleItems() ? 13 : 0;
  }

  public void addMenuItem(DropDownItem item) {
    addItem(item.getIcon(), item.getText(), item.getActionCommand());
  }

  public void addMenuItemAt(DropDownItem item, boolean asFirst) {
    addItemAt(item.getIcon(), item.getText(), item.getActionCommand(), asFirst);
  }

  public boolean isLastSelected() {
    return selectedIndex == items.size() - 1;
  }

  /**
   * Like the two methods around it, this needs at least one item and selectedIndex within items.
   */
  public String getSelectedActionCommand() {
    return ((DropDownItem) items.get(selectedIndex)).getActionCommand();
  }

  public boolean isSelectedItemEnabled() {
    return ((DropDownItem) items.get(selectedIndex)).isEnabled();
  }

  /**
   * A fixed iconImage overrides the per-item images. getIconImage requires the item's icon to be an
   * ImageIcon.
   */
  private Image getSelectedImage() {
    if (iconImage != null) {
      return iconImage;
    } else {
      return ((DropDownItem) items.get(selectedIndex)).getIconImage();
    }
  }

  private Image createDisabledImage(Image image) {
    Image disabledImage = GrayFilter.createDisabledImage(image);
    // The tracker waits until the filtered image is fully produced so it is drawn whole; on
    // interruption the image is returned as it stands.
    MediaTracker mt = new MediaTracker(this);
    mt.addImage(disabledImage, 0);
    try {
      mt.waitForAll();
    } catch (InterruptedException ex) {
    }
    return disabledImage;
  }

  private Image getSelectedDisabledImage() {
    if (iconImage != null) {
      return createDisabledImage(iconImage);
    } else {
      return ((DropDownItem) items.get(selectedIndex)).getDisabledImage();
    }
  }

  public boolean hasMultipleItems() {
    return items.size() > 1;
  }

  public Dimension getPreferredSize() {
    // E.g. a 16×16 icon with two items gives (30 + 13) by (16 + 10), that is 43×26.
    return new Dimension(contentWidth + arrowWidth, iconHeight + padding.top + padding.bottom);
  }

  public JPopupMenu getPopupMenu() {
    // Only rebuilt when missing or stale, so repeated clicks reuse the same popup.
    if (popupMenu == null || popupStale) {
      popupStale = false;
      popupMenu = new JPopupMenu();
      Iterator iterator = items.iterator();
      while (iterator.hasNext()) {
        popupMenu.add((JMenuItem) iterator.next());
      }
    }
    return popupMenu;
  }

  private void setPopupItemsEnabled(boolean enabled) {
    // Does nothing until the popup has been built by getPopupMenu.
    if (popupMenu != null) {
      MenuElement[] elements = popupMenu.getSubElements();
      if (elements != null) {
        for (int i = 0; i < elements.length; i++) {
          if (elements[i] instanceof JMenuItem) {
            ((JMenuItem) elements[i]).setEnabled(enabled);
          }
        }
      }
    }
  }

  public void addActionListener(ActionListener actionListener) {
    actionListeners.add(actionListener);
  }

  public void removeActionListener(ActionListener actionListener) {
    actionListeners.remove(actionListener);
  }

  /**
   * Package-visible so DropDownMouseListener can fire a click on the icon area.
   */
  void fireActionEvent(ActionEvent actionEvent) {
    Iterator iterator = actionListeners.iterator();
    while (iterator.hasNext()) {
      ((ActionListener) iterator.next()).actionPerformed(actionEvent);
    }
  }

  public void paint(Graphics g) {
    // The greyed image is used when either the whole button or just the selected item is disabled.
    if (!isEnabled() || !isSelectedItemEnabled()) {
      g.drawImage(getSelectedDisabledImage(), padding.left, padding.top, this);
    } else {
      if (state == ButtonState.DOWN) {
        // In the DOWN state the icon shifts one pixel right and down to look pressed.
        g.drawImage(getSelectedImage(), padding.left + 1, padding.top + 1, this);
      } else {
        g.drawImage(getSelectedImage(), padding.left, padding.top, this);
      }
    }
    boolean hasMultiple = hasMultipleItems();
    if (hasMultiple) {
      int aw = arrowWidth;
      int ah = getSize().height;
      // Arrow size is a third of the smaller of height and arrow width less 4, at least 2; e.g.
      // height 26 and width 13 give min(7, 3) = 3, drawn at x = contentWidth + 5, y = 11.
      int as = Math.max(Math.min((ah - 4) / 3, (aw - 4) / 3), 2);
      drawArrow(g, contentWidth + (aw - as) / 2, (ah - as) / 2, as, isEnabled());
    }

    // A bevel is drawn only while hovered or pressed; UP puts the light edge top-left and the
    // shadow bottom-right, DOWN swaps them, and a second bevel frames the arrow area.
    if (state == ButtonState.UP || state == ButtonState.DOWN) {
      if (isEnabled()) {
        g.setColor(
            state == ButtonState.UP ? UIManager.getColor("controlLtHighlight") : UIManager.getColor("controlShadow"));
        g.drawLine(0, 0, contentWidth - 1, 0);
        g.drawLine(0, 0, 0, getHeight() - 1);
        if (hasMultiple) {
          g.drawLine(contentWidth, 0, getWidth() - 1, 0);
          g.drawLine(contentWidth, 0, contentWidth, getHeight() - 1);
        }
        g.setColor(
            state == ButtonState.UP ? UIManager.getColor("controlShadow") : UIManager.getColor("controlLtHighlight"));
        g.drawLine(0, getHeight() - 1, contentWidth - 1, getHeight() - 1);
        g.drawLine(contentWidth - 1, 0, contentWidth - 1, getHeight() - 1);
        if (hasMultiple) {
          g.drawLine(contentWidth, getHeight() - 1, getWidth() - 1, getHeight() - 1);
          g.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - 1);
        }
      }
    }
  }

  // public void paint(Graphics g)

  public void drawArrow(Graphics g, int x, int y, int size, boolean enabled) {
    // Draws a downward triangle of size rows, each one pixel narrower per side; e.g. size 3 and
    // mid 1 gives rows from -1 to 3, 0 to 2, and 1 to 1.
    Color oldColor = g.getColor();
    int mid, i, j;
    int height = 0;

    j = 0;
    size = Math.max(size, 2);
    mid = (size / 2);

    g.translate(x, y);
    if (enabled) {
      g.setColor(UIManager.getColor("controlDkShadow"));
    } else {
      g.setColor(UIManager.getColor("controlShadow"));
    }

    if (!enabled) {
      // A disabled arrow is drawn first in the highlight colour one pixel down and right, then in
      // the shadow colour on top, for an etched look.
      g.translate(1, 1);
      g.setColor(UIManager.getColor("controlLtHighlight"));
      for (i = size - 1; i >= 0; i--) {
        g.drawLine(mid - i, height, mid + i, height);
        height += 1;
      }
      g.translate(-1, -1);
      g.setColor(UIManager.getColor("controlShadow"));
    }

    for (i = size - 1; i >= 0; i--) {
      g.drawLine(mid - i, j, mid + i, j);
      j += 1;
    }
    // Translation and colour are restored so the caller's Graphics is left as it was passed in.
    g.translate(-x, -y);
    g.setColor(oldColor);
  }

  public void setAllEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // The items' states are changed only with two or more items, since a single item is covered by
    // the button's own enabled state.
    if (hasMultipleItems()) {
      Iterator iterator = items.iterator();
      while (iterator.hasNext()) {
        ((DropDownItem) iterator.next()).setEnabled(enabled);
      }
    }
  }

  /**
   * With a single item this enables or disables the whole button. When the selected item is
   * disabled, the selection moves to the first item, or to the second when the first is disabled.
   */
  public void setItemEnabled(String actionCommand, boolean enabled) {
    if (hasMultipleItems()) {
      // From here on setEnabled also resets every item to the button's enabled state.
      itemStatesChanged = true;
      // Only the first item with the given command is changed, and the popup entries are updated
      // through MenuFactory.
      for (int i = 0; i < items.size(); i++) {
        DropDownItem item = (DropDownItem) items.get(i);
        if (item.getActionCommand().equals(actionCommand)) {
          item.setEnabled(enabled);
          if (i == selectedIndex && !enabled) {
            if (i == 0) {
              selectedIndex = 1;
            } else {
              selectedIndex = 0;
            }
          }
          MenuFactory.setItemEnabledByCommand(popupMenu, actionCommand, enabled);
          repaint();
          break;
        }
      }
    } else {
      setEnabled(enabled);
    }
  }

  /**
   * Unlike setCurrentItem this fires an event for the new selection; the command must match an
   * item, because with no match i ends at items.size() and getSelectedActionCommand has no item to
   * read.
   */
  public void selectItem(String actionCommand) {
    int i = 0;
    Iterator iterator = items.iterator();
    while (iterator.hasNext()) {
      if (((DropDownItem) iterator.next()).getActionCommand().equals(actionCommand)) {
        break;
      } else {
        i++;
      }
    }
    selectedIndex = i;
    fireActionEvent(
        new ActionEvent(this, ActionEvent.ACTION_FIRST, getSelectedActionCommand()));
    repaint();
  }

  public void setEnabled(boolean enabled) {
    // Items and popup entries follow the button's state only after setItemEnabled has changed an
    // item.
    super.setEnabled(enabled);
    if (itemStatesChanged && hasMultipleItems()) {
      Iterator iterator = items.iterator();
      while (iterator.hasNext()) {
        ((DropDownItem) iterator.next()).setEnabled(enabled);
        setPopupItemsEnabled(enabled);
      }
    }
  }

  /**
   * Selects silently, without firing, and shows the item's text as the tooltip; the command must
   * match an item, since with no match selectedIndex ends at items.size().
   */
  public void setCurrentItem(String actionCommand) {
    int i = 0;
    Iterator iterator = items.iterator();
    while (iterator.hasNext()) {
      DropDownItem item = (DropDownItem) iterator.next();
      if (item.getActionCommand().equals(actionCommand)) {
        setToolTipText(item.getText());
        break;
      } else {
        i++;
      }
    }
    selectedIndex = i;
  }

  public boolean hasItem(String actionCommand) {
    Iterator iterator = items.iterator();
    while (iterator.hasNext()) {
      DropDownItem item = (DropDownItem) iterator.next();
      if (item.getActionCommand().equals(actionCommand)) {
        return true;
      }
    }
    return false;
  }

  public void actionPerformed(ActionEvent e) {
    int oldSelected = selectedIndex;
    // An empty command, as sent by the keyboard shortcut, keeps the current selection; a popup
    // item's command moves the selection and tooltip to that item.
    if (e.getActionCommand().length() != 0) {
      int i = 0;
      Iterator iterator = items.iterator();
      while (iterator.hasNext()) {
        DropDownItem item = (DropDownItem) iterator.next();
        if (item.getActionCommand().equals(e.getActionCommand())) {
          setToolTipText(item.getText());
          break;
        } else {
          i++;
        }
      }
      selectedIndex = i;
    }
    fireActionEvent(
        new ActionEvent(this, ActionEvent.ACTION_FIRST, getSelectedActionCommand()));
    // With a fixed iconImage the selection is restored after firing, so the popup fires one-shot
    // commands while the icon keeps firing the original item; e.g. selection 0, choose item 2,
    // fire item 2's command, selection back to 0.
    if (iconImage != null) {
      selectedIndex = oldSelected;
    }
    repaint();
  }

  /** Same as addActionListener. */
  public void addButtonListener(ActionListener actionListener) {
    addActionListener(actionListener);
  }
}

// public class DropDownButton extends JComponent
