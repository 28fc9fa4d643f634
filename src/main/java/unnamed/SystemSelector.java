package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import javax.swing.JComboBox;

/**
 * Builds the system combo box of a window, with the given system selected.
 */
public final class SystemSelector {

	public static JComboBox createSystemCombo(Main main, VDSystem system) {
		EditableComboBox combo = main.createSystemCombo(system == null, true, true);
		if (system != null)
			combo.setSelectedItem(system.getSystem());
		return combo;
	}
}
