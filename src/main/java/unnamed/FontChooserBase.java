/*
 * Base panel for font chooser views, holding the controller they share.
 */
package unnamed;

abstract class FontChooserBase extends BasePanel {

	final FontChooserController owner;

	FontChooserBase(FontChooserController owner) {
		super();
		this.owner = owner;
	}

}
