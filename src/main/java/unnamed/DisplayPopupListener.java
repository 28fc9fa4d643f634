package unnamed;

class DisplayPopupListener extends java.awt.event.MouseAdapter {
   final CalcDisplay display;

   DisplayPopupListener(CalcDisplay display) {
      super();
      this.display = display;
   }

   /**
    * Show the popup menu on a right-click (mouse down) event.
    **/
   @Override
   public void mousePressed(
         final java.awt.event.MouseEvent event) {
      if ( (event.getClickCount() == 1) && 
         (javax.swing.SwingUtilities.isRightMouseButton(event)) ) {
         // The user wants a popup menu.
         if ( display.popupMenu == null ) {
            display.popupMenu = new EditPopupMenu(display);
            display.popupMenu.setPasteAlwaysEnabled(true);
         }
         display.popupMenu.show(display, event.getX(), event.getY());
      }
   }
}
