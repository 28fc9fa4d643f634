/*
 * Renders result table column headers as centered bold labels in the look-and-feel header colors,
 * with a tooltip describing each column from the owner's current result set metadata.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

	class HeaderCellRenderer extends JLabel implements TableCellRenderer {

		final SqlResultWindow owner;

		HeaderCellRenderer(SqlResultWindow winop) {
			super();
			owner = winop;

			setOpaque(true);
			setBorder(SurveyorUtilities.tableHeaderBorder());

			setBackground(UIManager.getColor("TableHeader.background"));
			setForeground(UIManager.getColor("TableHeader.foreground"));
			setHorizontalAlignment(SwingConstants.CENTER);
			setHorizontalTextPosition(SwingConstants.LEFT);

			setFont(Main.getDialogBoldFontCopy());
		}

		public Component getTableCellRendererComponent(JTable table, Object item, boolean selected, boolean hasFocus, int row, int col) {

			setText(item.toString());

			// Converts to the model index because columns can be reordered, and adds 1 because
			// JDBC metadata columns start at 1; for example, view column 0 showing model column 2
			// is described from metadata column 3.
			int physicalCol = table.convertColumnIndexToModel(col);

			try {
				String tip = owner.describeColumn(owner.resultPager.getResultSet().getMetaData(), physicalCol + 1);
				setToolTipText(tip);

			} catch (Exception exc) {
				// On failure the tooltip is cleared.
				setToolTipText(null);
				exc.printStackTrace();
			}
			return this;
		}
	}
