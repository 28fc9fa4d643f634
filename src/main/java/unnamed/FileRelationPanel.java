/*
 * A tabbed view of one file's relations. The Main tab is filled when the panel is built. It lists
 * each file with its keys, and continuation rows with a blank file name belong to the file above
 * them. The Join and Member tabs start as placeholder panels named "EMPTY" and are built and
 * loaded once, on first selection, by stateChanged. rowGroups, libraryTypes and selectedRow are
 * shared with the cell renderer and the context menu. They tie every row to the first row of its
 * file, and currentFileRef resolves that row into a FileObjectReference. Double-clicks or
 * openSelectedRow open the chosen file in the enclosing editor panel.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.AbstractList;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Implements both the table callbacks for mainGrid and memberGrid and the tab change listener.
 * joinGrid reports to its own TablePopupHandler instead.
 */
public final class FileRelationPanel extends TabPanel implements Disposable,ContextProvider,ChangeListener,TableActionListener{
    /**
     * joinGrid and memberGrid stay null until their tabs are first shown, which openSelectedRow
     * checks for.
     */
    public SortableTable mainGrid,joinGrid,memberGrid;
    FileObjectReference fileRef;
    VDSystem system;
    JTabbedPane tabs;
    /**
     * There is one entry per main-grid row. Entries starting with "PF" are handled as physical
     * files, and all others as logical.
     */
    ArrayList libraryTypes;
    /**
     * Holds a group number per main-grid row. The renderer colours even groups so that
     * neighbouring files alternate.
     */
    int[] rowGroups;
    Main app;
    /**
     * When set, the next openRow shows properties instead of opening the file and then clears the
     * flag. openMemberRow just returns.
     */
    boolean updating;
    /**
     * Holds the model index of the first row of the selected file group, as set by selectRow. It
     * starts at 0.
     */
    private int selectedRow;
    /**
     * Stays null until refresh runs, so getContext returns null before then.
     */
    ActionContext detailHelper=null;
    public FileRelationPanel(Main app,FileObjectReference fileRef,VDSystem system){
        this.app=app;
        this.fileRef=fileRef;
        this.system=system;
        setLayout(new BorderLayout());
        tabs=new JTabbedPane();
        // currentFileRef looks columns up by these titles ("System File Name", "Lib", "File
        // Name"), and the renderer reads column 4. Renaming or reordering columns affects both.
        mainGrid=new SortableTable(this,"File Name|200|Lib|102|Key|124|Key Description|200|Key Type|100|Sel/Omit|235|Text|300|Based On|159|Relation|100|Format|104|System File Name|102");
        mainGrid.setDefaultRenderer(Object.class,new FileTableCellRenderer(this));
        JPanel panel=new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        panel.add(mainGrid.createPanel(),BorderLayout.CENTER);
        // The panel name marks a tab as built. stateChanged only builds tabs still named "EMPTY".
        panel.setName("NOTEMPTY");
        tabs.add("Main",panel);
        // The grouping in loadMainRows depends on continuation rows sitting directly below their
        // file row, in view order.
        mainGrid.setSortingEnabled(false);
        panel=new JPanel();
        panel.setName("EMPTY");
        tabs.add("Join",panel);
        panel=new JPanel();
        panel.setName("EMPTY");
        tabs.add("Member",panel);
        tabs.addChangeListener(this);
        add(tabs,BorderLayout.CENTER);
        setBorder(BorderFactory.createEmptyBorder(5,10,10,10));
        loadMainRows();
    }
    
    @Override
    public void dispose(){
        // dispose only detaches the tab listener, which stops lazy tab loading once the panel is
        // discarded.
        tabs.removeChangeListener(this);
    }

    private void loadMainRows(){
        ItemRows result=app.connectionManager.getFileAttributes(system,fileRef);
        if(result.hasError()){
            if(!result.getError().isSilent())
                MessageDialogs.showException(this,result.getError());
        }
        else{
            mainGrid.setRowsFromList((AbstractList)result.getRows());
            mainGrid.refresh();
            libraryTypes=result.getItems();
            // For example, file-name column values "ORD", "", "", "CUS" give groups 0, 0, 0, 1.
            int group=0;
            rowGroups=new int[mainGrid.getRowCount()];
            // rows with a blank file name belong to the file above them
            for(int i=0;i<rowGroups.length;i++){
                if(mainGrid.getValueAt(i,0).toString().trim().length()!=0)
                    rowGroups[i]=group++;
                else
                    rowGroups[i]=group-1;
            }
        }
    }
    
