/*
 * Wraps a user permission for display in a list, showing the user ID as its text.
 */
package unnamed;

import com.ibm.as400.access.UserPermission;

class PermissionEntry
{
	UserPermission permission;
	final AuthorityEditor owner;
	
	PermissionEntry(AuthorityEditor owner, UserPermission permission)
	{
		this.owner = owner;
  	this.permission = permission;
	}
  
  @Override
  public String toString()
  {
    return permission.getUserID();
  }

  public UserPermission getPermission()
  {
    return permission;
  }
  
  public boolean isGroup()
  {
  	// True only when the group indicator is 2.
  	if(permission.getGroupIndicator() == 2)
  		return true;
  	else
  		return false;
  }
}
