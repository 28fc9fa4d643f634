package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * Modal dialog hosting a RefreshableTab. The global busy state is cleared while the dialog is open
 * and restored on dispose.
 */
public class ContentDialog extends JDialog
{

  private RefreshableTab content;

  private BusyGlassPane glassPane;

  private boolean savedState;

  public ContentDialog(JFrame jframe, RefreshableTab refreshabletab)
  {
    super(jframe, refreshabletab.getTitle(), true);
    glassPane = null;
    content = refreshabletab;
    getContentPane().setLayout(new BorderLayout(5, 0));
    getContentPane().add(refreshabletab.getComponent(), "Center");
    glassPane = new BusyGlassPane();
    getRootPane().setGlassPane(glassPane);
    getRootPane().getGlassPane().setVisible(false);
    savedState = Main.isBusy();
    Main.setBusyFlag(false);
    // The close box does nothing and the content must dispose the dialog.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    pack();
    setLocationRelativeTo(jframe);
    // The dialog is modal, so this call blocks until it is disposed; it must stay last.
    setVisible(true);
  }

  @Override
  public void dispose()
  {
    long l = System.currentTimeMillis();
    // A MOUSE_EXITED event is posted to the queue before the window goes away.
    MouseEvent mouseevent = new MouseEvent(this, MouseEvent.MOUSE_EXITED, l, 0, 0, 0, 0, false);
    getToolkit().getSystemEventQueue().postEvent(mouseevent);
    // Busy state is restored unless dispose was called from java.awt.Window.
    if (CallerInspector.getCallerClassName().indexOf("java.awt.Window") == -1)
      Main.setBusyFlag(savedState);
    super.dispose();
  }

  @Override
  protected void processWindowEvent(WindowEvent windowevent)
  {
    super.processWindowEvent(windowevent);
    // The content refreshes once the dialog is shown.
    if (windowevent.getID() == WindowEvent.WINDOW_OPENED)
      content.refresh();
  }
}
