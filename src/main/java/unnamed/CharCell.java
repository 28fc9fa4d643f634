/*
 * Holds one terminal screen cell: a single character, its pixel position, and a color code that
 * setColorCode turns into foreground and background colors plus underline, border and concealed
 * flags. update is the usual entry point. It stores a new character, recomputes colors only when
 * the code changes, and decides whether the cell counts as blank. paint draws the cell from this
 * state using the owning TerminalScreen's character metrics and display mode, while paintAt draws
 * just the character at coordinates the caller gives. setPosition has to run before paint, because
 * column and row start at zero.
 */
package unnamed;

import com.evtenia.tn5250.TN5250Colors;

import java.awt.Color;
import java.awt.Graphics;

public class CharCell
{
  /**
   * Pixel x of the cell's left edge, set by setPosition; it is not a column index.
   */
  int column;
  /**
   * Pixel y of the cell's top edge.
   */
  int row;
  /**
   * A one-element array lets paint pass the character straight to Graphics.drawChars without
   * allocating.
   */
  char[] charBuffer;
  int colorCode;
  Color foregroundColor;
  Color backgroundColor;
  boolean underlined;
  boolean concealed;
  boolean bordered;
  /**
   * When true, paint fills only the background; it is recomputed on every update.
   */
  boolean blank;
  final TerminalScreen terminal;

  public CharCell(TerminalScreen terminal)
  {
    this.terminal = terminal;
    charBuffer = new char[1];
  }

  public char getChar()
  {
    return charBuffer[0];
  }

  public int getColorCode()
  {
    return colorCode;
  }

  public void setChar(char c)
  {
    charBuffer[0] = c;
  }

  /**
   * Stores the character and refreshes colors only if the code differs from the stored one. It
   * then marks the cell blank when it lies outside any field (fieldIndex -1), holds a space and
   * has no underline or border, since those would still need drawing on an empty cell.
   */
  public void update(char c, int newColorCode, int fieldIndex)
  {
    charBuffer[0] = c;
    // When the code is unchanged the palette lookup is skipped, and the decoration flags keep
    // their current values.
    if (colorCode != newColorCode) {
      setColorCode(newColorCode, terminal.colors);
    }
    if ((fieldIndex == -1) && (c == ' ') && (!underlined) && (!bordered))
      blank = true;
    else
      blank = false;
  }

  /**
   * Takes row before column and converts both to pixels through the terminal, so the fields end up
   * holding screen coordinates.
   */
  public void setPosition(int aRow, int aColumn)
  {
    column = terminal.colToX(aColumn);
    row = terminal.rowToY(aRow);
  }

