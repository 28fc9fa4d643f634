/*
 * Menu item labelled with a token and its description, for example "&[Page] - Page number";
 * choosing it inserts the token into the editor.
 */
package unnamed;

import javax.swing.JMenuItem;

class VariableMenuItem extends JMenuItem {
    
    HeaderFooterCode token;
    final ExcelHeaderFooterPanel owner;

    VariableMenuItem(ExcelHeaderFooterPanel owner,PopupTextArea editor, HeaderFooterCode token) {
        super(token.getLabel());
        this.owner=owner;
        this.token = token;
        this.addActionListener(new InsertTokenAction(owner,editor,token));
    }
    
}
