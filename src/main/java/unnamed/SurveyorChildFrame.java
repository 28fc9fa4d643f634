package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorFrame;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Container for Surveyor dialogs. The dialog takes dimensions from
 * the frame that is passed to the constructor.
 */
public class SurveyorChildFrame extends SurveyorFrame {
  public SurveyorChildFrame(DialogContent panel, Main main, Component component) {
    // Takes the bounds of the JFrame that contains component, so component must have a JFrame
    // ancestor.
    this(panel, main, SwingUtilities.getAncestorOfClass(JFrame.class, component).getBounds());
  }

  public SurveyorChildFrame(DialogContent panel, Main main, Rectangle bounds) {
    super(panel, main, bounds);
    try {
      // hack to bring child window to front
      setAlwaysOnTop(true);
      setAlwaysOnTop(false);
    }
    catch (Throwable t) {
      t.printStackTrace();
    }
  }

  @Override
  public void dispose() {
    // Saved before the canClose check, so a refused close still records the window state.
    Main.windowState.saveState(getContent(), this);
    if (!getContent().canClose()) {
      return;
    }
    // Outside the plug-in server mode, closing this frame exits the application.
    if (Main.wdscPlugin2Mode) {
      super.dispose();
    }
    else {
      Main.exitApp();
    }
  }
}
