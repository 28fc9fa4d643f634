package unnamed;

import java.util.ArrayList;

/**
 * Holds MemberRecord items, with the MemberInfo header kept as header data.
 */
public class MemberList2 extends ItemList {

	/**
	 * Creates a new instance of MemberList2
	 */
	public MemberList2() {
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

	/**
	 * Any ListItem that is not a MemberRecord throws ClassCastException.
	 */
	@Override
	public void addItem(final ListItem item) {
		addItem((MemberRecord) item);
	}
}
