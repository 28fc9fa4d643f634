package unnamed;

/**
 * First-column renderer of the object and field lists: an ObjectNode shows its icon and name (see
 * TextIconTableCellRenderer).
 */
public class FilterModel extends TextIconTableCellRenderer
{
}
