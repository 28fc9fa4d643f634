/*
 * Renders a 5250-style terminal screen as an AWT component and turns keyboard input into field
 * edits, cursor moves and host commands. Screen content is held twice: attributes keeps one byte
 * per cell, written through setBufferPos, putByte and writeBytes, and cells holds the drawable
 * characters that refresh, redrawField and handleKey rebuild from those bytes. handleKey is the
 * hub for input: it resolves each KeyEvent through keyMap to a code from keyStrokes, queues it
 * while the session is busy, and otherwise edits attributes and the FieldTable or sends a command
 * byte through the Tn5250Stream. Layout picks the font size that fits the component, and painting
 * centres the grid, drawing through an offscreen image when directPaint is set. Clipboard,
 * printing, macro recording and playback, and listener events for cursor and status changes all
 * work on this same state.
 */
package unnamed;

import com.evtenia.surveyor.VDSystem;
import com.evtenia.tn5250.MacroKeyEvent;
import com.evtenia.tn5250.TN5250Colors;
import com.evtenia.tn5250.TN5250Device;
import com.evtenia.tn5250.TN5250KeyStroke;
import com.evtenia.tn5250.TN5250Port;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class TerminalScreen extends Component implements Printable
{
	private static final long serialVersionUID = -7891932601047065407L;
	/**
	 * When true, drawCursor and paint also draw a vertical line left of the cursor column and a
	 * horizontal line under the cursor row, in the default foreground colour.
	 */
	public boolean crosshair = false;

	/**
	 * True for the 24x80 grid, false for 27x132; toggleColumns flips it together with rowCount and
	 * columnCount, and getBufferSize, updateLayout, print and printScreen branch on it.
	 */
	boolean use80Column;
	String fontName;
	int fontStyle;
	
	int lastRow;
	int scratch;
	/**
	 * Grid size in cells; cells and attributes are allocated from these, so changing them needs
	 * both arrays reallocated, as toggleColumns does.
	 */
	int rowCount = 24;
	int columnCount = 80;
	
	/**
	 * Last style passed to setCursorStyle, or 0 after refresh; drawCursor reports it to listeners
	 * in its type 1 event.
	 */
	int cursorStyle = 0;
	
	/**
	 * Set by Backspace so the next drawCursor first draws cursorChar in black at the cursor cell;
	 * drawCursor clears it again.
	 */
	boolean eraseCursor = false;
	
	/**
	 * 0 draws a filled block cursor, any other value a two-pixel underline; the constructor maps
	 * blockCursor true to 0 and false to 1.
	 */
	private int cursorShape;
	private int displayMode;

	// Metrics
	Font font;
	/**
	 * Rounded descent of '|' in the current font; baseline is charHeight minus this.
	 */
	int descent;
	/**
	 * When true, repaint paints synchronously on the caller's thread and paint draws into the
	 * offscreen image first; when false, AWT schedules painting.
	 */
	boolean directPaint;
	/**
	 * Pixel size of the whole grid with margins, e.g. columnCount times charWidth plus
	 * columnCount+1 margins; painting centres this area inside canvasWidth by canvasHeight.
	 */
	int totalWidth;
	int totalHeight;
	int charWidth;
	int charHeight;
	int baseline;

	/**
	 * Position where the cursor is drawn; handleKey moves it and then copies it into
	 * bufferCol/bufferRow, while refresh copies the buffer position back into it.
	 */
	public int cursorCol = 0;	// 0-based.
	public int cursorRow = 0;
	
	int gapX = 1;
	int gapY = 1;

	char[] cursorChar = new char[]{ ' ' };	// Character under the cursor, redrawn when the cursor is erased.
	
	// Spacing between cells
	int marginX;
	/**
	 * Pixel gaps before each column and row and after the last one, chosen by updateLayout:
	 * marginX from 10 down to 0, marginY only 1 or 0.
	 */
	int marginY;

	/**
	 * Point size of the current font, which is also its index in fontSizes.
	 */
	int sizeIndex;
	/**
	 * Point size used by updateLayout when the component has no width yet.
	 */
	int defaultSize;

	/**
	 * Drawable screen indexed [row][column]; showStatusRow temporarily swaps in other cells for
	 * the last row while input is inhibited.
	 */
	public CharCell[][] cells = new CharCell[rowCount][columnCount];

	/**
	 * Component size as last read by the constructor, setBounds or configure; used to centre the
	 * grid and to size the offscreen image.
	 */
	int canvasWidth;
	int canvasHeight;

	/**
	 * The stream is built on the FieldTable created just before it in the constructor, and both
	 * work on this screen.
	 */
	Tn5250Stream session;
	FieldTable fields;

	// Sizes for fonts
	Dimension[] fontSizes = new Dimension[25];

	// State for input handling
	boolean insertMode = false;
	/**
	 * True while an error message occupies the last row; only setInhibited changes it, and Tab,
	 * Backspace and typing are ignored while it is set.
	 */
	private boolean inputInhibited;
	/**
	 * Original last-row cells saved by showStatusRow; non-null exactly while the status message is
	 * shown.
	 */
	private CharCell[] scrollBackup;
            
	// Used for double buffering.
	Image offscreen;

	/**
	 * Field and buffer column of the last edit; handleKey reads them in its auto-skip checks and
	 * resets lastField to -1 once the cursor leaves that field.
	 */
	int lastField;
	int lastColumn;

	String label;

	VDSystem system;
	TN5250Device device;
	CharacterMatcher listener;
	/**
	 * Static, so every TerminalScreen uses the converter set by the latest constructor or
	 * configure call.
	 */
	static CharByteConverter charConverter;

	/**
	 * Keys held while session.state is 1, plus keys queued by playMacro; processPendingKeys
	 * replays them oldest first.
	 */
	Vector pendingKeys = new Vector();
	/**
	 * Every key passed to handleKey while recording is true, replayed ones included; stopRecording
	 * moves them into macroKeys.
	 */
	public Vector recordedKeys = new Vector();
	public Vector macroKeys = new Vector();
	public boolean recording = false;

	// Table to map alternate keys to TN5250 functions
	private Hashtable keyMap = new Hashtable();

	/**
	 * Lets the first setBounds skip updateLayout, because the constructor has already laid out.
	 */
	boolean firstBounds = true;
	/**
	 * Only the default green/black pair is read here, for background, foreground and the choice of
	 * cursor colour.
	 */
	public TN5250Colors colors = ColorSelectorPanel.loadColors();
	boolean needsLayout;
	/**
	 * Selection rectangle in pixels relative to the grid origin, or null; it is drawn in XOR mode,
	 * so drawing it a second time erases it.
	 */
	Rectangle selection;
	int dirtyY = 0;

	// Home position
	int homeX;
	int homeY;
	Color highlightColor = new Color(64, 128, 255);
	/**
	 * One byte per cell: characters in converter encoding plus attribute bytes whose top three
	 * bits are 001 (0x20 to 0x3F); refresh and redrawField turn these into cells.
	 */
	byte[][] attributes = new byte[rowCount][columnCount];
	/**
	 * Buffer write position, 0-based; putByte writes here and advances it with wrap-around, and
	 * editing code reads it as the cursor cell because handleKey copies the cursor into it after
	 * each key.
	 */
	int bufferCol = 0;
	int bufferRow = 0;
	/**
	 * Position stored by saveCursor and put back into the buffer position by restoreCursor.
	 */
	int savedCol;
	int savedRow;

	protected Vector listeners = new Vector();
	/**
	 * One event object reused for every notification, so its fields are overwritten by each
	 * fireEvent call.
	 */
	ScreenEvent event = new ScreenEvent(this);
	
	// Default keystrokes and the TN5250 codes they produce
	public final static TN5250KeyStroke[] keyStrokes = {
		new TN5250KeyStroke(KeyEvent.VK_UNDEFINED, false, false, false, 0),
		new TN5250KeyStroke(KeyEvent.VK_ENTER, false, false, false, 1),
		new TN5250KeyStroke(KeyEvent.VK_ENTER, true, false, false, 2),
		new TN5250KeyStroke(KeyEvent.VK_S, false, false, true, 3),
		new TN5250KeyStroke(KeyEvent.VK_R, false, false, true, 4),
		new TN5250KeyStroke(KeyEvent.VK_ESCAPE, false, false, false, 5),
		new TN5250KeyStroke(KeyEvent.VK_PAGE_UP, false, false, false, 6),
		new TN5250KeyStroke(KeyEvent.VK_PAGE_DOWN, false, false, false, 7),
		new TN5250KeyStroke(KeyEvent.VK_INSERT, false, false, false, 8),
		new TN5250KeyStroke(KeyEvent.VK_DELETE, false, false, false, 9),
		new TN5250KeyStroke(KeyEvent.VK_HOME, false, false, false, 10),
		new TN5250KeyStroke(KeyEvent.VK_HOME, true, false, false, 12),
		new TN5250KeyStroke(KeyEvent.VK_EQUALS, false, false, true, 13),
		new TN5250KeyStroke(KeyEvent.VK_QUOTE, false, false, true, 14),
		new TN5250KeyStroke(KeyEvent.VK_END, false, false, false, 11),
		new TN5250KeyStroke(KeyEvent.VK_UP, false, false, false, 15),
		new TN5250KeyStroke(KeyEvent.VK_DOWN, false, false, false, 16),
		new TN5250KeyStroke(KeyEvent.VK_LEFT, false, false, false, 17),
		new TN5250KeyStroke(KeyEvent.VK_RIGHT, false, false, false, 18),
		new TN5250KeyStroke(KeyEvent.VK_F1, false, false, false, 19),	 	// FUNCTION KEYS
		new TN5250KeyStroke(KeyEvent.VK_F2, false, false, false, 20),
		new TN5250KeyStroke(KeyEvent.VK_F3, false, false, false, 21),
		new TN5250KeyStroke(KeyEvent.VK_F4, false, false, false, 22),
		new TN5250KeyStroke(KeyEvent.VK_F5, false, false, false, 23),
		new TN5250KeyStroke(KeyEvent.VK_F6, false, false, false, 24),
		new TN5250KeyStroke(KeyEvent.VK_F7, false, false, false, 25),
		new TN5250KeyStroke(KeyEvent.VK_F8, false, false, false, 26),
		new TN5250KeyStroke(KeyEvent.VK_F9, false, false, false, 27),
		new TN5250KeyStroke(KeyEvent.VK_F10, false, false, false, 28),
		new TN5250KeyStroke(KeyEvent.VK_F11, false, false, false, 29),
		new TN5250KeyStroke(KeyEvent.VK_F12, false, false, false, 30),
		new TN5250KeyStroke(KeyEvent.VK_F1, true, false, false, 31),
		new TN5250KeyStroke(KeyEvent.VK_F2, true, false, false, 32),
		new TN5250KeyStroke(KeyEvent.VK_F3, true, false, false, 33),
		new TN5250KeyStroke(KeyEvent.VK_F4, true, false, false, 34),
		new TN5250KeyStroke(KeyEvent.VK_F5, true, false, false, 35),
		new TN5250KeyStroke(KeyEvent.VK_F6, true, false, false, 36),
		new TN5250KeyStroke(KeyEvent.VK_F7, true, false, false, 37),
		new TN5250KeyStroke(KeyEvent.VK_F8, true, false, false, 38),
		new TN5250KeyStroke(KeyEvent.VK_F9, true, false, false, 39),
		new TN5250KeyStroke(KeyEvent.VK_F10, true, false, false, 40),
		new TN5250KeyStroke(KeyEvent.VK_F11, true, false, false, 41),
		new TN5250KeyStroke(KeyEvent.VK_F12, true, false, false, 42),
		new TN5250KeyStroke(KeyEvent.VK_SLASH, false, false, true, 43),
		new TN5250KeyStroke(KeyEvent.VK_C, false, true, false, 44),
		new TN5250KeyStroke(KeyEvent.VK_V, false, true, false, 45),
		new TN5250KeyStroke(KeyEvent.VK_X, false, true, false, 46)
	};

	/**
	 * Order matters here: cells must exist before updateLayout calls setPosition on each one, and
	 * computeFontSizes must fill fontSizes before updateLayout searches it. The FieldTable is
	 * built before the Tn5250Stream that uses it, and connecting comes after the mouse and key
	 * listeners are attached.
	 */
	public TerminalScreen(VDSystem system, TN5250Port port, CharByteConverter converter,
											boolean directPaint, String fontName, int fontStyle, int defaultSize, boolean blockCursor,
											boolean displayFlag, TN5250Device dev)
	{
		this.directPaint = directPaint;
		charConverter = converter;
		device = dev;
		this.system = system;
		use80Column = dev.get80Column();

		this.defaultSize = defaultSize;
		this.fontName = fontName;
		this.fontStyle = fontStyle;

		// Block cursor is shape 0, underline shape 1; display mode follows the same true-is-0
		// rule.
		if ( blockCursor == true) {
			this.setCursorShape(0);
		} else {
			this.setCursorShape(1);
		}

		if( displayFlag == true) {
			this.setDisplayMode(0);
		} else {
			this.setDisplayMode(1);
		}

		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < columnCount; j++) {
				cells[i][j] = new CharCell(this);
			}
		}

		computeFontSizes();
		updateLayout(getSize());

		SelectionMouseListener lis = new SelectionMouseListener(this);
		addMouseListener(lis);
		addMouseMotionListener(lis);

		addKeyListener(new TerminalKeyForwarder(this));

		fields = new FieldTable(this);
		session = new Tn5250Stream(this, fields);
		session.connect(system.getIP(), port);

		canvasWidth = getSize().width;
		canvasHeight = getSize().height;

		// Not available on older JDKs.
		try {
			// Disabling focus traversal keys delivers Tab and Shift+Tab to the key listener, and
			// so to handleKey's field tabbing, instead of moving focus; the catch covers runtimes
			// without this method.
			setFocusTraversalKeysEnabled(false);
	    } catch (NoSuchMethodError nosme) {
	    }
	}

	protected void setGap(int x, int y) {
		gapX = x;
		gapY = y;
	}

	protected synchronized void clearScreen() 
	{
		// Blanks only the drawable cells, with attribute 0x20 and each cell's field index;
		// attribute bytes are untouched, so a later refresh rebuilds the old text.
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < columnCount; j++) {
				cells[i][j].update((char) 0x20, 0x20, fields.fieldIndexMap[i][j]);
			}
		}
	}

	/**
	 * Cell count of the grid: 80*24 = 1920 or 132*27 = 3564.
	 */
	public int getBufferSize()
	{
		if (use80Column)
			return 80*24;
		else
			return 132*27;
	}

	public void setListener(CharacterMatcher listener)
	{
		this.listener = listener;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	/**
	 * Handle a change in the number of rows & columns in the
	 * display by re-creating the screen buffer and reconfiguring
	 * the screen.
	 */
	protected synchronized void toggleColumns()
	{
		// Switches between 24x80 and 27x132; both cells and attributes are replaced by fresh
		// arrays, so no screen content carries over.
		if (use80Column) {
			use80Column = false;
			rowCount = 27;
			columnCount = 132;
		} else {
			use80Column = true;
			rowCount = 24;
			columnCount = 80;
		}
		// Create a new buffer.
		CharCell[][] buf = new CharCell[rowCount][columnCount];
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < columnCount; j++) {
				buf[i][j] = new CharCell(this);
			}
		}
		cells = buf;
		attributes = new byte[rowCount][columnCount];
		// Relayout picks a font and margins for the new grid and gives the new cells their
		// positions.
		updateLayout(getSize());
	}

	public void connect()
	{
		session.disconnect();
	}

	@Override
	public void setBounds(int x, int y, int width, int height)
	{
		// Each resize after the first relayouts, drops the offscreen image so paint recreates it
		// at the new size, and records the canvas size used for centring.
		super.setBounds(x, y, width, height);
		if (firstBounds == true) {
			firstBounds = false;
		} else {
			updateLayout(getSize());
		}
		offscreen = null;
		canvasWidth = getSize().width;
		canvasHeight = getSize().height;
		this.requestFocus();
	}


	/**
	 * Picks the largest point size 0 to 24 whose measured cell fits one grid cell, then the widest
	 * margins that still fit. Example for 80 columns in 800x500: cW = (800-81)/80 = 8 and cH =
	 * (500-25)/24 = 19; if 12 is the largest size 8 pixels wide and 16 the largest 19 high,
	 * sizeIndex becomes 12. If no size fits, the index stays 0; with zero width defaultSize is
	 * used.
	 */
	private void updateLayout(Dimension newSize)
	{
		// Any pixel selection refers to the old layout, so it is dropped.
		selection = null;
		marginX = 1;
		marginY = 1;
		int idW = 0;
		int idH = 0;

		// Find the right font to fit.
		if (newSize.width != 0) {

			// Compute separation between columns
			int cW;
			// In 132-column mode the margin allowance is left out of the per-cell width.
			if (use80Column)
				cW = (newSize.width - (columnCount * marginX + marginX)) / columnCount;
			else
				cW = newSize.width / columnCount;
			int cH = (newSize.height - (rowCount * marginY + marginY)) / rowCount;

			for (int i = 24; i >= 0; i--) {
				if (fontSizes[i].width <= cW) {
					idW = i;
					break;
				}
			}
			for (int i = 24; i >= 0; i--) {
				if (fontSizes[i].height <= cH) {
					idH = i;
					break;
				}
			}
			if (idW < idH) sizeIndex = idW;
			else sizeIndex = idH;

			// marginX becomes the largest value from 10 down to 0 with fontWidth*columns +
			// (columns+1)*margin within the width; marginY tries only 1 and then 0.
			for (int i = 10; i >= 0; i--) {
				if (fontSizes[sizeIndex].width * columnCount + columnCount * i + i <= newSize.width) {
					marginX = i;
					break;
				}
			}
			for (int i = 1; i >= 0; i--) {
				if (fontSizes[sizeIndex].height * rowCount + rowCount * i + i <= newSize.height) {
					marginY = i;
					break;
				}
			}
		} else {
			sizeIndex = defaultSize;
		}
		// The bundled TrueType font is scaled by deriveFont to sizeIndex points; if it cannot be
		// loaded, Monospaced is used instead.
		if (fontName.equalsIgnoreCase("Evtenia5250")) {
			Font f = loadEvteniaFont();
			if (f != null) {
				font = f.deriveFont(fontStyle, sizeIndex);	
			} else {
				font = FontCache.getFont("Monospaced", fontStyle, sizeIndex);
			}
		} else {
			font = FontCache.getFont(fontName, fontStyle, sizeIndex);
		}

		FontRenderContext frc = new FontRenderContext(null, true, true);
		String w = "W";
		LineMetrics m = font.getLineMetrics(w, frc);
		int cellW = (int) Math.round(font.getStringBounds(w, frc).getWidth());
		// Cell size uses the same measurements computeFontSizes stores, rendered width of 'W' and
		// line height plus one pixel, so the chosen size matches the search above.
		int cellH = Math.round(m.getHeight());

		// One extra pixel of cell height.
		if (cellH > 0) ++cellH;

		LineMetrics lm = font.getLineMetrics("|", frc);
		descent = Math.round(lm.getDescent());

		charWidth = cellW;
		charHeight = cellH;

		totalWidth = charWidth * columnCount + (columnCount * marginX + marginX);
		totalHeight = charHeight * rowCount + (rowCount * marginY + marginY);
		// Vertical offset within a cell at which glyphs are drawn.
		baseline = charHeight - descent;

		// Each cell is given its row and column again after every layout change.
		for (int r = 0; r < rowCount; r++) {
			for (int c = 0; c < columnCount; c++) {
				cells[r][c].setPosition(r, c);
			}
		}
	}


	@Override
	public Dimension getPreferredSize()
	{
		// Grid size for the current font and margins, without any centring space.
		return new Dimension(totalWidth, totalHeight);
	}

	public int getRowCount()
	{
		return rowCount;
	}

	public int getColumnCount()
	{
		return columnCount;
	}

	/**
	 * Used to resubmit keys that were pressed while this
	 * terminal was in a nonsteady state.
	 */
	protected void processPendingKeys()
	{
		// Clears any inhibit first, then replays queued keys oldest first until the queue is empty
		// or session.state leaves 0; keys left over wait for the next call. Replayed keys are
		// recorded again if recording is on.
		setInhibited(false, null);
		while (pendingKeys.size() > 0 && session.state == 0) {
			KeyEvent pending = (KeyEvent) pendingKeys.elementAt(0);
			pendingKeys.removeElementAt(0);
			handleKey(pending);
		}
		this.repaint();
	}

	private int transmitField(int c)
	{
		// Hands the field under the cursor to processFieldAt, repaints field c, then moves the
		// cursor to the start of the next field; FieldTable positions are 1-based, hence the -1.
		// Returns the next field's index.
		fields.processFieldAt(this, cursorRow, cursorCol);
		redrawField(c);
		int nc = fields.nextField();
		cursorRow = fields.getStartRow(nc)-1;
		cursorCol = fields.getStartColumn(nc)-1;
		drawCursor(cursorCol, cursorRow);
		return nc;
	}

	/**
	 * Turns one key into an edit, a cursor move or a host command. The pressed stroke is looked up
	 * in keyMap, whose values are default strokes, and that default's code is found in keyStrokes;
	 * code 0 means no mapped function, and the key is then treated as Tab, a modifier, Backspace
	 * or a typed character. Every path that does not return early ends in the common tail that
	 * syncs the buffer position, redraws the cursor and may send 0xF1.
	 */
	public void handleKey(KeyEvent evt)
	{
		if (recording)
			recordedKeys.addElement(evt);

		boolean shouldTransmit = false;
		TN5250KeyStroke lookup = new TN5250KeyStroke(evt);
		TN5250KeyStroke keyDelegate = null;
		// For events isRightCtrl accepts, keyMap is skipped and tncode stays 0.
		if (!isRightCtrl(evt))
			keyDelegate = (TN5250KeyStroke) keyMap.get(lookup);
		int tncode = 0;
		TN5250KeyStroke ksStroke = (keyDelegate == null ? lookup : keyDelegate);
		if (!isRightCtrl(evt))
			tncode = getTnCode(ksStroke);
		// Old cursor position, so drawCursor can repaint the cell the cursor leaves.
		int lastColumn_tmp = cursorCol;
		int lastRow_tmp = cursorRow;
		int currentField = fields.getFieldIndexAt(cursorRow, cursorCol);

		// Most keys drop the selection; modifier keys and codes 44 and 46 keep it, because
		// copySelection and cutSelection read it.
		if ((evt.getKeyCode() != KeyEvent.VK_ALT) &&
				(evt.getKeyCode() != KeyEvent.VK_SHIFT) &&
				(!isRightCtrl(evt)) &&
				(tncode != 44) && (tncode != 46)) 
		{
			clearSelection();
		}
		// While session.state is 1, every key except codes 3 and 4 is queued for
		// processPendingKeys and consumed without effect.
		if (session.state == 1 &&
				tncode != 4 &&
				tncode != 3) 
		{
			pendingKeys.addElement(evt);
			evt.consume();
			return;
		}
		
		// If the keycode matches a recognized key
		if (tncode != 0) {
			// Refuses a key in an auto-skip field that was the last one edited, unless it is
			// Enter, a function key or one of the listed editing and movement codes, or the buffer
			// column is at the field's first or last column while its last cell is non-blank; the
			// inhibit message then fills the last row.
			if (currentField != -1 && fields.isAutoSkip(currentField) && currentField == lastField && 
					tncode != 1 &&
					!TN5250KeyStroke.isFunctionKey(tncode) && 
					tncode != 9 && tncode != 8 && 
					tncode != 10 && tncode != 11 &&
					tncode != 2 && tncode != 13 && 
					tncode != 14 && tncode != 4 && 
					tncode != 15 && tncode != 16 && 
					tncode != 17 && tncode != 18 &&
					(bufferCol == fields.getStartColumn(currentField) - 1 && cells[fields.getEndRow(currentField) - 1][fields.getEndColumn(currentField) - 1].charBuffer[0] != ' ') == false &&
					(bufferCol == fields.getEndColumn(currentField) - 1 && cells[fields.getEndRow(currentField) - 1][fields.getEndColumn(currentField) - 1].charBuffer[0] != ' ') == false) {
				setInhibited(true, "Key not allowed in field.");
				return;
			} else {
				// An accepted code forgets the last edit column, so the auto-skip test on the
				// typing path no longer matches.
				lastColumn = -1;
			}
			// Codes 2 and 13 in a field: a field with an extended attribute is processed and sent
			// at once with 0xF1; otherwise it is processed and the cursor jumps to the next field.
			if (tncode == 2 && currentField != -1) {
				if (fields.hasExtendedAttribute(currentField)) {
					fields.processFieldAt(this, cursorRow, cursorCol);
					redrawField(currentField);
					session.sendCommand(0xf1);
				} else {
					transmitField(currentField);
				}
			} else if (tncode == 13 && currentField != -1) {
				if (fields.hasExtendedAttribute(currentField)) {
					fields.processFieldAt(this, cursorRow, cursorCol);
					redrawField(currentField);
					session.sendCommand(0xf1);
				} else {
					transmitField(currentField);
				}
			} else if (tncode == 14 && currentField != -1) {
				// Process current field.
				if ((!fields.isBypassField(currentField)) && (!fields.isAutoEnterField(currentField))) {
					setInhibited(true, "Key not allowed in field.");
					return;
				}
				// Code 14 works only in bypass or auto-enter fields. After transmitting, the
				// field's last entry byte goes into its second-to-last column (end column is
				// 1-based, hence -2) in cells, attributes and FieldTable; if the next field has an
				// extended attribute it is transmitted too and 0xF1 sent.
				int fk = currentField;
				int nf = transmitField(currentField);
				byte fvalue = fields.getLastEntryByte(fk);
				int frow = fields.getEndRow(fk) - 1;
				int fcol = fields.getEndColumn(fk) - 2;
				(cells[frow][fcol]).setChar(charConverter.byteToChar(fvalue));
				attributes[frow][fcol] = fvalue;
				fields.setFieldByteModified(frow, fcol, fvalue);
				redrawField(fk);
				// Handle next field
				if (fields.hasExtendedAttribute(nf)) {
					transmitField(fk);
					session.sendCommand(0xf1);
				}
			} else if (tncode == 4) {
				// Code 4 leaves insert mode, empties the pending-key queue and clears any inhibit;
				// it and code 3 are the codes not queued during state 1.
				this.setCursorStyle(2, false);
				insertMode = false;
				// Clear the list.
				pendingKeys.removeAllElements();
				setInhibited(false, null);
			} else if (tncode == 1) {
				this.setCursorStyle(2, false);
				insertMode = false;
				// Code 1 sends 0xF1 directly, without processing the current field, after leaving
				// insert mode.
				session.sendCommand(0xf1);
			} else if (tncode == 3) {
				this.setCursorStyle(2, false);
				insertMode = false;
				session.sendEmptyPacket();
			} else if (tncode == 5) {
				setInhibited(false, null);
				// Escape clears the inhibit and sends a clear-unit request.
				session.sendClearUnit();
			} else if (tncode == 7) {
				this.setCursorStyle(2, false);
				insertMode = false;
				// Page Down sends 0xF5 and Page Up 0xF4, both leaving insert mode.
				session.sendCommand(0xf5);
			} else if (tncode == 6) {
				this.setCursorStyle(2, false);
				insertMode = false;
				session.sendCommand(0xf4);
			} else if (tncode == 9 && currentField != -1) {
				// Delete
				lastField = currentField;
				// Delete shifts the rest of the field one byte left in attributes through
				// deleteChar, mirrors that in FieldTable and repaints; the position used is the
				// buffer position.
				lastColumn = bufferCol;
				fields.deleteCharAt(bufferRow, bufferCol);
				deleteChar(fields.getOffsetToEnd(currentField, bufferRow, bufferCol));
				redrawField(currentField);
				drawCursor(bufferCol, bufferRow);
			} else if (tncode == 8) {
				// Toggle Insert.
				if (insertMode == false) {
					// Listeners learn the insert state from the style event: changed (type 3) when
					// it turns on, removed (type 2) when it turns off.
					insertMode = true;
					this.setCursorStyle(2, true);
				} else {
					this.setCursorStyle(2, false);
					insertMode = false;
				}
			} else if (tncode == 19) {
				// F1 to F12 send 0x31 to 0x3C; the same keys with the first stroke flag set (codes
				// 31 to 42) send 0xB1 to 0xBC.
				session.sendCommand(0x31);
			} else if (tncode == 20) {
				session.sendCommand(0x32);
			} else if (tncode == 21) {
				session.sendCommand(0x33);
			} else if (tncode == 22) {
				session.sendCommand(0x34);
			} else if (tncode == 23) {
				session.sendCommand(0x35);
			} else if (tncode == 24) {
				session.sendCommand(0x36);
			} else if (tncode == 25) {
				session.sendCommand(0x37);
			} else if (tncode == 26) {
				session.sendCommand(0x38);
			} else if (tncode == 27) {
				session.sendCommand(0x39);
			} else if (tncode == 28) {
				session.sendCommand(0x3a);
			} else if (tncode == 29) {
				session.sendCommand(0x3b);
			} else if (tncode == 30) {
				session.sendCommand(0x3c);
			} else if (tncode == 31) {
				session.sendCommand(0xb1);
			} else if (tncode == 32) {
				session.sendCommand(0xb2);
			} else if (tncode == 33) {
				session.sendCommand(0xb3);
			} else if (tncode == 34) {
				session.sendCommand(0xb4);
			} else if (tncode == 35) {
				session.sendCommand(0xb5);
			} else if (tncode == 36) {
				session.sendCommand(0xb6);
			} else if (tncode == 37) {
				session.sendCommand(0xb7);
			} else if (tncode == 38) {
				session.sendCommand(0xb8);
			} else if (tncode == 39) {
				session.sendCommand(0xb9);
			} else if (tncode == 40) {
				session.sendCommand(0xba);
			} else if (tncode == 41) {
				session.sendCommand(0xbb);
			} else if (tncode == 42) {
				session.sendCommand(0xbc);
			} else if (tncode == 11) {
				// End: move behind the last non-blank character of the field.
				if (currentField == -1) {
					// Find the field to the right.
					currentField = fields.nextFieldFrom(bufferRow, bufferCol);
				}
				// Starts from the field's last cell: if it is non-blank the cursor lands on it,
				// otherwise it walks back over blanks for at most the field length and stops one
				// past the last non-blank. Example: a field in columns 10 to 14 holding 'AB' and
				// three blanks puts the cursor on column 12.
				int col = fields.getEndColumn(currentField) - 1;
				int row = fields.getEndRow(currentField) - 1;
				if (cells[row][col].charBuffer[0] != ' ') {
					cursorCol = col;
					cursorRow = row;
				} else {
					int c = 0;
					int length = fields.getLength(currentField) - 1;
					while (cells[row][col].charBuffer[0] == ' ' && c <= length) {
						c++;
						col--;
						if (col < 0) {
							col = getColumnCount() - 1;
							row--;
							if (row < 0) {
								row = getRowCount() - 1;
							}
						}
					}
					cursorCol = col + 1;
					cursorRow = row;
				}
			} else if (tncode == 43) {
				// Cycles FieldTable's current field forward, wrapping at fieldCount, skipping
				// protected fields and fields starting on the same row to the right of the cursor
				// field's start, then puts the cursor at the chosen field's start.
				int fir = fields.getStartRow(currentField); int fic = fields.getStartColumn(currentField);
				do {
					fields.currentField = (fields.currentField + 1) % fields.fieldCount;
				} while (fields.isProtected(fields.currentField) || ((fields.getStartRow(fields.currentField) == fir) && (fields.getStartColumn(fields.currentField) > fic)));
				int nfld = fields.currentField;
				cursorCol = fields.getStartColumn(nfld)-1;
				cursorRow = fields.getStartRow(nfld)-1;
			} else if (tncode == 10) {
				// Home
				cursorCol = homeX;
				// homeX and homeY are not assigned in this class, so they hold whatever other code
				// has set, initially 0.
				cursorRow = homeY;
			} else if (tncode == 12) {
				// Start of the field.
				if (currentField == -1) {
					currentField = fields.nextFieldFrom(bufferRow, bufferCol);
				}
				cursorCol = fields.getStartColumn(currentField) - 1;
				cursorRow = fields.getStartRow(currentField) - 1;
			} else if (tncode == 15) {
				// Move up a row, not changing columns.
				setInhibited(false, null);
				// Arrow keys clear any inhibit and move freely over the grid, ignoring fields; up
				// and down wrap between the top and bottom rows.
				--cursorRow;
				if (cursorRow < 0) {
					cursorRow = getRowCount() - 1;
				}
			} else if (tncode == 16) {
				// Move down a row, not changing columns.
				setInhibited(false, null);
				++cursorRow;
				if (cursorRow > getRowCount() - 1) {
					cursorRow = 0;
				}
			} else if (tncode == 17) {
				// Move back a column, and if 0 an up a row.
				setInhibited(false, null);
				// Left wraps from column 0 to the last column of the row above, and from the top
				// row to the bottom row.
				--cursorCol;
				if (cursorCol < 0) {
					cursorCol = getColumnCount() - 1;
					--cursorRow;
					if (cursorRow < 0) {
						cursorRow = getRowCount() - 1;
					}
				}
			} else if (tncode == 18) {
				// Move right a column, and if max then next row.
				setInhibited(false, null);
				++cursorCol;
				if (cursorCol > getColumnCount() - 1) {
					cursorCol = 0;
					++cursorRow;
					if (cursorRow > getRowCount() - 1) {
						cursorRow = 0;
					}
				}
			} else if (tncode == 44) {
				copySelection();
			} else if (tncode == 45) {
				pasteFromClipboard();
			} else if (tncode == 46) {
				cutSelection();
			}
		}
		// Check keys not handled by the TN5250 keyMap
		else if (ksStroke.keyCode == KeyEvent.VK_TAB) {
			// Tab is consumed but ignored while input is inhibited.
			if (inputInhibited) {
				evt.consume();
				return;
			}
			if (evt.isShiftDown()) {
				int nr;
				int nc;
				int fic = fields.getCurrentField();
				// Check if we are on the first position of the field.
				int val = fields.getOffsetFromStart(fic, bufferRow, bufferCol);
				if (val == 0) {// back up one field
					fic = fields.previousFieldFrom(bufferRow, bufferCol);
				}
				nr = fields.getStartRow(fic)-1;
				nc = fields.getStartColumn(fic)-1;
				cursorRow = nr;
				cursorCol = nc;
			} else if (fields.fieldCount > 0) {
				// With no input fields on the screen, Tab leaves the cursor where it is.
				int ic = fields.nextFieldFrom(bufferRow, bufferCol);
				int nr = fields.getStartRow(ic)-1;
				int nc = fields.getStartColumn(ic)-1;
				cursorRow = nr;
				cursorCol = nc;
			}
		} else if (ksStroke.keyCode == KeyEvent.VK_WINDOWS) {
			// The Windows key returns before the common tail, so it is not consumed and the cursor
			// is not redrawn.
			return;
		} else if (ksStroke.keyCode == KeyEvent.VK_ALT || ksStroke.keyCode == KeyEvent.VK_SHIFT || 
					ksStroke.keyCode == KeyEvent.VK_CONTROL || ksStroke.keyCode == KeyEvent.VK_CAPS_LOCK) 
		{
			// Modifier keys only update the cursor below.
		} else {
			// Backspace and typed characters are dropped while inhibited, without consuming the
			// event.
			if (inputInhibited) {
				return;
			}
			if (ksStroke.keyCode == KeyEvent.VK_BACK_SPACE) {
				// Handle Backspace
				eraseCursor = true;
				// Backspace moves the cursor back one cell with wrap-around and blanks that cell
				// with 0x40, the EBCDIC space also used by clearBuffer. If the new cell is outside
				// every field the move is undone and the key ignored. The old character is kept in
				// cursorChar and eraseCursor set so drawCursor redraws it.
				int pc = cursorCol;
				int pr = cursorRow;
				cursorCol--;
				if (cursorCol < 0) {
					cursorCol = getColumnCount() - 1;
					cursorRow--;
					if (cursorRow < 0) {
						cursorRow = getRowCount() - 1;
					}
				}
				int cf = fields.getFieldIndexAt(cursorRow, cursorCol);
				if (cf == -1) {
					// Back out.
					cursorCol = pc;
					cursorRow = pr;
					return;
				}
				cursorChar[0] = cells[cursorRow][cursorCol].charBuffer[0];
				cells[cursorRow][cursorCol].setChar(' ');
				attributes[cursorRow][cursorCol] = (byte) 0x40;
				lastField = currentField;
				lastColumn = bufferCol;
				fields.setFieldByteModified(cursorRow, cursorCol, (byte) 0x40);
			}	else {
				// Handle other chars
				if (fields.getFieldIndexAt(cursorRow, cursorCol) == -1 ||
						fields.isProtected(fields.getFieldIndexAt(cursorRow, cursorCol))) {
					// Typed characters need the cursor in an unprotected field; otherwise input is
					// inhibited with this message.
					setInhibited(true, "Cursor in protected area of display.");
					return;
				}
				// Test input against field mask.
				char ch = evt.getKeyChar();
				boolean accept = false;
				boolean error = false;
				// Filters by attribute type: 0 and 2 take anything, 1 letters and , - . space, 3
				// digits and + , - . space, 5 digits, 7 digits, + and - except in the field's last
				// column. Rejections for 3, 5 and 7 inhibit input; type 1 rejections and unlisted
				// types drop the key silently.
				switch (fields.getAttributeType(currentField)) {
				case 0:
					accept = true;
					break;
				case 1:
					if (Character.isLetter(ch) || ch == ',' || ch == '-' ||
							ch == '.' || ch == ' ') {
						accept = true;
					}
					break;
				case 2:
					accept = true;
					break;
				case 3:
					if (Character.isDigit(ch) || ch == '+' || ch == ',' ||
							ch == '-' || ch == '.' || ch == ' ') {
						accept = true;
					} else {
						error = true;
					}
					break;
				case 5:
					if (Character.isDigit(ch)) {
						accept = true;
					} else {
						error = true;
					}
					break;
				case 7:
					if (fields.getEndColumn(currentField) - 1 == bufferCol) {
						setInhibited(true, "");
						return;
					}
					if (Character.isDigit(ch) || ch == '+' || ch == '-') {
						accept = true;
					} else {
						error = true;
					}
					break;
				}
				if (error) {
					setInhibited(true, "Field requires numeric characters.");
				}
				if (accept) {
					// In an auto-skip field, typing again at the last column after it was just
					// filled there is refused.
					if ( (fields.isAutoSkip(currentField) && 
							bufferCol == fields.getEndColumn(currentField) - 1) &&		
							bufferCol == lastColumn &&
							(cells[fields.getEndRow(currentField) - 1][fields.getEndColumn(currentField) - 1].charBuffer[0] != ' ')) 
					{
						setInhibited(true, "Key used to exit field is not valid.");
						return;
					}
					if (fields.isMandatory(currentField)) {
						// Mandatory fields store letters in upper case.
						ch = Character.toUpperCase(ch);
					}
					// A field with an extended attribute is sent automatically once its last cell
					// is typed; end row and column are 1-based, hence the +1.
					shouldTransmit = fields.hasExtendedAttribute(currentField) &&
							fields.getEndColumn(currentField) == cursorCol + 1 &&
							fields.getEndRow(currentField) == cursorRow + 1;
					byte textval = charConverter.charToByte(ch);
					// Insert mode refuses with a beep in fields with a trailer; otherwise bytes
					// from the cursor to the field end shift right by one and the field is
					// repainted from attributes.
					if (insertMode) {
						if (fields.hasTrailer(currentField)) {
							Toolkit.getDefaultToolkit().beep();
							return;
						}
						insertChar(textval, (fields.getOffsetToEnd(currentField,
								cursorRow, cursorCol)));
						lastField = currentField;
						lastColumn = bufferCol;
						fields.setCharAt(cursorRow, cursorCol, textval);
						redrawField(currentField);
					} else {
						(cells[cursorRow][cursorCol]).setChar(ch);
						attributes[cursorRow][cursorCol] = textval;
						lastField = currentField;
						lastColumn = bufferCol;
						fields.setFieldByteModified(cursorRow, cursorCol, textval);
					}
					// The cursor stays put after an auto-send or at the last cell of an auto-skip
					// field; otherwise it advances with wrap-around and, if that leaves all
					// fields, jumps to the start of FieldTable's next field.
					if (!shouldTransmit && !(fields.isAutoSkip(currentField) &&
							bufferCol == fields.getEndColumn(currentField) - 1)) {
						cursorCol++;
						if (cursorCol > getColumnCount() - 1) {
							cursorCol = 0;
							cursorRow++;
							if (cursorRow > getRowCount() - 1) {
								cursorRow = 0;
							}
						}
						// Jump to next field
						int fieldNo = fields.getFieldIndexAt(cursorRow, cursorCol);
						if (fieldNo == -1) {
							int nextField = fields.nextField();
							cursorRow = fields.getStartRow(nextField)-1;
							cursorCol = fields.getStartColumn(nextField)-1;
						}
					}
				}
			}
		}
 		// Common tail: the buffer position follows the cursor, the old cursor cell is repainted,
 		// and FieldTable's current field follows the cursor when it is in a field.
 		setBufferPos(cursorRow, cursorCol);
		evt.consume();
		drawCursor(lastColumn_tmp, lastRow_tmp);
		int fieldi = fields.getFieldIndexAt(cursorRow, cursorCol);
		if (fieldi != -1) {
			fields.setCurrentField(fieldi);
		}
		// Leaving the last edited field forgets it for the auto-skip checks.
		if (fieldi != lastField) {
			lastField = -1;
		}
		// Auto-send after the last cell of an extended-attribute field, leaving insert mode first.
		if (shouldTransmit) {
			this.setCursorStyle(2, false);
			insertMode = false;
			session.sendCommand(0xf1);
		}
	}

	private void restoreStatusRow() {
		// Puts back the cells saved by showStatusRow, repaints only that row and fires a removed
		// event; it reads scrollBackup, so it must follow showStatusRow.
		for (int i = 0; i < columnCount; i++) {
			cells[rowCount - 1][i] = scrollBackup[i];
		}
		repaint(0, rowToY(rowCount - 1), canvasWidth, charHeight);
		scrollBackup = null;
		fireEvent(2, 3, cursorRow, cursorCol);
	}
	
	private void showStatusRow(String message) {
		// Saves the last row and replaces it with new cells showing message, blank-padded, all
		// with attribute 34; text longer than the row is cut off, and message must not be null.
		scrollBackup = new CharCell[columnCount];
		for (int i = 0; i < columnCount; i++) {
			scrollBackup[i] = cells[rowCount - 1][i];
			if (i >= message.length()) {
				CharCell cell = new CharCell(this);
				cell.setPosition(rowCount -1, i);
				cell.update(' ', 34, -1);
				cells[rowCount - 1][i] = cell;
			} else {
				CharCell cell = new CharCell(this);
				cell.setPosition(rowCount -1, i);
				cell.update(message.charAt(i), 34, -1);
				cells[rowCount - 1][i] = cell;									
			}
		}
		repaint(0, rowToY(rowCount - 1), canvasWidth, charHeight);
	}
	
	private void setInhibited(boolean value, String message) 
	{
		// Calls that do not change the state are ignored, so showStatusRow and restoreStatusRow
		// alternate and scrollBackup is never overwritten. Setting fires a changed event, clearing
		// a removed event through restoreStatusRow; the message is used only when setting.
		if (value == inputInhibited) {
			return;
		}
		if (value == true) {
			inputInhibited = true;
			showStatusRow(message);
			fireEvent(3, 3, cursorRow, cursorCol);
		} else {
			inputInhibited = false;
			restoreStatusRow();
		}
	}

	public static boolean isRightCtrl(KeyEvent evt) {
		// True for a Control key event reported at KEY_LOCATION_LEFT; handleKey then bypasses
		// keyMap and keeps the selection.
		return evt.getKeyCode() == KeyEvent.VK_CONTROL && evt.getKeyLocation() == KeyEvent.KEY_LOCATION_LEFT;
	}

	final void drawCursor(int lastColumn, int lastRow)
	{
		// Draws the cursor straight onto the screen through getGraphics, outside paint, and
		// repaints the cell at (lastColumn, lastRow) so the old cursor disappears. It shifts by
		// the same centring offset as paint, draws nothing before the component has graphics, and
		// ends with a type 1 event carrying cursorStyle.
		Graphics g = getGraphics();
		if (g == null) {
			return;
		}
		g.translate((canvasWidth / 2) - (totalWidth / 2), (canvasHeight / 2) - (totalHeight / 2));
		g.setFont(font);
		Color gc = null;
		Color bc = colors.getDefaultGreenBlack().getBackground();
		Color fc = colors.getDefaultGreenBlack().getForeground();
		int checkX = colToX(cursorCol);
		int checkY = rowToY(cursorRow);
		// Crosshair lines are drawn at the new position, and the old lines painted over in the
		// background colour where they differ.
		if (crosshair) {
			g.setColor(fc);
			g.drawLine(checkX - 1, 0, checkX - 1, rowCount * (charHeight + 1));
			g.drawLine(0, checkY + charHeight + 1, columnCount * (charWidth + 1), checkY + charHeight + 1);
			g.setColor(bc);
			if (colToX(cursorCol) != colToX(lastColumn)) {
				g.drawLine(colToX(lastColumn) - 1, 0, colToX(lastColumn) - 1, rowCount * (charHeight + 1));
			}
	    if (rowToY(cursorRow) != rowToY(lastRow)) {
				g.drawLine(0, rowToY(lastRow) + charHeight + 1,
						columnCount * (charWidth + 1), rowToY(lastRow) + charHeight + 1);
	    }
		}
        
		// Cursor colour is white unless the default background or foreground is white, in which
		// case it is red.
		if ((!bc.equals(Color.white)) && ((fc.equals(Color.white) == false) || (fc.equals(Color.red)) )) {
			gc = Color.white;
		} else {
			gc = Color.red; 
		}
    
		// A block cursor or a pending Backspace first draws cursorChar in black at the cursor
		// cell.
		if (eraseCursor || cursorShape == 0) {
			eraseCursor = false;
			g.setColor(Color.black);
			g.drawChars(cursorChar, 0, 1, checkX, checkY + baseline);
		}

		if (cursorShape == 0) {
	    // Draw current cursor
		g.setColor(gc);
		// Block cursor: fills the cell in the cursor colour and draws its character over it.
		g.fillRect(checkX, checkY, charWidth, charHeight);
		g.setColor(Color.black);
		cells[cursorRow][cursorCol].paintAt(g, checkX, checkY);
		g.fillRect(colToX(lastColumn), rowToY(lastRow), charWidth, charHeight);
	    } else {
	    	// Underline cursor
	    	g.setColor(gc);	
		// Underline cursor: two lines along the cell bottom, also drawn at the old position, then
		// a fresh Graphics is taken for the rest of the painting.
		g.drawLine(checkX, checkY + charHeight - 1, checkX + charWidth, checkY + charHeight - 1);
		g.drawLine(checkX, checkY + charHeight, checkX + charWidth, checkY + charHeight);
		g.drawLine(colToX(lastColumn), rowToY(lastRow) + charHeight -1,
				colToX(lastColumn) + charWidth, rowToY(lastRow) + charHeight -1);
		g.drawLine(colToX(lastColumn), rowToY(lastRow) + charHeight,
				colToX(lastColumn) + charWidth, rowToY(lastRow) + charHeight);
		// Insure that g has been disposed before we replace it.
		g.dispose();
		g = getGraphics();
		g.translate((canvasWidth / 2) - (totalWidth / 2), (canvasHeight / 2) - (totalHeight / 2));
		g.setFont(font);
	    }

		// Repainting the old cell covers the cursor left there.
		cells[lastRow][lastColumn].paint(g);

	    // When the cursor did not move, that repaint erased it, so it is drawn again.
	    if (cursorCol == lastColumn && cursorRow == lastRow) {
		if (cursorShape == 0) {
		g.setColor(gc);
		g.fillRect(colToX(lastColumn), rowToY(lastRow), charWidth, charHeight);
		g.setColor(Color.black);
		cells[cursorRow][cursorCol].paintAt(g, checkX, checkY);
	   } else {
		// Underline cursor
		g.setColor(gc);	
		g.drawLine(colToX(lastColumn), rowToY(lastRow) + charHeight -1,
				colToX(lastColumn) + charWidth, rowToY(lastRow) + charHeight -1);
		g.drawLine(colToX(lastColumn), rowToY(lastRow) + charHeight,
				colToX(lastColumn) + charWidth, rowToY(lastRow) + charHeight);
	    }
	    }
	    this.fireEvent(1, cursorStyle, cursorRow, cursorCol);
	    g.dispose();
	}

	private void redrawField(int f_index)
	{
		Graphics g = null;
		// Rebuilds and repaints one field's cells from attributes, starting at its 1-based start
		// and walking its reserved length with wrap at the row end; like drawCursor it draws
		// outside paint.
		int xc = fields.fields[f_index].startCol - 1;
		int yc = fields.fields[f_index].startRow - 1;
		g = getGraphics();
		g.translate((canvasWidth / 2) - (totalWidth / 2), (canvasHeight / 2) - (totalHeight / 2));
		g.setFont(font);
		int len = fields.fields[f_index].reserved;
		for (int l = 0; l < len; l++) {
	    	char d_char = getCharAt(yc, xc);
			cells[yc][xc].setChar(d_char);
			cells[yc][xc].paint(g);
			xc++;
			if (xc == columnCount) {
				xc = 0;
				yc++;
			}
		}
		g.dispose();

	}


	// Start at 0,0, and go to maxX, maxY
	public synchronized void refresh()
	{
		// Rebuilds every cell from attributes. An attribute byte (0x20 to 0x3F) shows as a blank,
		// and its value is carried in a and applied to the following character cells until the
		// next one. Example: bytes 0x22 'A' 'B' give a blank, then A and B with attribute 0x22.
		int a = 0;
		for (int rc = 0; rc < rowCount; rc++) {
			for (int cc = 0; cc < columnCount; cc++) {
				if (isProtected(rc, cc)) {
					a = getAttribute(rc, cc);
					cells[rc][cc].update((char) 32, 0x20, fields.fieldIndexMap[rc][cc]);
				} else {
					cells[rc][cc].update(getCharAt(rc, cc), a, fields.fieldIndexMap[rc][cc]);
				}
			}
		}
		// The cursor always takes the buffer position; the style 0 event fires only when row and
		// column both differ from it.
		if (cursorCol != bufferCol && cursorRow != bufferRow) {
	    cursorStyle = 0;
	    this.fireEvent(1, cursorStyle, bufferRow, bufferCol);
		}
		cursorCol = bufferCol;
		cursorRow = bufferRow;
		repaint();
	}

	@Override
	public void repaint()
	{
		// With directPaint, painting happens at once on the calling thread instead of through the
		// AWT queue.
		if (directPaint) {
	    // call paint directly 
	    Graphics g = getGraphics();
	    if (g != null) {
	    	paint(g);
	    	g.dispose();
	    }
		} else {
	    super.repaint();
		}
	}

	@Override
	public synchronized void paint(Graphics g)
	{
		// Clears the component in the background colour, then paints the cells meeting the clip,
		// the crosshair, the cursor and the selection. With directPaint, drawing goes to the
		// offscreen image, created on first use at the canvas size and copied to the screen at the
		// end; if creating it throws, paint returns.
		super.paint(g);
		Graphics subG = null;
		if (directPaint) {
	    try {
	    	if (offscreen == null)
	    		offscreen = createImage(canvasWidth, canvasHeight);
	    } catch (Exception ex) {
	    	return;
	    }
	    subG = offscreen.getGraphics();
		} else {
	    subG = g;
		}
		int xc;
		int yc;
		int totalX = canvasWidth / 2 - totalWidth / 2;
		int totalY = canvasHeight / 2 - totalHeight / 2;
		Color fc = colors.getDefaultGreenBlack().getForeground();
		Color bc = colors.getDefaultGreenBlack().getBackground();
		subG.setColor(bc);
		subG.fillRect(0, 0, canvasWidth, canvasHeight);
		subG.translate(totalX, totalY);
		subG.fillRect(0, 0, totalWidth, totalHeight);
		subG.setColor(Color.black); 
		subG.setFont(font);
		// The clip is in component coordinates; it is grown to also cover the point shifted by the
		// centring offset before getCellRange turns it into cells. Below, xc runs over rows and yc
		// over columns.
		Rectangle clip = g.getClipBounds();
		if (clip != null) {
	    clip.add(clip.x - totalX, clip.y - totalY);
	    Rectangle cellRange = getCellRange(clip);
	    for (xc = cellRange.y; xc < cellRange.height; xc++) {
	    	for (yc = cellRange.x; yc < cellRange.width; yc++) {
	       		cells[xc][yc].paint(subG);
	    	}
	    }
		}

		Color pc = null;

		if ((!bc.equals(Color.white)) && (fc.equals(Color.white) == false || fc.equals(Color.red))) {
			pc = Color.white; 
		} else { 
			pc = Color.red;
		}
    
		if (crosshair) {
			subG.setColor(fc);
			subG.drawLine(colToX(cursorCol)-1, 0, colToX(cursorCol)-1, rowCount * (charHeight+1));
			subG.drawLine(0, rowToY(cursorRow) + charHeight + 1, columnCount * (charWidth+1), rowToY(cursorRow) + charHeight + 1);
		}
		if (cursorShape == 0) {
		subG.setColor(pc);
		subG.fillRect(colToX(cursorCol), rowToY(cursorRow), charWidth, charHeight);
		cells[cursorRow][cursorCol].paintAt(subG, colToX(cursorCol), rowToY(cursorRow));
	    } else {
	    	// Underline cursor
	    	subG.setColor(pc);
		subG.drawLine(colToX(cursorCol), rowToY(cursorRow) + charHeight -1,
				colToX(cursorCol) + charWidth, rowToY(cursorRow) + charHeight -1);
		subG.drawLine(colToX(cursorCol), rowToY(cursorRow) + charHeight,
				colToX(cursorCol) + charWidth, rowToY(cursorRow) + charHeight);
		subG.setColor(Color.black);
	    }	
		// XOR mode lets clearSelection erase this rectangle by drawing it again.
		if (selection != null) {
		subG.setXORMode(Color.yellow);
		subG.drawRect(selection.x, selection.y, selection.width, selection.height - marginY);
		}
		if (directPaint) {
        	g.drawImage(offscreen, 0, 0, null);
        	subG.dispose();
		}
	}

	Rectangle getCellRange(Rectangle clip)
	{
		// Converts a pixel rectangle relative to the grid into cells: x and y are the first column
		// and row, width and height the exclusive end column and row, not sizes. Example with
		// charWidth 8 and marginX 1: x 0 and width 90 give columns 0 to 10, since (90-1)/9 + 1 =
		// 10.
		int minCol = (clip.x - marginX) / (charWidth + marginX);
		int minRow = (clip.y - marginY) / (charHeight + marginY);
		int maxCol = ((clip.x + clip.width) - marginX) / (charWidth + marginX) + 1;
		int maxRow = ((clip.y + clip.height) - marginY) / (charHeight + marginY) + 1;

		// Clamp to the screen buffer.
		if (minCol < 0) minCol = 0;
		if (minRow < 0) minRow = 0;		
		if (maxCol > columnCount) maxCol = columnCount;
		if (maxRow > rowCount) maxRow = rowCount;

		Rectangle r = new Rectangle(minCol, minRow, maxCol, maxRow);
		return r;
	}

	int colToX(int c)
	{
		// Left pixel of column c after a leading margin; with margin 1 and width 8, column 2 is at
		// 2*9+1 = 19. rowToY uses the same rule vertically.
		return c * (marginX + charWidth) + marginX;
	}

	int rowToY(int r)
	{
		return r * (marginY + charHeight) + marginY;
	}

	protected void setBufferPos(int row, int col)
	{
		bufferCol = col;
		bufferRow = row;
	}

	protected int getAttribute(int row, int col)
	{
		// Java bytes are signed; the mask returns 0 to 255.
		return (int) attributes[row][col] & 0x00FF;
	}

	protected char getCharAt(int row, int col)
	{
		byte b;
		// A zero byte reads as a space; other bytes go through the shared converter.
		if ((b = attributes[row][col]) == 0) {
	    return (char) 0x20;
		}
		return charConverter.byteToChar(b);
	}

	public void setDisplayMode(int id)
	{
		displayMode = id;
		repaint();
	}

	public int getDisplayMode()
	{
		return displayMode;
	}

	public void setCursorShape(int id)
	{
		cursorShape = id;
		repaint();
	}

	public int getCursorShape()
	{
		return cursorShape;
	}

	public void configure(String fontName, int fontStyle, int sizeIndex, int cursorShape, int displayMode, int converterType)
	{
		// Applies new display settings and a new EbcdicConverter, which every screen then uses
		// because the field is static. Font sizes are remeasured, and updateLayout then sets
		// sizeIndex itself, from the fit or from defaultSize.
		this.fontName = fontName;
		this.fontStyle = fontStyle;
		this.sizeIndex = sizeIndex;
		this.cursorShape = cursorShape;
		this.displayMode = displayMode;
		charConverter = new EbcdicConverter(converterType);
		computeFontSizes();
		// These totals use the old charWidth and charHeight; updateLayout below recomputes them.
		totalWidth = charWidth * columnCount + (columnCount * marginX + marginX);
		totalHeight = charHeight * rowCount + (rowCount * marginY + marginY);
		baseline = charHeight - descent;
		canvasWidth = getSize().width;
		canvasHeight = getSize().height;
		updateLayout(getSize());
		requestFocus();
		repaint();
	}

	private void computeFontSizes()
	{
		// Measures each point size 0 to 24 with the same 'W' width and line-height-plus-one rule
		// as updateLayout and stores it at that index, so updateLayout can search sizes without
		// creating fonts; a zero height gets no extra pixel.
		Dimension d_ = null;
		Font f = null;
		Font evteniaFont = null;

		if(fontName.equalsIgnoreCase("Evtenia5250")) {
			evteniaFont = loadEvteniaFont();
		}
		FontRenderContext frc = new FontRenderContext(null, true, true);
		for (int i = 0; i < 25; i++) {
			if (fontName.equalsIgnoreCase("Evtenia5250")) {
				if (evteniaFont != null) {
					f = evteniaFont.deriveFont(fontStyle, i);
				} else {
					f = FontCache.getFont("Monospaced", fontStyle, i);		
				}
			} else {
				f = FontCache.getFont(fontName, fontStyle, i);
			}
			int cellH = Math.round(f.getLineMetrics("W", frc).getHeight());
			int cellW = (int) Math.round(f.getStringBounds("W", frc).getWidth());
			if (cellH > 0) ++cellH;
			Dimension d = new Dimension(cellW, cellH);
			fontSizes[i] = d;
		}
    	}

	protected void setCursorOneBased(int r, int c)
	{
		// Converts 1-based host coordinates to the 0-based buffer position; the drawn cursor
		// follows only on refresh.
		bufferCol = c - 1;
		bufferRow = r - 1;
	}

	protected synchronized void clearBuffer()
	{
		// Fills every attribute byte with 0x40, the EBCDIC space; cells keep their content until
		// refresh.
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < columnCount; j++) {
				attributes[i][j] = (byte) 0x40;
			}
		}
	}

	protected void putByte(byte b)
	{
		// Writes at the buffer position and advances it, wrapping to the next row and from the
		// last cell back to the first.
		attributes[bufferRow][bufferCol] = b;
		advanceCursor();
	}


	protected void writeBytes(int r, int c, byte[] buffer, int len)
	{
		// Writes len bytes from the start of buffer at (r, c), wrapping like putByte, then
		// restores the previous buffer position; len 0 writes nothing.
		int savedC = bufferCol;
		int savedR = bufferRow;
		setBufferPos(r, c);
		int offset = 0;
		while (len > 0) {
			putByte(buffer[offset]);
			len--;
			offset++;
		}
		bufferRow = savedR;
		bufferCol = savedC;
	}

	protected void advanceCursor()
	{
		moveCursor(1);
	}

	protected void moveCursor(int numPlaces)
	{
		// Adds numPlaces and wraps: column overflow carries into rows, rows wrap to 0. Example on
		// 24x80: (23, 79) plus 1 gives column 80, so row 24 and column 0, then row 0. Java's %
		// keeps the sign, so the result must not go negative.
		bufferCol += numPlaces;
		bufferRow += bufferCol / columnCount;
		bufferCol = bufferCol % columnCount;
		bufferRow = bufferRow % rowCount;
	}

	protected boolean isProtected(int row, int col)
	{
		// True when the top three bits are 001, bytes 0x20 to 0x3F; isProtectedByte applies the
		// same test to a raw byte.
		return (getAttribute(row, col) & 0xE0) == 0x20;
	}

	protected void saveCursor(int row, int col)
	{
		savedCol = col;
		savedRow = row;
	}

	protected void restoreCursor()
	{
		bufferCol = savedCol;
		bufferRow = savedRow;
	}

	/**
	 * Used to remove the selection rectangle from the display.
	 * This is usually called as the precursor to an operation
	 * that will cause the display of text, such as user input.
	 */
	final void clearSelection()
	{
		// Drawing the same rectangle again in XOR mode restores the pixels under it.
		if (selection != null) {
			Graphics g = getGraphics();
			g.translate((canvasWidth / 2) - (totalWidth / 2), (canvasHeight / 2) - (totalHeight / 2));
			g.setXORMode(Color.yellow);
			g.drawRect(selection.x, selection.y, selection.width, selection.height - marginY);
			selection = null;
			g.dispose();
		}
	}

	private void deleteChar(int chars)
	{
		// Shifts chars bytes one cell left from the buffer position, wrapping at the row end, and
		// puts 0x40 in the freed last cell. Example with chars 2 at column 5: 5 takes 6, 6 takes
		// 7, and 7 becomes 0x40.
		int x = bufferCol;
		int y = bufferRow;
		for (int i = 0; i < chars; i++) {
			int a = x + 1;
			int b = y;
			if (a == columnCount) {
				a = 0;
				b++;
			}
			attributes[y][x] = attributes[b][a];
			x = a;
			y = b;
		}
		attributes[y][x] = 0x40;
	}

	private void insertChar(byte aval, int chars)
	{
		// Writes aval at the buffer position and pushes the next bytes one cell right over chars+1
		// cells, wrapping at the row end; the byte in the last cell is dropped. Example with chars
		// 2 at column 5: columns 5, 6, 7 get aval, old 5, old 6. The buffer position then advances
		// by one.
		byte a = aval;
		int x = bufferCol;
		int y = bufferRow;
		for (int i = 0; i < chars + 1; i++) {
			byte ttt = attributes[y][x];
			attributes[y][x] = a;
			a = ttt;
			x++;
			if (x == columnCount) {
				x = 0;
				y++;
			}
		}
		advanceCursor();
	}

	public void setCursorStyle(int style, boolean val)
	{
		// Fires removed (type 2) when val is false and changed (type 3) when true, carrying the
		// new style, before storing it.
		if (val == false) {
	    	fireEvent(2, style, cursorRow, cursorCol);
		} else {
	    	fireEvent(3, style, cursorRow, cursorCol);
		}
		cursorStyle = style;
	}

	public void addListener(SessionListener listener)
	{
		listeners.addElement(listener);
	}

	private void fireEvent(int type, int style, int row, int col)
	{
		// Fills the shared event and dispatches by type: 1 to onAdded, 2 to onRemoved, 3 to
		// onChanged; other types reach no listener. Iterating a clone lets listeners add or remove
		// listeners during dispatch.
		event.type = type;
		event.row = row;
		event.column = col;
		event.style = style;

		Vector targets = (Vector) listeners.clone();
		for (int i = 0; i < targets.size(); i++) {
	    	SessionListener target = (SessionListener) targets.elementAt(i);
			switch (type) {
			case 1:
				target.onAdded(event);
				break;
			case 2:
				target.onRemoved(event);
				break;
			case 3:
				target.onChanged(event);
				break;
			}
		}
	}

	static boolean isProtectedByte(byte b)
	{
		return (b & 0x00FF & 0xe0) == 0x20;
	}

	/**
	 * Returns a Vector containing all KeyStroke objects
	 * mapped to a particular TN5250 keyName.
	 */
	public Vector getKeysFor(String keyName) {
		// Collects every mapped stroke whose resolved name matches; an unknown name gives an empty
		// Vector.
		Enumeration e = keyMap.keys();
		Vector matches = new Vector();
		while(e.hasMoreElements()) {
			TN5250KeyStroke keyStroke = (TN5250KeyStroke) e.nextElement();
			if (lookupKeyName(keyStroke).equals(keyName)) {
				matches.add(keyStroke);
			}
		}
		return matches;
	}
	/**
	 * Looks up a KeyStroke in the key map and returns the
	 * TN5250 keyName that KeyStroke maps to.
	 */
	public String getKeyName(TN5250KeyStroke ks) {
		// Returns the resolved name only when ks is itself a key of keyMap, otherwise null.
		Enumeration e = keyMap.keys();
		while(e.hasMoreElements()) {
			TN5250KeyStroke stroke = (TN5250KeyStroke) e.nextElement();
			if (stroke.equals(ks)) {
				return lookupKeyName(ks);
			}
		}
		return null;
	}

	/**
	 * Returns a String[] of TN5250 key names from TN5250KeyStroke.nameMap
	 */
	public String[] getKeyNames() {
		// Copies nameMap without its first entry.
		String[] keyNames = new String[TN5250KeyStroke.nameMap.length -1];
		for(int i=1; i<TN5250KeyStroke.nameMap.length; i++) {
			keyNames[i - 1] = TN5250KeyStroke.nameMap[i];
		}
		return keyNames;
	}

	public void resetKeyMap() {
		// Maps each default stroke to itself, so handleKey resolves every default key to its own
		// code.
		keyMap.clear();
		for(int i=0; i<keyStrokes.length; i++) {
			keyMap.put(keyStrokes[i], keyStrokes[i]);
		}
	}

	/**
	 * Returns the TN5250 code of the default keystroke equal to key,
	 * or 0 if there is none.
	 */
	protected int getTnCode(TN5250KeyStroke key) {
		// Linear search by equals through keyStrokes; a null key or a stroke equal to no default
		// gives 0, which handleKey treats as no function.
		if (key != null) {
			for(int i=0; i<keyStrokes.length; i++) {
				if (key.equals(keyStrokes[i])) {
					return keyStrokes[i].tncode;
				}
			}
		}
		return 0;
	}

	/**
	 * Get the default key code and return the default name
	 */
	protected String getDefaultName(TN5250KeyStroke key) {
		// Same search as getTnCode, returning the default's name or null.
		for(int i=0; i<keyStrokes.length; i++) {
			if (key.equals(keyStrokes[i])) {
				return keyStrokes[i].getName();
			}
		}
		return null;
	}

	public TN5250KeyStroke getKeyStroke(String keyName) {
		for(int i=0; i<keyStrokes.length; i++) {
			if (keyName.equals(keyStrokes[i].getName())) {
				return keyStrokes[i];
			} 
		}
		return null;
	}

	public String lookupKeyName(TN5250KeyStroke keyStroke) {
		// A mapped stroke takes the name of the default it maps to; otherwise the name of an equal
		// default, or null.
		TN5250KeyStroke keyDelegate = (TN5250KeyStroke) keyMap.get(keyStroke);
		return (keyDelegate == null) ? getDefaultName(keyStroke) : keyDelegate.getName();
	}

	public void pressKey(String keyName) {
		// Builds a synthetic KEY_PRESSED event for the named default key and runs it through
		// handleKey, so recording and queueing apply as for typed keys; the modifier mask comes
		// from the stroke's flags and the key char is the key code cast to char.
		TN5250KeyStroke key = getKeyStroke(keyName);
		TN5250KeyStroke keyDelegate = (TN5250KeyStroke) keyMap.get(key);
		TN5250KeyStroke ksStroke = (keyDelegate == null ? key : keyDelegate);
		int m = 0;
		if (ksStroke.isAltDown) { m |= InputEvent.ALT_MASK; }
		if (ksStroke.isControlDown) { m |= InputEvent.CTRL_MASK; }
		if (ksStroke.isShiftDown) { m |= InputEvent.SHIFT_MASK; }
		KeyEvent e = new KeyEvent(this, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), m, ksStroke.keyCode, (char) ksStroke.keyCode);
		handleKey(e);
	}

	public void removeKeyMapping(TN5250KeyStroke key) {
		keyMap.remove(key);
	}

	public void mapKey(TN5250KeyStroke original, TN5250KeyStroke mapped) {
		// Keyed by the new stroke, so looking up the pressed key yields the default stroke whose
		// code it produces.
		keyMap.put(mapped, original);
	}

	public void pasteFromClipboard() 
	{
		// Splits clipboard text on newlines and writes it as a block from the cursor, text row r
		// going to cursor row + r. Characters outside the grid or outside every field are skipped;
		// others update cells, attributes and FieldTable. Errors, including non-text content, are
		// printed and end the paste.
		Transferable cb = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this);
		try {

			// Convert to Vector of string tokens.
			String buf = ((String) cb.getTransferData(DataFlavor.stringFlavor));

			int wmax = 0;
			Vector rows = new Vector();
			StringTokenizer st = new StringTokenizer(buf, "\n");
			while (st.hasMoreTokens()) {
				char[] cc = st.nextToken().toCharArray();
				if (cc.length > wmax) {
					wmax = cc.length;
				}
				rows.addElement(cc);
			}
			byte tmpB;
			for (int r = 0; r < rows.size(); r++) {
				char[] wc = (char[]) rows.elementAt(r);
				for (int c = 0; c < wmax; c++) {
					if (wc.length > c) {
						if (cursorRow + r < rowCount && cursorCol + c < columnCount && fields.getFieldIndexAt(cursorRow + r, cursorCol + c) != -1) {
							tmpB = charConverter.charToByte(wc[c]);
							cells[cursorRow + r][cursorCol + c].setChar(wc[c]);
							attributes[cursorRow + r][cursorCol + c] = tmpB;
							fields.setFieldByteModified(cursorRow + r, cursorCol + c, tmpB);
						}
					}
				}
				this.requestFocus();
				repaint();
			}
		} catch(Exception tx) { tx.printStackTrace(); }
	}

	public void cutSelection() {
		// Copies the selected cells, or the whole visible grid with no selection, as text with a
		// newline after each row, skipping concealed cells; cells in unprotected fields are then
		// blanked with 0x40 in cells, attributes and FieldTable.
		Rectangle selRect = null;
		if (selection == null) {
			selRect = getCellRange(new Rectangle(0, 0, canvasWidth, canvasHeight));
		} else {
			selRect = getCellRange(selection);
			selRect.setBounds(selRect.x, selRect.y, selRect.width, selRect.height);
		}
		String c = ""; 
		// One is taken off each exclusive end from getCellRange unless it was clamped to the full
		// grid.
		int height = (selRect.height == rowCount ? selRect.height : selRect.height - 1);
		int width = (selRect.width == columnCount ? selRect.width : selRect.width - 1);
		for (int j = selRect.y; j < height; j++) {
			for (int k = selRect.x; k < width; k++) {
				// Skip concealed cells.
				if (cells[j][k].concealed == false) {
					c += cells[j][k].getChar();
					if (fields.getFieldIndexAt(j, k) != -1 && fields.isProtected(fields.getFieldIndexAt(j, k)) == false) {
						cells[j][k].setChar(' ');
						attributes[j][k] = 0x40;
						fields.setFieldByteModified(j, k, (byte) 0x40);
					}
				}
			}
			c += "\n";
		}
		StringSelection x = new StringSelection(c);
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(x, x);
		clearSelection();
		this.requestFocus();
		repaint();
	}

	public void copySelection() {
		// Same range and text as cutSelection, leaving the screen unchanged and without a repaint.
		Rectangle selRect = null;
		if (selection == null) {
			selRect = getCellRange(new Rectangle(0, 0, canvasWidth, canvasHeight));
		} else {
			selRect = getCellRange(selection);
			selRect.setBounds(selRect.x, selRect.y, selRect.width, selRect.height);
		}
		String c = ""; 
		int height = (selRect.height == rowCount ? selRect.height : selRect.height - 1);
		int width = (selRect.width == columnCount ? selRect.width : selRect.width - 1);
		for (int j = selRect.y; j < height; j++) {
			for (int k = selRect.x; k < width; k++) {
				// Skip concealed cells.
				if (cells[j][k].concealed == false) {
					c += cells[j][k].getChar();
				}
			}
			c += "\n";
		}
		StringSelection x = new StringSelection(c);
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(x, x);
		clearSelection();
		this.requestFocus();
	}

	@Override
	public int print(Graphics g, PageFormat pf, int pageIdx) 
	{
		// Prints only page 0: each row as a string in bold Courier New, 10 points or 9 for 132
		// columns, then a second string with underscores under underlined cells. Concealed cells
		// and characters whose low byte is zero print blank. Row i sits at y = (i+1)*(height -
		// descent + 2); with height 12 and descent 3 that is 11 points per row.
		if (pageIdx == 0) {
	    Graphics2D g2d = (Graphics2D) g;
	    g2d.setColor(Color.black);
	    g2d.translate(pf.getImageableX(), pf.getImageableY());
	    char dot = (char) 0;
	    int fontSize = 10;
	    if (!use80Column) {
				fontSize = 9;
	    }
	    Font f = FontCache.getFont("Courier New", Font.BOLD, fontSize);
	    FontMetrics fm = g2d.getFontMetrics(f);
	    int charHeight = fm.getHeight();
	    int charDescent = fm.getDescent();
		g2d.setFont(f);
		for (int i = 0; i < rowCount; i++) {
			char[] chars = new char[columnCount];
			char[] uchars = new char[columnCount];
		    for (int j = 0; j < columnCount; j++) {
				if (cells[i][j].concealed == false) {
		    		chars[j] = cells[i][j].charBuffer[0];	    			
		    		uchars[j] = ' ';
		    	}	
		    	if ((byte) chars[j] == dot) {
		    		chars[j] = ' ';
		    		uchars[j] = ' ';
		    	}
		    	if (cells[i][j].underlined) {
		    		uchars[j] = '_';
		    	}
		    }
			g2d.drawString(new String(chars), 4, ((i + 1) * (charHeight - charDescent + 2)));
			g2d.drawString(new String(uchars), 4, ((i + 1) * (charHeight - charDescent + 2)));
      }
	    return PAGE_EXISTS;
		} else {
	    return NO_SUCH_PAGE;
		}
	}


	public void printScreen() 
	{
		// Uses 36-point (half-inch) margins on a default Paper, landscape for 132 columns, and
		// prints only if the dialog is accepted; print errors go to standard error.
		PrinterJob pj = PrinterJob.getPrinterJob();
		PageFormat pf = pj.defaultPage();
		Paper pap = new Paper();
		pap.setImageableArea(36, 36, (pap.getWidth() - 72), (pap.getHeight() - 72));
		pf.setPaper(pap);
		if (!use80Column) {
	    	pf.setOrientation(PageFormat.LANDSCAPE);
		}
		if (pj.printDialog() == true) {
	    	pj.setPrintable(this, pf);
	    	pj.setJobName("Surveyor/400 TN5250 Print Screen");
	    	try {
				pj.print();
	    	} catch (Exception e) {
	    		System.err.println("Error Occured While Printing ");
				e.printStackTrace();
			}
		}
	}

	public void playMacro() {
		// Appends the macro to the pending queue and replays at once when session.state is 0;
		// otherwise the keys wait for the next processPendingKeys.
		for (int i=0; i< macroKeys.size(); i++) {
	    		pendingKeys.addElement(macroKeys.elementAt(i));
	    	}
		if (session.state == 0) {
			processPendingKeys();
		}
	}

	public void stopRecording() {
		// Replaces the macro with the recorded keys in order and empties recordedKeys; the
		// recording flag is left as it is.
		macroKeys.removeAllElements();
		while(recordedKeys.size() > 0) {
			macroKeys.addElement(recordedKeys.elementAt(0));
			recordedKeys.removeElementAt(0);
		}
	}

	/**
	 * Reads one object: a Vector becomes the macro as is, an ArrayList of MacroKeyEvent is
	 * converted to KeyEvents for this component, and any other object leaves macroKeys unchanged.
	 * The stream is closed even when reading fails.
	 */
	public void loadMacro(String macroFile) throws IOException, ClassNotFoundException {
		ObjectInputStream is = null;
		try {
			is = new ObjectInputStream(new FileInputStream(macroFile)) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// resolveClass runs for each class in the stream before it is loaded, so a
					// class isMacroClass does not accept stops reading with InvalidClassException.
					if (!isMacroClass(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "Unexpected class in macro file");
					}
					return super.resolveClass(desc);
				}
			};
			Object o = is.readObject();
			if (o instanceof Vector) {
				macroKeys = (Vector) o;
			} else if(o instanceof ArrayList) {
				macroKeys = fromMacroList((ArrayList) o);
			}
		} finally {
			if (is != null) {
				is.close();
			}
		}
	}

	private static boolean isMacroClass(String name) {
		// Accepts classes in the tn5250 library package and arrays of them ('[L' names), plus the
		// listed collection, event, boxed, String and primitive array types.
		if (name.startsWith("com.evtenia.tn5250.") || name.startsWith("[Lcom.evtenia.tn5250.")) {
			return true;
		}
		String[] allowed = {
			"java.util.Vector", "java.util.ArrayList", "[Ljava.lang.Object;",
			"java.awt.event.KeyEvent", "java.awt.event.InputEvent", "java.awt.event.ComponentEvent",
			"java.awt.AWTEvent", "java.util.EventObject",
			"java.lang.String", "[Ljava.lang.String;", "java.lang.Number", "java.lang.Integer",
			"java.lang.Long", "java.lang.Short", "java.lang.Byte", "java.lang.Character",
			"java.lang.Boolean", "java.lang.Float", "java.lang.Double",
			"[B", "[C", "[I", "[J", "[S", "[Z", "[F", "[D"
		};
		for (int i = 0; i < allowed.length; i++) {
			if (allowed[i].equals(name)) {
				return true;
			}
		}
		return false;
	}

	public void saveMacro(Vector macro, String macroFile) {
		try {
			// Writes the macro as an ArrayList of MacroKeyEvent, the form loadMacro converts back;
			// failures are printed, not thrown.
			ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(macroFile));
			os.writeObject(toMacroList(macro));
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ArrayList toMacroList(Vector macro) {
		ArrayList macroList = new ArrayList(macro.size());
		for(int i=0; i< macro.size(); i++) {
			macroList.add(MacroKeyEvent.getMacroKeyEvent((KeyEvent) macro.elementAt(i)));
		}
		return macroList;
	}

	private Vector fromMacroList(ArrayList macro) {
		Vector macroVector = new Vector(macro.size());
		for(int i=0; i< macro.size(); i++) {
			// Each MacroKeyEvent becomes a KeyEvent with this component as its source.
			macroVector.addElement(MacroKeyEvent.getKeyEvent((MacroKeyEvent) macro.get(i), this));
		}
		return macroVector;
	}

	public void setRecording(boolean value) {
		recording = value;
	}

	private Font loadEvteniaFont() {
		// Loads the TrueType font resource under fonts/ beside this class, reading it again on
		// each call; returns null when it is missing or unreadable, and callers then fall back to
		// Monospaced.
		Font f = null;
		try {	
			InputStream is = this.getClass().getResourceAsStream("fonts/evtenia5250.ttf");
			if (is != null) {
				BufferedInputStream bais = new BufferedInputStream(is);
				if (bais != null) {
					f = Font.createFont(Font.TRUETYPE_FONT, bais);
					bais.close();
				}
			}
		} catch (FontFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}	
		return f;
	}

	public Hashtable getKeyMap() {
		// Returns the live table, so a caller's changes affect handleKey directly; setKeyMap
		// likewise installs the caller's table without copying.
		return keyMap;
	}

	public void setKeyMap(Hashtable keyMap) {
		this.keyMap = keyMap;
	}
}
