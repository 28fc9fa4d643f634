package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorFrame;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenuItem;

final class WindowMenuListener implements ItemListener {
    final Main owner;

    WindowMenuListener(Main surveyorFrame) {
        owner = surveyorFrame;
    }

    /**
     * Rebuilds the list each time the menu is selected, so closed frames drop out and titles are
     * current. Only SurveyorFrame windows are listed after "Main Window".
     */
    public void itemStateChanged(ItemEvent event) {
        if(event.getStateChange()==ItemEvent.SELECTED) {
         owner.getWindowMenu().removeAll();
         owner.getWindowMenu().add(new JMenuItem("Main Window"));
         // Unchecked cast. Main.openFrames must hold only JFrame instances or the loop throws
         // ClassCastException.
         for(JFrame frame : (Vector<JFrame>)Main.openFrames) {
          if(frame instanceof SurveyorFrame)
           owner.getWindowMenu().add(new WindowMenuItem(frame));
         }
        }
    }
}
