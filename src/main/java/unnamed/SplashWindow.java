/*
 * Window without decorations that shows the psplash.jpg resource centered on the screen. The
 * constructor loads the image and waits on a MediaTracker until it is loaded, so its width and
 * height are known. It then sizes the window to the image and shows it at once. paint draws the
 * image at the origin, and finalize flushes it.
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

/*
  Splash screen
*/

@SuppressWarnings("serial")
public class SplashWindow extends Window {
 Image image;

 public SplashWindow(Frame parent) {
   super(parent);
   Toolkit tk=Toolkit.getDefaultToolkit();
   URL imaUrl=this.getClass().getResource("psplash.jpg");
   image = new ImageIcon(imaUrl).getImage();
   Dimension screenSize = tk.getScreenSize();
   MediaTracker mt=new MediaTracker(this);
   mt.addImage(image,0);
   try {
   	mt.waitForID(0);
   }
   catch(InterruptedException e) {}
   // For example, a 1920x1080 screen and a 400x300 image give x = 960-200 = 760 and y = 540-150 =
   // 390.
   setBounds(screenSize.width/2-image.getWidth(this)/2,
             screenSize.height/2-image.getHeight(this)/2,
             image.getWidth(this),
             image.getHeight(this));
   try {
     // Turns always-on-top on and then off; any error is printed.
     setAlwaysOnTop(true);
     setAlwaysOnTop(false);
   }
   catch(Throwable th) {   th.printStackTrace();    }
   this.show();
 }
 public void paint(Graphics g) {
   g.drawImage(image,0,0,this);
 }
 public void finalize() {
 	try {
    super.finalize();
 	}
 	catch(Throwable th) {   th.printStackTrace();    }
    image.flush();
 }
}
