/*
 * Shows a library list as a three-column table (Library, Type, Description), filled once from a
 * LibraryListSource. Double-clicking a row, or choosing Properties from the right-click menu,
 * opens a properties window for that row's library. This happens only when the user had
 * object-access authority at construction and passes a per-library access check. The popup menu is
 * built on the first right-click and reused, and the clicked row is kept in selectedRow for the
 * menu action.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.SurveyorFrame;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.AbstractList;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.TitledBorder;

/**
 * <code>LibraryListPanel</code> is responsible for displaying
 * a library list
 *
 */

public final class LibraryListPanel extends TabPanel implements ActionListener, TableActionListener{

	private SortableTable libraryTable;
	private Main mainApp;
	private VDSystem system;
	private LibraryListSource libraryList;
	private JPopupMenu popupMenu;
	private boolean canBrowse;
	/**
	 * View row of the last right-click, read back when the Properties menu item fires.
	 */
	int selectedRow;

	public LibraryListPanel(Main main,VDSystem systemref,LibraryListSource library){
		mainApp=main;
		system=systemref;
		
		libraryList = library;
		
		setLayout(new BorderLayout());
		JPanel panel = new JPanel(new BorderLayout(0,5));
		
		String specs="Library|130|Type|80|Description|300";
		libraryTable=new SortableTable(this,specs);
		panel.add(libraryTable.createPanel(),"Center");
		
		add(panel,"Center");
		TitledBorder b=BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Library List");
		b.setTitleFont(Main.getDialogBoldFont());
		
		panel.setBorder(BorderFactory.createCompoundBorder(b,BorderFactory.createEmptyBorder(5,5,5,5)));
		populateTable();
		// Authority is checked once here, so later changes are not seen until the panel is
		// rebuilt.
		canBrowse=main.connectionManager.hasAuthority(system,SurveyorAuthoritiesNew.ALLOWED_OBJECT_ACCESS);
		
		setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
	}
	private void populateTable() {
		
		libraryTable.setRowsFromList((AbstractList) libraryList.getRows());
		libraryTable.refresh();
	}
	@Override
	public void load() {
		
	}
	@Override
	public void onRowSelected(SortableTable list,int row) {
		
	}
	@Override
	public void onRowDoubleClicked(SortableTable list,int row) {
		
		if(canBrowse) {
			
			// The view row is converted to a model row because sorting can reorder rows; column 0
			// holds the ObjectNode whose trimmed label is the library name.
			String name=((ObjectNode)libraryTable.model.getValueAt(libraryTable.toModelRow(row),0)).getLabel().trim();
			if(!Main.checkAccess(mainApp.connectionManager,system,name)) {
				return;
			}
			
			Main.setBusy(this,true);
			
			ObjectReferenceNew r=new ObjectReferenceNew((ObjectNode)libraryTable.model.getValueAt(libraryTable.toModelRow(row),0));
			// Names starting with QTEMP open no window, though the busy state is still switched on
			// and off.
			if(!r.getObjectName().startsWith("QTEMP"))
				new SurveyorFrame(new LibraryPropertiesTabs(mainApp,r,system).createFrameContent(),mainApp,this);
			Main.setBusy(this,false);
		}
	}
	@Override
	public void onRowRightClicked(SortableTable list,int row, int x, int y) {
		if(popupMenu==null) {
			
			popupMenu = new JPopupMenu();

			JMenuItem item=new JMenuItem("Properties");
			item.addActionListener(this);

			popupMenu.add(item);
		}		
		selectedRow=row;
		
		// The menu is built even without browse authority but is only shown with it.
		if(canBrowse)
			MenuFactory.showPopupWithinScreen(list,popupMenu,x,y);
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		
		String s=e.getActionCommand();
		// A JMenuItem's action command defaults to its text, so "Properties" matches the item
		// created above.
		if(s.equals("Properties")) {
			
			// The list argument is not used by onRowDoubleClicked, so null is passed.
			onRowDoubleClicked(null,selectedRow);
		}
	}	
	
}
