/*
 * A panel for the shares of one path. Each share gets a ShareEditPanel, loaded at once and put
 * both in the panels list and in a card named after the share. The name list's indices match the
 * panels list, so the selected index finds the panel to edit while the selected name picks the
 * card to show.
 */
package unnamed;

import com.ibm.as400.access.ISeriesNetServerFileShare;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The shares of one path in a FileShareDialog: a list of their names, and beside it the settings
 * of the share selected. The first share starts selected.
 */
class PathShareListPanel extends JPanel implements ListSelectionListener
{
	final FileShareDialog dialog;
	private final JList nameList;
	private final CardLayout cards = new CardLayout();
	private final JPanel cardPanel = new JPanel(cards);
	private final ArrayList panels = new ArrayList();

	PathShareListPanel(FileShareDialog dialog, ArrayList shares)
	{
		super(new BorderLayout(5, 0));

		this.dialog = dialog;

		DefaultListModel names = new DefaultListModel();
		for (Object s : shares) {
			ISeriesNetServerFileShare share = (ISeriesNetServerFileShare) s;
			ShareEditPanel panel = new ShareEditPanel(dialog, share);
			// Each panel reads its share's current settings when it is created, before it is
			// shown.
			panel.load();
			panels.add(panel);
			names.addElement(share.getName());
			// The card's key is the share's name, the same string valueChanged later passes to
			// cards.show.
			cardPanel.add(panel, share.getName());
		}

		nameList = new JList(names);
		nameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		nameList.addListSelectionListener(this);
		JScrollPane scroll = new JScrollPane(nameList);
		scroll.setBorder(dialog.createTitledBorder("Shares"));
		add(scroll, BorderLayout.WEST);
		add(cardPanel, BorderLayout.CENTER);

		// Selecting the first name calls valueChanged, which shows that share's settings; an empty
		// list leaves nothing selected.
		if (!panels.isEmpty())
			nameList.setSelectedIndex(0);
	}

	final ShareEditPanel getSelectedPanel()
	{
		int index = nameList.getSelectedIndex();
		// Returns null when nothing is selected; otherwise the list index equals the panel's
		// position, since both were filled in the same loop.
		return (index < 0) ? null : (ShareEditPanel) panels.get(index);
	}

	final String getSelectedName()
	{
		return (String) nameList.getSelectedValue();
	}

	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		String name = getSelectedName();
		// When the selection is cleared, the name is null and the card last shown stays visible.
		if (name != null)
			cards.show(cardPanel, name);
	}
}
