package unnamed;

/**
 * Provides the default primary and secondary instances.
 */
public class Base64Coders {
    /**
     * Returns the default primary instance.
     */
    public static Base64Encoder getPrimary() {
        // Returns the shared constant each call and never creates a new instance.
        return Base64Encoder.DEFAULT;
    }
    
    /**
     * Returns the default secondary instance.
     */
    public static Base64Decoder getSecondary() {
        return Base64Decoder.DEFAULT;
    }
}
