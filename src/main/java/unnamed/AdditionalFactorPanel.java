package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class AdditionalFactorPanel extends BasePanel
      implements RefreshableTab, ActionListener {
   private JPasswordField passwordField = null;
   private boolean cancelled = false;
   
   public AdditionalFactorPanel ( ) {
      buildLayout();
   }

   private void buildLayout ( ) {
      this.setLayout(new BorderLayout(10, 10));
      add(createFieldPanel(), BorderLayout.NORTH);
   }
   
   private JPanel createFieldPanel ( ) {
      passwordField = new JPasswordField();
      passwordField.setEchoChar('\u0000');  // Null character.
      passwordField.addActionListener(this);
      passwordField.setActionCommand("OK");
      JPanel panel = new JPanel(new GridBagLayout());

      GridBagConstraints c = new GridBagConstraints();

      c.gridx = 0;
      c.gridy = 0;
      c.gridwidth = 1;
      c.gridheight = 1;
      c.weightx = 0.0;
      c.weighty = 0.0;
      c.fill = GridBagConstraints.NONE;
      c.anchor = GridBagConstraints.EAST;
      c.insets = new Insets(12, 12, 12, 12);
      panel.add(new JLabel("Additional Factor:"), c);

      c.gridx = 1;
      c.gridy = 0;
      c.gridwidth = 1;
      c.gridheight = 1;
      c.weightx = 1.0;
      c.weighty = 0.0;
      c.ipadx = 30;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.anchor = GridBagConstraints.WEST;
      c.insets = new Insets(12, 0, 12, 12);
      panel.add(passwordField, c);
      
      c.gridy = 2;
      c.gridx = 0;
      c.gridwidth = 2;
      c.gridheight = GridBagConstraints.REMAINDER;
      c.weightx = 0.0;
      c.weighty = 0.0;
      c.fill = GridBagConstraints.NONE;
      c.insets = new Insets(6, 12, 12, 12);
      c.anchor = GridBagConstraints.CENTER;
      panel.add(
         ButtonFactory.createButtonPanel(ButtonFactory.createOkButton(this),
            ButtonFactory.createCancelButton(this)), c);

      return panel;
   }

   public char[] getAdditionalFactor ( ) {
      return passwordField.getPassword();
   }

   public boolean isCancelled ( ) {
      return cancelled;
   }
   
   @Override
   public Component getComponent ( ) {
      return this;
   }

   @Override
   public String getTitle ( ) {
      return "Sign On";
   }

   @Override
   public void refresh() {
      passwordField.requestFocus();
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      if ( ! e.getActionCommand().equals("OK") ) {
         cancelled = true;
      }
      SurveyorUtilities.disposeWindow(this);
   }
}
