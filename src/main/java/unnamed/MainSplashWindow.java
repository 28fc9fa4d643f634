/*
 * Loads splash.png from the class's package and waits for it to finish loading. It then sizes an
 * owned window to the image, centres the window on the screen and shows it; paint just draws the
 * image at the origin.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.Window;
import java.net.URL;

import javax.swing.ImageIcon;

public final class MainSplashWindow
extends Window {
    private static final long serialVersionUID = 1165299374897469913L;
    private Image splashImage;

    public MainSplashWindow(Frame framework) {
        super(framework);
        Toolkit kitDefault = Toolkit.getDefaultToolkit();
        URL imageM = this.getClass().getResource("splash.png");
        this.splashImage = new ImageIcon(imageM).getImage();
        Dimension dim = kitDefault.getScreenSize();
        MediaTracker tracker = new MediaTracker(this);
        tracker.addImage(this.splashImage, 0);
        try {
            // Blocks until the image is loaded, so getWidth and getHeight return real sizes for
            // the bounds below.
            tracker.waitForID(0);
        }
        catch (InterruptedException e) {
            // empty catch block
        }
        // Example: a 1920x1080 screen and a 400x300 image give x=960-200=760, y=540-150=390, 400
        // wide and 300 high.
        this.setBounds(dim.width / 2 - this.splashImage.getWidth(this) / 2, dim.height / 2 - this.splashImage.getHeight(this) / 2, this.splashImage.getWidth(this), this.splashImage.getHeight(this));
        this.setVisible(true);
    }

    @Override
    public void paint(Graphics g) {
        g.drawImage(this.splashImage, 0, 0, this);
    }

    @Override
    public void finalize() {
        try {
            super.finalize();
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        this.splashImage.flush();
    }
}
