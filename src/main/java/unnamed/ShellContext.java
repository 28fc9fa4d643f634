package unnamed;

import com.ibm.as400.access.AS400;
import com.evtenia.surveyor.VDSystem;

import java.awt.Component;

import javax.swing.ListSelectionModel;

/**
 * What a panel can ask of its hosting shell: connection, system and user details, dirty and ready
 * flags, message boxes, and close/save/reset of everything.
 */
public interface ShellContext {
	public boolean isConnected();
	public void setWaiting(boolean b);
	public boolean isDirty();
	public void refreshView();
	public ObjectNode getConnectionInfo();
	public boolean isReady();
	public Component getMainComponent();
	public SortableTable getSettings();
	public VDSystem getHostSystem();
	public String getUserName();
	public AS400 getAs400();
	public String getHostName();
	public void setDirty(boolean b);
	public void reloadData();
	public void showMessage(String msg);
	public void showMessageOption(String msg,boolean yesnocancel);
	public void showError(String msg);
	public void showErrorOption(String msg,boolean force);
	public void showPair(String path,String filter);
	public void closeAll();
	public void saveAll();
	public void resetAll();
	public FileActionHandler getJobInfo();
	public PathBar getLibraryInfo();
	public Boolean getFlagValue();

	// The same requests under the names that the file dialogs and clipboard operations use.
	public default Component getComponent() {
		return getMainComponent();
	}
	public default SortableTable getTable() {
		return getSettings();
	}
	/** Busy with a request; see isReady. */
	public default boolean isBusy() {
		return isReady();
	}
	/** Still filling its listing. */
	public default boolean isLoading() {
		return false;
	}
	/** Whether more than one row of the listing can be selected. */
	public default boolean isMultiSelect() {
		return getSettings().getSelectionModel().getSelectionMode() != ListSelectionModel.SINGLE_SELECTION;
	}
	public default void connect() {
		reloadData();
	}
	public default void refresh() {
		reloadData();
	}
	/** Lists the folder at path; see showError. */
	public default void changeDirectory(String path) {
		showError(path);
	}
	/** Lists the folder at path, reloading its parent first when asked; see showMessageOption. */
	public default void showFolder(String path, boolean reloadParent) {
		showMessageOption(path, reloadParent);
	}
}
