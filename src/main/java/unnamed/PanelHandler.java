package unnamed;

/**
 * The settings object that a preferences panel (PanelBase) edits and hands back.
 */
public interface PanelHandler {
}
