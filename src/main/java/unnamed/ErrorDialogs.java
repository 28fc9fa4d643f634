package unnamed;

/**
 * The message dialogs of MessageDialogs, under the name that its callers use.
 */
public class ErrorDialogs extends MessageDialogs {
}
