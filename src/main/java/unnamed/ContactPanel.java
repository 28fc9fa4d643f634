/*
 * Builds a titled panel of contact details as two aligned six-row grids: captions on the left and
 * values on the right. Web and email entries are LinkEditorPane instances filled through
 * linkIfSupported, while the phone entries are plain labels.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class ContactPanel extends JPanel
{

	private static final long serialVersionUID = -3773785790852737055L;

	public ContactPanel()
	{
		setLayout(new BorderLayout(10, 0));
		TitledBorder titledBorder = new TitledBorder("Contact Information");
		titledBorder.setTitleFont(Main.getFontFor(this));
		setBorder(titledBorder);
		JPanel labelPanel = new JPanel();
		// Both grids use this row count, so caption n and value n share a row; adding or removing
		// an entry means changing both grids and this number.
		int rows = 6;
		labelPanel.setLayout(new GridLayout(rows, 1, 0, 1));
		labelPanel.add(new JLabel("  Company web site: "));
		labelPanel.add(new JLabel("  Surveyor web site: "));
		labelPanel.add(new JLabel("  Toll free: "));
		labelPanel.add(new JLabel("  Office: "));
		labelPanel.add(new JLabel("  Sales email: "));
		labelPanel.add(new JLabel("  Support email: "));
		JPanel contactPanel = new JPanel();
		contactPanel.setLayout(new GridLayout(rows, 1, 0, 1));
		LinkEditorPane weblabel = new LinkEditorPane();
		weblabel.setText(weblabel.linkIfSupported("https://www.vendor.example/", "Vendor"));
		contactPanel.add(weblabel);
		LinkEditorPane surveyorlabel = new LinkEditorPane();
		surveyorlabel.setText(surveyorlabel.linkIfSupported("https://www.vendor.example/products/ibmi-graphical-productivity", "Surveyor/400"));
		contactPanel.add(surveyorlabel);
		contactPanel.add(new JLabel("1-800-555-0100"));
		contactPanel.add(new JLabel("+1 555-555-0199"));
		LinkEditorPane salesemaillabel = new LinkEditorPane();
		salesemaillabel.setText(salesemaillabel.linkIfSupported("mailto:sales@vendor.example?subject=Surveyor/400", "sales@vendor.example"));
		LinkEditorPane supportemaillabel = new LinkEditorPane();
		supportemaillabel.setText(supportemaillabel.linkIfSupported("mailto:support@vendor.example?subject=Surveyor/400", "support@vendor.example"));
		// The sales and support panes are added only after both are built; the add order, not the
		// creation order, must follow the caption order.
		contactPanel.add(salesemaillabel);
		contactPanel.add(supportemaillabel);
		add(labelPanel, "West");
		add(contactPanel, "Center");
	}
}
