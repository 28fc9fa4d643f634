/*
 * Describes an options page: its label, help text, icon name, and whether it is enabled, visible
 * and required.
 */
package unnamed;

public interface OptionsPageInfo {
    String getLabel();
    String getHelpText();
    String getIconName();

    boolean isEnabled();
    boolean isVisible();
    boolean isRequired();
}
