/*
 * Keeps the per-key options of a ColumnEditor in a table keyed by each option's key. updateFrom
 * brings that table in line with a list of allowed keys: it creates missing options through the
 * owner, rebuilds the "Encode" editor for the new data type, and drops stale options from both the
 * owner and the table. applyTo then copies the option values onto a DBColumn.
 */
package unnamed;

import com.evtenia.surveyor.sql.DBColumn;
import com.evtenia.surveyor.sql.DBDataType;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Holds one EncodingOption per key and keeps that set in step with the keys a data type allows.
 */
class ColumnAttributes
{
    Hashtable entries;

    final ColumnEditor owner;

    ColumnAttributes(ColumnEditor owner)
    {
        this.owner = owner;
        entries = null;
        // Initial capacity of 2; the table grows as options are added.
        entries = new Hashtable(2);
    }

    /**
     * Entries are keyed by getKey(), so adding a second option with the same key replaces the
     * first; null is ignored.
     */
    public void addEntry(EncodingOption entry)
    {
        if (entry != null) {
            entries.put(entry.getKey(), entry);
        }
    }

    /**
     * Removal goes by key, so whatever entry currently holds that key is removed, even if it is a
     * different object.
     */
    public void remove(EncodingOption i)
    {
        if (i != null) {
            entries.remove(i.getKey());
        }
    }

    public void updateFrom(ArrayList items, DBDataType type)
    {
        String key;
        for (int i = 0; i < items.size(); i++) {
            key = (String)items.get(i);
            // Keys already present, other than "Encode", are left untouched so their entered
            // values survive the type change.
            if (!entries.containsKey(key))
                addEntry(owner.createOption(key, type));
            else if (key.equals("Encode")) {
                // rebuild the encoding editor for the new data type in the same position
                EncodingOption current = (EncodingOption)entries.get(key);
                // A position of -1 means the component is not in the panel; then, or when no type
                // is given, the old editor is kept.
                int pos = SurveyorUtilities.indexOfComponent(current.getComponent(), owner.fieldPanel);
                if ((pos > -1) && (type != null)) {
                    owner.fieldPanel.remove(current.getComponent());
                    current.setComponent(owner.createEncodingCombo(type));
                    // Reinserting at the old index keeps the field order in the panel unchanged.
                    owner.fieldPanel.add(current.getComponent(), pos);
                    owner.repack();
                }
            }
        }
        // Drops every key not in items. For example, with table keys Encode and RowidGen and items
        // [Encode], RowidGen is removed.
        for (Enumeration e = entries.keys(); e.hasMoreElements();) {
            key = (String)e.nextElement();
            if (!items.contains(key)) {
                // The owner must be told first, because after the next line entries.get(key) would
                // return null.
                owner.removeOption((EncodingOption)entries.get(key));
                remove((EncodingOption)entries.get(key));
            }
        }
    }

    public void setOptionValue(String key, String value)
    {
        // Keys with no option are ignored.
        if (entries.containsKey(key))
        {
            ((EncodingOption)entries.get(key)).setValueText(value);
        }
    }

    public void applyTo(DBColumn column)
    {
        EncodingOption current;
        for (Enumeration e = entries.keys(); e.hasMoreElements();) {
            String key = (String)e.nextElement();
            current = (EncodingOption)entries.get(key);
            // Each key sets a different column property, so the enumeration order of the table
            // does not matter; keys not named here are skipped.
            if ((key.equals("Encode")) ||
                (key.equals("EncodeCCSID")) ||
                (key.equals("EncodeNORMALIZED"))) {
                if (key.equals("Encode")) {
                    // A value of "CCSID" leaves the encoding unset; the CCSID itself comes from
                    // the "EncodeCCSID" option.
                    if (!"CCSID".equals(current.getValueText())) {
                        column.setEncoding(current.getValueText());
                    }
                } else if (key.equals("EncodeCCSID"))
                    column.setCCSID(current.getCcsid());
                else if (key.equals("EncodeNORMALIZED")) {
                    // Boolean.valueOf gives true only for "true" in any case; any other text, or
                    // null, gives false.
                    column.setNormalized(Boolean.valueOf(current.getValueText()));
                }
            }
            else if (key.equals("RowidGen"))
                column.setRowidGenerated(current.getValueText());
        }
    }
}
