/*
 * Holds one object entry: name, library, member, type and description, plus an optional display
 * name, subtitle, detail, a reference and flags that steer its icon. getLabel prefers a non-blank
 * display name over the object name, and getKey concatenates four fields into one string. getIcon
 * chooses from Main.resources by type, with the opened, alternate-icon and icon-holder settings
 * picking variants. The detail panel and fetch tasks read these nodes from member table column 0
 * and take their reference.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;

import javax.swing.Icon;

public final class ObjectNode implements Cloneable {
    private String objectName;
    private String library;
    private String member;
    private ObjectType type;
    private String description;
    private String subtitle;
    private String detail;
    private String displayName;
    /**
     * Null until setReference is called; the panels cast it to FileObjectReference.
     */
    private ObjectReferenceNew reference = null;
    /**
     * opened picks the open variant of several icons; expandable and selectable are read by no
     * method of this class.
     */
    boolean expandable = true;
    boolean opened = false;
    private boolean alternateIcon = false;
    boolean selectable = true;
    /**
     * When set, this supplies the icon for PF_FILE and LF_FILE nodes, ahead of the opened flag.
     */
    private DbObjectType iconHolder = null;

    /**
     * Leaves displayName null, so getLabel falls back to the object name.
     */
    public ObjectNode(ObjectType type, String object, String library, String member, String description) {
        this(type, object, library, member, description, null);
    }

    public ObjectNode(ObjectType type, String object, String library, String member, String description,
                      String displayName) {
        this.type = type;
        this.objectName = object;
        this.library = library;
        this.member = member;
        this.description = description;
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public ObjectType getType() {
        return type;
    }

    public void setType(ObjectType type) {
        this.type = type;
    }

    public String getObjectName() {
        return objectName;
    }

    /**
     * A display name that is empty or only spaces counts as absent; for example, "  " yields the
     * object name.
     */
    public String getLabel() {
        if (getDisplayName() != null && getDisplayName().trim().length() > 0) {
            return getDisplayName();
        }
        return objectName;
    }

    public String getLibrary() {
        return library;
    }

    @Override
    public String toString() {
        return objectName;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    /**
     * Plain concatenation with no separators, so different splits can collide: object AB with
     * member C and object A with member BC both begin ABC. The type adds its enum name, and a null
     * field adds "null".
     */
    public String getKey() {
        return objectName + member + type + library;
    }

    public String getDescription() {
        return description;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * An empty string keeps the previous subtitle; null throws NullPointerException at length().
     */
    public void setSubtitle(String s) {
        if (s.length() == 0) return;
        subtitle = s;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setReference(ObjectReferenceNew ref) {
        reference = ref;
    }

    public ObjectReferenceNew getReference() {
        return reference;
    }

    public DbObjectType getIconHolder() {
        return iconHolder;
    }

    public void setIconHolder(DbObjectType iconHolder) {
        this.iconHolder = iconHolder;
    }

    /**
     * Types with no case, such as the *_FOLDER and FILTER_MULTIPLE kinds, get the plain folder
     * icon. A null type throws NullPointerException at the switch.
     */
    public Icon getIcon() {
        switch (getType()) {
            case ROOT:
                return Main.resources.rootIcon;
            case AS400:
                // alternateIcon affects only AS400 nodes.
                if (alternateIcon)
                    return Main.resources.as400AltIcon;
                return Main.resources.as400Icon;
            case LIBRARY:
                if (opened)
                    return Main.resources.libraryOpenIcon;
                return Main.resources.libraryIcon;
            case LF_FILE:
                if (getIconHolder() != null) {
                    return getIconHolder().getIcon();
                } else {
                    if (opened)
                        return Main.resources.lfFileOpenIcon;
                    return Main.resources.lfFileIcon;
                }
            case PF_FILE:
                if (getIconHolder() != null) {
                    return getIconHolder().getIcon();
                } else {
                    if (opened)
                        return Main.resources.pfFileOpenIcon;
                    return Main.resources.pfFileIcon;
                }
            case DDM_FILE:
                return Main.resources.ddmFileIcon;
            case COLUMN:
                return Main.resources.columnIcon;
            case PROC:
                return Main.resources.procIcon;
            case FUNCTION:
                return Main.resources.functionIcon;
            case FORMAT:
                return Main.resources.formatIcon;
            case MEMBER_NODE:
                return Main.resources.memberIcon;
            case TRIGGER:
                return Main.resources.triggerIcon;
            case JOURNAL:
                return Main.resources.journalIcon;
            case KEY:
                return Main.resources.keyIcon;
            case CONSTRAINT:
                return Main.resources.constraintIcon;
            case LAYOUT_FILE:
                return Main.resources.layoutFileIcon;
            case LAYOUT_JOURNAL:
                return Main.resources.layoutJournalIcon;
            case OTHER_OBJECT:
                return Main.resources.otherObjectIcon;
            case IFS_OBJECT:
                return Main.resources.ifsObjectIcon;
            // These three root kinds share the root folder icons.
            case LAYOUT_ROOT:
            case IFS_ROOT:
            case DB2:
                if (opened)
                    return Main.resources.rootFolderOpenIcon;
                return Main.resources.rootFolderIcon;
            case FILTER_SINGLE:
                if (opened)
                    return Main.resources.filterOpenIcon;
                return Main.resources.filterIcon;
            case KEY_UNIQUE:
                return Main.resources.uniqueKeyIcon;
            case IFS:
                if (opened)
                    return Main.resources.folderOpenIcon;
                return Main.resources.folderIcon;
            case IFS_SHARED_FOLDER:
                if (opened)
                    return Main.resources.sharedFolderOpenIcon;
                return Main.resources.sharedFolderIcon;
            case SQL_SEARCH_FILTER_SINGLE:
                if (opened)
                    return Main.resources.sqlFilterOpenIcon;
                return Main.resources.sqlFilterIcon;
            default:
                if (opened)
                    return Main.resources.folderOpenIcon;
                return Main.resources.folderIcon;
        }
    }

    /**
     * Shallow copy through Object.clone, so the reference object is shared with the copy. The
     * catch cannot run, since the class implements Cloneable.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            System.err.println(e);
        }
        return o;
    }

    public void setExpandable(boolean b) {
        expandable = b;
    }

    public void setAlternateIcon(boolean b) {
        alternateIcon = b;
    }

    // The tree's own names for the constructor's fields: object, system (library), path (member)
    // and library (description).
    public String getName() {
        return objectName;
    }

    public String getSystemName() {
        return library;
    }

    public String getPath() {
        return member;
    }

    public String getLibraryName() {
        return description;
    }

    /**
     * Returns the same value as getName and toString.
     */
    public String getFileName() {
        return objectName;
    }
}
