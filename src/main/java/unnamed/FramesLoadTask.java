/*
 * Opens one spooled file viewer for each selected list entry. doInBackground builds all the
 * viewers against the panel's current system and stores them in frames. execute needs that array
 * filled first: it wraps each viewer in a Surveyor frame and then clears the busy flag.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorFrame;
import com.evtenia.surveyor.VDSystem;

import java.awt.Rectangle;

/*
 * Simple task class to load N Spooled File Viewer instances via
 * a worker thread.
 */
class FramesLoadTask extends BackgroundTask {
  final SpooledFileListPanel parent;
  SpooledFileViewer frames[] = null;
  
  FramesLoadTask(SpooledFileListPanel p) {
      parent = p;
    }

  @Override
  public Object doInBackground() {
    Main.setBusy(parent, true);
    SpooledFileEntry spf[] = parent.getSelectedFiles();
    VDSystem sys = parent.getSystem();
    frames = new SpooledFileViewer[spf.length];
    for (int i = 0; i < spf.length; i++) 
      frames[i] =
        new SpooledFileViewer(spf[i], sys, parent.main);

    return null;
  }

  @Override
  public void execute() {
    Rectangle pr = new Rectangle(0, 0, 0, 0);
    // The first frame is placed against the parent component, and each later one from the bounds
    // of the frame before it, so they cascade. The extra 1 is passed whenever more than one frame
    // opens. With no selection the loop is skipped.
    for (int i = 0; i < frames.length; i++) {
      if (i == 0) {
        if (frames.length > 1) 
          pr = new SurveyorFrame(frames[i], parent.main, parent.parentComponent,1).getBounds();
        else 
          pr = new SurveyorFrame(frames[i], parent.main, parent.parentComponent).getBounds();
      } 
      else {
        pr = new SurveyorFrame(frames[i], parent.main, pr,1).getBounds();
      }

    }
    Main.setBusy(parent, false);
  }
}
