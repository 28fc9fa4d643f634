/*
 * Find dialog panel that sends a search request to one of three targets: a SearchHandler list, a
 * SortableTable, or a FileEditorPanel editor. The constructor used picks the target and sets
 * listMode or tableMode; with neither flag set, the editor is the target. Find Next and Enter in
 * the search field both produce the "Find Next" command, and actionPerformed passes the text,
 * column, direction and match-case choice to the target. For tables the panel also shifts the
 * table's searchRow when the direction changes, and sets it back to 0 on close or release.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public final class FindPanel extends BasePanel implements ActionListener, ItemListener
{
	JButton findNextButton;
	JButton closeButton;
	SortableTable searchTarget;
	/**
	 * Column index forwarded with each search; the editor constructor leaves it at 0.
	 */
	int column;
    boolean tableMode, listMode;
	FileEditorPanel textTarget = null;
	SearchHandler listTarget;
	public InputTextField searchField;
	JCheckBox matchCaseBox;
    JCheckBox wholeWordBox;
	JRadioButton upButton;
	JRadioButton downButton;
	/**
	 * Only passed on in editor mode; the table and list searches never receive it.
	 */
	boolean wrapAround = true;


	public FindPanel(SearchHandler list,int col)
	{
        // buildLayout runs while textTarget is still null, so the whole-word box is left out and
        // the options get the wider top inset.
        buildLayout();
        listTarget = list;
		column = col;
		listMode = true;
	}

	public FindPanel(SortableTable in, int col)
	{
        buildLayout();
		searchTarget = in;
        column = col;
        tableMode = true;
	}

    public FindPanel(FileEditorPanel tgt)
    {
		// textTarget must be set before buildLayout, which checks it to add the whole-word box and
		// pick the smaller top inset.
		textTarget = tgt;
		buildLayout();
	    matchCaseBox.setSelected(true);
	    // Prefills the field with the editor's last search text; a NullPointerException from this
	    // step is ignored and the field stays empty.
	    try
		{
		   searchField.setText(textTarget.getSearchText());
		} catch(NullPointerException ne){}
	}

    private void buildLayout()
	{
        setName("Find In Column");
        setLayout(new BorderLayout(0, 0));
        setSize(380, 131);
		JPanel outPanel=new JPanel(new BorderLayout());
        GridBagLayout gb=new GridBagLayout();
        JPanel vars = new JPanel();
        vars.setLayout(gb);
        GridBagConstraints gbc=new GridBagConstraints();
        JLabel findWhatLabel = new JLabel("Find What:");
        gbc.gridy=0;
        gbc.gridx=0;
        gb.setConstraints(findWhatLabel,gbc);
        vars.add(findWhatLabel);

		GridBagConstraints gbcc=new GridBagConstraints();
        searchField=new InputTextField();
        // Giving the field this command makes Enter in it act like the Find Next button, whose
        // command is its label.
        searchField.setActionCommand("Find Next");
        searchField.addActionListener(this);
        gbcc.fill=GridBagConstraints.HORIZONTAL;
        gbcc.gridy=0;
        gbcc.gridx=1;
        gbcc.weightx=2;
        gbcc.gridwidth=2;
        gbcc.insets=new Insets(0,5,0,5);
        gbcc.anchor=GridBagConstraints.WEST;
        gb.setConstraints(searchField,gbcc);
        vars.add(searchField);

		GridBagConstraints bgc=new GridBagConstraints();
		findNextButton=new JButton("Find Next");
        findNextButton.setMnemonic('F');
        findNextButton.addActionListener(this);
        bgc.gridy=0;
        bgc.gridx=3;
        gb.setConstraints(findNextButton,bgc);
        vars.add(findNextButton);

        GridBagConstraints agc=new GridBagConstraints();
        JPanel matchPanel=new JPanel(new GridLayout(2,1));
        matchCaseBox=new JCheckBox();
        matchCaseBox.setText("Match Case");
        matchCaseBox.setMnemonic('M');
        matchCaseBox.setActionCommand("Match Case");
        wholeWordBox=new JCheckBox();
        wholeWordBox.setText("Match whole word");
        wholeWordBox.setActionCommand("Match Whole Word");
        matchPanel.add(matchCaseBox);
	    // The whole-word box is added only in editor mode, since only the editor search takes a
	    // whole-word flag.
	    if(textTarget != null) matchPanel.add(wholeWordBox);
        agc.gridy=1;
        agc.gridx=1;
		if(textTarget != null) agc.insets=new Insets(0,5,0,5);
		else agc.insets=new Insets(20,5,0,5);
        agc.anchor=GridBagConstraints.NORTH;
        gb.setConstraints(matchPanel,agc);
        vars.add(matchPanel);

        JPanel browsePanel=new JPanel(new GridLayout(2,1));
        browsePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Direction"));
		upButton=new JRadioButton();
        upButton.setText("Up");
        upButton.setMnemonic('U');
        upButton.setActionCommand("Up");
        downButton=new JRadioButton();
        downButton.setText("Down");
        downButton.setMnemonic('D');
        downButton.setSelected(true);
        downButton.setActionCommand("Down");
       	ButtonGroup g=new ButtonGroup();
		g.add(upButton);
		g.add(downButton);
        upButton.addItemListener(this);
        downButton.addItemListener(this);
        browsePanel.add(upButton);
        browsePanel.add(downButton);
        GridBagConstraints egc=new GridBagConstraints();
        egc.gridy=1;
        egc.gridx=2;
        gb.setConstraints(browsePanel,egc);
        vars.add(browsePanel);

        GridBagConstraints dgc=new GridBagConstraints();
        closeButton=ButtonFactory.createCancelButton(this);
        // Sized like Find Next so the two buttons in column 3 line up.
        closeButton.setPreferredSize(findNextButton.getPreferredSize());
        dgc.gridy=1;
        dgc.gridx=3;
        dgc.anchor=GridBagConstraints.NORTH;
        dgc.insets=new Insets(5,0,0,0);
        dgc.gridwidth=GridBagConstraints.REMAINDER;
        gb.setConstraints(closeButton,dgc);
        vars.add(closeButton);
        outPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		outPanel.add(vars,BorderLayout.CENTER);
        add(outPanel, BorderLayout.CENTER);
    }

    public boolean getWrapAround()
    {
         return wrapAround;
    }

    public void setWrapAround(boolean b)
    {
		wrapAround = b;
    }

	public void actionPerformed(ActionEvent e)
    {
		if(tableMode)
        {
           // Close is matched by source, not by command, so whatever command ButtonFactory gives
           // it does not matter.
           if(e.getSource() == closeButton)
           {
             // searchRow is set back to 0 before the dialog is disposed; release does the same.
             searchTarget.searchRow = 0;
             closeDialog();
           }
           else if(e.getActionCommand().equals("Find Next"))
		   {
				searchTarget.searchRows(this,searchField.getText(),column,downButton.isSelected(),matchCaseBox.isSelected());
		   }
        }
        else if(listMode)
		{
			// In list mode every action other than Close, including Enter in the field, starts a
			// search.
			if(e.getSource() == closeButton) closeDialog();
			else
			listTarget.search(this,searchField.getText(),column,downButton.isSelected(),matchCaseBox.isSelected());
		}
        else
        if(e.getSource() == closeButton)
        {
           closeDialog();
        }
        else if(e.getActionCommand().equals("Find Next"))
		{
		   // The wait cursor covers the editor search, and the text used is then stored back in
		   // the editor, where a later panel on the same editor reads it through getSearchText.
		   setWaitCursor(true);
		   textTarget.searchColumn(this,searchField.getText(),column,downButton.isSelected(),matchCaseBox.isSelected(),wholeWordBox.isSelected(),getWrapAround());
		   textTarget.setSearchText(searchField.getText());
		   setWaitCursor(false);
		}
    }

    private void closeDialog()
    {
		SurveyorUtilities.disposeWindow(this);
    }

	public void itemStateChanged(ItemEvent e)
    {
        if(tableMode)
        {
		  // Item events fire for both the button losing and the one gaining selection; the
		  // isSelected checks make only the newly chosen direction act. Switching to Up moves
		  // searchRow back by 2 when it is 0 or more (5 becomes 3); switching to Down moves it
		  // forward by 2 while it is below the row count (3 becomes 5).
		  if(e.getSource()==upButton && upButton.isSelected())
          {
            if(searchTarget.searchRow>=0)
                searchTarget.searchRow = searchTarget.searchRow-2;
          }
          else if(e.getSource()==downButton && downButton.isSelected())
          {
		    if(searchTarget.searchRow<searchTarget.getRowCount())
                searchTarget.searchRow = searchTarget.searchRow+2;
          }
        }
    }


	private void setWaitCursor(boolean t)
    {
      // Requires the panel to be inside a JDialog, since the cursor is set on that ancestor
      // window.
      JDialog parent=(JDialog)SwingUtilities.getAncestorOfClass(JDialog.class,this);
      if(t) parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
      else parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }


    @Override
    public void release()
    {
       // Only table mode keeps search state in its target, so only it is reset here.
       if(tableMode) searchTarget.searchRow = 0;
    }

    @Override
    public void onActivated()
    {
		searchField.requestFocus();
    }

    @Override
    public JButton getDefaultButton() {return findNextButton;}

    @Override
    public void handleKey(KeyEvent e,Component src)
    {
       // Escape goes through the Close button so it takes the same path as a click, including the
       // searchRow reset in table mode.
       if(e.getKeyCode()==KeyEvent.VK_ESCAPE)
          closeButton.doClick();
    }

    
}
