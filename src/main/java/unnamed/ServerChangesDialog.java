/*
 * Shows a server change listing read from the owning upgrade panel's temp file and asks whether to
 * upgrade. The choice goes back through the caller's boolean array, whose first element is set
 * when Upgrade is pressed. The caller reads that element after the window closes.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ServerChangesDialog extends BasePanel implements ActionListener
{
   /**
    * Shared with the caller. Only element 0 is written, and only when Upgrade is chosen.
    */
   boolean[] upgradeFlags;
   
   JTextArea textArea;
   
   JButton upgradeButton;
   JButton closeButton;
   
   final IbmiUpgradePanel owner;
   
   
   public ServerChangesDialog(IbmiUpgradePanel owner, boolean[] upgradeFlags, String svrupdPgm) 
   {
      super();
      this.owner = owner;
      this.upgradeFlags = upgradeFlags;
      
      setName("Server changes - " + svrupdPgm);
      setLayout(new BorderLayout(0,5));

      textArea = new JTextArea(); 
      textArea.setFont(Main.getMonospacedFont());

      add(new JScrollPane(textArea), BorderLayout.CENTER);
      
      JPanel panel = new JPanel(new EqualWidthRowLayout(5));
      upgradeButton = new JButton("Upgrade");
      upgradeButton.setMnemonic('U');
      upgradeButton.addActionListener(this);
      panel.add(upgradeButton);
      closeButton = ButtonFactory.createCancelButton(this);
      panel.add(closeButton);
      add(panel, BorderLayout.SOUTH);
      
      textArea.setEditable(false);

      BufferedReader bufReader = null;
      try
      { 
         bufReader = new BufferedReader(new FileReader(owner.tempFileName));
         
         // The whole file is loaded into the text area. If opening or reading fails, the trace is
         // printed and the area stays empty or partly filled.
         textArea.read(bufReader, null); 
      }
      catch (Exception e)
      { 
         e.printStackTrace();
      }
      finally
      { 
         if (bufReader != null)
         {
            try
            {
               bufReader.close();
            }
            catch (IOException iox)
            {
               // at least we tried
            }
            // The reader is closed in finally so the file is released even when the read fails.
            bufReader = null;
         }
      }
        
      setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      
      // Moves the caret to the start so the view opens at the top of the listing.
      textArea.setCaretPosition(0);
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      // Both buttons close the window, and only Upgrade records a choice before it closes.
      if (e.getSource() == upgradeButton)
      {
         upgradeFlags[0] = true;
         
      }
      SurveyorUtilities.disposeWindow(this);
   }

   @Override
   public JButton getDefaultButton()
   {
      return closeButton;
   }
   
   @Override
   public void handleKey(KeyEvent ke, Component comp)
   {
      // Escape acts like Cancel, leaving the upgrade flag unset.
      if (ke.getKeyCode() == KeyEvent.VK_ESCAPE)
      {
         closeButton.doClick();
      }
   }

   @Override
   public Dimension getPreferredSize()
   {
      return new Dimension(550, 300);
   }
}
