/*
 * Edits one SQL search filter in a panel for view, add, edit, save or copy mode. The constructor
 * builds the criteria components, then loads or defaults the fields according to the mode.
 * buildFilter turns the current fields into a new filter. finish checks that filter against the
 * library registry, replaces or adds it, and asks the parent list to reload. Radio button events
 * enable or disable the search panel's options, its system field and the database node check box.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.search.SearchFilter;
import com.evtenia.surveyor.search.sql.SQLSearchReference;
import com.evtenia.surveyor.search.sql.filter.SQLSearchFilter;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class SQLSearchFilterDialog extends FilterDialogPanel implements ItemListener {
    /**
     * Set only in edit, save and copy modes. In edit and save, finish uses it to detect a rename
     * and to remove the old entry.
     */
    private SQLSearchFilter originalFilter = null;
    private SQLSearchFilterListPanel parent;
    private SQLSearchFilter filter;
    private SqlSearchPanel filterPanel;

    public SQLSearchFilterDialog(FilterMode mode,
            SQLSearchFilterListPanel parent,
            Main main, SQLSearchFilter filter) {
        super(mode, main);
        this.parent = parent;
        this.filter = filter;
        initCriteria();
        if (mode == FilterMode.VIEW) {
            loadFilter(filter);
            setFieldsEnabled(false);
        } else if ((mode == FilterMode.EDIT) || (mode == FilterMode.SAVE)) {
            // Save mode locks the criteria and leaves only the options and the system choice
            // editable.
            if (mode == FilterMode.SAVE) {
                filterPanel.setAllEnabled(false);
                filterPanel.setOptionsEnabled(true);
                filterPanel.setSystemEnabled(true);
            }
            loadFilter(filter);
            originalFilter = filter;
        } else if (mode == FilterMode.ADD) {
            // A new filter starts with all libraries and all systems chosen.
            allLibrariesButton.setSelected(true);
            allSystemsButton.setSelected(true);
        } else if (mode == FilterMode.COPY) {
            loadFilter(filter);
            originalFilter = filter;
        }
    }

    public SQLSearchFilter getOriginalFilter() {
        return originalFilter;
    }

    @Override
    public String getTitle() {
        return (mode.getLabel() + " " + "SQL Search") + " Filter";
    }

    @Override
    protected void initCriteria() {
        add(createNamePanel(), "North");
        createComponents();
        add(createLayoutPanel(), "Center");
    }

    @Override
    protected void initListeners() {
        // Add mode, or a null filter, starts the search panel from an empty reference. Every other
        // mode starts it from the filter's reference.
        if ((filter != null) && (mode != FilterMode.ADD)) {
            filterPanel = new SqlSearchPanel(
                    main, filter.getSqlSearchReference(), SearchMode.FILTER);
        } else {
            filterPanel = new SqlSearchPanel(
                    main, "", SearchMode.FILTER);
        }
    }

    @Override
    protected void loadFilterDetails(SearchFilter filter) {
        // Only a filter bound to one system has a system name to show. The cast expects an SQL
        // search filter.
        if (!filter.isAllSystems()) {
            SQLSearchFilter f = (SQLSearchFilter) filter;
            filterPanel.setSystemName(f.getSystem());
        }
    }

    @Override
    protected void setDetailsEnabled(boolean enabled) {
        filterPanel.setAllEnabled(enabled);
    }

    @Override
    protected void finish() {
        SQLSearchFilter filter = buildFilter();
        // A blank name is rejected before any registry change. In view mode no branch below
        // matches, so finish changes nothing.
        if ((mode != FilterMode.VIEW) && (filter.getFilterName().length() == 0)) {
            showBlankNameError();
            return;
        }
        if ((mode == FilterMode.EDIT) || (mode == FilterMode.SAVE)) {
            // A name clash matters only when the name changed. With the same name, the old entry
            // is removed first and the rebuilt one is added in its place.
            if (!getOriginalFilter().getFilterName().equals(filter.getFilterName()) &&
                    Main.libraryRegistry.containsFilter(filter)) {
                showDuplicateError(filter.getFilterName());
                return;
            }
            Main.libraryRegistry.removeFilter(getOriginalFilter());
            Main.libraryRegistry.addFilter(filter);
            if (parent != null) {
                parent.reloadFilters();
            }
            // Only the edit and save path marks the dialog modified; add and copy close without
            // it.
            modified = true;
            close();
        } else if ((mode == FilterMode.ADD) || (mode == FilterMode.COPY)) {
            // Add and copy refuse a filter the registry already contains and leave the dialog open
            // with an error.
            if (!Main.libraryRegistry.containsFilter(filter)) {
                Main.libraryRegistry.addFilter(filter);
                if (parent != null) {
                    parent.reloadFilters();
                }
                close();
            } else {
                showDuplicateError(filter.getFilterName());
            }
        }
    }

    @Override
    protected Component getSizeReference() {
        return allLibrariesButton;
    }

    @Override
    protected Component getCriteriaComponent() {
        return filterPanel;
    }

    @Override
    protected ItemListener getItemListener() {
        return this;
    }

    public SQLSearchFilter buildFilter() {
        SQLSearchReference ref = filterPanel.buildReference();
        boolean show = true;
        // The database node check box counts only when the library does not start with * and
        // either all libraries is chosen or the library is not empty. For example, library MYLIB
        // takes the check box value, while *ALL, or an empty library with a selected library,
        // keeps show true.
        if (!ref.getLibrary().startsWith("*") && (allLibrariesButton.isSelected() || !ref.getLibrary().isEmpty())) {
            show = showUnderDatabaseCheck.isSelected();
        }
        SQLSearchFilter filter = new SQLSearchFilter(
                nameField.getText(), allLibrariesButton.isSelected(),
                allSystemsButton.isSelected(), show, ref);
        // The panel's system name is copied only for a single-system filter.
        if (!filter.isAllSystems()) {
            filter.setSystem(filterPanel.getSystemName());
        }
        return filter;
    }

    @Override
    public void itemStateChanged(ItemEvent evt) {
        Object source = evt.getSource();
        // Each radio button acts only on its SELECTED event; deselection events are ignored.
        if (source == allLibrariesButton &&
                (evt.getStateChange() == ItemEvent.SELECTED)) {
            // Clearing the check box here means that an all-libraries filter with a plain library
            // name is built with show set to false.
            filterPanel.setOptionsEnabled(false);
            showUnderDatabaseCheck.setSelected(false);
            showUnderDatabaseCheck.setEnabled(false);
        } else if (source == selectLibraryButton &&
                (evt.getStateChange() == ItemEvent.SELECTED)) {
            filterPanel.setOptionsEnabled(true);
            showUnderDatabaseCheck.setEnabled(true);
        } else if (source == allSystemsButton &&
                (evt.getStateChange() == ItemEvent.SELECTED)) {
            filterPanel.setSystemEnabled(false);
        } else if (source == selectSystemButton &&
                (evt.getStateChange() == ItemEvent.SELECTED)) {
            filterPanel.setSystemEnabled(true);
        }
    }
}