  /**
   * The flags are cleared first so that switching codes never carries decoration over from the
   * previous code. Codes 32 to 63 each pick a palette by value: for example, 36 gives green colors
   * with underline and 52 gives cyan with both border and underline.
   */
  public void setColorCode(int colorValue, TN5250Colors tn5250Colors)
  {
    bordered = false;
    underlined = false;
    concealed = false;
    colorCode = colorValue;
    // Code 0 sets only the background, taken from the green palette queried with code 32, and
    // leaves the foreground as it was.
    if (colorValue == 0) {
      backgroundColor = tn5250Colors.getDefaultGreenBlack().getBackground(32);
      return;
    }
    switch (colorValue) {
      case 32:
        foregroundColor = tn5250Colors.getDefaultGreenBlack().getForeground(colorValue);
        backgroundColor = tn5250Colors.getDefaultGreenBlack().getBackground(colorValue);
        break;
      case 33:
        foregroundColor = tn5250Colors.getDefaultGreenBlack().getForeground(colorValue);
        backgroundColor = tn5250Colors.getDefaultGreenBlack().getBackground(colorValue);
        break;
      case 34:
        foregroundColor = tn5250Colors.getDefaultWhiteBlack().getForeground(colorValue);
        backgroundColor = tn5250Colors.getDefaultWhiteBlack().getBackground(colorValue);
        break;
      case 35:
        foregroundColor = tn5250Colors.getDefaultWhiteBlack().getForeground(colorValue);
        backgroundColor = tn5250Colors.getDefaultWhiteBlack().getBackground(colorValue);
        break;
      case 36:
        foregroundColor = tn5250Colors.getDefaultGreenBlack().getForeground(colorValue);
        backgroundColor = tn5250Colors.getDefaultGreenBlack().getBackground(colorValue);
        underlined = true;
        break;
      case 37:
        foregroundColor = tn5250Colors.getDefaultGreenBlack().getForeground(colorValue);
        backgroundColor = tn5250Colors.getDefaultGreenBlack().getBackground(colorValue);
        underlined = true;
        break;
      case 38:
        foregroundColor = tn5250Colors.getDefaultWhiteBlack().getForeground(colorValue);
        backgroundColor = tn5250Colors.getDefaultWhiteBlack().getBackground(colorValue);
        underlined = true;
        break;
      // The concealed codes 39, 47, 55 and 63 change no colors, so the previous colors stay; paint
      // fills only the background for them.
      case 39:
        concealed = true;

        break;
      case 40:
        foregroundColor = tn5250Colors.getDefaultRedBlack().getForeground(colorValue);
        backgroundColor = tn5250Colors.getDefaultRedBlack().getBackground(colorValue);
        break;
      case 41:
        foregroundColor = tn5250Colors.getDefaultRedBlack().getForeground(colorValue);
        backgroundColor = tn5250Colors.getDefaultRedBlack().getBackground(colorValue);
        break;
      case 42:
        foregroundColor = tn5250Colors.getDefaultRedBlack().getForeground(colorValue);
        backgroundColor = tn5250Colors.getDefaultRedBlack().getBackground(colorValue);
        break;
      case 43:
        foregroundColor = tn5250Colors.getDefaultRedBlack().getForeground(colorValue);
        backgroundColor = tn5250Colors.getDefaultRedBlack().getBackground(colorValue);
        break;
      case 44:
        foregroundColor = tn5250Colors.getDefaultRedBlack().getForeground(colorValue);
        backgroundColor = tn5250Colors.getDefaultRedBlack().getBackground(colorValue);
        underlined = true;
        break;
      case 45:
        foregroundColor = tn5250Colors.getDefaultRedBlack().getForeground(colorValue);
        backgroundColor = tn5250Colors.getDefaultRedBlack().getBackground(colorValue);
        underlined = true;
        break;
      case 46:
        foregroundColor = tn5250Colors.getDefaultRedBlack().getForeground(colorValue);
        backgroundColor = tn5250Colors.getDefaultRedBlack().getBackground(colorValue);
        underlined = true;
        break;
      case 47:
        concealed = true;

        break;
      // Codes 48 to 51 set only the border flag; 52 to 54 set the underline flag as well.
      case 48:
        foregroundColor = tn5250Colors.getDefaultCyanBlack().getForeground(colorValue);
        backgroundColor = tn5250Colors.getDefaultCyanBlack().getBackground(colorValue);

        bordered = true;
        break;
      case 49:
        foregroundColor = tn5250Colors.getDefaultCyanBlack().getForeground(colorValue);
        backgroundColor = tn5250Colors.getDefaultCyanBlack().getBackground(colorValue);

        bordered = true;
        break;
      case 50:
        foregroundColor = tn5250Colors.getDefaultYellowBlack().getForeground(colorValue);
        backgroundColor = tn5250Colors.getDefaultYellowBlack().getBackground(colorValue);

        bordered = true;
        break;
      case 51:
        foregroundColor = tn5250Colors.getDefaultYellowBlack().getForeground(colorValue);
        backgroundColor = tn5250Colors.getDefaultYellowBlack().getBackground(colorValue);

        bordered = true;
        break;
      case 52:
        foregroundColor = tn5250Colors.getDefaultCyanBlack().getForeground(colorValue);
        backgroundColor = tn5250Colors.getDefaultCyanBlack().getBackground(colorValue);

        bordered = true;
        underlined = true;
        break;
      case 53:
        foregroundColor = tn5250Colors.getDefaultCyanBlack().getForeground(colorValue);
        backgroundColor = tn5250Colors.getDefaultCyanBlack().getBackground(colorValue);

        bordered = true;
        underlined = true;
        break;
      case 54:
        foregroundColor = tn5250Colors.getDefaultYellowBlack().getForeground(colorValue);
        backgroundColor = tn5250Colors.getDefaultYellowBlack().getBackground(colorValue);

        bordered = true;
        underlined = true;
        break;
      case 55:
        concealed = true;
        break;
      case 56:
        foregroundColor = tn5250Colors.getDefaultMagentaBlack().getForeground(colorValue);
        backgroundColor = tn5250Colors.getDefaultMagentaBlack().getBackground(colorValue);

        break;
      case 57:
        foregroundColor = tn5250Colors.getDefaultMagentaBlack().getForeground(colorValue);
        backgroundColor = tn5250Colors.getDefaultMagentaBlack().getBackground(colorValue);

        break;
      case 58:
        foregroundColor = tn5250Colors.getDefaultBlueBlack().getForeground(colorValue);
        backgroundColor = tn5250Colors.getDefaultBlueBlack().getBackground(colorValue);

        break;
      case 59:
        foregroundColor = tn5250Colors.getDefaultBlueBlack().getForeground(colorValue);
        backgroundColor = tn5250Colors.getDefaultBlueBlack().getBackground(colorValue);

        break;
      case 60:
        foregroundColor = tn5250Colors.getDefaultMagentaBlack().getForeground(colorValue);
        backgroundColor = tn5250Colors.getDefaultMagentaBlack().getBackground(colorValue);

        underlined = true;
        break;
      case 61:
        foregroundColor = tn5250Colors.getDefaultMagentaBlack().getForeground(colorValue);
        backgroundColor = tn5250Colors.getDefaultMagentaBlack().getBackground(colorValue);

        underlined = true;
        break;
      case 62:
        foregroundColor = tn5250Colors.getDefaultBlueBlack().getForeground(colorValue);
        backgroundColor = tn5250Colors.getDefaultBlueBlack().getBackground(colorValue);

        underlined = true;
        break;
      case 63:
        concealed = true;
        break;
      // Any code outside 0 and 32 to 63 turns the foreground yellow and keeps the old background,
      // with all flags left false.
      default:
        foregroundColor = Color.yellow;
        return;
    }
  }

