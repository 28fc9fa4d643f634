/*
 * A three-card wizard that builds an IBM i DSPJRN command writing a journal's entries to an
 * outfile, then runs it. Card 1 (OutputFilePanel) collects the library, file and member option.
 * Card 2 shows the command and lets the Toolbox CommandPrompter edit it. Card 3 picks how to open
 * the result. The command text is built once and then patched clause by clause, so prompted edits
 * survive. The last* fields record what the file page held at the last sync, so only changed
 * clauses are rewritten, and going back copies prompted outfile values into the file page. Execute
 * hands the dialog to CommandRunTask, which reads getCommand, filePage and the radios.
 */
package unnamed;

import com.ibm.as400.ui.util.CommandPrompter;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class JournalCommandDialog extends BasePanel implements ActionListener
{
   Main main;
   VDSystem system;
   
   private ObjectReferenceNew journalRef;
   
   private JButton backButton;
   private JButton nextButton;

   private CardLayout cardLayout = null;
   private JPanel cardPanel = null;
   
   /**
    * Package-visible because CommandRunTask reads the output file reference from it after a
    * successful run.
    */
   OutputFilePanel filePage = null;
   
   private PopupTextArea commandArea = null;   


   private String currentStep;
   
   /**
    * Null until getCommand first builds it. After that it changes only through rewriteClause or
    * the Prompt dialog, never by a full rebuild.
    */
   private String dspjrnCommand = null;
   
   /**
    * Snapshot of the file page taken at the last syncCommandFields. It is null until the first
    * sync, and the rewrite and load logic unbox and compare against it after that.
    */
   private String lastOutFile = null;
   private String lastLibrary = null;
   private Boolean lastMbrReplace = null;
   
   /**
    * Read by CommandRunTask after a successful run to decide which editor opens the outfile.
    */
   JRadioButton openFileEditorRadio;
   JRadioButton openSqlEditorRadio;
   
   public JournalCommandDialog(Main main, VDSystem system, ObjectReferenceNew journalRef)
   {
      this.main = main;
      this.system = system;
      this.journalRef = journalRef;

      setLayout(new BorderLayout(10,10));
      
      JPanel panel = new JPanel();
      panel.setLayout(new BorderLayout(5,5));
      panel.add(createHeaderPanel(), BorderLayout.NORTH);
      panel.add(createEmptyPanel(), BorderLayout.CENTER);
      add(panel, BorderLayout.NORTH);

      add(createButtonPanel(), BorderLayout.SOUTH);
      
      // Step names equal the card names, and showCard keeps the two in step.
      currentStep = "1";
      
   }

   private JPanel createEmptyPanel()
   {
      JPanel panel = new JPanel(new BorderLayout());
      return panel;
   }

   private JPanel createHeaderPanel()
   {
      JPanel panel = new JPanel(new BorderLayout(5,5));
      FormPanel form = new FormPanel(2);
      
      form.addComponentDefault(new FontLabel("System:"));
      
      form.add(new JLabel(system.getSystem()));
      
      form.addComponentDefault(new FontLabel("Journal:"));
      form.add(new JLabel(journalRef.getObjectPath()));
      panel.add(form, BorderLayout.NORTH);
      
      cardLayout = new CardLayout();
      cardPanel = new JPanel(cardLayout);
      
      filePage = new OutputFilePanel(this); 
      
      // The names "1", "2" and "3" must match the literals tested in goNext, goBack and
      // runCommand.
      cardPanel.add("1", filePage);
      cardPanel.add("2", createCommandPanel());
      cardPanel.add("3", createResultPanel());

      panel.add(cardPanel, BorderLayout.CENTER);
      
      return panel;
   }
   
   private JPanel createButtonPanel()
   {
      JPanel panel = new JPanel(new EqualWidthRowLayout(2));
      backButton = MenuFactory.createPreviousButton(this);
      backButton.setEnabled(false);
      nextButton = MenuFactory.createNextButton(this);
      JButton executeButton = MenuFactory.createExecuteButton(this);
      JButton closeButton = new JButton("Exit");
      closeButton.addActionListener(this);
      panel.add(backButton);
      panel.add(nextButton);
      panel.add(executeButton);
      panel.add(closeButton);
      return panel;
   }
   
   
   private JPanel createCommandPanel()
   {
      JPanel mainPanel = new JPanel();
      TitledBorder tb = new TitledBorder("Display Journal Command");
      tb.setTitleFont(Main.getFontFor(this));
      mainPanel.setBorder(tb);
      
      JLabel labCommand = new JLabel("DSPJRN");
      
      commandArea = new PopupTextArea(6, 30);
      commandArea.setLineWrap(true);
      // The text area is read-only, so the command text can change only through Prompt or through
      // clause rewrites from the file page.
      commandArea.setEditable(false);
      commandArea.updateColors(true);;
      commandArea.setCaretPosition(0);
      
      JScrollPane scroller = new JScrollPane(commandArea);

      JButton promptButton = new JButton("Prompt");
         promptButton.setActionCommand("Prompt Command");
         promptButton.addActionListener(this);
         
      
         
      GridBagLayout gbl = new GridBagLayout();
      Insets allaroundInsets = new Insets(3,3,3,3);
      
      mainPanel.setLayout(gbl);
      
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.insets = allaroundInsets;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      
      gbl.setConstraints(labCommand, gbc);
      mainPanel.add(labCommand);
      
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.insets = allaroundInsets;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.gridheight = 2;
      gbc.weightx = 2.0D;
      gbc.weighty = 2.0D;
      gbc.fill = GridBagConstraints.BOTH;
      gbl.setConstraints(scroller, gbc);
      mainPanel.add(scroller);
      
      gbc = new GridBagConstraints();
      gbc.gridx = 2;
      gbc.gridy = 0;
      gbc.insets = allaroundInsets;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.gridheight = 1;
      gbl.setConstraints(promptButton, gbc);
      mainPanel.add(promptButton);
      
      return mainPanel;
   }
   
   private JPanel createResultPanel()
   {
      JPanel mainPanel = new JPanel(new GridLayout(4,1));
      TitledBorder tb = new TitledBorder("Result Options");
      tb.setTitleFont(Main.getFontFor(this));
      mainPanel.setBorder(tb);
      
      
      openFileEditorRadio = new JRadioButton("Open with File Editor"); 
      openSqlEditorRadio = new JRadioButton("Open with SQL Editor"); 
      
      // Each result option is enabled only if the connection allows that editor.
      openFileEditorRadio.setEnabled(main.connectionManager.isAvailable(system, SurveyorAuthoritiesNew.ALLOWED_EDITOR));
      openSqlEditorRadio.setEnabled(main.connectionManager.isAvailable(system, SurveyorAuthoritiesNew.ALLOWED_SQL));
      
      // The first enabled option is preselected. If neither is enabled, no option is selected.
      if (openFileEditorRadio.isEnabled())
         openFileEditorRadio.setSelected(true);
      else if (openSqlEditorRadio.isEnabled())
         openSqlEditorRadio.setSelected(true);
      
      ButtonGroup group = new ButtonGroup();
      group.add(openFileEditorRadio);
      group.add(openSqlEditorRadio);
      
      mainPanel.add(openFileEditorRadio);
      mainPanel.add(openSqlEditorRadio);
      
      mainPanel.add(Box.createVerticalStrut(10));
      
      mainPanel.add(Box.createVerticalStrut(10));

      return mainPanel;
   }
   
   
   
   /**
    * On card 1, validation must pass before the file page is synced and the command is shown. On
    * card 2 it simply advances, and on the last card Next is disabled.
    */
   private void goNext()
   {
      backButton.setEnabled(true);
      
      if (currentStep.equals("1"))
      {
         if (!validateInputs())
            return;
         
         // The sync has to come before getCommand so that a changed file or member option is
         // patched into the cached text before it is displayed.
         syncCommandFields();

         commandArea.setText(getCommand());
         commandArea.setCaretPosition(0);
         showCard("2");
      }
      else if (currentStep.equals("2"))
      {
         showCard("3");
         nextButton.setEnabled(false);
      }
   }

   /**
    * Leaving card 2 copies the OUTFILE/OUTMBR values from a possibly prompted command back into
    * the file page, so both sides agree. Back does nothing on card 1.
    */
   private void goBack()
   {
      if (currentStep.equals("2"))
      {
         loadFieldsFromCommand();
         
         showCard("1");
         backButton.setEnabled(false);
      }
      else if (currentStep.equals("3"))
      {
         showCard("2");
         nextButton.setEnabled(true);
      }
   }

   /**
    * The sync is needed only on card 1, because leaving card 1 through goNext has already synced
    * the file page.
    */
   private void runCommand()
   {
      if (canRun())
      {
         if (currentStep.equals("1"))
            syncCommandFields();

         new CommandRunTask(this).startThread();
      }
   }
   
   private boolean canRun()
   {
      return validateInputs();
   }
   
   /**
    * The first empty field reports an error and stops the check, so at most one message is shown.
    */
   private boolean validateInputs()
   {
      if (filePage.getFileName().isEmpty())
      {
         MessageDialogs.showError(this, "Please specify a file name. ");
         return false;
      }

      if (filePage.getLibrary().isEmpty())
      {
         MessageDialogs.showError(this, "Please specify a library. ");
         return false;
      }
      
      
      return true;
   }
   
   
   
   /**
    * Built once and cached. With journal LIB1/JRN1 and outfile OUTLIB/OUTF, the result is "DSPJRN
    * JRN(LIB1/JRN1) OUTPUT(*OUTFILE) OUTFILE(OUTLIB/OUTF) OUTMBR(*FIRST " followed by the records
    * option and ")".
    */
   final String getCommand()
   {
      if (dspjrnCommand == null)
      {
         StringBuilder sb = new StringBuilder();
         sb.append("DSPJRN JRN(");

         sb.append(journalRef.getLibrary());    
         sb.append("/");
         sb.append(journalRef.getObjectName());
         sb.append(")");
         
         sb.append(" OUTPUT(*OUTFILE) ");
         sb.append(buildOutfileClause());
         sb.append(buildOutmbrClause());
         
         dspjrnCommand = sb.toString();
      }
      
      return dspjrnCommand; 
   }
   
   private String buildOutfileClause()
   {
      StringBuilder sb = new StringBuilder("OUTFILE(");
      
      sb.append(filePage.getLibrary());
      sb.append("/");
      sb.append(filePage.getFileName());
      sb.append(")");
      
      return sb.toString();
   }
   
   private String buildOutmbrClause()
   {
      // Member *FIRST is fixed, and only the records option comes from the file page. The leading
      // space separates the clause from whatever comes before it.
      StringBuilder sb = new StringBuilder(" OUTMBR(*FIRST "); 
      
      sb.append(filePage.getRecordsOption());
      sb.append(")");
      
      return sb.toString();
   }
   
   /**
    * Replaces one clause ("F" for OUTFILE, anything else for OUTMBR) in the cached command and
    * keeps the text on both sides. The clause is taken to end at the first ")" after its keyword.
    * A missing OUTFILE leaves the command as is, while a missing OUTMBR is appended at the end.
    * Requires dspjrnCommand to be non-null.
    */
   private String rewriteClause(String type)
   {
      String retval = "";
      String str = "F".equals(type)?"OUTFILE(":"OUTMBR(";

      int outFilePos = dspjrnCommand.indexOf(str);
      if (outFilePos > -1)
      {
         // have outfile or outmbr
         
         String cmdBefore = dspjrnCommand.substring(0,outFilePos); 
         String cmdOutfAndAfter = dspjrnCommand.substring(outFilePos);
         String cmdAfter = cmdOutfAndAfter.substring(cmdOutfAndAfter.indexOf(")")+1);
         
         if ("F".equals(type))
         {
            // now reconstruct the string
            retval = cmdBefore + buildOutfileClause() + cmdAfter;
         }
         else
         {
            retval = cmdBefore + buildOutmbrClause() + cmdAfter;
         }
      }
      else // the outfile or outmbr is not present
      {
         if ("F".equals(type))
            retval = dspjrnCommand;
         else
            retval = dspjrnCommand + buildOutmbrClause();
      }
      
      return retval;
   }
   
   
   /**
    * Reads the text between the first "(" and ")" after OUTFILE(. For "OUTFILE(QGPL/X)" this gives
    * library QGPL and file X, and for "OUTFILE(X)" it gives *LIBL and X. Returns null when the
    * command has no OUTFILE clause.
    */
   private JournalOutputTarget parseOutfile()
   {
      JournalOutputTarget jot = null;

      int outFilePos = dspjrnCommand.indexOf("OUTFILE(");
      if (outFilePos > -1)
      {
         jot = new JournalOutputTarget(this);
         String cmdOutfAndAfter = dspjrnCommand.substring(outFilePos);
         String cmdOutfile = cmdOutfAndAfter.substring(cmdOutfAndAfter.indexOf("(")+1,cmdOutfAndAfter.indexOf(")"));

         if (cmdOutfile.indexOf("/") > -1)
         {
            jot.setLibraryName(cmdOutfile.substring(0, cmdOutfile.indexOf("/")));
            jot.setFileName(cmdOutfile.substring(cmdOutfile.indexOf("/")+1));
         }
         else
         {
            jot.setLibraryName("*LIBL");
            jot.setFileName(cmdOutfile);
         }
      }
      return jot;
   }
   
   /**
    * Returns "*ADD" or "*REPLACE" when the OUTMBR text contains one of them, and returns null when
    * the clause exists but holds neither, so the caller leaves the file page alone.
    */
   private String parseMbrOption()
   {
      int outMbrPos = dspjrnCommand.indexOf("OUTMBR(");
      if (outMbrPos > -1)
      {
         String cmdOutmbrAndAfter = dspjrnCommand.substring(outMbrPos);
         String cmdOutmbr = cmdOutmbrAndAfter.substring(cmdOutmbrAndAfter.indexOf("(")+1,cmdOutmbrAndAfter.indexOf(")"));

         if (cmdOutmbr.indexOf("*ADD") > -1)
         {
            return "*ADD";
         }
         else if (cmdOutmbr.indexOf("*REPLACE") > -1)
         {
            return "*REPLACE";
         }
         return null;
      }
      return "*REPLACE";  //default value for record replacement.
   }
   
   /**
    * The first call only records the snapshot. Later calls rewrite just the clauses whose file
    * page values differ from the snapshot, so edits made with Prompt to other parts of the command
    * are kept.
    */
   private void syncCommandFields()
   {
      if (lastOutFile != null)
      {
         if (!lastOutFile.equals(filePage.getFileName()) || !lastLibrary.equals(filePage.getLibrary()) || lastMbrReplace.booleanValue() != filePage.isReplaceRecords())
         {
            System.out.println("dspjrnCommand=" + dspjrnCommand);
            if (!lastOutFile.equals(filePage.getFileName()) || !lastLibrary.equals(filePage.getLibrary()))
            {
               dspjrnCommand = rewriteClause("F");
               System.out.println("dspjrnCommandAfterFile=" + dspjrnCommand);
               
            }
            // (!last) == current holds exactly when the stored and current replace flags differ.
            if (!lastMbrReplace.booleanValue() == filePage.isReplaceRecords())
            {
               dspjrnCommand = rewriteClause("M");
               System.out.println("dspjrnCommandAfterMbr=" + dspjrnCommand);
            }         
         }
      }
      
      lastOutFile = filePage.getFileName();
      lastLibrary = filePage.getLibrary();
      lastMbrReplace = filePage.isReplaceRecords(); 
   }
   
   /**
    * Inverse of syncCommandFields. It updates the file page and the snapshot together, so the next
    * sync sees no difference and does not rewrite what the prompt produced.
    */
   private void loadFieldsFromCommand()
   {
      JournalOutputTarget jot = parseOutfile();
      if (jot != null)
      {
         if (!lastOutFile.equals(jot.getFileName()) || !lastLibrary.equals(jot.getLibraryName()))
         {
            filePage.setFileName(jot.getFileName());
            filePage.setLibrary(jot.getLibraryName());

            lastOutFile = jot.getFileName(); 
            lastLibrary = jot.getLibraryName();
         }
      }

      String tmpStr = parseMbrOption();
      if (tmpStr != null)
      {
         boolean bln = "*REPLACE".equals(tmpStr);
         // lastMbrReplace is non-null here because goNext synced before card 2 could be shown.
         if (lastMbrReplace.booleanValue() != bln)
         {
            filePage.setReplaceRecords(bln);
            lastMbrReplace = bln;
         }
      }
   }
   
   /**
    * Every card change goes through here so that currentStep always names the visible card.
    */
   private void showCard(String name) { 
      cardLayout.show(cardPanel, name); 
      currentStep = name;
   }
   
   @Override
   public void actionPerformed(ActionEvent e)
   {
      String actionCommand = e.getActionCommand();
      // The next, back and execute buttons are told apart by their action command strings. Any
      // command not matched, including the Exit button's default "Exit", closes the window.
      if ("NXTB".equals(actionCommand))  //next  
         goNext();
      else if ("PRVB".equals(actionCommand))  //back
         goBack();
      else if ("EXEB".equals(actionCommand))  //execute
         runCommand();
      else if (actionCommand.equals("Prompt Command"))  //promptButton
      {
           Frame frame = (Frame)SwingUtilities.windowForComponent(this);
           CommandPrompter prompter = new CommandPrompter(frame, main.connectionManager.getAS400(system), dspjrnCommand);
           // A return of 0 is treated as acceptance. Any other result leaves the command
           // unchanged.
           if (prompter.showDialog(system.getSystem() + " - ") == 0)
           {
              commandArea.setText(prompter.getCommandString());
              commandArea.setCaretPosition(0);
              // Keeps the cached command identical to the displayed text, so later clause rewrites
              // work on the prompted version.
              dspjrnCommand = commandArea.getText();
           }
      }
      else
      {
         SurveyorUtilities.disposeWindow(this);
      }
   }

   @Override
   public String getTitle()
   {
      return "Display Journal Entries";
   }


   @Override
   public Insets getInsets()
   {
      return new Insets(5, 5, 5, 5);
   }
}
