package unnamed;

/**
 * Base of the small input panels that a PanelDialog hosts.
 */
public class DialogPanel extends BasePanel {

	public DialogPanel() {
		super();
	}
}
