package unnamed;

/**
 * The flag tests of MaskUtil, under the name that its callers use.
 */
public class BitMaskUtil extends MaskUtil {
}
