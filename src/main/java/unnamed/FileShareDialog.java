/*
 * Builds the panel that creates, shows, changes or removes file shares on one path of the
 * callback's host system. The constructor sets the title from the requested operation and fills
 * the path. loadShare then lists the path's shares and may switch the operation to its multiple
 * variant. Only after that are the buttons built, so they follow the switched operation. Buttons
 * and keys lead through actionPerformed to performAction, which marks the panel busy and hands the
 * work to a background task; CreateShareTask, for one, calls back into showSuccess, notifyCallback
 * and closeDialog.
 */
package unnamed;

import com.ibm.as400.access.ISeriesNetServerFileShare;
import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class FileShareDialog extends BasePanel implements ActionListener {
	ReadOnlyField pathField;
	ShareEditPanel propertiesPanel = null;
	PathShareListPanel listPanel = null;
	private JButton actionButton;
	private JButton closeButton;
	ShareOperation action;
	
	ShellContext callback = null;
	
	Main main;
	ISeriesNetServerFileShare share;
	boolean firstShown = true;
	
	public FileShareDialog(Main rootWindow,ShellContext callback,ShareOperation action){
		this(rootWindow, callback, action, null);
	}

	public FileShareDialog(Main rootWindow,ShellContext callback,ShareOperation action,ISeriesNetServerFileShare share){
		this.action = action;
		this.main = rootWindow;
		this.callback = callback;
		this.share = share;
		setLayout(new BorderLayout(0, 5));
		
		// Runs before loadShare, so the title comes from the operation as passed in, not from a
		// multiple variant it may become.
		updateName();
		
		pathField = new ReadOnlyField("");
		
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(new FontLabel("Path: "));
		panel.add(pathField);
		add(panel, BorderLayout.NORTH);
		
		loadShare();
		
		add(createButtonPanel(), BorderLayout.SOUTH);
	}

	private void updateName() {
		String name = "File Share";
		if (action == ShareOperation.ADD) {
			name = "Create " + name;
		} else if (action.isView()) {
			name = "Display " + name;
		} else if (action.isChange()) {
			name = "Change " + name;
		} else if (action.isRemove()) {
			name = "Remove " + name;
		}
		
		setName(name);
	}

	/**
	 * The panel is built at most once; later calls return it and ignore their argument.
	 */
	private JPanel createPropertiesPanel(ISeriesNetServerFileShare share) {
		if (propertiesPanel == null) {
			propertiesPanel = new ShareEditPanel(this, share);
		}
		
		return propertiesPanel;
	}

	private JPanel createListPanel(ArrayList shares) {
		if (listPanel == null) {
			listPanel = new PathShareListPanel(this, shares);
		}
		
		return listPanel;
	}

	private JPanel createButtonPanel(){
		final JPanel buttonsPanel = new JPanel(new EqualWidthRowLayout(5));
		
		JButton removeAll = null;
		
		// Removing gets a Remove button, plus Remove All when several shares are listed, changing
		// several gets Change, and every other operation gets OK.
		if (action.isRemove()){
			actionButton = new JButton("Remove");
			actionButton.setMnemonic('R');
			
			if (action.isMultiple()){
				removeAll = new JButton ("Remove All");
				removeAll.setActionCommand("Remove All");
				removeAll.addActionListener(this);
			}
		}else if (action == ShareOperation.CHANGE_MULTIPLE){
			actionButton = new JButton("Change");
			actionButton.setMnemonic('g');
		}else{
			actionButton = new JButton("OK");
			actionButton.setMnemonic('O');
		}
		
		actionButton.addActionListener(this);
		
		buttonsPanel.add(actionButton);
		
		if (removeAll!=null){
			buttonsPanel.add(removeAll);
		}
		
		// Viewing has no close button, and its one button carries the Cancel command, so it only
		// closes. Every other operation sends Finished, which actionPerformed turns into
		// performAction.
		if (!action.isView()){
			if (action.isMultiple()){
				closeButton = new JButton ("Close");
				closeButton.addActionListener(this);
			}else
				closeButton = ButtonFactory.createCancelButton(this);
			
			buttonsPanel.add(closeButton);
			
			actionButton.setActionCommand("Finished");
		}else{
			actionButton.setActionCommand("Cancel");
		}

		return buttonsPanel;
	}
	
	
	TitledBorder createTitledBorder(String title){
		TitledBorder tb = new TitledBorder(title);
		tb.setTitleFont(Main.getDialogBoldFont());
		
		return tb;
	}

	private void loadShare() {
		try{
			if (share == null){
				// With no share given, the path starts from callback.getCurrentPath(); every lookup
				// below uses the field's text.
				pathField.setText(callback.getCurrentPath());
			}else{
				pathField.setText(share.getPath());
			}
			
			// Every operation except adding works on the shares already on the path. With two or
			// more shares on the same folder, VIEW becomes VIEW_MULTIPLE, CHANGE becomes
			// CHANGE_MULTIPLE and REMOVE becomes REMOVE_MULTIPLE, and a list panel takes the place
			// of the single properties panel.
			if (action != ShareOperation.ADD) {
				ArrayList shares = main.connectionManager.getFileLookup(callback.getHostSystem()).listShares(pathField.getText());
				
				// When the lookup returns null, no centre panel is added.
				if (shares != null) {
					if (shares.size()>1){
						if (action == ShareOperation.VIEW){
							action = ShareOperation.VIEW_MULTIPLE;
						}else if (action == ShareOperation.CHANGE){
							action = ShareOperation.CHANGE_MULTIPLE;
						}else if (action == ShareOperation.REMOVE){
							action = ShareOperation.REMOVE_MULTIPLE;
						}
					}

					if (!action.isMultiple()) {
						add(createPropertiesPanel((ISeriesNetServerFileShare) shares.get(0)), BorderLayout.CENTER);
						propertiesPanel.load();
					} else {
						add(createListPanel(shares), BorderLayout.CENTER);
					}
				}
			} else {
				add(createPropertiesPanel((ISeriesNetServerFileShare) null), BorderLayout.CENTER);
			}
		}catch(Exception ex){
			ex.printStackTrace();
			MessageDialogs.showException(this, ex);
		}
	}
	
	/**
	 * Reads propertiesPanel, which loadShare builds only for adding or for a single share.
	 */
	final boolean isReadOnly(){
		return propertiesPanel.getAccessType() == SharePermission.READ_ONLY;
	}
	
	/**
	 * True when the share needs settings beyond the create call: any access other than read-only,
	 * a CCSID above zero, or a non-zero conversion type. For example, read-only with CCSID 0 and
	 * type 0 gives false, and CreateShareTask then skips its second lookup and update.
	 */
	final boolean isSaveNeeded(){
		if (!isReadOnly()){
			return true;
		}

		if (propertiesPanel.textConversionPanel.getCcsid()>0)
			return true;
			
		if (propertiesPanel.textConversionPanel.getConversionType()==0)
			return false;
			
		return true;
	}

	/**
	 * In list mode the properties come from the share selected in the list panel.
	 */
	final ShareEditPanel getActiveProperties(){
		if (action.isMultiple()){
			return listPanel.getSelectedPanel();
		}
		
		return propertiesPanel;
	}
	
	public String getShareName(){
		if (action.isMultiple()){
			return listPanel.getSelectedName();
		}else{
			return propertiesPanel.getShareName();
		}
	}
	
	final void showSuccess(){
		MessageDialogs.showInformation(this, "Share "+getShareName()+" "+action.getPastTense());		
	}
	
	private void performAction() {
		// Only adding checks the name here. Viewing reaches no branch, because its button closes
		// the dialog instead.
		if (action == ShareOperation.ADD){
			String shareName = propertiesPanel.getShareName();
			
			if (shareName.isEmpty()){
				MessageDialogs.showError(this, "Share Name cannot be blank");
			}else{
				createShare(shareName);
			}
		}else if (action.isChange()){
			changeShare();
		}else if (action.isRemove()){
			removeShare();
		}
	}
	
	private void createShare(String shareName) {
		// The busy state is set before the task starts, and CreateShareTask.execute clears it
		// again.
		setBusyState(true);
		
		new CreateShareTask(this, shareName).startThread();
	}

	private void changeShare() {
		setBusyState(true);
		
		new ChangeShareTask(this).startThread();
	}

	private void removeShare() {
		setBusyState(true);
		
		new RemoveShareTask(this).startThread();
	}

	private void removeAllShares() {
		setBusyState(true);
		
		new SetDescriptionTask(this).startThread();
	}
	
	final void notifyCallback(){
		// A tree context reloads the folder that holds the path; otherwise the selected node is
		// reloaded.
		if (callback.isTreeContext()){
			callback.reloadContainingFolder();
		}else{
			callback.reloadSelectedNode();
		}

	}
	
	final void closeAndNotify(){
		notifyCallback();
		
		closeDialog();
	}
	
	final void closeDialog(){
		SurveyorUtilities.disposeWindow(this);
	}
	
	@Override
	public void onActivated() {
		// Runs only once; in list mode there is no properties panel to focus.
		if (firstShown) {
			firstShown = false;
			
			if (propertiesPanel != null)
				propertiesPanel.focusName();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		
		// Remove All always returns after its own confirmation. A single remove goes on to
		// performAction only on a Yes answer, and Finished for any other operation goes straight
		// there.
		if ("Finished".equals(command) || "Remove All".equals(command)){
			if (action.isRemove()){
				if ("Remove All".equals(command)){
					if (MessageDialogs.confirm(this, "Are you sure you want to remove all shares?") == JOptionPane.YES_OPTION){
						removeAllShares();
					}
					
					return;
				}else{
					if (MessageDialogs.confirm(this, "Are you sure you want to remove share "+getShareName()) != JOptionPane.YES_OPTION){
						return;
					}					
				}
			}

			performAction();
		}else if (command.equals("Cancel") || command.equals("OK") || command.equals("Close")){
			closeDialog();
		}
	}

	@Override
	public void handleKey(KeyEvent event, Component sender) {
		// Enter presses the action button. Escape presses the close button, or, in view mode where
		// there is none, the action button, which closes the dialog there.
		if (event.getKeyCode()==KeyEvent.VK_ENTER){
			actionButton.doClick();		
		}else if (event.getKeyCode()==KeyEvent.VK_ESCAPE){
			if (closeButton != null)
				closeButton.doClick();
			else
				actionButton.doClick();
		}
	}

}
