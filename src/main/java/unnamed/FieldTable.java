/*
 * Keeps the input fields defined on a terminal screen: each field's attribute bytes, its screen
 * extent and a data buffer. It also keeps a row-by-column map from every screen cell to the index
 * of the field covering it, or -1. defineField adds fields or updates one that starts at the same
 * cell; the navigation methods step forward or backward past protected fields and move the shared
 * currentField cursor; the editing methods change a field's data and mark it modified through its
 * selected flag. processFieldAt and its helpers act on currentField, so callers set it or navigate
 * to it first. reset empties the table and map, and snapshotFields copies the current fields for
 * clearFieldsOnScreen.
 */
package unnamed;

public class FieldTable
{
  /**
   * Bit mask tested against flagA; it also decides a new field's initial selected flag.
   */
  byte highIntensityMask = 8;
  /**
   * Bit mask tested against flagA by isProtected.
   */
  byte protectedMask = 32;
  byte spareMask = 16;
  boolean changed;
  int fieldCount;
  /**
   * Index of the field the cursor is in, shared by navigation and the editing helpers; it is -1
   * after navigation finds no field.
   */
  int currentField;
  int searchIndex;
  boolean found;
  /**
   * Preallocated with one entry per screen cell, so the table can never hold more fields than
   * there are cells. Only the first fieldCount entries are live.
   */
  SelectionRange[] fields;
  /**
   * Indexed by zero-based row and column, unlike the one-based start and end values stored in each
   * field.
   */
  int[][] fieldIndexMap;
  TerminalScreen terminal;
  /**
   * Filled by snapshotFields in table order.
   */
  SelectionRange[] sortedFields;
  int snapshotCount;

  public FieldTable(TerminalScreen terminal) {
    this.terminal = terminal;
    fieldCount = 0;
    currentField = 0;

    fields = new SelectionRange[terminal.getBufferSize()];
    for (int i = 0; i < fields.length; i++) {
      fields[i] = new SelectionRange();
    }
    resetFieldMap(true);
  }

  private void resetFieldMap(boolean createMap)
  {
    if (createMap) {
      fieldIndexMap = new int[terminal.rowCount][terminal.columnCount];
    }
    for (int i = 0; i < terminal.rowCount; i++)
      for (int j = 0; j < terminal.columnCount; j++)
        fieldIndexMap[i][j] = -1;
  }

  /**
   * Start row and column are one-based. If a field already starts at that cell, only flagA, flagB,
   * flagE and the selected flag are replaced, and its length, data and map entries stay; found
   * reports this case, and searchIndex ends as the number of entries examined. Otherwise a new
   * field is appended if the table has room and the start lies on screen; if not, the call does
   * nothing.
   */
  protected void defineField(byte fa, byte fb, byte fc, byte fd, byte fe, byte ff1, byte ff2, int startCol, int startRow)
  {
    found = false;
    int terminator = 0;

    // Look for Field Definition matching the given
    // row and column position.
    int i = 0;
    while ((terminator == 0) && (i < fieldCount)) {
      SelectionRange field = fields[i];
      if
        ((field.startCol == startCol) &&
         (field.startRow == startRow))
      {
        fields[i].flagA = fa;
        fields[i].flagB = fb;
        fields[i].flagE = fe;
        fields[i].selected = ((fa & 0xFF & highIntensityMask) != 0);
        terminator = 1;
        found = true;
      }
      searchIndex = ++i;
    }
    if ((terminator == 0) && (fieldCount < fields.length)
        && (startRow >= 1) && (startRow <= terminal.rowCount)
        && (startCol >= 1) && (startCol <= terminal.columnCount)) {
      fields[fieldCount].flagA = fa;
      fields[fieldCount].flagB = fb;
      fields[fieldCount].flagC = fc;
      fields[fieldCount].flagD = fd;
      fields[fieldCount].flagE = fe;
      // The two length bytes form a big-endian count of cells, so 0x01 and 0x40 give 320.
      fields[fieldCount].reserved = ((ff1 & 0xFF) << 8) | ((ff2 & 0xFF));
      fields[fieldCount].selected = isHighIntensity(fieldCount);
      fields[fieldCount].startRow = startRow;
      fields[fieldCount].startCol = startCol;
      // Worked example with 80 columns, start row 2, column 75 and length 10: startPosition is
      // 154, endCol is 84 mod 80 = 4, endPosition is 163, endRow is 163/80+1 = 3, and extraOffset,
      // the number of rows the field touches, is 2.
      fields[fieldCount].startPosition = (startRow - 1) * terminal.columnCount + startCol - 1;
      fields[fieldCount].endCol = (fields[fieldCount].reserved + fields[fieldCount].startCol - 1) % terminal.columnCount;
      fields[fieldCount].endPosition = fields[fieldCount].startPosition + fields[fieldCount].reserved - 1;
      fields[fieldCount].endRow = fields[fieldCount].endPosition / terminal.columnCount + 1;
      // A field that ends exactly in the last column gets 0 from the modulo (for example start
      // column 71 with length 10), so the last column number is stored instead.
      if (fields[fieldCount].endCol == 0) {
        fields[fieldCount].endCol = terminal.columnCount;
      }
      fields[fieldCount].extraOffset = fields[fieldCount].endRow - fields[fieldCount].startRow + 1;
      int row = startRow - 1;
      int col = startCol - 1;
      // Marks each covered cell in the map, wrapping to the next row at the right edge and
      // stopping at the bottom of the screen, so a field that runs past the last row is only
      // partly mapped.
      for (int cell = 0; cell < fields[fieldCount].reserved && row < terminal.rowCount; cell++) {
        fieldIndexMap[row][col] = fieldCount;
        col++;
        if (col == terminal.columnCount) {
          col = 0;
          row++;
        }
      }
      int d = fields[fieldCount].reserved;
      // The buffer holds one byte more than the field length.
      fields[fieldCount].data = new byte[d + 1];
      fieldCount++;
    }
  }

