/*
 * Builds one row of five equal-width buttons (Advanced, Previous, Next, Execute, Exit), all
 * reporting to the single ActionListener passed in. It keeps the Previous and Next buttons so a
 * wizard step can enable or disable them after construction.
 */
package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * This panel is used to display the action buttons on the bottom 
 * (Previous, Next, Advanced, Exit, Execute)  
 */
public class ActionBarPanel extends JPanel
{
  private JButton nextButton = null;
  private JButton prevButton = null;;
  
  public ActionBarPanel(ActionListener listener)
  {
    this.setLayout(new EqualWidthRowLayout(5));
    JButton advancedButton = new JButton("Advanced");
    prevButton = MenuFactory.createPreviousButton(listener);
    nextButton = MenuFactory.createNextButton(listener);
    JButton exitButton = new JButton("Exit");
    JButton executeButton = new JButton("Execute");
    
    // set the action commands
    advancedButton.setActionCommand("ADVB");
    // The listener tells buttons apart only by these command strings, so they must match the
    // strings its actionPerformed compares.
    exitButton.setActionCommand("EXTB");
    executeButton.setActionCommand("EXEB");
    advancedButton.addActionListener(listener);
    exitButton.addActionListener(listener);
    executeButton.addActionListener(listener);
    
    // set the mnemonics
    advancedButton.setMnemonic('A');
    exitButton.setMnemonic('x');
    executeButton.setMnemonic('E');
    
    // The order of adding sets the order on screen, which differs from the order of creation.
    this.add(advancedButton);
    this.add(prevButton);
    this.add(nextButton);
    this.add(executeButton);
    this.add(exitButton);
    
    
  }
  
  public void setNextEnabled(boolean status)
  {
    this.nextButton.setEnabled(status);
  }
  
  public void setPreviousEnabled(boolean status)
  {
    this.prevButton.setEnabled(status);
  }
}
