/*
 * Lists the installed look-and-feels by name for GeneralPrefsPanel. populateLookAndFeels fills the
 * box and selects the stored class, and selectedClassName maps the selected index back to a class
 * name.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.UIManager;

class LookAndFeelBox extends EditableComboBox implements ItemListener
{
	private javax.swing.UIManager.LookAndFeelInfo[] lookAndFeels;
	final GeneralPrefsPanel owner;
		
	public LookAndFeelBox(GeneralPrefsPanel owner)
	{
		super();
		this.owner = owner;
	}
	
	public void populateLookAndFeels()
	{
		lookAndFeels = UIManager.getInstalledLookAndFeels();
		for (int i = 0; i < lookAndFeels.length; i++)
		{
			owner.lookAndFeelBox.addItem(lookAndFeels[i].getName());
			if (lookAndFeels[i].getClassName().equals(this.owner.prefs.getLook()))
				owner.lookAndFeelBox.setSelectedIndex(i);
		}
		// Attached after filling, so the initial selection shows no restart notice.
		addItemListener(this);
	}

	public String selectedClassName()
	{
		return lookAndFeels[this.getSelectedIndex()].getClassName();
	}
	
	@Override
	public void itemStateChanged(ItemEvent evt)
	{
        if (evt.getStateChange() == ItemEvent.SELECTED)
			MessageDialogs.showInformation(owner, "New 'Look And Feel' will take effect when you restart Surveyor/400");
	}
}
