/*
 * Top-level window that uses a DialogContent as its content pane and places itself relative to a
 * rectangle, or to the bounds of the JFrame that contains a given component. If the content is
 * displayable, the frame joins Main.openFrames and the owner's childFrames and is shown; if not,
 * it is disposed at once. Closing the window calls dispose unless Main reports itself busy, the
 * content can still refuse to close through canClose, and otherwise it is released and the frame
 * leaves both lists. A BusyGlassPane covers the frame and shows the wait cursor while it is
 * visible.
 */
package com.evtenia.surveyor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.WindowConstants;
import javax.swing.SwingUtilities;

import unnamed.BusyGlassPane;
import unnamed.Disposable;
import unnamed.DialogContent;
import unnamed.SurveyorUtilities;
import unnamed.IdentifiedWindow;

public class SurveyorFrame extends JFrame
  implements WindowListener
{
  DialogContent content;
  Main mainApp;
  BusyGlassPane glassPane;
  boolean glassPaneVisible = false;

  public SurveyorFrame(DialogContent jcontent, Main mainApp, Component c) {
    this(jcontent, mainApp, c, 0);
  }

  public SurveyorFrame(DialogContent jcontent, Main mainApp, Component c, int offset) {
    // Places the frame against the bounds of the JFrame that contains c, so c must sit inside a
    // JFrame; otherwise getAncestorOfClass returns null and getBounds throws.
    this(jcontent, mainApp, SwingUtilities.getAncestorOfClass(JFrame.class, c).getBounds(), offset);
  }

  public SurveyorFrame(DialogContent jcontent, Main mainApp, Rectangle r) {
    this(jcontent, mainApp, r, 0);
  }

  public SurveyorFrame(DialogContent jcontent, Main mainApp, Rectangle r, int offset) {
    this.content = jcontent;
    this.mainApp = mainApp;
    setContentPane((Container)jcontent);
    // Closing always goes through windowClosing, which can refuse.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(this);
    if (jcontent.getDefaultButton() != null) {
      getRootPane().setDefaultButton(jcontent.getDefaultButton());
    }
    try
    {
      // A failed pack does not stop construction; the stack trace is printed only when
      // Main.skipErrorLog is true.
      pack();
    } catch (Exception e) {
      if (Main.skipErrorLog)
        e.printStackTrace();
    }
    if ((jcontent instanceof IdentifiedWindow)) {
      Main.windowState.register((IdentifiedWindow)jcontent, this);
    }

    // 0: centered on r, 1: cascaded from r's corner, 2: near r's top right corner
    if (0 == offset)
    {
      // For example, r = (100, 50, 800, 600) and a 400x300 frame give (300, 200); a negative
      // result is raised to 0 so the frame never starts off the left or top edge.
      setLocation(
        Math.max(
        r.x + (r.width / 2 - getSize().width / 2), 
        0), 
        Math.max(
        r.y + (r.height / 2 - getSize().height / 2), 
        0));
    }
    else if (1 == offset) {
      Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
      int n = 25;
      // For example, r at (100, 100) gives (120, 125); if x or y would land within 30 pixels of
      // the screen's right or bottom edge, the frame moves to (0, 0) instead.
      int x = r.x + n - 5;
      int y = r.y + n;
      if ((x > d.width - 30) || (y > d.height - 30)) {
        x = 0;
        y = 0;
      }

      setLocation(x, y);
    }
    else if (2 == offset) {
      int n = 15;
      System.out.println("getSize() " + getSize() + " getLocation() " + getLocation());

      // For example, r.x = 100 and r.width = 800 give a right edge of 900, and subtracting 15 and
      // a 400-pixel frame width puts x at 485, with y at r.y + 15.
      int z = r.width + r.x;
      System.out.println("frame_right_corner " + z + " r.width " + r.width);
      z = z - n - getSize().width;
      System.out.println("getSize() " + getSize() + " z " + z);

      setLocation(z, r.y + n);
    }

    Main.appIcon.flush();
    setIconImage(Main.appIcon);
    this.glassPane = new BusyGlassPane();
    getRootPane().setGlassPane(this.glassPane);
    // Non-displayable content is never added to either list, so the dispose call below removes
    // nothing.
    if (jcontent.isDisplayable()) {
      Main.openFrames.addElement(this);
      if (mainApp != null) {
        mainApp.childFrames.addElement(this);
      }
      setTitle(jcontent.getTitle());
      setVisible(true);
    } else {
      dispose();
    }
  }

  public void windowClosing(WindowEvent e) {
    // checkBusy runs before isBusy is read; while Main is busy, the close request is ignored and
    // the window stays open.
    Main.checkBusy();
    if (Main.isBusy()) {
      return;
    }

    dispose();
  }

  public void dispose()
  {
    Main.windowState.unregister(this.content, this);

    // A refusal from the content leaves the frame open, still in openFrames and childFrames, and
    // still listening for window events.
    if ((this.content != null) && (!this.content.canClose())) {
      return;
    }
    Main.openFrames.removeElement(this);
    if (this.mainApp != null) {
      this.mainApp.childFrames.removeElement(this);
    }

    if (this.content != null) {
      this.content.release();

      if ((this.content instanceof Disposable)) {
        SurveyorUtilities.releaseFrame(this);
      }

      // Setting content to null means a second dispose call skips the canClose, release and
      // releaseFrame steps.
      this.content = null;
    }
    removeWindowListener(this);
    this.glassPane = null;
    try {
      super.dispose();
    } catch (Exception e) {
      if (Main.skipErrorLog)
        e.printStackTrace();
    }
  }

  public void windowActivated(WindowEvent e)
  {
    // Whichever SurveyorFrame was activated most recently replaces the hidden frame as
    // Main.mainFrame.
    Main.mainFrame = this;
    this.content.onActivated();
  }

  public void windowClosed(WindowEvent e)
  {
  }

  public void windowDeactivated(WindowEvent e) {
  }

  public void windowDeiconified(WindowEvent e) {
  }

  public void windowOpened(WindowEvent e) {
  }

  public void windowIconified(WindowEvent e)
  {
  }

  public DialogContent getContent() {
    return this.content;
  }

  public boolean isGlassPaneVisible() {
    return this.glassPaneVisible;
  }

  /**
   * The glass pane shows the wait cursor while visible and the default cursor otherwise.
   */
  public void setGlassPaneVisible(boolean visible) {
    this.glassPaneVisible = visible;
    // Turns the wait cursor on or off together with the pane, and keeps glassPaneVisible in step
    // with it for isGlassPaneVisible.
    getGlassPane().setVisible(visible);
    if (visible)
      getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    else
      getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
}
