package unnamed;

/**
 * The popup and button helpers of MenuFactory, under the name that its callers use.
 */
public class PopupHelper extends MenuFactory {
}
