package unnamed;

import java.awt.Font;
import java.util.Hashtable;

/**
 * Keeps a cache of Fonts to prevent unnecessary creation.
 */
public class FontCache {

	private static FontCache instance = null;
	private static Hashtable fonts = null;

	/**
	 * Fills the static fields. It is only created lazily by the first getFont call.
	 */
	private FontCache() {
		instance = this;
		fonts = new Hashtable();
	}

	/**
	 * Checks the cache for a Font with the given specs. If it cannot be found then a new
	 * font is created and returned. <br><br>
	 * 
	 * All Fonts created with this method will be cached, so do not create a font with this method <br>
	 * if it isn't used often.
	 * 
	 * @param familyName
	 * @param style
	 * @param pointSize
	 * @return the cached or newly created font
	 */
	public static final Font getFont(String familyName, int style, int pointSize) {
		// Key example: "Dialog_1_12". Style and size are part of the key, so each combination is
		// cached separately.
		String cacheName = familyName.concat("_" + style + "_" + pointSize);
		Font font = null;

		if (instance == null)
			new FontCache();

		font = (Font) fonts.get(cacheName);

		if (font == null) {
			font = new Font(familyName, style, pointSize);
			fonts.put(cacheName, font);
		}

		return font;
	}
}
