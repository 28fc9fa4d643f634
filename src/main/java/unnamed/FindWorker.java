/*
 * Searches in the background for the next line matching the owner's search text, starting from the
 * editor's caret. When only loaded lines are searched it steps with owner.nextValue; otherwise it
 * moves one line at a time. On a match it selects and highlights the line and asks for the match
 * offset. The loop stops on a non-negative offset, on cancellation, or on a negative position.
 * execute then clears the busy state and, unless the last action was "Find Next Menu", hides the
 * window in mode 1 and updates the history.
 */
package unnamed;

import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

	class FindWorker extends BackgroundTask {

		final PageSearchPanel owner;

		FindWorker(PageSearchPanel dp) {
			super();
			owner = dp;
		}

		public Object doInBackground() {
			int caret = owner.owner.getCaretPosition();
			int offset = owner.getSearchOffset();
			String next = null;

			try {
				owner.setBusyState(true);

				while (caret > -1 && offset < 0 && !owner.cancelled) {

					if (offset < 0) {
						if (owner.loadedOnlyBox.isSelected()) {
							caret = owner.nextValue(caret);
							next = owner.owner.getLineAt(caret);
						} else {
							caret = caret + 1;
							next = owner.owner.getLineAfter(caret);
						}
						// A null line means the end of the document was reached without a match,
						// so the search reports that and stops.
						if (next == null) {
							JOptionPane.showMessageDialog(owner, "Finished searching the document. ", "Search pattern not found. ", JOptionPane.INFORMATION_MESSAGE);
							return null;
						}
						if (owner.matches(owner.searchText, next)) {
							owner.owner.selectLine(caret);
							owner.highlight(owner.owner.caretOffset);
							offset = owner.nextMatchOffset();
						}
					}
				}

			} catch (Exception exc) {
				exc.printStackTrace();
			}

			return null;
		}

		public void execute() {
			owner.cancelled = false;
			owner.setBusyState(false);

			if (!"Find Next Menu".equals(owner.owner.lastAction)) {
				if (owner.mode == 1) {
					Window win = SwingUtilities.windowForComponent(owner);
					win.setVisible(false);
				}
				owner.updateHistory();
			}
			owner.owner.lastAction = "";
		}
	}
