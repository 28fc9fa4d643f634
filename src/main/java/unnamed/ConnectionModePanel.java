/*
 * Lets the user choose between a default and a custom connection with two exclusive radio buttons
 * placed above a data source options panel. Both buttons share one listener. It clears and
 * disables the details for the default choice and enables them for the custom choice. The select
 * methods apply the same detail changes directly, because setting a button's selection in code
 * fires no action event. The set methods change only the button.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class ConnectionModePanel extends JPanel
{
	
  public ConnectionModePanel(String title)
  {
    super(new BorderLayout());
    // The titled border is added only when a title is given; a null title leaves the panel without
    // a border.
    if (title != null)
    {
      TitledBorder b = BorderFactory.createTitledBorder(BorderFactory
          .createEtchedBorder(), title);
      b.setTitleFont(Main.getDialogBoldFont());
      this.setBorder(b);
    }
    JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
    defaultButton = new JRadioButton("Default Connection");
    customButton = new JRadioButton("Custom Connection");
    // The group makes the buttons exclusive. Neither starts selected, so both is-methods return
    // false until a choice is made in code or by the user.
    ButtonGroup bg = new ButtonGroup();
    bg.add(defaultButton);
    bg.add(customButton);
    ConnectionModeListener l = new ConnectionModeListener(this);
    defaultButton.addActionListener(l);
    customButton.addActionListener(l);
    p.add(defaultButton);
    p.add(customButton);
    details = new DataSourceOptionsPanel();
    this.add(p, BorderLayout.NORTH);
    this.add(details, BorderLayout.CENTER);
  }
  
  final void clearDetails()
  {
    // The data source is cleared before the options are disabled, so a default connection never
    // keeps custom details.
    details.setDataSource(null);
    details.setOptionsEnabled(false);
  }
  
  public DataSourceOptionsPanel getDetailsPanel()
  {
    return details;
  }
  
  public boolean isDefaultSelected()
  {
    return defaultButton.isSelected();
  }
  
  public boolean isCustomSelected()
  {
    return customButton.isSelected();
  }
  
  public void setDefaultSelected(boolean value)
  {
    defaultButton.setSelected(value);
  }
  
  public void selectDefault()
  {
	this.setDefaultSelected(true);
    this.clearDetails();
  }
  
  public void setCustomSelected(boolean value)
  {
    customButton.setSelected(value);
  }
  
  public void selectCustom()
  {
	this.setCustomSelected(true);
    details.setOptionsEnabled(true);
  }
  
  DataSourceOptionsPanel	details;
  JRadioButton				defaultButton;
  JRadioButton				customButton;
}
