package unnamed;

/**
 * Carries a job identifier among the values of a result.
 */
public class ItemHolder {

	private JobIdentifier item = null;

	public JobIdentifier getItem() {
		return item;
	}

	public void setItem(JobIdentifier item) {
		this.item = item;
	}

}
