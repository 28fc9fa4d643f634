/*
 * Combo box that maps the choices "Always" and "By Default" to the codes "0" and "1" and back.
 */
package unnamed;

class GenerationCombo extends EditableComboBox
{
    final ColumnEditor owner;

    public GenerationCombo(ColumnEditor owner)
    {
        super(new String[] { "Always", "By Default" });
        this.owner = owner;
    }

    /**
     * Any other text in the box gives null.
     */
    public String getGenerationCode() {
        String sel = getSelectedItem().toString();
        if ("Always".equals(sel))
            return "0";
        if ("By Default".equals(sel)) {
            return "1";
        }
        return null;
    }

    /**
     * Codes other than "0" and "1" leave the current selection unchanged.
     */
    public void setGenerationCode(String code)
    {
        if ("0".equals(code))
            setSelectedItem("Always");
        else if ("1".equals(code))
            setSelectedItem("By Default");
    }
}
