package unnamed;

import com.ibm.as400.access.AS400;
import com.evtenia.surveyor.VDSystem;

import java.awt.Component;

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
	public VDSystem getSystem3();
	public String getUserName();
	public AS400 getAs400();
	public String getHostName();
	public void setDirty(boolean b);
	public void reloadData();
	public void showMessage(String msg);
	public void showMessageOption(String msg,boolean yesnocancel);
	public void showError(String msg);
	public void showErrorOption(String msg,boolean force);
	public void showPair(String msg1,String msg2);
	public void closeAll();
	public void saveAll();
	public void resetAll();
	public FileActionHandler getJobInfo();
	public PathBar getLibraryInfo();
	public Boolean getFlagValue();
}
