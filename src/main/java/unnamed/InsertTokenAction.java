/*
 * When its menu item is chosen, inserts the header/footer token text at the editor's caret. For
 * example, PAGE inserts &[Page].
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class InsertTokenAction extends AbstractAction {
   
    PopupTextArea editor;
    HeaderFooterCode token;
    final ExcelHeaderFooterPanel owner;

    InsertTokenAction(ExcelHeaderFooterPanel owner,PopupTextArea editor, HeaderFooterCode token) {
        super();
        this.owner=owner;
        this.editor=editor;
        this.token = token;
    }

    public void actionPerformed(ActionEvent ae) {
        editor.insert(token.getToken(),editor.getCaretPosition());
    }
    
};
