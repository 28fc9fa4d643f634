/*
 * Builds the tabbed properties view of one layout. The general panel is created first, and its
 * getters supply the Filter, Authority and Other tabs, so the general panel's load() reloads the
 * same panels that are displayed.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import javax.swing.JTabbedPane;

public class FileLayoutPropertiesPane extends JTabbedPane {

	public FileLayoutPropertiesPane(ActionContext context) {
		setName("File Layout Properties - " + context.getSystem().getSystem() + " " + ((FileLayoutReference) context.getObject()).getLayoutName());
		FileLayoutGeneralPanel panel = new FileLayoutGeneralPanel(context);
		addTab("General", Main.resources.generalIcon, panel);
		addTab("Filter", Main.resources.filterIcon, panel.getFilterPanel());
		addTab("Authority", Main.resources.authorityIcon, panel.getAuthorityPanel());
		addTab("Other", panel.getOtherPanel());
		if (((FileLayoutReference) context.getObject()).isLocked()) {
			// Index 2 is the Authority tab; the locked flag is cleared so this happens only once.
			setSelectedIndex(2);
			((FileLayoutReference) context.getObject()).setLocked(false);
		}
	}

	public PropertiesDialog createFrame() {
		PropertiesDialog frame = new PropertiesDialog(this);
		frame.setSize(780, 450);
		return frame;
	}
}
