package unnamed;

/**
 * The key call under the name SystemConnection caches it by; it is a KeyRequestHandle.
 */
public class KeyReferenceCall extends KeyRequestHandle {

    public KeyReferenceCall(KeyReference request) {
        super(request);
    }
}