    private void loadJoinRows(){
        try{
            // Queries the panel's own file, not the selected row. Any exception is printed and
            // leaves the grid unchanged.
            ResultRows result=app.connectionManager.getJoinInfo(system,fileRef.getObjectName(),fileRef.getLibrary());
            if(result.hasError()){
                if(!result.getError().isSilent())
                    MessageDialogs.showException(this,result.getError());
            }
            else{
                joinGrid.setRowsFromList((AbstractList)result.getRows());
                joinGrid.refresh();
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    private void loadMemberRows(){
        // Used only for files whose attribute is not "LF", and fills the dependent-member columns.
        ResultRows result=app.connectionManager.getFileKeys(system,fileRef);
        if(result.hasError()){
            if(!result.getError().isSilent())
                MessageDialogs.showException(this,result.getError());
        }
        else{
            memberGrid.setRowsFromList((AbstractList)result.getRows());
            memberGrid.refresh();
        }
    }
    
    private void loadRelationRows(){
        // Unlike the other loaders, this one targets the file at selectedRow, all members, through
        // currentFileRef.
        ObjectMemberSpec rt=new ObjectMemberSpec(currentFileRef().getObjectName(),currentFileRef().getLibrary(),"*ALL",RelationKind.RELATION_TYPE);
        rt.setSystem(system.getSystem());
        ResultRows result=app.connectionManager.runRequestList(system,rt);
        if(result.hasError()){
            if(!result.getError().isSilent())
                MessageDialogs.showException(this,result.getError());
        }
        else{
            memberGrid.setRowsFromList((AbstractList)result.getRows());
            memberGrid.refresh();
        }
    }
    
    @Override
    public void onRowSelected(SortableTable table,int rowNumber){}
    @Override
    public void onRowDoubleClicked(SortableTable table,int rowNumber){
        // mainGrid opens the file itself, and memberGrid opens the related file named in the row.
        if(table==mainGrid)
            openRow(rowNumber,true);
        else if(table==memberGrid)
            openMemberRow(rowNumber,true);
    }
    
    public boolean  openSelectedRow(){
        // Dispatch goes by tab title. The Join tab always returns false.
        String name=tabs.getTitleAt(tabs.getSelectedIndex());
        if(name.equals("Main")){
            if(mainGrid==null || mainGrid.getSelectedRow()==-1)
                return false;
            openRow(mainGrid.getSelectedRow(),false);
            return true;
        }
        else if(name.equals("Member")){
            if(memberGrid==null || memberGrid.getSelectedRow()==-1)
                return false;
            openMemberRow(memberGrid.getSelectedRow(),false);
            return true;
        }
        return false;
    }

    private void openRow(int rowNumber,boolean inThread){
        // The row is selected first so that currentFileRef resolves to the first row of the
        // clicked file's group.
        selectRow(rowNumber);
        FileEditorPanel editor=SurveyorUtilities.findEditorPanel(this);
        // Without an editor panel, or while updating, the context is rebuilt and properties are
        // shown instead of opening the file.
        if(updating || editor==null){
            updating=false;
            this.refresh();
            ObjectPropertiesAction.showProperties(this);
        }
        else{
            // The busy state is toggled only for double-click calls. openSelectedRow passes false.
            if(inThread) Main.setBusy(this,true);
            FileObjectReference fileRef=currentFileRef();
            editor.openFile(fileRef.getObjectName(),fileRef.getLibrary(),null);
            if(inThread) Main.setBusy(this,false);
        }
    }
    private void openMemberRow(int rowNumber,boolean inThread){
        try{
            Main.setBusy(this,true);
            // The view row is mapped to the model. Column 2 holds "LIBRARY/FILE", split at the
            // first '/', so "MYLIB/ORDERS" gives library "MYLIB" and file "ORDERS". Column 1 is
            // passed along as the reverse link.
            int row=memberGrid.toModelRow(rowNumber);
            String object=memberGrid.model.getValueAt(row,2).toString();
            if(object==null)return;
            String reverseLink=memberGrid.model.getValueAt(row,1).toString();
            // A value without '/' makes substring throw. The catch prints the exception, and
            // finally still clears the busy state.
            String library=object.substring(0,object.indexOf('/'));
            String fileName=object.substring(object.indexOf('/')+1);
            FileEditorPanel editor=SurveyorUtilities.findEditorPanel(this);
            if(updating || editor==null)return;
            editor.openFile(fileName.trim(),library,reverseLink);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        finally{
            // Runs on every exit, including the early returns above.
            Main.setBusy(this,false);
        }
    }
    
    @Override
    public ActionContext getContext(){
        return detailHelper;
    }
    
    @Override
    public void refresh(){
        FileObjectReference ref=currentFileRef();
        // Rebuilds the action context for the file at selectedRow, on mainGrid.
        detailHelper=new ActionContext(app,system,ref,this,mainGrid);
    }
    
    private FileObjectReference currentFileRef(){
        // The type is "PF" when the library type starts with "PF" and "LF" otherwise. The member
        // is "*FIRST", and the name, library and display name come from the first row of the
        // group.
        String type=((String)libraryTypes.get(currentIndex())).startsWith("PF") ? "PF":"LF";
        return new FileObjectReference((String)mainGrid.model.getValueAt(mainGrid.toModelRow(selectedRow),mainGrid.indexOfColumnName("System File Name")),
                                       (String)mainGrid.model.getValueAt(mainGrid.toModelRow(currentIndex()),mainGrid.indexOfColumnName("Lib")),
                                        type,"*FIRST","",
                                        (String)mainGrid.model.getValueAt(mainGrid.toModelRow(currentIndex()),mainGrid.indexOfColumnName("File Name")));
    }

    @Override
    public void onRowRightClicked(SortableTable table,int rowNumber,int mouseX,int mouseY){
        if(table==mainGrid){
            selectRow(rowNumber);
            JPopupMenu popup=null;
            JMenu menu;
            // libraryTypes is indexed here by the clicked row number, not by selectedRow.
            if(((String)libraryTypes.get(rowNumber)).startsWith("PF"))
                menu=MenuFactory.createFullObjectMenu(this,app,system.getSystem(),true,false,false,'#');
            else
                menu=MenuFactory.createDataObjectMenu(this,app,system.getSystem(),true,false,false,'#');
            MenuFactory.showPopupWithinScreen(mainGrid,menu.getPopupMenu(),mouseX,mouseY);
        }
    }

    @Override
    public void stateChanged(ChangeEvent e){
        int index=tabs.getSelectedIndex();            
        String label=tabs.getTitleAt(index);
        // Only the first visit to Join or Member does any work. Later visits find the panel
        // renamed to "NOTEMPTY".
        if(tabs.getComponentAt(index).getName().equals("EMPTY")){
            Main.setBusy(this,true);
            if(label.equals("Join")){
                joinGrid=new SortableTable(new TablePopupHandler(),"Label|200|Keyword|92|Value|280");
                joinGrid.setSortingEnabled(false);
                joinGrid.getColumn("Value").setCellRenderer(NullAwareRenderer.create());
                joinGrid.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                joinGrid.multiSelect=true;
                JPanel panel=new JPanel(new BorderLayout());
                panel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
                panel.add(joinGrid.createPanel(),BorderLayout.CENTER);
                panel.setName("NOTEMPTY");
                // Rows are loaded after joinGrid exists, and before the placeholder is swapped, so
                // the finished panel appears.
                loadJoinRows();
                tabs.setComponentAt(index,panel);
            }
            else if(label.equals("Member")){
                // The same "LF" test picks both the columns here and the loader in load(). LF
                // files show what they are based on, and other files show their dependents.
                if(fileRef.getObjectAttribute().equals("LF")){
                    memberGrid=new SortableTable(this,"Member|120|Based on Member|150|Based on File|150");
                    memberGrid.setSortingEnabled(false);
                    JPanel panel=new JPanel(new BorderLayout());
                    panel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
                    panel.add(memberGrid.createPanel(),BorderLayout.CENTER);
                    panel.setName("NOTEMPTY");
                    loadRelationRows();
                    tabs.setComponentAt(index,panel);
                }
                else{
                    memberGrid=new SortableTable(this,"Member|120|Dependent Member|150|Dependent File|150|Relation|120");
                    memberGrid.setSortingEnabled(false);
                    JPanel panel=new JPanel(new BorderLayout());
                    panel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
                    panel.add(memberGrid.createPanel(),BorderLayout.CENTER);
                    panel.setName("NOTEMPTY");
                    loadMemberRows();
                    tabs.setComponentAt(index,panel);
                }
            }
            Main.setBusy(this,false);
        }
    }

    @Override
    public void load(){
        Main.setBusy(this,true);
        // Only the selected tab is reloaded: index 0 is Main, 1 is Join, and otherwise Member,
        // which uses the relation or dependent query.
        if(tabs.getSelectedIndex()==0)
            loadMainRows();
        else if(tabs.getSelectedIndex()==1)
            loadJoinRows();
        else if(fileRef.getObjectAttribute().equals("LF"))
            loadRelationRows();
        else
            loadMemberRows();
        Main.setBusy(this,false);
    }

    private int currentIndex(){
        // Returns selectedRow unchanged.
        return selectedRow;
    }

    private void selectRow(int row){
        // The row is converted to a model index and then moved upward past blank-name rows. With
        // rows "ORD", "", "" and view row 2 clicked (no sorting), selectedRow becomes 0.
        selectedRow=mainGrid.toModelRow(row);
        // walk back to the first row of the selected file
        while(mainGrid.model.getValueAt(selectedRow,0).toString().trim().length()==0)
            selectedRow--;
    }
}
