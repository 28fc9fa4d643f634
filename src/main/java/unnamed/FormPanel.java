/*
 * A GridBagLayout form that places components as label and field pairs, one pair per row. Each
 * plain add increments itemCount: an odd count starts a row in column 0 with no weight, an even
 * count ends it in column 1 spanning the rest of the row and advances rowIndex. A continuation
 * adds 2 to the count, so it fills a whole row from column 0. The row count given to the
 * constructor is used only to give the last two rows RELATIVE and REMAINDER heights.
 */
package unnamed;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class FormPanel extends JPanel {
  private int rowCount;
  private int itemCount;
  private int rowIndex;

  private int labelIndent = 0;

  private GridBagConstraints constraints;

  /**
   * The argument is stored as rowCount and must equal the number of rows added for the last-row
   * heights to land correctly.
   */
  public FormPanel(int itemCount) {
    super(new GridBagLayout());
    rowCount = itemCount;

    constraints = new GridBagConstraints();
    constraints.anchor = GridBagConstraints.WEST;
  }

  /**
   * Every plain add goes through the grid logic with horizontal fill.
   */
  public Component add(Component component) {
    return addComponentAligned(component, false);
  }

  public Component addComponentAligned(Component c, boolean isContinuation) {
    return addComponentFilled(c, isContinuation, GridBagConstraints.HORIZONTAL);
  }

  public Component addComponentFilled(Component c, boolean isContinuation, int fill) {
    return addComponentAt(c, isContinuation, fill, -1);
  }

  public Component addComponentAt(Component component, boolean isContinuation, int fill,
      int relativeX) {
    if (isContinuation) {
      // if this is a continuation, we're starting a new row
      itemCount = itemCount + 2;
    } else {
      // otherwise we're staying on the same row
      itemCount++;
    }
    // E.g. label then field: counts 1 and 2 place them at gridx 0 and 1 of row 0; a continuation
    // next makes the count 4 and fills row 1 from gridx 0.
    if (itemCount % 2 == 0) {
      // completing a row
      constraints.gridx = (isContinuation) ? 0 : 1;
      constraints.gridy = rowIndex;
      constraints.weightx = 1;
      constraints.weighty = 1;
      if (relativeX == -1) {
        // With no explicit indent a field sits 5 pixels right of its label and a continuation
        // starts flush at the left.
        relativeX = isContinuation ? 0 : 5;
      }
      constraints.insets = new Insets(5, relativeX, 0, 5);
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      // E.g. rowCount 3: row 1 gets RELATIVE and row 2 gets REMAINDER.
      if (rowCount - 1 - rowIndex == 1) {
        // this is the second last row
        constraints.gridheight = GridBagConstraints.RELATIVE;
      } else if (rowCount - 1 - rowIndex == 0) {
        // this is the last row
        constraints.gridheight = GridBagConstraints.REMAINDER;
      } else {
        constraints.gridheight = 1;
      }
      constraints.fill = fill;
      rowIndex++;
    } else {
      // starting row
      constraints.gridx = 0;
      constraints.weightx = 0;
      constraints.weighty = 0;
      constraints.gridy = rowIndex;
      constraints.insets = new Insets(5, getLabelIndent(), 0, 0);
      constraints.gridwidth = GridBagConstraints.RELATIVE;
      if (rowCount - 1 - rowIndex == 1) {
        // this is the second last row
        constraints.gridheight = GridBagConstraints.RELATIVE;
      } else if (rowCount - 1 - rowIndex == 0) {
        // this is the last row
        constraints.gridheight = GridBagConstraints.REMAINDER;
      } else {
        constraints.gridheight = 1;
      }
      // Labels are right-aligned so their text sits against the field beside them.
      if (component instanceof JLabel) {
        ((JLabel) component).setHorizontalAlignment(SwingConstants.RIGHT);
      }
      constraints.fill = fill;
    }
    ((GridBagLayout) getLayout()).setConstraints(component, constraints);
    return super.add(component);
  }

  /**
   * Also no extra left inset; on a starting row the label indent applies instead.
   */
  public Component addComponentDefault(Component c) {
    // default fill is none
    return addComponentAt(c, false, GridBagConstraints.NONE, 0);
  }

  public int getLabelIndent() {
    return labelIndent;
  }

  public void setLabelIndent(int labelIndent) {
    this.labelIndent = labelIndent;
  }
}
