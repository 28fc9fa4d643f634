/*
 * Describes one column of a field listing: its names, type, width, scale, description, format and
 * tree node, plus a hidden flag. For hidden columns, splitNameAndDimension derives the alias and a
 * dimension from a name such as "F(3)". getRows renders the column as seven display cells.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Carries data elements for instances of creating columns.
 *
 */
public class ColumnInfo implements ListItem {
	private boolean hidden;
	private String alias;
	private String name;
	private String sqlName;
	private String typeName;
	private String description;
	private String format;
	/**
	 * Stays 0 unless parseDimension reads a valid integer.
	 */
	private int dimension = 0;
	private int width;
	private int scale;
	/**
	 * Null until setNode is called.
	 */
	private ObjectNode node = null;

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Only the first '(' and the first ')' are used. Example: "F(3)" gives alias "F" and dimension
	 * 3, while "F" with no parentheses becomes its own alias and leaves the dimension unchanged.
	 */
	public void splitNameAndDimension() {
		int open = getName().indexOf('(');
		int close = getName().indexOf(')');
		if (open == -1 || close == -1) {
			setAlias(getName());
			return;
		}
		setAlias(getName().substring(0, open));
		parseDimension(getName().substring(open + 1, close));
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean dimension) {
		this.hidden = dimension;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public String getSqlName() {
		return sqlName;
	}

	public void setSqlName(String sqlName) {
		this.sqlName = sqlName;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/**
	 * An unparsable string such as "x" prints the stack trace and keeps the previous dimension.
	 */
	public void parseDimension(String dim) {
		try {
			this.dimension = Integer.parseInt(dim);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	public ObjectNode getNode() {
		return node;
	}

	public void setNode(ObjectNode node) {
		this.node = node;
	}

	@Override
	public ArrayList getRows() {
		ArrayList list = new ArrayList();
		list.add(getNode());
		list.add(getSqlName());
		list.add(SurveyorUtilities.padLeft(getTypeName(), 11));
		list.add(SurveyorUtilities.padLeft(Integer.valueOf(getWidth()).toString(), 10));
		list.add(SurveyorUtilities.padLeft(Integer.valueOf(getScale()).toString(), 10));
		list.add(getDescription());
		list.add(getFormat());
		return list;
	}

}
