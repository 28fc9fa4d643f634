/*
 * Shows release notes in an HTML pane and records whether the user chose to upgrade.
 * buildReleaseNotesHtml turns the plain-text notes into HTML by reading them line by line. A set
 * of flags tracks whether a header, list, item, note or important block is open. Unless displayAll
 * is set, output stops at the first build that is not newer than the running version, so the user
 * sees only what an upgrade would add.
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
import java.io.IOException;
import java.io.StringReader;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class UpgradeDialog extends BasePanel implements ActionListener
{
   private JButton upgradeButton;
   private JButton closeButton;
   
   private boolean upgradeChosen = false;
   
   /**
    * If building the HTML fails, for example when StringReader throws on a null rNotes, the trace
    * is printed and the pane stays empty.
    */
   public UpgradeDialog(String rNotes, int acquireResult) 
   {
      super();
      
      setName("Upgrade Available - Your Build: " + Main.surveyorVersion.getVersionForDisplay());
      setLayout(new BorderLayout(0,5));

      LinkEditorPane releaseNotesArea = new LinkEditorPane(true); 
      setFont(Main.getMonospacedFont());

      add(new JScrollPane(releaseNotesArea), BorderLayout.CENTER);
      
      JPanel panel = new JPanel(new EqualWidthRowLayout(5));
      
      upgradeButton = new JButton("Upgrade");
      upgradeButton.setMnemonic('U');
      upgradeButton.addActionListener(this);
      panel.add(upgradeButton);

      closeButton = ButtonFactory.createCancelButton(this);
      panel.add(closeButton);
      add(panel, BorderLayout.SOUTH);

      
      try
      { 
         releaseNotesArea.setText(buildReleaseNotesHtml(rNotes, false));
      }
      catch (Exception e)
      { 
         e.printStackTrace();
      }
      
      setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      
      releaseNotesArea.setCaretPosition(0);

   }

   /**
    * Line kinds: "*" lines alternate between opening and closing an H3 block; "NOTE:" and
    * "IMPORTANT:" lines start blue or red text; "Changes" lines are bolded; "---" lines become a
    * rule; "Build" lines start a bulleted list; and "-- " lines are list items. The centered
    * large-font div opened here is closed at the second input line, counting every line read.
    */
   public static String buildReleaseNotesHtml(String rNotes, boolean displayAll) throws IOException
   {
      BufferedReader br = new BufferedReader(new StringReader(rNotes));
      String line;
      StringBuilder sb = new StringBuilder("<HTML><HEAD><STYLE TYPE=\"text/css\">" + 
                                            "H3 {border-style:solid;border-width:thick;padding: 10px;"+ 
                                            "border-color:#CCCCCC;}</STYLE></HEAD><BODY>" +
                                            "<div align=\"center\"> <font size=\"+1\">"); 
      int ln=0;
      boolean stopNow = false;
      boolean header = false;
      boolean inItem = false;
      boolean inList = false;
      boolean inNote = false;
      boolean inImportant = false;
      
      while ((line=br.readLine())!=null)
      {
         ln++;
         if (line.startsWith("*"))
         {
            if (!header)
            {
               header = true;
               sb.append("<H3>");
            }
            else
            {
               // Closing a header block also ends any note, and closes the red font that an
               // IMPORTANT line leaves open.
               header = false;
               sb.append("</H3>");
               inNote = false;
               if (inImportant)
               {
                  inImportant = false;
                  sb.append("</font>");
               }
            }
            continue;
         }
         if (line.startsWith("NOTE:"))
         {
            inNote = true;
            sb.append("<font color=BLUE>");
            sb.append("NOTE:");
            sb.append("</font>");
            sb.append(line.substring(5));
            continue;
         }
         if (line.startsWith("IMPORTANT:"))
         {
            inImportant = true;
            inNote = false;
            sb.append("<font color=RED>");
            sb.append(line);
            continue;
         }
         // Continuation lines of a note or important block join it with a space, because they get
         // no line break of their own.
         if (inNote || inImportant)
            sb.append(' ');
         
         if (line.startsWith("Changes"))
         {
            sb.append("<b>").append(line).append("</b>").append("<br>");
            continue;
         }
         
         if (line.startsWith("---"))
         {
            line = "&#8212;";
            // One dash before the loop plus 41 in it makes a rule of 42 em dashes.
            for (int i=0;i<41;i++)
               line += "&#8212;";
         }

         if (displayAll == false && line.startsWith("Build"))
         {
            int vSt = 6;
            // "Build " is six characters, so the version runs from index 6 to the next space. For
            // "Build 5.2 fix" that is indices 6 to 9, giving "5.2", or to the end of the line when
            // there is no space.
            int vEnd = line.indexOf(' ', vSt) == -1?line.length():line.indexOf(' ', vSt);
            int thisVersion = VersionInfo.parseVersionInt(line.substring(vSt, vEnd));
            int currVersion = Main.surveyorVersion.getVersionAsInt();
            if (thisVersion <= currVersion)
            {
               stopNow = true;
            }
         }
         if (!line.startsWith("Build"))
         {
            // A new item first closes the previous one and drops its "-- " marker.
            if (line.startsWith("-- "))
            {
               if (inItem)
                  sb.append("</li>");
               inItem = true;
               sb.append("<li>");
               line = line.substring(3);
            }
            
            if (ln==2)
            {
               sb.append(line).append("</font> </div>");
               continue;
            }
            else
            {
               sb.append(line);
            }
            
            // Lines outside a build list get an explicit break. Inside a list the items provide
            // the layout.
            if (!inList)
            {
               sb.append("<br>");
            }
         }
         else  // must be build
         {

            // The previous build's list is closed before the check, so stopping still leaves
            // well-formed HTML.
            if (inList)
               sb.append("</li></ul>");

            // Breaking here omits this build and everything after it, so the notes must list
            // builds from newest to oldest.
            if (stopNow)
               break;

               sb.append("<b>").append(line).append("</b>");
               sb.append("<ul>");
               inList = true;
         }
      }
      sb.append("</BODY></HTML>");
      
      return sb.toString();
   }
   
   @Override
   public void actionPerformed(ActionEvent e)
   {
      if (e.getSource() == upgradeButton)
      {
         upgradeChosen = true;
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
      if (ke.getKeyCode() == KeyEvent.VK_ESCAPE)
      {
         closeButton.doClick();
      }
   }

   @Override
   public Dimension getPreferredSize()
   {
      return new Dimension(615, 395);
   }
   
   /**
    * Meaningful after the window closes. It is true only if Upgrade was pressed.
    */
   public boolean isUpgradeChosen()
   {
      return upgradeChosen;
   }

}
