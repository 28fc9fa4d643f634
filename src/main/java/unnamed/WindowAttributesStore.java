/*
 * Keeps appearance attributes for windows and components in a map keyed by ID, loaded once in the
 * constructor from a GZIP-compressed Java-serialized file in the preferences directory and written
 * back whole by saveAttributes. getComponentAttributes honours the save-window-attributes
 * preference, while findComponentAttributes and getWindowAttributes read the map directly.
 * restoreFrameSize applies a stored size or maximized state to a frame; saveFrameState records
 * changed frame state, saves it, then releases the window's Refreshable tree. The methods after
 * the alias comment only delegate to these.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.appearance.ComponentAppearanceAttributes;
import com.evtenia.surveyor.appearance.WindowAppearanceAttributes;

import java.awt.Dimension;
import java.awt.Frame;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class WindowAttributesStore {

    /**
     * Set in the constructor and never null afterwards, since loadAttributes returns a map on
     * every path.
     */
    private HashMap attributesCache = null;

    public WindowAttributesStore() {
        attributesCache = loadAttributes();
    }

    public String getFilePath() {
        return Main.prefsDir + Main.fileSeparator + "wa";
    }

    /**
     * A missing file, unreadable data or a stored object that is not a HashMap all give an empty
     * map, so a first run starts with no attributes.
     */
    private HashMap loadAttributes() {
        ObjectInputStream dstream = null;
        FileInputStream fileStream = null;

        try {
            File attribsFile = new File(getFilePath());

            fileStream = new FileInputStream(attribsFile);
            dstream = new ObjectInputStream(new GZIPInputStream(
                    fileStream));

            Object obj = dstream.readObject();

            HashMap attr = ((obj != null) && (obj instanceof HashMap)) ? (HashMap) obj
                    : new HashMap();

            dstream.close();

            return attr;
        } catch (Exception e) {
            e.printStackTrace();

            return new HashMap();
        } finally {
            // Closing both streams here covers failures before the explicit close, such as a GZIP
            // header error after the file was opened.
            closeQuietly(dstream);
            closeQuietly(fileStream);
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing more can be done here
            }
        }
    }

    /**
     * Replaces the file with the whole map; with the preference off nothing is written, though
     * putAttributes still changes the map in memory.
     */
    public void saveAttributes() {
        ObjectOutputStream attribsStream = null;
        FileOutputStream fileStream = null;

        try {
            if (Main.prefs.isSaveWindowAttributes()) {
                fileStream = new FileOutputStream(getFilePath());
                attribsStream = new ObjectOutputStream(new GZIPOutputStream(
                        fileStream));

                attribsStream.writeObject(attributesCache);

                attribsStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(attribsStream);
            closeQuietly(fileStream);
        }
    }

    public void putAttributes(ComponentAppearanceAttributes attr) {
        // A second entry with the same ID replaces the first.
        attributesCache.put(attr.getComponentAppearanceID(), attr);
    }

    public void putAndSave(ComponentAppearanceAttributes attr) {
        putAttributes(attr);

        saveAttributes();
    }

    /**
     * Gives null for an unknown ID; the stored entry must be a WindowAppearanceAttributes for the
     * cast to succeed.
     */
    public WindowAppearanceAttributes getWindowAttributes(String windowid) {
        return (WindowAppearanceAttributes) attributesCache.get(windowid);
    }

    public ComponentAppearanceAttributes getComponentAttributes(String name) {
        // With saving disabled this returns null even when the map has an entry.
        if (Main.prefs.isSaveWindowAttributes()) {
            return findComponentAttributes(name);
        }

        return null;
    }

    public ComponentAppearanceAttributes findComponentAttributes(String name) {
        return (ComponentAppearanceAttributes) attributesCache.get(name);
    }

    /**
     * Only leaves are released: a HasChildren node is descended but never released itself, even if
     * it also implements Releasable. A panel with two Releasable children gets two release calls
     * and none for the panel.
     */
    public void releaseTree(Refreshable c) {
        if (c instanceof HasChildren) {
            ArrayList list = ((HasChildren) c).getChildren();

            if (list != null) {
                for (int t = 0; t < list.size(); t++) {
                    releaseTree((Refreshable) list.get(t));
                }
            }
        } else if (c instanceof Releasable) {
            ((Releasable) c).release();
        }
    }

    public boolean restoreFrameSize(IdentifiedWindow id, Frame frame) {
        try {
            if (!Main.prefs.isSaveWindowAttributes()) {
                return false;
            }

            boolean restored = false;

            String appid = id.getWindowId();

            // Reads from Main.windowState, not from this instance's map.
            WindowAppearanceAttributes was = Main.windowState.getWindowAttributes(appid);

            if (was != null) {
                restored = true;

                // A maximized flag takes precedence over the stored width and height.
                if (was.isFrameMaximized()) {
                    frame.setExtendedState(Frame.MAXIMIZED_BOTH);
                } else {
                    frame.setSize(was.getFrameWidth(), was.getFrameHeight());
                }
            }

            return restored;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public void saveFrameState(DialogContent m, Frame frame) {
        try {
            if (Main.prefs.isSaveWindowAttributes()) {
                if (m instanceof IdentifiedWindow) {
                    String windowid = ((IdentifiedWindow) m).getWindowId();

                    WindowAppearanceAttributes was = getWindowAttributes(windowid);

                    if (was == null) {
                        was = new WindowAppearanceAttributes(windowid);
                    }

                    // Any other state, such as ICONIFIED or MAXIMIZED_HORIZ, is stored as NORMAL.
                    int state = frame.getExtendedState() == Frame.MAXIMIZED_BOTH ? Frame.MAXIMIZED_BOTH
                            : Frame.NORMAL;

                    Dimension size = frame.getSize();

                    // Writes the file only when size or state changed, so closing an unchanged
                    // window causes no save.
                    if (!was.areFrameAttributesEqual(size.width, size.height,
                            state)) {
                        was.setFrameExtendedState(state);
                        was.setFrameWidth(size.width);
                        was.setFrameHeight(size.height);

                        putAndSave(was);
                    }
                }

                // Releasing sits inside the preference check, so with saving disabled the tree is
                // not released here.
                if (m instanceof Refreshable) {
                    releaseTree((Refreshable) m);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The names below are the forms that the windows use for the methods above.

    public ComponentAppearanceAttributes getAppearance(String name) {
        return getComponentAttributes(name);
    }

    public ComponentAppearanceAttributes getAttributes(String name) {
        return getComponentAttributes(name);
    }

    public void setAppearance(ComponentAppearanceAttributes attr) {
        putAttributes(attr);
    }

    public void setAttributes(ComponentAppearanceAttributes attr) {
        putAttributes(attr);
    }

    /**
     * Unlike setAppearance and setAttributes, this and saveAttributes(attr) write to disk at once.
     */
    public void saveComponentAttributes(ComponentAppearanceAttributes attr) {
        putAndSave(attr);
    }

    public void saveAttributes(ComponentAppearanceAttributes attr) {
        putAndSave(attr);
    }

    /**
     * Returns true only when stored attributes were applied to the frame.
     */
    public boolean register(IdentifiedWindow id, Frame frame) {
        return restoreFrameSize(id, frame);
    }

    public void unregister(DialogContent m, Frame frame) {
        saveFrameState(m, frame);
    }

    /**
     * Same as unregister: both save frame state and release the window tree.
     */
    public void saveState(DialogContent m, Frame frame) {
        saveFrameState(m, frame);
    }
}
