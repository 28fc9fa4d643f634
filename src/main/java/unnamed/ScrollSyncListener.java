/*
 * Keeps the editor's main scroll pane vertically in step with another viewport. On each change it
 * copies that viewport's y position and keeps the scroll pane's own x position.
 */
package unnamed;

import java.awt.Point;

import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

 class ScrollSyncListener implements ChangeListener {

 final JViewport viewport;

 final FileEditorPanel owner;

 ScrollSyncListener(FileEditorPanel owner, JViewport viewport) {
  this.owner = owner;

  this.viewport = viewport;
 }

 public void stateChanged(ChangeEvent e) {
   Point p = owner.scrollPane.getViewport().getViewPosition();
   owner.scrollPane.getViewport().setViewPosition(new Point(p.x, viewport.getViewPosition().y));

 }
}
