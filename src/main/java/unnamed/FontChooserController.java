/*
 * Coordinates a font chooser: it holds the font bean, an options model, an optional default bean
 * and a display mode, and creates a single FontChooserPanel on demand. Before getPanel has been
 * called, isChanged and isCustomized report false. The static helpers either copy a bean's font
 * and its non-null colors onto a text component, or restore the font and colors of a freshly built
 * InputTextField.
 */
package unnamed;

import com.evtenia.surveyor.components.fontchooser.FontPropertiesBean;

import javax.swing.text.JTextComponent;

public class FontChooserController {

	FontPropertiesBean font = null;
	FontOptions model = null;
	FontPropertiesBean defaultBean = null;

	private FontChooserPanel editorPanel = null;

	private DisplayMode mode = DisplayMode.FULL;

	public FontChooserController(FontPropertiesBean font, FontOptions model) {
		this(font, model, null, DisplayMode.FULL);
	}

	public FontChooserController(FontPropertiesBean font, FontOptions model,
			FontPropertiesBean defaultBean) {
		this(font, model, defaultBean, DisplayMode.FULL);
	}

	/**
	 * A null model is replaced with a new FontOptions, so model is never null after construction.
	 */
	public FontChooserController(FontPropertiesBean font, FontOptions model,
			FontPropertiesBean defaultBean, DisplayMode mode) {
		this.font = font;
		this.model = model;
		if (this.model == null) {
			this.model = new FontOptions();
		}
		this.mode = mode;
		this.defaultBean = defaultBean;
	}

	/**
	 * Builds the panel on the first call and returns that same instance afterwards.
	 */
	public BasePanel getPanel() {
		if (editorPanel == null) {
			editorPanel = new FontChooserPanel(this);
		}
		return editorPanel;
	}

	/**
	 * Reports the panel's confirmed state.
	 */
	public boolean isChanged() {
		if (editorPanel != null) {
			return editorPanel.isConfirmed();
		} else {
			return false;
		}
	}

	/**
	 * Reports the panel's cleared state.
	 */
	public boolean isCustomized() {
		if (editorPanel != null) {
			return editorPanel.isCleared();
		} else {
			return false;
		}
	}

	/**
	 * In FULL mode this reads editorPanel directly, so getPanel must have run first. Any other
	 * mode returns null.
	 */
	public FontPropertiesBean getFontBean() {
		if (mode == DisplayMode.FULL) {
			return editorPanel.getFontProperties();
		} else
			return null;
	}

	public static void applyFont(JTextComponent view, FontPropertiesBean aFont) {
		// A null bean leaves the view unchanged, and null colors keep the view's current colors.
		if (aFont != null) {
			view.setFont(aFont.getFont());
			if (aFont.getFontColor() != null)
				view.setForeground(aFont.getFontColor());
			if (aFont.getFontBackgroundColor() != null)
				view.setBackground(aFont.getFontBackgroundColor());
			view.repaint();
		}
	}

	public static void resetFont(InputTextField targetView) {
		// A new InputTextField serves as the source of the default font and colors.
		InputTextField view = new InputTextField(1);
		targetView.setFont(view.getFont());
		targetView.setForeground(view.getForeground());
		targetView.setBackground(view.getBackground());
	}

}
