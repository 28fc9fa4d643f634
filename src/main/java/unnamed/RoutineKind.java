/*
 * Tells procedures from functions; RoutineParameter writes a mode keyword only for procedures.
 */
package unnamed;

public enum RoutineKind {
    PROCEDURE,
    FUNCTION;
}
