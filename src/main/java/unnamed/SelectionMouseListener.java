/*
 * Handles mouse input on the terminal canvas. A press moves the cursor to the clicked cell, a drag
 * draws a rubber-band selection rectangle in XOR mode, and a release snaps that rectangle to whole
 * cells. The press, drag and release handlers share state only through canvas fields: needsLayout
 * marks a drag in progress, and lastRow and scratch hold the drag anchor.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Listens for selection operations upon the terminal.
 */
class SelectionMouseListener implements MouseListener, MouseMotionListener {

	/**
	 * The terminal canvas we're working for.
	 */
	final TerminalScreen canvas;

	SelectionMouseListener(TerminalScreen canvas) {
		this.canvas = canvas;
	}

	public void mouseEntered(MouseEvent me) {
		// mouse has entered terminal area
	}

	public void mouseExited(MouseEvent me) {
		// mouse has exited terminal area
	}

	public void mouseClicked(MouseEvent me) {
	}

	public void mousePressed(MouseEvent me) {
		// clear previous selection
		canvas.requestFocus();
		canvas.clearSelection();
		// move the cursor
		me.translatePoint(-(canvas.getSize().width / 2 - canvas.totalWidth / 2), -(canvas.getSize().height / 2 - canvas.totalHeight / 2));
		int x = me.getX();
		int y = me.getY();
		int oCol = canvas.cursorCol;
		int oLin = canvas.cursorRow;
		// Each cell spans charWidth plus marginX pixels after a leading margin; for example,
		// charWidth 8, marginX 1 and x 50 give (50-1)/9 = column 5.
		canvas.cursorCol = (x - canvas.marginX) / (canvas.charWidth + canvas.marginX);
		canvas.cursorRow = (y - canvas.marginY) / (canvas.charHeight + canvas.marginY);
		if (canvas.cursorCol < 0) {
			canvas.cursorCol = 0;
		}
		if (canvas.cursorRow < 0) {
			canvas.cursorRow = 0;
		}
		// A click beyond the last row or column puts the previous cursor position back instead of
		// moving the cursor.
		if (canvas.cursorCol < canvas.columnCount && canvas.cursorRow < canvas.rowCount) {
			canvas.bufferRow = canvas.cursorRow;
			canvas.bufferCol = canvas.cursorCol;
			canvas.drawCursor(oCol, oLin);
		} else {
			canvas.cursorCol = oCol;
			canvas.cursorRow = oLin;
		}
	}

	public void mouseReleased(MouseEvent me) {
		// Ends the drag, so the next drag takes a fresh anchor.
		canvas.needsLayout = false;
		if (canvas.selection != null) {
			Graphics g = canvas.getGraphics();
			g.translate(canvas.canvasWidth / 2 - canvas.totalWidth / 2, canvas.canvasHeight / 2 - canvas.totalHeight / 2);
			// Drawing the same rectangle again in XOR mode erases it, which removes the last
			// rubber band before the snapped one is drawn.
			g.setXORMode(Color.yellow);
			g.drawRect(canvas.selection.x, canvas.selection.y, canvas.selection.width, canvas.selection.height);

			Rectangle f = canvas.getCellRange(canvas.selection);
			// we must recalculate the selection area
			canvas.selection = new Rectangle(canvas.colToX(f.x), canvas.rowToY(f.y), canvas.colToX(f.width) - canvas.colToX(f.x), canvas.rowToY(f.height) - canvas.rowToY(f.y));

			// now draw the final selection area
			g.drawRect(canvas.selection.x, canvas.selection.y, canvas.selection.width, canvas.selection.height - canvas.marginY);
			g.dispose();
		}
	}

	public void mouseMoved(MouseEvent me) {
	}

	public void mouseDragged(MouseEvent me) {
		me.translatePoint(-(canvas.getSize().width / 2 - canvas.totalWidth / 2), -(canvas.getSize().height / 2 - canvas.totalHeight / 2));
		Graphics g = canvas.getGraphics();
		g.translate(canvas.canvasWidth / 2 - canvas.totalWidth / 2, canvas.canvasHeight / 2 - canvas.totalHeight / 2);
		if (canvas.selection != null) {
			g.setXORMode(Color.yellow);
			g.drawRect(canvas.selection.x, canvas.selection.y, canvas.selection.width, canvas.selection.height);
		}

		// The first drag event after a release fixes the anchor in lastRow and scratch, and later
		// events measure from that point.
		if (!canvas.needsLayout) {
			canvas.needsLayout = true;
			canvas.lastRow = me.getX();
			canvas.scratch = me.getY();
		}

		int x = me.getX();
		int y = me.getY();
		int wid = 0;
		int hgt = 0;
		int startx = 0;
		int starty = 0;

		// Orders anchor and pointer so the rectangle has non-negative size whichever way the drag
		// goes; for example, anchor x 100 and pointer x 60 give startx 60 and width 40.
		if (x > canvas.lastRow) {
			startx = canvas.lastRow;
			wid = x - canvas.lastRow;
		} else {
			startx = x;
			wid = canvas.lastRow - x;
		}

		if (y > canvas.scratch) {
			starty = canvas.scratch;
			hgt = y - canvas.scratch;
		} else {
			starty = y;
			hgt = canvas.scratch - y;
		}
		canvas.selection = new Rectangle(startx, starty, wid, hgt);
		g.drawRect(startx, starty, wid, hgt);
		g.dispose();
	}
}
