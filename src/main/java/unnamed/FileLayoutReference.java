/*
 * Extends a file, library and member reference with a saved editor layout and its metadata: layout
 * name, format id, owning user id, description, extra info, notes, authority records, and enabled
 * and locked flags. Instances come from the full constructor, from the four-argument one that
 * leaves the member blank and the metadata null, or from fromRecord, which maps an ObjectNode's
 * fields onto them. isSameLayout identifies a layout by library, file, user id and layout name.
 * hasAuthority hands permission checks to the attached authority records.
 */
package unnamed;

import com.evtenia.surveyor.FileEditorLayout;
import com.evtenia.surveyor.FileLayoutAuthorityRecords;
import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.VDSystem;

public class FileLayoutReference extends FileObjectReference {

	/**
	 * Constructor for FileLayoutReference.
	 */
	public FileLayoutReference(String fileName, String libraryName, String memberName, String layoutName, FileEditorLayout el, String fid, String userId, String description, String extraInfo, String notes) {
		// The base reference is set up first, then each layout field through its setter; the
		// editor layout and any of the strings may be null.
		super(fileName, libraryName, memberName);

		setLayoutName(layoutName);
		setEditorLayout(el);
		setFormatId(fid);
		setUserId(userId);
		setDescription(description);
		setExtraInfo(extraInfo);
		setNotes(notes);
	}

	static final long serialVersionUID = -402235822683462458L;
	
	private String layoutName = null;
	private String formatId = null;
	private String userId = null;
	private String description = null;
	private String extraInfo = null;
	private String notes = null;
	private FileEditorLayout editorLayout = null;
	private FileLayoutAuthorityRecords authorityRecords = null;
	private boolean enabled = false;
	private boolean locked = false;

	/**
	 * Transient, so Java serialization drops it and a deserialized instance has it null.
	 */
	public transient FileObjectReference linkedReference = null;

	/**
	 * Creates a layout reference from an object node.
	 */
	public static FileLayoutReference fromRecord(ObjectNode objectNode) {
			
		// The node's member becomes the file name, its description the library, its label the
		// layout name and its detail the user id. A member that needs quoting is stored as the
		// long name, with an empty short file name.
		if (SqlTypeUtil.needsQuoting(objectNode.getMember())) {
			FileLayoutReference flr = new FileLayoutReference("",
				objectNode.getDescription(), objectNode.getLabel(), objectNode.getDetail());
			flr.setLongName(objectNode.getMember());
			return flr;
		}
		else {
			return new FileLayoutReference(objectNode.getMember(),
				objectNode.getDescription(), objectNode.getLabel(), objectNode.getDetail());
		}
	}

	/**
	 * Leaves the member empty and the format id, editor layout, description, extra info and notes
	 * null.
	 */
	public FileLayoutReference(String fileName, String libraryName, String layoutName, String userID) {
		this(fileName, libraryName, "", layoutName, null, null, userID, null, null, null);
	}

	public boolean isSameLayout(FileLayoutReference layout) {
		if (layout == null) {
			return false;
		}
		// Format id, description, notes and the editor layout play no part, so two references
		// match when those four keys agree even if the rest differs.
		if (getLibrary().equals(layout.getLibrary()) && getFileName().equals(
					layout.getFileName()) && getUserId().equals(
					layout.getUserId()) && getLayoutName().equals(layout.getLayoutName())) {
			return true;
		}
		return false;
	}

	public void setFormatId(String fid) {
		this.formatId = fid;
	}

	public String getFormatId() {
		return formatId;
	}

	public String getUserId() {
		return userId;
	}

	/** The owning user, as the layout table stores it. */
	public String getUser() {
		return userId;
	}

	/** The record format level identifier the layout was saved for. */
	public String getLevel() {
		return formatId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLayoutName() {
		return layoutName;
	}

	public void setLayoutName(String layoutName) {
		this.layoutName = layoutName;
	}

	public FileEditorLayout getEditorLayout() {
		return this.editorLayout;
	}

	/** The editor layout, as the layout table stores it. */
	public FileEditorLayout getLayout() {
		return this.editorLayout;
	}

	public void setEditorLayout(FileEditorLayout editorLayout) {
		this.editorLayout = editorLayout;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public FileLayoutAuthorityRecords getAuthorityRecords() {
		return this.authorityRecords;
	}

	public void setAuthorityRecords(FileLayoutAuthorityRecords authorityRecords) {
		this.authorityRecords = authorityRecords;
	}

	public boolean hasAuthority(IBMiSessionManager mgr, VDSystem currentSystem, String userID, int authID) {
		FileLayoutAuthorityRecords rec = getAuthorityRecords();
		// Without authority records the check reports the problem on standard error with a stack
		// trace and returns false.
		if (rec != null) {
			return rec.getUserAuthorities(mgr, currentSystem, userID).getAuthority(
				authID);
		}
		else {
			System.err.println("getUserAuthority FileLayoutAuthorityRecords null");
			Thread.dumpStack();
		}
		return false;
	}

	@Override
	public String toString() {
		// Extra info, notes and the enabled and locked flags are left out of this multi-line dump;
		// null fields print as null.
		StringBuffer sb = new StringBuffer();
		sb.append("Layout Name: \n" + layoutName + "\n");
		sb.append("FormatID: \n" + formatId + "\n");
		sb.append("UserID: \n" + userId + "\n");
		sb.append("Description: \n" + description + "\n");
		sb.append("Authority: \n" + authorityRecords + "\n");
		sb.append("FileEditorLayout: \n" + editorLayout + "\n");
		return sb.toString();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean lock) {
		this.locked = lock;
	}
}
