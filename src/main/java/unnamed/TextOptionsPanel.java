/*
 * Swing panel for text export settings: how form feeds are replaced and, when shown, the
 * overprinting and line feed filters. A form feed choice is encoded as one int: 1 to 9 is a line
 * feed count, 0 leaves form feeds, -1 uses an ASCII form feed and -2 fills the page.
 * setFormFeedValue and getFormFeedValue translate between that int and the radio buttons.
 * Overprinting and line feed type start from Main.prefs, and so does the form feed value unless
 * the host is read-only. loadOptions or reset overwrite all three later.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.spool.FilterLineFeedType;
import com.evtenia.surveyor.spool.specification.TextOptions;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * Presents the view of a TextOptionsPanel for view/edit form feed value.
 * @see TextOptions
 */
public class TextOptionsPanel extends BasePanel implements ItemListener 
{

	protected JRadioButton	leaveFormFeedButton = null;
	protected JRadioButton 	replaceWithLineFeedsButton = null;
	protected JRadioButton 	replaceWithAsciiButton = null;
	protected JRadioButton 	fillPageButton = null;
	protected NumberSpinner	lineFeedCount = null;
	protected JCheckBox		filterOverprintingBox = null;
	protected LineFeedFilterComboBox lineFeedTypeCombo = null;
	/**
	 * Optional. When it is null, the panel takes its title font from Main and ignores Escape.
	 */
	protected ExportContext host = null;
	
	public TextOptionsPanel(ExportContext host, boolean showFormFeed)
	{
		super();
		
		setLayout(new BorderLayout(10, 10));
		
		this.host = host;
		
		// The form feed buttons must exist before setFormFeedValue runs further down.
		add(createFormFeedPanel(), BorderLayout.NORTH);

		// The options panel is always built so that its checkbox and combo exist for the getters
		// and setters, even when it is not added.
		Component optionsPanel = createOptionsPanel();
		if(showFormFeed)
		{
			add(optionsPanel, BorderLayout.CENTER);
		}
	
		// A read-only host skips the preference, so the buttons keep their construction defaults
		// until loadOptions fills them.
		if(host==null || (host!=null&&!host.isReadOnly()))
		{
			setFormFeedValue(Main.prefs.getSpooledFileExportNumberOfReplaceLineFeeds());
		}
	}

	public TextOptionsPanel(boolean showFormFeed) {
		this(null,showFormFeed);
	}

	public TextOptionsPanel(ExportContext host) {
		this(host,true);
	}
	


