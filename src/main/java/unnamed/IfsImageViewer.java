/*
 * Reads the whole image in the constructor, on the calling thread. ImageIO returns null for a
 * format it can't decode, and that case shows a message instead of an icon. Any exception is
 * printed and its text is shown in the label.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSFileInputStream;

import java.awt.BorderLayout;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * Shows an image file (GIF, JPEG or PNG) read from the IFS of a system.
 */
public class IfsImageViewer extends BasePanel {

	public IfsImageViewer(AS400 system, String path) {
		super(new BorderLayout());
		setName("Image Viewer - " + path);
		JLabel label = new JLabel();
		label.setHorizontalAlignment(JLabel.CENTER);
		try {
			IFSFileInputStream in = new IFSFileInputStream(system, path);
			try {
				BufferedImage image = ImageIO.read(in);
				if (image != null)
					label.setIcon(new ImageIcon(image));
				else
					label.setText("Unknown image format: " + path);
			} finally {
				// Runs even when ImageIO.read throws, so the IFS stream is always closed.
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			label.setText(MessageDialogs.getExceptionText(e));
		}
		add(new JScrollPane(label), BorderLayout.CENTER);
	}
}
