/*
 * A ResultRows built with 13 that also carries a name, a type, a path and three header strings.
 * The headers are written through numbered setters and read back under owner and primary group
 * names. The rows themselves are handed out as the authorities list.
 */
package unnamed;

import java.util.ArrayList;

public class DetailResult extends ResultRows {
	private String name = null;
	private String type = null;
	private String path = null;
	private String headerOne = null;
	private String headerTwo = null;
	private String headerThree = null;

	public DetailResult() {
		super(13);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setHeaderOne(String headerOne) {
		this.headerOne = headerOne;
	}

	public void setHeaderTwo(String headerTwo) {
		this.headerTwo = headerTwo;
	}

	public void setHeaderThree(String headerThree) {
		this.headerThree = headerThree;
	}

	/**
	 * The first header: the owner.
	 */
	public String getOwner() {
		return headerOne;
	}

	/**
	 * Returns the same first header as getOwner.
	 */
	public String getOwnerName() {
		return headerOne;
	}

	/**
	 * The second header: the primary group.
	 */
	public String getPrimaryGroup() {
		return headerTwo;
	}

	/**
	 * The third header: the primary group's authority.
	 */
	public String getPrimaryGroupAuthority() {
		return headerThree;
	}

	/**
	 * Gives the same value as getRows().
	 */
	public ArrayList getAuthorities() {
		return getRows();
	}

}
