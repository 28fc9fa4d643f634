/*
 * A CustomCommandMenu that also holds the object reference its commands apply to; replacing the
 * reference clears the menu and rebuilds its items.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;

import java.awt.event.ActionListener;

	public class ObjectReferencePanel extends CustomCommandMenu {

		public ObjectReferencePanel(Main main, String title, ActionListener listener, boolean systemselection,
				ObjectReferenceNew orn) {

			super(main, title, listener, systemselection);
			objectReference = orn;
		}

		public void setObjectReference(ObjectReferenceNew orn) {

			// Items are cleared before the swap and rebuilt after it, so rebuildItems runs with
			// the new reference in place.
			super.removeAll();

			objectReference = orn;

			rebuildItems();
		}

		public ObjectReferenceNew getObjectReference() {

			return objectReference;
		}

		ObjectReferenceNew objectReference;
	}
