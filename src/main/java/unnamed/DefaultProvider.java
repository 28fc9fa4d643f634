package unnamed;

/**
 * Provides the default primary and secondary instances.
 */
public class DefaultProvider {
    /**
     * Returns the default primary instance.
     */
    public static PrimarySource getPrimary() {
        // Returns the shared constant each call and never creates a new instance.
        return PrimarySource.DEFAULT;
    }
    
    /**
     * Returns the default secondary instance.
     */
    public static SecondarySource getSecondary() {
        return SecondarySource.DEFAULT;
    }
}
