/*
 * Plain holder of thirteen String properties, each with a getter and a setter. Every field starts
 * null, and every setter stores its argument as given, including null, with no trimming or
 * validation. Nothing ties the fields to each other, so callers may fill and read them in any
 * order.
 */
package unnamed;

/**
 * One function row of the function search, by its columns: name, remarks, language, external
 * name, routine body, parameter style, deterministic, data access, external action, fenced,
 * parallel, SQL path and definition.
 */
public class RoutineInfo {

	private String owner = null;
	private String title = null;
	private String category = null;
	private String version = null;
	private String comment = null;
	/**
	 * remarks is separate from the comment field; the two are stored independently and neither is
	 * derived from the other.
	 */
	private String remarks = null;
	private String source = null;
	private String target = null;
	private String format = null;
	private String keyword = null;
	private String group = null;
	private String location = null;
	private String contact = null;

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * getComment reads only comment and never falls back to remarks when comment is null.
	 */
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getContact() {
		return contact;
	}

	/**
	 * Like the other setters, this replaces any earlier value rather than merging with it.
	 */
	public void setContact(String contact) {
		this.contact = contact;
	}
}
