/*
 * Action that lets the user pick a device for a system and then starts a TN5250 session in the
 * background. connect resolves the system, shows a device dialog that fills a shared results
 * array, and on "OK" hands the system named by the dialog, the device and the port to a
 * SessionOpener.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.tn5250.TN5250Device;
import com.evtenia.tn5250.TN5250Port;

import javax.swing.Icon;

public class TN5250Plugin extends BaseSurveyorAction {

    public static String tn5250Name = "TN5250";
    public static Icon tn5250Icon = Main.resources.pluginIcon;

    public TN5250Plugin(ContextProvider c) {
        this(tn5250Name, tn5250Icon, c);
    }

    public TN5250Plugin(String name, Icon defaultIcon, ContextProvider c) {
        super(name, defaultIcon, c);
    }

    @Override
    public void perform(ContextProvider c) {
        connect(context.getContext());
    }

    /**
     * Returns true only when a session opener was started, false when no system exists or the
     * dialog outcome is not "OK".
     */
    public static boolean connect(final ActionContext c) {
        VDSystem system = null;
        final String[] results = new String[2];
        final TN5250Device device = new TN5250Device();
        // A context system with an empty name counts as none, so the selection in the systems list
        // is used instead.
        if ((c.getSystem() == null) || "".equals(c.getSystem().getSystem())) {
            if ((c.getMain().surveyorPanel.systems == null)
                    || (c.getMain().surveyorPanel.systems.isEmpty())) {
                return false;
            }

            system = c.getMain().surveyorPanel.systems.getSelected();
        } else {
            system = c.getSystem();
        }

        final VDSystem currSystem = system;

        final DeviceSelectDialog deviceDialog = new DeviceSelectDialog(currSystem,
                results, device, Main.resources.defaultSettings, (c.getComponent() instanceof SystemExplorer), c.getMain());

        new ModalDialog(c.getComponent(), deviceDialog, true);

        // results[0] holds the dialog outcome and results[1] a system name, both read after
        // ModalDialog returns.
        if (results[0].equals("OK")) {

            final TN5250Port port = deviceDialog.getPort();

            // The system is looked up again by the name from the dialog, so the choice made there
            // replaces the one passed to the dialog.
            system = c.getMain().surveyorPanel.systems.findSystem(results[1]);

            final VDSystem sys = system;

            Main.setBusy(c.getComponent(), true);

            (new SessionOpener(c, sys, device, port)).startThread();

            return true;
        }

        return false;
    }
}
