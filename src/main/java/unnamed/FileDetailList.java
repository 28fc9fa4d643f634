/*
 * Keeps FileDetail rows in the inherited rows list. addEntry casts any ListItem to FileDetail, and
 * getFirstDetail reads index 0, which throws when the list is empty.
 */
package unnamed;

import java.util.ArrayList;

public class FileDetailList extends ItemList {

	public FileDetailList() {
		rows = new ArrayList<>(1);
	}

	public void addDetail(FileDetail d) {
		rows.add(d);
	}

	public FileDetail getFirstDetail() {
		return (FileDetail)rows.get(0);
	}

	@Override
	public void addEntry(ListItem item) {
		addDetail((FileDetail) item);
	}

}
