package unnamed;

import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.search.sql.SQLSearchReference;

/**
 * Runs an SQL search filter of the explorer and fills the table of tableType with its results (see
 * LoadSqlReferenceTask).
 */
class SqlSearchTask extends LoadSqlReferenceTask {

	SqlSearchTask(SystemExplorer explorer, VDSystem javaSystem,
			SQLSearchReference reference, TableType javaType) {
		super(explorer, javaSystem, reference, javaType);
	}

}
