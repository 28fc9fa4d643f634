package unnamed;

import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 *  Kit che estende HTMLEditorKit per aggiungergli la possibilita di avere i propri styles
 *
 */

public class StyledHtmlKit extends HTMLEditorKit {
	private StyleSheet styleSheet = null;

	/**
	 * Replaces the kit's style sheet. getStyleSheet returns null until this is called.
	 */
	public void setStyleSheet(StyleSheet css) {
		styleSheet = css;
	}

	public StyleSheet getStyleSheet() {
		return styleSheet;
	}

}
