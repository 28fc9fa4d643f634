/*
 * Holds the IFS editor's colors, font, tab size and editor buffer size, and stores them as one
 * serialized object in a file under the preferences directory. The constructor routes values
 * through the setters, so tab size must be positive and the buffer must be between 1 byte and 32
 * MB. getPrferences loads the stored object and creates the file with defaults when it is absent,
 * while savePreferences overwrites it. Both methods are synchronized on the class, so a load and a
 * save in one JVM do not interleave.
 */
package com.evtenia.surveyor;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import unnamed.FontCache;
import unnamed.PanelHandler;

/**
 * Preferences of the IFS editor, saved to a file in the preferences directory.
 */
public class IFSEditorPreferences implements Serializable,PanelHandler {

  private static final long serialVersionUID = -8938029118060245071L;
  public static final java.awt.Color DEFAULT_BG_COLOR = java.awt.Color.
      white;
  public static final java.awt.Color DEFAULT_FG_COLOR = java.awt.Color.
      black;
  public static final java.awt.Font DEFAULT_FONT = Main.
      getMonospacedFont();
  /**
   * 16 MB (16777216 bytes); MAX_EDITOR_BUFFER is 32 MB, the largest value setEditorBuffer accepts.
   */
  public static final int DEFAULT_EDITOR_BUFFER =
          0x1000000;
  public static final int MAX_EDITOR_BUFFER =
          0x2000000;

  public static final String IFSPREFS_FILE_NAME="ifsprefs";

  public static final String BUFFER_EXEEDED_MESSAGE="The buffer size must be a positive number and "+
                                             "and should be less than 32 MB (33554432 bytes). ";

  protected java.awt.Color bgColor = null;
  protected java.awt.Color fgColor = null;
  protected java.awt.Font font = null;
  protected int tabSize = 0;
  protected int editorBuffer = DEFAULT_EDITOR_BUFFER;

  public IFSEditorPreferences()
  {
    // Defaults are a white background, black text, the monospaced font, a 16 MB buffer and a tab
    // size of 8.
    this(DEFAULT_BG_COLOR, DEFAULT_FG_COLOR, DEFAULT_FONT, DEFAULT_EDITOR_BUFFER,8);
  }

  public IFSEditorPreferences(Color backgroundColor, Color foregroundColor, Font font,
                              int editorBufferSize,int tabSize) {
    setBackground(backgroundColor);
    setForeground(foregroundColor);
    setFont(font);
    setEditorBuffer(editorBufferSize);
    setTabSize(tabSize);
  }

  public void setBackground(java.awt.Color color)
  {
    bgColor = color;
  }

  public void setForeground(java.awt.Color color)
  {
    fgColor = color;
  }

  public void setFont(java.awt.Font font)
  {
    this.font = font;
  }

  /**
   * Accepts 1 through 33554432 inclusive; any other value throws and leaves the old value in
   * place.
   */
  public void setEditorBuffer(int size){
    if (size <= 0 ||
        size > MAX_EDITOR_BUFFER) {
      throw new IllegalArgumentException(BUFFER_EXEEDED_MESSAGE);
    }
    else {
      editorBuffer = size;
    }
  }
  public void setTabSize(int size){
    if(size<=0)
      throw new IllegalArgumentException("The tab size must be a positive number. ");
    else
      tabSize = size;
  }

  public java.awt.Color getBackground()
  {
    return bgColor;
  }

  public java.awt.Color getForeground()
  {
    return fgColor;
  }

  public java.awt.Font getFont()
  {
    return font;
  }

  public int getEditorBuffer(){
    return editorBuffer;
  }

  public int getTabSize(){
    return tabSize;
  }

  public synchronized static IFSEditorPreferences getPrferences()
  {
    IFSEditorPreferences preferences = new IFSEditorPreferences();
    FileInputStream fis = null;
    ObjectInputStream ois = null;
    try{
      File f = new File(getIFSPREFS());
      // A missing file, or a directory at that path, is replaced by the defaults written to disk.
      // If that write fails, the catch below prints the error and the defaults are still returned.
      if(!f.exists() || !f.isFile()){
        savePreferences(preferences);
        return preferences;
      }
      fis = new FileInputStream(f);
      ois = new ObjectInputStream(fis);
      // The ObjectInputStream constructor has already read the stream header, so zero available
      // bytes means no object follows and the defaults are kept.
      if(fis.available()!=0){
        // An object read from the file does not pass through the setters, so its buffer and tab
        // sizes are not checked again.
        preferences = (IFSEditorPreferences)ois.readObject();
        // Only the style and size of the stored font are kept; the family is reset to the default
        // monospaced font.
        if(!preferences.getFont().getName().equals(DEFAULT_FONT.getName())){
          preferences.setFont(FontCache.getFont(DEFAULT_FONT.getName(),
                                                preferences.getFont().
                                                getStyle(),
                                                preferences.getFont().
                                                getSize()));
        }
      }
    }
    catch(Exception e){
      // Any failure while reading leaves preferences as it was: the defaults, or the object
      // already read if readObject succeeded first.
      e.printStackTrace();
    }
    try{
      if(ois != null){
        ois.close();
        ois = null;
      }
      if(fis != null){
        fis.close();
        fis = null;
      }
    }
    catch(IOException e){
      e.printStackTrace();
    }
    return preferences;
  }
  public synchronized static void savePreferences(IFSEditorPreferences prefs) throws
      IOException
  {
    File f = new File(getIFSPREFS());
    ObjectOutputStream out = null;
    try{
        out = new ObjectOutputStream(new FileOutputStream(f));
        out.writeObject(prefs);
    }
    finally{
    	if(out != null){
    		out.close();
    		out = null;
    	}
    }
  }

public static String getIFSPREFS() {
	// The path is prefsDir, then the platform separator, then ifsprefs.
	return Main.prefsDir+Main.fileSeparator+IFSPREFS_FILE_NAME;
}


}
