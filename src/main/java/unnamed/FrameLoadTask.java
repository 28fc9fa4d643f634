/*
 * Builds an export context for the spooled files selected in a list panel, then opens it in a
 * Surveyor frame or shows the load error in a dialog. doInBackground stores its result or its
 * exception in fields that execute reads, so execute must run after it; execute also clears the
 * panel's busy state.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorFrame;

/*
 * Simple task class to load and display a Surveyor via
 * a worker thread.
 */
class FrameLoadTask extends BackgroundTask {
  final SpooledFileListPanel parent;
  ExportContext frame = null;
  Exception loadError = null;

  FrameLoadTask(SpooledFileListPanel p) {
      parent = p;
    }

  @Override
  public Object doInBackground() {
    try {
      SpooledFileEntry spf[] = parent.getSelectedFiles();
      // One selected file gives mode 0; any other count, including zero, keeps 3.
      int st = 3;
      if(spf.length==1)
        st = 0;
      frame = new ExportContext(parent.main, parent.getSystem(),
      	spf, st, null);
    }
    catch(Exception e) {
    	e.printStackTrace();
    	loadError = e;
    }
    return null;
  }
  
  @Override
  public void execute() {
	try {
	  if(frame!=null)
		new SurveyorFrame(frame, parent.main, parent.parentComponent);
	  else if(loadError!=null)
		javax.swing.JOptionPane.showMessageDialog(null, loadError.toString(), "Error",
			javax.swing.JOptionPane.ERROR_MESSAGE);
	}
	catch(Exception e) {
	  e.printStackTrace();
	}
	Main.setBusy(parent, false);
  }
  
}
