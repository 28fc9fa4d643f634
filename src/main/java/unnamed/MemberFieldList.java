/*
 * Keeps MemberRecord rows in the inherited rows list, with a MemberInfo header. addItem(ListItem)
 * casts, so adding any other ListItem type throws ClassCastException.
 */
package unnamed;

import java.util.ArrayList;

public class MemberFieldList extends ItemList {

	/**
	 * Creates a new instance of MemberFieldList
	 */
	public MemberFieldList() {
		rows = new ArrayList<MemberRecord>();
	}

	@Override
	public MemberRecord getItem(final int index) {
		return (MemberRecord) rows.get(index);
	}

	public void addItem(final MemberRecord item) {
		rows.add(item);
	}

	public int size() {
		return rows.size();
	}

	public MemberInfo getHeader() {
		return (MemberInfo) getHeaderData();
	}

	@Override
	public void addItem(final ListItem item) {
		addItem((MemberRecord) item);
	}
}
