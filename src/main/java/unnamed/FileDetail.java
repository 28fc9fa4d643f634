/*
 * A plain holder for one file's descriptive attributes. Every field starts as an empty string, so
 * the getters return "" rather than null until a setter runs. FileDetailQuery fills these fields
 * from one row of a stored procedure result, trimming trailing spaces first.
 */
package unnamed;

import java.util.ArrayList;

public class FileDetail implements ListItem {
	private String name = "";
	private String library = "";
	private String type = "";
	private String text = "";
	private String owner = "";
	private String date = "";
	private String size = "";
	private String description = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLibrary() {
		return library;
	}

	public void setLibrary(String library) {
		this.library = library;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	/**
	 * Returns 0 when size is empty, otherwise parses it as a whole number, so "4096" gives 4096L.
	 * Text that is not a plain long throws NumberFormatException. A size set to null throws
	 * NullPointerException at isEmpty().
	 */
	public long getSizeBytes() {
		if (getSize().isEmpty()) return 0L;
		return Long.parseLong(getSize());
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public ArrayList getValues() {
		return null;
	}
}
