/*
 * Holds one authority row as a mutable value. The owner and last-modified time have no setters, so
 * they keep what the constructor was given, while the group, user, modifier and authorities can
 * change. Callers get a copy to edit through clone.
 */
package unnamed;

import com.evtenia.surveyor.librarylist.LibraryListGroupAuthorities;

/**
 * One user's or group's authorities over a library list group, as a row of VDPLIBGPAU holds them.
 */
public class AuthRecord implements Cloneable
{
	private String groupName;
	private String owner;
	private String user;
	private String lastModifiedBy;
	private String lastModifiedTime;
	private LibraryListGroupAuthorities authorities;

	public AuthRecord(String groupName, String owner, String user, String lastModifiedBy,
			String lastModifiedTime, LibraryListGroupAuthorities authorities)
	{
		this.groupName = groupName;
		this.owner = owner;
		this.user = user;
		this.lastModifiedBy = lastModifiedBy;
		this.lastModifiedTime = lastModifiedTime;
		this.authorities = authorities;
	}

	public String getGroupName()
	{
		return groupName;
	}

	public void setGroupName(String groupName)
	{
		this.groupName = groupName;
	}

	public String getOwner()
	{
		return owner;
	}

	public String getUser()
	{
		return user;
	}

	public void setUser(String user)
	{
		this.user = user;
	}

	public String getLastModifiedBy()
	{
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy)
	{
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModifiedTime()
	{
		return lastModifiedTime;
	}

	public LibraryListGroupAuthorities getAuthorities()
	{
		return authorities;
	}

	public void setAuthorities(LibraryListGroupAuthorities authorities)
	{
		this.authorities = authorities;
	}

	@Override
	public Object clone()
	{
		try
		{
			// Object.clone copies each field, so the copy and the original point to the same
			// LibraryListGroupAuthorities until setAuthorities replaces it in one of them.
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			// Cannot occur while the class implements Cloneable; it is rethrown unchecked so
			// callers need no catch.
			throw new InternalError(e.toString());
		}
	}
}
