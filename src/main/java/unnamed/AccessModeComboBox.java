/*
 * Combo box listing three access levels, Edit, View and No, that turns the selected text into
 * access flags and turns a pair of flags back into a selection; the enclosing dialog is kept in
 * owner.
 */
package unnamed;

class AccessModeComboBox extends EditableComboBox {
    final UserAccessDialog owner;

    AccessModeComboBox(UserAccessDialog d) {
        super();
        owner = d;
        this.addItem("Edit");
        this.addItem("View");
        this.addItem("No");
    }

    public boolean hasAccess() {
        String mode = getSelectedMode();
        return (mode.equals("View") || mode.equals("Edit"));
    }

    public boolean isEditSelected() {
        return (getSelectedMode().equals("Edit"));
    }

    public boolean isNoSelected() {
        return (getSelectedMode().equals("No"));
    }

    public String getSelectedMode() {
        return getSelectedItem().toString();
    }

    public boolean canEdit() {
        return (getSelectedMode().equals("Edit"));
    }

    /**
     * canEdit only matters when hasAccess is true, so (false, true) still selects No.
     */
    public void setAccess(boolean hasAccess, boolean canEdit) {

        if (hasAccess) {
            if (canEdit)
                setSelectedItem("Edit");
            else
                setSelectedItem("View");
        }
        else {
            setSelectedItem("No");
        }
    }
}
