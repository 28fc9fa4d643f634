/*
 * Builds a CHGPFCST command from the selected constraint reference and runs it on the context's
 * system. When the command succeeds, it flips the reference's flag.
 */
package unnamed;

import javax.swing.Icon;

/**
 * Enables a disabled constraint of a physical file, or disables an enabled one, with CHGPFCST.
 */
public class EnableToggleAction extends BaseSurveyorAction {
    public static String enableLabel = "Enable";

    public EnableToggleAction(ContextProvider context) {
        this(enableLabel, defaultIcon, context);
    }

    public EnableToggleAction(String name, Icon icon, ContextProvider context) {
        super(name, icon, context);
    }

    @Override
    public void perform(ContextProvider context) {
        toggle(super.context.getContext());
    }

    public static void toggle(ActionContext context) {
        ConstraintReference reference = (ConstraintReference) context.getObject();
        // A set flag is read as enabled, so the command asks for *DISABLED, and an unset flag asks
        // for *ENABLED.
        String state = reference.isFlagSet() ? "*DISABLED" : "*ENABLED";
        // Names are trimmed so trailing blanks stay out of the parentheses; library MYLIB, file
        // ORDERS and constraint PK1 with the flag set give CHGPFCST FILE(MYLIB/ORDERS) CST('PK1')
        // STATE(*DISABLED).
        String command = "CHGPFCST FILE(" + reference.getLibrary().trim() + "/" + reference.getObjectName().trim()
                + ") CST('" + reference.getConstraintName().trim() + "') STATE(" + state + ")";
        if (context.getMain().connectionManager.runCommand(context.getSystem(), command, context.getComponent(),
                true, true, false, false, null, false, null)) {
            // Updated only when runCommand returns true, so a failed command leaves the flag as it
            // was.
            reference.setFlag(reference.isFlagSet() ? "NO" : "YES");
        }
    }
}
