/*
 * A Variables button whose popup menu lists every HeaderFooterCode. Pressing the button shows the
 * menu, and choosing an entry inserts its token into the given editor.
 */
package unnamed;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

class VariablesButton extends JButton {

    JPopupMenu menu=new JPopupMenu();

    final ExcelHeaderFooterPanel owner;

    VariablesButton(ExcelHeaderFooterPanel owner, PopupTextArea editor) {
        super("Variables");
        this.owner=owner;
        for (HeaderFooterCode v : HeaderFooterCode.values()) {
            menu.add(new VariableMenuItem(owner, editor, v));
        }        

        this.addActionListener(new ShowMenuListener(this,owner));
    }
}