  /**
   * Reads the second-to-last byte of the field data. If it converts to a digit character, its high
   * nibble is replaced by 0xD and the low nibble kept, so a byte with low nibble 5 becomes 0xD5.
   * Any other byte is returned unchanged.
   */
  protected byte getLastEntryByte(int i) {
    int v = fields[i].data[fields[i].reserved - 2];
    char c = TerminalScreen.charConverter.toChar((byte) v);
    if ((c >= '0') && (c <= '9')) {
      v = 0xD0 | v & 0xF;
    }
    return (byte)v;
  }

  /**
   * Dispatches on the low three bits of the current field's flagA. Types 0, 1, 2 and 5 go to
   * handleFieldEntry, type 3 right-aligns with byte 64 as fill, type 7 right-aligns with spaces,
   * and types 4 and 6 change nothing. In every case the field is then marked modified.
   */
  protected void processFieldAt(TerminalScreen terminal, int row, int col)
  {
    switch (getAttributeType(currentField)) {
      case 0:
        handleFieldEntry(terminal, row, col);
        break;
      case 1:
        handleFieldEntry(terminal, row, col);
        break;
      case 2:
        handleFieldEntry(terminal, row, col);
        break;
      case 3:
        fillAndSendField(terminal, row, col);
        break;
      case 4:
      default:
        break;
      case 5:
        handleFieldEntry(terminal, row, col);
        break;
      case 6:
        break;
      case 7:
        insertChar(getOffsetFromStart(currentField, row, col), TerminalScreen.charConverter.toByte(' '));
        // Redraws the whole field from its data buffer, starting at its zero-based start cell.
        terminal.writeBytes(fields[currentField].startRow - 1, fields[currentField].startCol - 1, fields[currentField].data, fields[currentField].reserved);
    }
    fields[currentField].selected = true;
  }

  private void fillAndSendField(TerminalScreen terminal, int row, int col) {
    insertChar(getOffsetFromStart(currentField, row, col), (byte)64);
    terminal.writeBytes(fields[currentField].startRow - 1, fields[currentField].startCol - 1, fields[currentField].data, fields[currentField].reserved);
  }

