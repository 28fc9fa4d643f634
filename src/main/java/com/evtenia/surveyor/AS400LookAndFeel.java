/*
 * Turns the metal look and feel into a green-on-black theme that reports itself as "5250", is not
 * native and can be installed on any platform. All the styling happens in getDefaults, which takes
 * the table the metal superclass builds and rewrites its entries in place, key by key. Colours and
 * borders are replaced first. Name-based colour rules and a few fixed overrides are then applied
 * on top.
 */
package com.evtenia.surveyor;

import java.awt.Color;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.UIDefaults;
import javax.swing.border.Border;
import javax.swing.plaf.metal.MetalLookAndFeel;

import unnamed.PaddedLineBorder;

/**
 * A green-on-black look and feel in the style of a 5250 terminal,
 * based on the metal look and feel.
 */
public class AS400LookAndFeel extends MetalLookAndFeel {
    public String getName() {
        return "5250";
    }

    /**
     * Reuses getName, so the name and the ID stay the same string.
     */
    public String getID() {
        return getName();
    }

    public String getDescription() {
        return "5250 Look And Feel";
    }

    public boolean isNativeLookAndFeel() {
        return false;
    }

    /**
     * Returning true lets UIManager.setLookAndFeel accept this look and feel on any platform.
     */
    public boolean isSupportedLookAndFeel() {
        return true;
    }

    /**
     * Every Color becomes green and every Border except TextField.border becomes a one-pixel green
     * PaddedLineBorder. The key-name rules below then overwrite these, except where the value is a
     * border.
     */
    public UIDefaults getDefaults() {
        // The same table object that the superclass returns is edited and returned, not a copy.
        UIDefaults table = super.getDefaults();
        for (Enumeration e = table.keys(); e.hasMoreElements(); ) {
            String key = e.nextElement().toString();
            if (table.get(key) instanceof Color) {
                table.put(key, Color.green);
            }
            if (table.get(key) instanceof Border) {
                if (!key.equals("TextField.border")) {
                    table.put(key, new PaddedLineBorder(this, Color.green, 1));
                }
            }
            // This checks the value again after the rewrite, so every border value, including the
            // untouched TextField.border, skips the name rules.
            if (table.get(key) instanceof Border) {
                // Borders keep the value set above.
            } else if (key.toString().indexOf("selectionBackground") != -1) {
                table.put(key, Color.green.brighter().brighter().brighter());
            } else if (key.toString().indexOf("selectionForeground") != -1) {
                table.put(key, Color.black);
            } else if (key.toString().indexOf("background") != -1 || key.toString().indexOf("Background") != -1) {
                table.put(key, Color.black);
            } else if (key.toString().indexOf("foreground") != -1 || key.toString().indexOf("Foreground") != -1) {
                table.put(key, Color.green);
            } else if (key.toString().indexOf("highlight") != -1 || key.toString().indexOf("Highlight") != -1) {
                table.put(key, Color.green.brighter().brighter());
            } else if (key.toString().indexOf("shadow") != -1 || key.toString().indexOf("Shadow") != -1) {
                table.put(key, Color.green.darker().darker());
            }

            // Specific Overrides
            table.put("Menu.border", BorderFactory.createEmptyBorder(2, 2, 2, 2));
            table.put("MenuItem.border", BorderFactory.createEmptyBorder(2, 2, 2, 2));
            table.put("CheckBoxMenuItem.border", BorderFactory.createEmptyBorder(2, 2, 2, 2));
            table.put("TabbedPane.selected", Color.green.darker().darker());
            table.put("ComboBox.background", Color.green.darker().darker());
            table.put("Button.background", Color.green.darker().darker());
            table.put("Button.focus", Color.black);
        }
        return table;
    }
}
