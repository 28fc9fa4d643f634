/*
 * Terminal display preferences with built-in defaults: 80 columns, block cursor, a named font at
 * size 12, and no column separator. The macro directory falls back to the working directory when
 * it is unset, and its setter accepts only existing directories. clone makes a field-by-field
 * copy, which is independent of the original because every field is a primitive or an immutable
 * String.
 */
package com.evtenia.tn5250;

import java.io.File;
import java.io.Serializable;

public final class TN5250Prefs implements Serializable, Cloneable {
    public static final long serialVersionUID = 1517067290978769874L;

    private boolean column80 = true;
    private boolean blockCursor = true;
    private String font = "Evtenia5250";
    private int fontSize = 12;
    private String fontStyle = "Plain";
    private int ebcdicTranslation = 0;
    /**
     * Backs getColumnSeparator and setColumnSeparator.
     */
    private boolean isLine = false;
    private String macroDefaultDirectory = null;

    public boolean is80Column() {
        return column80;
    }

    public void set80Column(boolean b) {
        column80 = b;    
    }

    public boolean isBlockCursor() {
        return blockCursor;
    }

    public void setBlockCursor(boolean b) {
        blockCursor = b;    
    }

    public String get5250Font() {
        return font;
    }

    public void set5250Font(String fontName) {
        font = fontName;
    }

    public int get5250FontSize() {
        return fontSize;
    }

    public void set5250FontSize(int fsize) {
        fontSize = fsize;
    }

    public String get5250FontStyle() {
        return fontStyle;
    }

    public void set5250FontStyle(String fStyle) {
        fontStyle = fStyle;    
    }

    public int getTranslation() {
        return ebcdicTranslation;
    }

    public void setTranslation(int translation) {
        ebcdicTranslation = translation;
    }

    public boolean getColumnSeparator() {
        return isLine;
    }

    public void setColumnSeparator(boolean state) {
        isLine = state;    
    }

    public String getmacroDefaultDirectory() {
        // When no directory has been set, this returns the absolute path of ".", which is the
        // working directory with a trailing "." component.
        if( macroDefaultDirectory == null )
            return new File(".").getAbsolutePath();
        return macroDefaultDirectory;
    }

    public void setmacroDefaultDirectory(String directory) {
        File file;

        // A relative path is resolved against the working directory, and the absolute form is what
        // gets stored. A null argument makes the File constructor throw NullPointerException.
        file = new File(directory);
        if( file.exists() && file.isDirectory())
            macroDefaultDirectory = file.getAbsolutePath();
        else
            throw new IllegalArgumentException("\""+directory
                          +"\" is not a valid directory. \n"
                          +"Make sure that the file exists and is a Directory. ");
    }

    public Object clone() {
        Object obs = null;
        
        try {
            // The class implements Cloneable, so Object.clone succeeds here.
            obs = super.clone();
        } catch( CloneNotSupportedException e ) {
            System.err.println( e );
        }

        return obs;
    }
}
