package unnamed;

/**
 * Editable margin combo whose value is entered in inches.
 */
class MarginComboBox extends EditableComboBox {
    final SpoolOptionsPanel owner;

    public MarginComboBox(SpoolOptionsPanel owner, Object[] items) {
        super(items);
        this.owner = owner;
    }

    // Converts the entered value in inches to points
    public float getPoints() {
        // For example, 1.5 in gives 108 points.
        return super.getEditorScale() * 72.0F;
    }
}
