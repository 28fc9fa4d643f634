package unnamed;

/**
 * The SQL run action under the name Surveyor calls it by; runCommand is RunFileSqlAction's.
 */
public class RunSqlCommandAction extends RunFileSqlAction {

    public RunSqlCommandAction(ContextProvider context) {
        super(context);
    }
}
