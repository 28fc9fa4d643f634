/*
 * Shows an image decoded from raw bytes, centered in a scrollable label, with a close button below
 * it that disposes the enclosing window.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class ImageViewerPanel extends BasePanel implements ActionListener {
  final SqlResultWindow results;

  public ImageViewerPanel(SqlResultWindow results, byte[] bytes) {
    super(new BorderLayout(0, 5));
    this.results = results;

    setSize(630, 430);
    setName("Image Viewer");

    try {
      ImageIcon imageIcon = new ImageIcon(bytes);
      JLabel imageLabel = null;
      // Bytes that don't load completely as an image get a text label saying the format is
      // unknown, instead of an empty icon.
      if (imageIcon.getImageLoadStatus() != MediaTracker.COMPLETE) {
        imageLabel = new JLabel("Unknown Format", JLabel.CENTER);
      } else {
        imageLabel = new JLabel(imageIcon, JLabel.CENTER);
      }
      add(new JScrollPane(imageLabel), BorderLayout.CENTER);
    } catch (Exception e) {
      e.printStackTrace();
    }

    JPanel pnButton = new JPanel(new EqualWidthRowLayout(5));
    pnButton.add(ButtonFactory.createCloseButton(this));
    add(pnButton, BorderLayout.SOUTH);

    setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
  }

  @Override
  public void actionPerformed(ActionEvent evt) {
    // The close button is the only component registered with this listener, so any action closes
    // the window.
    SurveyorUtilities.disposeWindow(this);
  }
}
