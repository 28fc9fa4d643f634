/*
 * Combo box offering four fixed monospaced font names for the general preferences panel.
 */
package unnamed;

public class MonospacedFontBox extends EditableComboBox
{
	final GeneralPrefsPanel owner;
		
	public MonospacedFontBox(GeneralPrefsPanel owner)
	{
		super();
		this.owner = owner;
		
		addItem("Lucida Sans Typewriter");
		addItem("Courier New");
		addItem("Courier");
		addItem("Monospaced");
	}
}