  /**
   * Dispatches on the low three bits of flagB. Type 5 right-aligns with '0' as fill and type 6
   * with spaces. Type 0 overwrites from the cursor to the end of the field with the converted
   * '\000' character and then sends padding, without redrawing. Types 1 to 4 and 7 do nothing.
   */
  private void handleFieldEntry(TerminalScreen terminal, int row, int col)
  {
    switch (getFieldType(currentField)) {
      case 5:
        insertChar(getOffsetFromStart(currentField, row, col), TerminalScreen.charConverter.toByte('0'));
        terminal.writeBytes(fields[currentField].startRow - 1, fields[currentField].startCol - 1, fields[currentField].data, fields[currentField].reserved);
        break;
      case 6:
        insertChar(getOffsetFromStart(currentField, row, col), TerminalScreen.charConverter.toByte(' '));
        terminal.writeBytes(fields[currentField].startRow - 1, fields[currentField].startCol - 1, fields[currentField].data, fields[currentField].reserved);
        break;
      case 0:
        fillFromIndex(getOffsetFromStart(currentField, row, col), TerminalScreen.charConverter.toByte('\000'));

        // getOffsetToEnd is zero on the field's last cell, so sendPadding sends one byte there.
        sendPadding(terminal, getOffsetToEnd(currentField, row, col));
        break;
      case 1:
      case 2:
      case 3:
      case 4:
      }
  }

  /**
   * Takes zero-based row and column and returns -1 for cells outside any field.
   */
  protected int getFieldIndexAt(int row, int column)
  {
    return fieldIndexMap[row][column];
  }

  /**
   * Advances cyclically from currentField, skipping protected fields. If every other field is
   * protected, the loop stops back at the starting field even if that one is protected; with no
   * fields it returns -1. Example: with 3 fields, current 2 and field 0 protected, the result is
   * 1.
   */
  protected int nextField() {
    int fieldIndex = currentField;

    if (fieldCount > 0) {
      do
        currentField = (currentField + 1) % fieldCount;
      while ((isProtected(currentField)) && (currentField != fieldIndex));
    }
    else {
      currentField = -1;
    }
    return currentField;
  }

  /**
   * If the cell is inside a field, this advances from currentField rather than from that cell's
   * field. Otherwise it scans row by row from the cell after (row, col), wrapping at the right
   * edge and at the bottom, until it reaches a mapped cell or the start cell. A protected hit is
   * passed on to nextField, and -1 is returned when no cell on the screen belongs to a field.
   */
  protected int nextFieldFrom(int row, int col) {
    int scanRow = row;
    int scanCol = col;
    if (getFieldIndexAt(row, col) >= 0) {
      return nextField();
    }
    do {
      scanCol++;
      if (scanCol == terminal.columnCount) {
        scanCol = 0;
        scanRow++;
        if (scanRow == terminal.rowCount)
          scanRow = 0;
      }
      currentField = getFieldIndexAt(scanRow, scanCol);
    }
    while ((currentField < 0) && ((col != scanCol) || (row != scanRow)));
    if ((currentField >= 0) && isProtected(currentField)) {
      return nextField();
    }
    return currentField;
  }

  /**
   * Mirror of nextField that steps backward, wrapping from 0 to fieldCount - 1.
   */
  protected int previousField() {
    int fieldIndex = currentField;

    if (fieldCount > 0) {
      do {
        if (--currentField < 0)
          currentField = (fieldCount - 1);
      }
      while ((isProtected(currentField)) && (currentField != fieldIndex));
    }
    else
    {
      currentField = -1;
    }
    return currentField;
  }

  /**
   * Mirror of nextFieldFrom that scans backward, wrapping from column 0 to the last column of the
   * row above and from row 0 to the last row.
   */
  protected int previousFieldFrom(int row, int col) {
    int columnA = col;
    int rowA = row;
    if (getFieldIndexAt(row, col) >= 0) {
      return previousField();
    }
    do {
      if (--col < 0) {
        col = (terminal.columnCount - 1);
        if (--row < 0)
          row = (terminal.rowCount - 1);
      }
      currentField = getFieldIndexAt(row, col);
    }
    while ((currentField < 0) && ((columnA != col) || (rowA != row)));
    if (isProtected(currentField)) {
      return previousField();
    }
    return currentField;
  }

  /**
   * True when the byte at the field's last position, reserved - 1, is nonzero.
   */
  protected boolean hasTrailer(int fieldIndex) {
    return fields[fieldIndex].data[(fields[fieldIndex].reserved - 1)] != 0;
  }

