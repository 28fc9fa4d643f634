/*
 * Rebuilds the window menu each time it is selected. The menu is emptied, a Main Window item is
 * added, and then one WindowMenuItem is added per SurveyorFrame in Main.openFrames, so the list
 * shows the frames open at that moment.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorFrame;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

final class WindowMenuListener implements ItemListener {
    final Main owner;

    WindowMenuListener(Main surveyorFrame) {
        owner = surveyorFrame;
    }

    public void itemStateChanged(ItemEvent event) {
        // Deselection events leave the menu as it is.
        if(event.getStateChange()==ItemEvent.SELECTED) {
         owner.getWindowMenu().removeAll();
         JMenuItem mainItem = new JMenuItem("Main Window");
         // The main window is restored, brought to the front and focused.
         final JFrame mainFrame = (JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, owner);
         mainItem.addActionListener(e -> {
          mainFrame.setState(JFrame.NORMAL);
          mainFrame.toFront();
          mainFrame.requestFocus();
         });
         owner.getWindowMenu().add(mainItem);
         // Entries in openFrames that are not SurveyorFrames are left out of the menu.
         for(JFrame frame : (Vector<JFrame>)Main.openFrames) {
          if(frame instanceof SurveyorFrame)
           owner.getWindowMenu().add(new WindowMenuItem(frame));
         }
        }
    }
}
