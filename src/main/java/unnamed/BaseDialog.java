package unnamed;

/**
 * Base of the dialog panels that a PanelDialog hosts.
 */
public class BaseDialog extends BasePanel {

	public BaseDialog() {
		super();
	}
}