  // Shifts the first bytes of the field to its right end and pads the left with the fill byte.
  protected void insertChar(int start, byte c) {
    // start is the cursor offset, so exactly start bytes move. Example with length 5, start 2 and
    // data abcde: b goes to index 4, a to index 3, and indexes 0 to 2 get c, giving c c c a b. For
    // auto-enter fields the last byte gets c first, and the moved bytes end one place further
    // left.
    int pos = fields[currentField].reserved - 1;
    if (isAutoEnterField(currentField)) {
      fields[currentField].data[pos] = c;
      pos--;
    }
    int k;
    int i = start - 1;
    while (i >= 0) {
      fields[currentField].data[pos] = fields[currentField].data[i];
      pos--;
      i--;
    }
    k = pos;
    while (k >= 0) {
      fields[currentField].data[k] = c;
      k--;
    }
  }

  /**
   * Inserts c at the zero-based cell. Bytes from the cursor to the end shift right one place, the
   * field's last byte is lost, and the field is marked modified. k is zero on the last cell, so
   * nothing moves there.
   */
  protected void setCharAt(int row, int col, byte c) {
    int fieldIndex = fieldIndexMap[row][col];
    int i = getOffsetFromStart(fieldIndex, row, col);
    int k = getOffsetToEnd(fieldIndex, row, col);
    if (k > 0) {
      byte[] arr = fields[fieldIndex].data;
      System.arraycopy(arr, i, arr, i + 1, k);
    }
    fields[fieldIndex].data[i] = c;
    fields[fieldIndex].selected = true;
  }

  /**
   * Shifts the bytes after the cursor left one place to close the gap and marks the field
   * modified. In every case the field's last byte ends as 0.
   */
  protected void deleteCharAt(int row, int col) {
    int fieldIndex = fieldIndexMap[row][col];
    int i = getOffsetFromStart(fieldIndex, row, col);
    int k = getOffsetToEnd(fieldIndex, row, col);
    if (k > 0) {
      byte[] arr = fields[fieldIndex].data;
      int j = 0;
      while (j < k) {
        arr[(j + i)] = arr[(i + 1 + j)];
        j++;
      }
      arr[(fields[fieldIndex].reserved - 1)] = 64;
    }
    fields[fieldIndex].data[(i + k)] = 0;
    fields[fieldIndex].selected = true;
  }

  private void fillFromIndex(int i, byte c) {
    for (int j = i; j < fields[currentField].reserved; j++)
      fields[currentField].data[j] = c;
  }

  /**
   * Sends i + 1 bytes of value 64 through the terminal, one for each remaining cell including the
   * cursor's.
   */
  private void sendPadding(TerminalScreen terminal, int i) {
    for (int j = 0; j <= i; j++)
      terminal.putByte((byte) 64);
  }

  /**
   * resetMap true allocates a new map; false refills the existing one with -1. The field objects
   * are kept for later defineField calls to reuse; only their data and modified flags are dropped.
   */
  protected void reset(boolean resetMap) {
    resetFieldMap(resetMap);
    for (int i = 0; i < fieldCount; i++) {
      fields[i].selected = false;
      fields[i].data = new byte[0];
    }
    fieldCount = 0;
    changed = false;
    currentField = 0;
  }

  /**
   * Works on the snapshot, not the live table, so it needs snapshotFields first; with no snapshot,
   * snapshotCount is 0 and nothing happens. For each snapshot field, or only the modified ones
   * when typedOnly is set, it writes 64 into the terminal's attributes grid: width cells per row
   * for height rows, starting at the field's first cell and at column 0 on later rows.
   */
  protected void clearFieldsOnScreen(boolean typedOnly) {
    for (int i = 0; i < snapshotCount; i++) {
      int width = sortedFields[i].endCol - sortedFields[i].startCol + 1;
      int height = sortedFields[i].endRow - sortedFields[i].startRow + 1;
      int row = sortedFields[i].startRow - 1;
      int col = sortedFields[i].startCol - 1;
      if ((!typedOnly) || ((typedOnly) && (sortedFields[i].selected))) {
        for (int j = 0; j < height;) {
          for (int l = 0; l < width; l++) {
            terminal.attributes[row][col] = 64;
            col++;
          }
          row++;
          col = 0;
          j++;
        }
      }
    }
  }

  /**
   * Copies each live field into sortedFields and records the count, so later defineField or reset
   * calls do not change what clearFieldsOnScreen uses.
   */
  protected void snapshotFields() {
    sortedFields = new SelectionRange[fieldCount];
    snapshotCount = fieldCount;
    for (int i = 0; i < fieldCount; i++)
      sortedFields[i] = fields[i].copy();
  }

