package unnamed;

import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.search.sql.SQLSearchReference;

/**
 * Runs an SQL search filter of the explorer and fills the table of tableType with its results (see
 * LoadSqlReferenceTask).
 */
class SqlSearchTask extends LoadSqlReferenceTask {

	SqlSearchTask(SystemExplorer explorer, VDSystem system,
			SQLSearchReference reference, TableType tableType) {
		super(explorer, system, reference, tableType);
	}

}