  /**
   * Fills a box one pixel wider than a character and tall enough to include the row margin, so
   * neighbouring cells overlap by one pixel and leave no gaps.
   */
  public void paint(Graphics gc) {
    if ((!concealed) && (!blank)) {
      gc.setColor(backgroundColor);
      gc.fillRect(column, row, terminal.charWidth + 1, terminal.charHeight + terminal.marginY);
      gc.setColor(foregroundColor);
      // The text is drawn at row plus baseline because drawChars positions by the baseline, not by
      // the top edge.
      gc.drawChars(charBuffer, 0, 1, column, row + terminal.baseline);
      if (underlined) {
        gc.setColor(foregroundColor);
        gc.drawLine(column, row + terminal.charHeight, column + terminal.charWidth, row + terminal.charHeight);
      }
      if (bordered) {
        // Display mode 0 draws full-height lines on both sides. Other modes draw only the bottom
        // tenth, for example from y+18 to y+20 when charHeight is 20.
        if (terminal.getDisplayMode() == 0)
        {
          gc.setColor(foregroundColor);
          gc.drawLine(column, row, column, row + terminal.charHeight);
          gc.drawLine(column + terminal.charWidth, row, column + terminal.charWidth, row + terminal.charHeight);
        }
        else
        {
          gc.setColor(foregroundColor);
          gc.drawLine(column, row + terminal.charHeight * 9 / 10, column, row + terminal.charHeight);
          gc.drawLine(column + terminal.charWidth, row + terminal.charHeight * 9 / 10, column + terminal.charWidth, row + terminal.charHeight);
        }
      }
    }
    else {
      // Concealed or blank cells still clear their box to the background, so pixels left over from
      // earlier content disappear.
      gc.setColor(backgroundColor);
      gc.fillRect(column, row, terminal.charWidth + 1, terminal.charHeight + terminal.marginY);
      gc.setColor(foregroundColor);
    }
  }

  /**
   * Draws only the glyph, in black, at the pixel coordinates the caller gives, with no background
   * fill. Concealed cells are skipped, but blank ones are drawn.
   */
  public void paintAt(Graphics gc, int c, int r) {
    if (!concealed) {
      gc.setColor(Color.black);
      gc.drawChars(charBuffer, 0, 1, c, r + terminal.baseline);
    }
  }
}
