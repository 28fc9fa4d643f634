package unnamed;

import com.ibm.as400.access.AS400;
import com.evtenia.surveyor.VDSystem;

import java.awt.Component;

import javax.swing.ListSelectionModel;

/**
 * What the IFS file actions, clipboard and file dialogs can ask of the view they work in (the system
 * explorer or an IFS explorer window): its current node, path, table and system, whether the
 * selection is in the tree and whether several rows are selected, and requests to list or reload
 * folders.
 */
public interface ShellContext {
	public boolean isConnected();
	public void setMultiRowSelection(boolean b);
	public boolean isMultiRowSelection();
	public void clearStatusLine();
	public ObjectNode getCurrentNode();
	public boolean isTreeContext();
	public Component getMainComponent();
	public SortableTable getCurrentTable();
	public VDSystem getHostSystem();
	public String getCurrentPath();
	public AS400 getAs400();
	public String getListedFolder();
	public void reloadTreeSelection(boolean b);
	public void reloadData();
	public void reloadAndList(String path);
	public void reloadFolder(String path,boolean reloadParent);
	public void listFolder(String path);
	public void listIfsFolder(String path,boolean toggleRow);
	public void listFolderFiltered(String path,String filter);
	public void reloadSelectedNode();
	public void reloadContainingFolder();
	public void reexpandSelection();
	public FileActionHandler getFileActions();
	public PathBar getPathBar();
	public Boolean isListedFolderShared();

	// The same requests under the names that the file dialogs and clipboard operations use.
	public default Component getComponent() {
		return getMainComponent();
	}
	public default SortableTable getTable() {
		return getCurrentTable();
	}
	/** Same as isTreeContext. */
	public default boolean isBusy() {
		return isTreeContext();
	}
	/** Still filling its listing. */
	public default boolean isLoading() {
		return false;
	}
	/** Whether more than one row of the listing can be selected. */
	public default boolean isMultiSelect() {
		return getCurrentTable().getSelectionModel().getSelectionMode() != ListSelectionModel.SINGLE_SELECTION;
	}
	public default void connect() {
		reloadData();
	}
	public default void refresh() {
		reloadData();
	}
	/** Lists the folder at path; see listFolder. */
	public default void changeDirectory(String path) {
		listFolder(path);
	}
	/** Lists the folder at path, reloading its parent first when asked; see reloadFolder. */
	public default void showFolder(String path, boolean reloadParent) {
		reloadFolder(path, reloadParent);
	}
}
