package unnamed;

/**
 * Marks the objects handed to a procedure call as its input.
 */
public interface CallArguments {
}
