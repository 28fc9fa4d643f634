package unnamed;

/**
 * The SQL run action under the name Surveyor calls it by; runCommand is RunCommandAction2's.
 */
public class RunSqlCommandAction extends RunCommandAction2 {

    public RunSqlCommandAction(ContextProvider context) {
        super(context);
    }
}
