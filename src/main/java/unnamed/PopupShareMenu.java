/*
 * Abstract popup submenu that inserts either a sharing item or a create item at the subclass's
 * insert index just before showing, depending on whether the ShellContext reports the listed
 * folder as shared. shareState records which item is present, so a later call swaps items only
 * when that answer changes. A filter change removes both items and resets the state to NO_SHARE.
 * The share check is skipped when the IFS file-share preference is off, and the popup is shown in
 * every case.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.Component;
import java.awt.event.ActionListener;

public abstract class PopupShareMenu extends DynamicSubMenu {

    protected Main main;
    protected ActionListener listener = null;
    protected ShellContext shareChecker = null;
    protected ShareState shareState;
    protected SharingItem sharingItem = null;
    protected CreateItem createItem = null;
    /**
     * Set on a filter change and cleared when an item is inserted. If it is still set before
     * showing, updateItems runs.
     */
    boolean refreshNeeded = false;

    public abstract int getInsertIndex();

    public PopupShareMenu(Main main, String title, ActionListener listener, ShellContext cmd) {
        super(title);
        this.main = main;
        this.listener = listener;
        this.shareChecker = cmd;
        shareState = ShareState.NO_SHARE;
        sharingItem = MenuFactory.createSharingItem(main, title, listener);
        createItem = MenuFactory.createCreateItem(main, title, listener, true);
    }

    @Override
    public void showPopupAt(Component invoker, int x, int y, String filter) {
        if (Main.prefs.isIfsDisplayFileShares()) {
            try {
                // A new filter may point at another system, so both items are taken out and given
                // the new filter before one is re-inserted.
                if (!filter.equals(this.filter)) {
                    remove(sharingItem);
                    remove(createItem);
                    shareState = ShareState.NO_SHARE;
                    this.setFilter(filter);
                    createItem.setFilter(filter);
                    sharingItem.setFilter(filter);
                    refreshNeeded = true;
                }
                Boolean shared = isShared();
                // A null answer is handled like an unshared folder: any sharing item is removed
                // and the create item is shown.
                if (shared != null) {
                    if (shareState == ShareState.NO_SHARE) {
                        if (shared)
                            showFullShare();
                        else
                            showCreateShare();
                    }
                    else if (shareState == ShareState.FULL_SHARE) {
                        if (!shared) {
                            remove(sharingItem);
                            showCreateShare();
                        }
                    }
                    else if (shareState == ShareState.CREATE_SHARE) {
                        if (shared) {
                            remove(createItem);
                            showFullShare();
                        }
                    }
                }
                else {
                    if (shareState == ShareState.FULL_SHARE)
                        remove(sharingItem);
                    showCreateShare();
                }
            }
            catch (Exception ex) {
                // Failures in the check are only printed, and the popup still opens.
                ex.printStackTrace();
            }
        }
        if (refreshNeeded) {
            updateItems();
        }
        MenuFactory.showPopupWithinScreen(invoker, getPopupMenu(), x, y);
    }

    private void showFullShare() {
        insert(sharingItem, getInsertIndex());
        shareState = ShareState.FULL_SHARE;
        refreshNeeded = false;
        updateItems();
    }

    private void showCreateShare() {
        insert(createItem, getInsertIndex());
        shareState = ShareState.CREATE_SHARE;
        refreshNeeded = false;
        updateItems();
    }

    public Boolean isShared() {
        return shareChecker.isListedFolderShared();
    }
}
