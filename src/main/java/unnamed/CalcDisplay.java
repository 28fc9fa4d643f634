package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/**
 * This class is used to implement the screen display of the
 * calculator, where results are shown.
 * <p>
 * The only difference between this display and a normal
 * <i>javax.swing.JTextField</i> is the right-click menu, which can
 * cut/copy/paste from the clipboard, select all of the text in the
 * field and clear any text.
 * <p>
 * The only code of interest is in the paste() method, which has a
 * primitive funnel for handling calculator keystrokes.
 **/
class CalcDisplay extends javax.swing.JTextField implements EditActions {
   final CalculatorPanel calculator;

   EditPopupMenu popupMenu = null;

   public CalcDisplay(CalculatorPanel panel) {
      super();
      this.calculator = panel;
      installPopupMenu();
   }

   @Override
   public void cut() {
      super.cut();
   }

   @Override
   public void copy() {
      super.copy();
   }

   /**
    * Feeds each character of the clipboard text to the calculator as
    * a key press.  Anything that can't be converted to a string is
    * discarded.
    **/
   @Override
   public void paste() {
      try {
         final Clipboard clipboard = Toolkit.getDefaultToolkit()
            .getSystemClipboard();
         Transferable content = clipboard.getContents(this);
         if ( ! content.isDataFlavorSupported(DataFlavor.stringFlavor) ) {
            // Not something that can be converted to a string.
            return;
         }

         final String text =
            (String) content.getTransferData(DataFlavor.stringFlavor);
         if ( text != null ) {
            char[] characters = text.toCharArray();
            for ( int index = 0;
                  index < characters.length;
                  index++ ) {
               java.awt.event.KeyEvent ke = new java.awt.event.KeyEvent(this,
                  java.awt.event.KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
                  0, 0, characters[index]);
               calculator.handleKey(ke, this);
            }
         }
      }
      catch ( Exception exc ) { }
   }

   public void selectAllText() {
      selectAll();
   }

   @Override
   public void delete() {
      if ( isEditable() )
         replaceSelection("");
   }

   public void setPlaceholder ( String placeholder ) {
      // Not implemented.
   }

   // the menu has no items beyond the edit items
   @Override
   public void performCommand(String command) {
   }

   public void installPopupMenu() {
      addMouseListener(new DisplayPopupListener(this));
   }
}
