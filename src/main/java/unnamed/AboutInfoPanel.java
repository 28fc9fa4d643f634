/*
 * Shows runtime version details as a grid of text labels. The constructor gathers the client,
 * Java, vendor, architecture, toolbox, RDi plug-in and OS values. It queues them as alternating
 * caption and value strings, then adds one JLabel per string in that order.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JLabel;

public final class AboutInfoPanel extends GridPanel {
	private static final long serialVersionUID = -7112665507319468442L;

	public AboutInfoPanel() {
		super(7);
		setSize(300, 200);
		String toolboxEjbVersion = "";
		String toolboxSshVersion = "";
		String toolboxAppsVersion = "";
		String toolboxCpysvrVersion = "";
		String toolboxCoreVersion = "";
		String emuVersion = "";
		String databaseVersion = "";

		//run time version properties
		String surveyorVersion = com.evtenia.surveyor.Main.surveyorVersion.getVersion();
		String javaVersion = com.evtenia.surveyor.Main.javaVersion;
		String vendor = System.getProperty("java.vendor");
		String ostype_os = System.getProperty("os.name");
		// The OS line joins the name and version with one space, for example "Linux 5.10".
		String ostype_name = ostype_os + " " + System.getProperty("os.version");
		String toolboxVersion = As400Version.getServerVersionString(true);
		String rdi = "1.3.2";
		String osArch = System.getProperty("os.arch");
		// Holds 14 strings, with captions at even indexes and their values at the following odd
		// ones. The capacity of 7 is only a starting size, and the list grows past it.
		ArrayList builds = new ArrayList(7);
		builds.add("Client Version:");
		builds.add(surveyorVersion);
		builds.add("Java Version:");
		builds.add(javaVersion);
		builds.add("Java Vendor:");
		builds.add(vendor);
		builds.add("Java Architecture:");
		builds.add(osArch);
		builds.add("IBM i Toolbox:");
		builds.add(toolboxVersion);
		builds.add("RDi 9.0+ Plug-in:");
		builds.add(rdi);
		builds.add("Client OS info:");
		builds.add(ostype_name);

		// Labels are added in list order, so each caption is followed directly by its value in the
		// grid.
		for (int i = 0; i < builds.size(); i++) {
			String value = (String) builds.get(i);
			JLabel label = new JLabel(value);
			add(label);
		}
	}

	/**
	 * Returns the 300 by 200 size set in the constructor, so layouts keep that size unless setSize
	 * is called again.
	 */
	public Dimension getPreferredSize() {
		return getSize();
	}
}