	protected Component createFormFeedPanel()
	{
		JPanel fPanel;
		TitledBorder border = new TitledBorder("Form Feed");
		border.setTitleFont(getDisplayFont());
		fPanel = new JPanel(new GridLayout(0, 1, 0, 5)); 
		fPanel.setBorder(BorderFactory.createTitledBorder(border));
		leaveFormFeedButton = new JRadioButton("Leave Form Feed ", false);	
		leaveFormFeedButton.addItemListener(this);
		JPanel linePanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0, 0));
		replaceWithLineFeedsButton = new JRadioButton("Replace Form Feed with ", true);
		replaceWithLineFeedsButton.addItemListener(this);
		linePanel.add(replaceWithLineFeedsButton);
		replaceWithAsciiButton = new JRadioButton("Replace Form Feed with ASCII Form Feed", true);
		fillPageButton = new JRadioButton("Replace Form Feed with number of line feeds needed to fill page.");
		// Both replace buttons start selected, but ButtonGroup.add deselects a selected button
		// when the group already has a selection. After these adds, only
		// replaceWithLineFeedsButton stays selected.
		ButtonGroup group = new ButtonGroup();
		group.add(leaveFormFeedButton);
		group.add(replaceWithLineFeedsButton);
		group.add(replaceWithAsciiButton);
		group.add(fillPageButton);
		replaceWithAsciiButton.addItemListener(this);
		fillPageButton.addItemListener(this);
		// The spinner limits the count to 1 through 9 in steps of 1, which is the positive range
		// of the form feed code.
		lineFeedCount = new NumberSpinner(1L,9L,1);
		linePanel.add(lineFeedCount);
		linePanel.add(new JLabel("   line feed(s)"));
		fPanel.add(leaveFormFeedButton);
		fPanel.add(replaceWithAsciiButton);
		fPanel.add(fillPageButton);
		fPanel.add(linePanel);
		return fPanel;
	}
	
	protected Component createOptionsPanel()
	{
		JPanel fPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		TitledBorder border = new TitledBorder("Options");
		border.setTitleFont(getDisplayFont());
		fPanel.setBorder(BorderFactory.createTitledBorder(border));
		JPanel lp = new JPanel(new GridLayout(0, 1));
		filterOverprintingBox = new JCheckBox("Filter Overprinting", false);
		if(Main.prefs.isSpooledFileExporterFilterOverprinting())
		{
			setFilterOverprinting(true);
		}
		lp.add(filterOverprintingBox);
		lp.add(createLineFeedPanel());
		fPanel.add(lp);
		return fPanel;
	}
	
	private JPanel createLineFeedPanel()
	{
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		lineFeedTypeCombo = new LineFeedFilterComboBox();
		setLineFeedType(FilterLineFeedType.getFilterLineFeedType( Main.prefs.getFilterLineFeedType()));
		panel.add(new JLabel("Filter Line Feed:"));
		panel.add(lineFeedTypeCombo);
		return panel;
	}
	
	public int getFormFeedValue()
	{
		// Falls back to 1 when no button is selected or an exception is caught.
		int fValue = 1;
		try
		{
			if(replaceWithLineFeedsButton.isSelected())
			{
				fValue = (int)lineFeedCount.getValue();
			}
			else if(leaveFormFeedButton.isSelected())
			{
				fValue = 0;
			}
			else if(isAsciiSelected())
			{
				fValue = -1;
			}
			else if (isFillPageSelected())
			{
				fValue = -2;
			}
		}
		catch(Exception exc)
		{
			exc.printStackTrace();
		}
		
		return fValue;
	}
	
	public boolean isAsciiSelected()
	{
		return replaceWithAsciiButton.isSelected();
	}
	
	public boolean isFillPageSelected()
	{
		return fillPageButton.isSelected();
	}
	
	public boolean isFilterOverprinting()
	{
		return filterOverprintingBox.isSelected();
	}
	
	public void setFilterOverprinting(boolean b)
	{
		filterOverprintingBox.setSelected(b);
	}
	
	public FilterLineFeedType getLineFeedType()
	{
		return lineFeedTypeCombo.getSelectedType();
	}
	
	public void setLineFeedType(FilterLineFeedType type)
	{
		lineFeedTypeCombo.setSelectedType(type);
	}
	
	public void setFormFeedValue(int v)
	{
		try
		{
			// Values below -2 match no branch and leave the buttons as they are. For example, 3
			// selects the line feed button and sets the spinner to 3.
			if(v>=1)
			{
				replaceWithLineFeedsButton.setSelected(true);
				lineFeedCount.setValue(v);
			}
			else if(v==0)
			{
				leaveFormFeedButton.setSelected(true);	
			}
			else if(v==-1)
			{
				replaceWithAsciiButton.setSelected(true);
			}
			else if(v==-2)
			{
				fillPageButton.setSelected(true);
			}
		}
		catch(Exception exc )
		{
			exc.printStackTrace();
		}
	}
	
	public void loadOptions(TextOptions options)
	{
		setFilterOverprinting(options.useFilteredOverprinting());
		// Expects a non-null TextOptions whose replacement line feed count uses the same encoding
		// as setFormFeedValue.
		setFormFeedValue(options.getNumberOfReplacementLineFeeds());
		setLineFeedType(options.getFilterLineFeedType());
	}
	
	public void reset()
	{
		setFilterOverprinting(false);
		// 0 selects Leave Form Feed, which also disables the spinner through itemStateChanged.
		setFormFeedValue(0);
		setLineFeedType(FilterLineFeedType.NONE);
	}
	

	@Override
	public void itemStateChanged(ItemEvent e)
	{
		// The spinner is usable only for the line feed count choice; an event from any of the
		// other three buttons turns it off.
		if(e.getSource()==leaveFormFeedButton || e.getSource()==replaceWithAsciiButton||e.getSource()==fillPageButton)
		{
			lineFeedCount.setEnabled(false);
		}
		else if(e.getSource()==replaceWithLineFeedsButton)
		{
			lineFeedCount.setEnabled(true);
		}
	}
	
	private Font getDisplayFont()
	{
		// Without a host the font comes from Main; with one, it reuses the title font of
		// host.panel.
		if(host==null)
		{
			return Main.getFontFor(this);
		}
		else
		{
			return host.panel.titleFont;
		}
	}
	
    @Override
    public void handleKey(KeyEvent key, Component focus)
    {
		// Only Escape is forwarded, and only when a host exists; other keys are ignored here.
		if(key.getKeyCode()==KeyEvent.VK_ESCAPE&&host!=null)
		{
			host.handleKey(key, focus);
		}
    }
}
