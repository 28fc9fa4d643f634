/*
 * Value holder describing a selected range by start and end row, column and position, together
 * with several single-byte flags and lengths and an optional byte payload. copy produces an
 * independent duplicate, and toString lists the positions, the two lengths and the payload bytes.
 */
package unnamed;

class SelectionRange {
   int startPosition;
   int endPosition;
   byte flagA;
   byte flagB;
   byte flagC;
   byte flagD;
   byte flagE;
   byte length1;
   byte length2;
   byte[] data;
   int startRow;
   int startCol;
   int endCol;
   int endRow;
   int extraOffset;
   int reserved;
   boolean selected;
   
   /**
    * Copies every field; the data array is duplicated element by element so the copy's bytes are
    * separate from this range's, and a null array stays null.
    */
   public SelectionRange copy() {
      SelectionRange range = new SelectionRange();
      range.flagA = this.flagA;
      range.flagB = this.flagB;
      range.flagC = this.flagC;
      range.flagD = this.flagD;
      range.flagE = this.flagE;
      range.length1 = this.length1;
      range.length2 = this.length2;
      range.startRow = this.startRow;
      range.startCol = this.startCol;
      range.startPosition = this.startPosition;
      range.endRow = this.endRow;
      range.endCol = this.endCol;
      range.endPosition = this.endPosition;
      range.extraOffset = this.extraOffset;
      range.reserved = this.reserved;
      range.selected = this.selected;
      if (this.data != null) {
         range.data = new byte[this.data.length];
         for (int i = 0; i < this.data.length; i++) {
            range.data[i] = this.data[i];
         }
      }
      return range;
   }
   
   @Override
   public String toString() {
      StringBuffer dataString;
      dataString = new StringBuffer();
      // The null check in the loop condition makes a missing payload print as nothing. Bytes are
      // appended as signed decimals with no separator, so {1, 23} and {12, 3} both print "123".
      for (int i = 0; data != null && i < data.length; i++) {
         dataString.append(data[i]);
      }
      String dataStr = " data " + dataString;
      // The five flags, extraOffset, reserved and selected do not appear in the text.
      return "startRow " + startRow + " startCol " + startCol + " startPosition " + startPosition
             + " endCol " + endCol + " endPos " + endPosition

             + " endRow " + endRow + " length1 " + length1
             + " length2 " + length2 + dataStr;
   }
}