  protected void setCurrentField(int i) {
    currentField = i;
  }

  protected int getCurrentField() {
    return currentField;
  }

  /**
   * The low three bits of flagB, a value from 0 to 7, used by handleFieldEntry.
   */
  protected int getFieldType(int fieldIndex) {
    return fields[fieldIndex].flagB & 0x7;
  }

  /**
   * The selected flag serves as the modified flag: the editing methods set it and clearModified
   * clears it.
   */
  protected boolean isFieldModified(int fieldIndex) {
    return fields[fieldIndex].selected;
  }

  /**
   * isBypassField and isAutoEnterField test the same three bits as getAttributeType, for the
   * values 3 and 7.
   */
  protected boolean isBypassField(int fieldIndex) {
    return (fields[fieldIndex].flagA & 0x7) == 3;
  }

  protected boolean isAutoEnterField(int fieldIndex) {
    return (fields[fieldIndex].flagA & 0x7) == 7;
  }

  protected boolean isProtected(int fieldIndex) {
    return (fields[fieldIndex].flagA & 0xFF & protectedMask) != 0;
  }

  protected boolean isHighIntensity(int fieldIndex) {
    return (fields[fieldIndex].flagA & 0xFF & highIntensityMask) != 0;
  }

  protected boolean isMandatory(int fieldIndex) {
    return (fields[fieldIndex].flagB & 0xFF & 0x20) != 0;
  }

  /**
   * After the 0xFF mask, only bit 0x80 of flagB is left to test.
   */
  protected boolean hasExtendedAttribute(int fieldIndex) {
    return (fields[fieldIndex].flagB & 0xFF & 0xFFFFFF80) != 0;
  }

  protected boolean isAutoSkip(int fieldIndex) {
    return (fields[fieldIndex].flagB & 0xFF & 0x40) != 0;
  }

  protected int getAttributeType(int fieldIndex) {
    return fields[fieldIndex].flagA & 0xFF & 0x7;
  }

  protected void setFieldByte(int fieldIndex, int position, byte value) {
    fields[fieldIndex].data[position] = value;
  }

  protected byte getFieldByte(int fieldIndex, int position) {
    return fields[fieldIndex].data[position];
  }

  protected void clearModified(int fieldIndex) {
    fields[fieldIndex].selected = false;
  }

  protected int getStartRow(int fieldIndex) {
    return fields[fieldIndex].startRow;
  }

  protected int getStartColumn(int fieldIndex) {
    return fields[fieldIndex].startCol;
  }

  protected int getLength(int fieldIndex) {
    return fields[fieldIndex].reserved;
  }

  /**
   * Takes zero-based row and column. For example, with 80 columns and a field starting at position
   * 154, cell (1, 76) gives 2; cells before the field give negative values.
   */
  protected int getOffsetFromStart(int fieldIndex, int row, int column) {
    return (row * terminal.columnCount + column - fields[fieldIndex].startPosition);
  }

  /**
   * Counts the cells after the given one up to the field's last cell, so it is 0 on the last cell.
   */
  protected int getOffsetToEnd(int fieldIndex, int row, int column) {
    return (fields[fieldIndex].endPosition - (row * terminal.columnCount + column));
  }

  /**
   * Writes one byte at the cell's offset without marking the field modified, unlike
   * setFieldByteModified.
   */
  protected void setFieldByteQuiet(int row, int col, byte value) {
    int fieldIndex = fieldIndexMap[row][col];
    int i = getOffsetFromStart(fieldIndex, row, col);
    fields[fieldIndex].data[i] = value;
  }

  protected void setFieldByteModified(int row, int col, byte value) {
    int fieldIndex = fieldIndexMap[row][col];
    int i = getOffsetFromStart(fieldIndex, row, col);
    fields[fieldIndex].data[i] = value;
    fields[fieldIndex].selected = true;
  }

  protected int getFieldCount() {
    return fieldCount;
  }

  protected int getEndRow(int fieldIndex) {
    return fields[fieldIndex].endRow;
  }

  protected int getEndColumn(int fieldIndex) {
    return fields[fieldIndex].endCol;
  }
}
