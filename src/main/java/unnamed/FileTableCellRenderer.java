/*
 * Draws main-grid cells of FileRelationPanel. It reads the owner's rowGroups for the text colour
 * and its libraryTypes for the icon of each file-name cell. A key cell in column 2 takes the icon
 * of the SelectableType found in column 4, or a field icon. The icon is cleared first on every
 * call, because one renderer instance paints every cell.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.Component;

import javax.swing.JTable;

class FileTableCellRenderer extends ColoredCellRenderer{
    final FileRelationPanel owner;
    FileTableCellRenderer(FileRelationPanel owner){
        this.owner=owner;
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable table,Object value,boolean selected,boolean hasFocus,int row,int column){
        this.setIcon(null);
        if(value!=null){
            // Even-numbered file groups get the surveyor colour, and odd ones get the default
            // foreground. So consecutive files alternate.
            if(owner.rowGroups[row]%2==0)
                setCellForeground(Main.getSurveyorColor());
            else
                setCellForeground(null);
            // Blank continuation rows get no file icon.
            if(column==0 && !value.toString().isEmpty()){
                if(((String)owner.libraryTypes.get(row)).startsWith("PF"))
                    this.setIcon(Main.resources.pfIcon);
                else
                    this.setIcon(Main.resources.lfIcon);
            }
            if(column==2 && !value.toString().isEmpty()){
                Object type=table.getValueAt(row,4);
                if(type!=null && type instanceof SelectableType)
                    this.setIcon(((SelectableType)type).getType().getIcon());
                else
                    this.setIcon(Main.resources.fieldIcon);
            }
        }
        return super.getTableCellRendererComponent(table,value,selected,hasFocus,row,column);
    }
}
