package unnamed;

import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.librarylist.LibraryListGroupAuthorities;

import java.util.ArrayList;

/**
 * The authority records of one library list group, by user or group profile.
 */
public class LibraryListGroupAuthorityRecords
{
	private final ArrayList records = new ArrayList();

	public LibraryListGroupAuthorityRecords(AuthRecord first)
	{
		addAuthority(first);
	}

	public void addAuthority(AuthRecord record)
	{
		records.add(record);
	}

	/**
	 * The records in the order they were read.
	 */
	public ArrayList getRecords()
	{
		return records;
	}

	/**
	 * The user's own record; failing that, the record of the first of its group profiles, then of
	 * its supplemental groups, that has one; failing those, a new authority set, which grants all.
	 */
	public LibraryListGroupAuthorities getEffectiveAuthorities(IBMiSessionManager manager, VDSystem system, String user)
	{
		AuthRecord record = find(user);
		ArrayList[] groups = {manager.getUserGroups(system, user), manager.getUserSupplementalGroups(system, user)};
		for (int g = 0; record == null && g < groups.length; g++)
		{
			for (int i = 0; record == null && groups[g] != null && i < groups[g].size(); i++)
			{
				record = find((String) groups[g].get(i));
			}
		}
		return record != null ? record.getAuthorities() : new LibraryListGroupAuthorities();
	}

	private AuthRecord find(String user)
	{
		for (int i = 0; i < records.size(); i++)
		{
			AuthRecord record = (AuthRecord) records.get(i);
			if (record.getUser().equalsIgnoreCase(user.trim()))
			{
				return record;
			}
		}
		return null;
	}
}
