package unnamed;

/**
 * The library list of a job, three values per row, with the job's identifier kept after the last
 * row.
 */
public class SystemInfoList extends LibraryListSource {

	public SystemInfoList(int sizeIncrement) {
		super(sizeIncrement);
	}

	public JobIdentifier getJobIdentifier() {
		return getLibraryInfo();
	}

	public JobIdentifier getDebugInfo() {
		return getLibraryInfo();
	}
}
