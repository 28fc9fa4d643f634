/*
 * A menu item showing a frame's or dialog's title, read once when the item is built; clicking it
 * restores and focuses the window if it is a SurveyorFrame.
 */
package unnamed;

import com.evtenia.surveyor.SurveyorFrame;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class WindowMenuItem extends JMenuItem implements ActionListener {
    Object window = null;

    WindowMenuItem(Object obj) {
        window = obj;
        updateTitle();
        addActionListener(this);
    }

    public void actionPerformed(ActionEvent actionevent) {
        // Dialogs and other frames only get a title; clicking them does nothing.
        if(window instanceof SurveyorFrame) {
            ((Frame)window).setState(Frame.NORMAL);
            ((Frame)window).requestFocus();
        }
    }

    private void updateTitle() {
        if(window instanceof Frame)
            setText(((Frame)window).getTitle());
        else if(window instanceof Dialog)
            setText(((Dialog)window).getTitle());
    }
}
