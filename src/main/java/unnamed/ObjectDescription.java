package unnamed;

/**
 * Marks the description of a database object that an editor builds statements for.
 */
public interface ObjectDescription {
}
