package unnamed;

/**
 * A window whose tools menu and tool bar run actions in its context.
 */
public interface ActionHost extends ContextProvider {
}
