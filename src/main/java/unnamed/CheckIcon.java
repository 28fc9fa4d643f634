/*
 * Draws the check box tick in red as a short vertical bar plus a diagonal line drawn twice one
 * pixel apart, all scaled from the Metal control size.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.plaf.metal.MetalCheckBoxIcon;

class CheckIcon extends MetalCheckBoxIcon {
    final AuthorityEditor dialog;
    CheckIcon(AuthorityEditor editor) {
        super();
        this.dialog = editor;
    }

    protected void drawCheck(Component component, Graphics graphics, int x, int y) {
        int controlSize = this.getControlSize();
        graphics.setColor(Color.RED);
        // The bar is 2 pixels wide and controlSize - 8 tall; example: with size 13 it is 5 pixels
        // tall, starting at y + 5.
        graphics.fillRect(x + 3, y + 5, 2, controlSize - 8);
        graphics.drawLine(x + controlSize - 4, y + 3, x + 5, y + controlSize - 6);
        graphics.drawLine(x + controlSize - 4, y + 4, x + 5, y + controlSize - 5);
    }
}
