/*
 * Holds eight descriptive strings for one saved layout, such as library, file and layout names,
 * owner, and creation and last-use user and time. The constructor sets them all, only getters read
 * them, and toString prints them as labelled lines.
 */
package unnamed;

public class LayoutInfo 
{
	/**
	 * Each field starts as null, and the constructor then overwrites all eight with its arguments,
	 * which may themselves be null.
	 */
	private String libName = null;
	private String fileName = null;
	private String layoutName = null;	
	private String owner = null;
	private String createUser = null;	
	private String createTime = null;
	private String lastUsedUser = null;	
	private String lastUsedTime = null;
	
	public LayoutInfo(
		String libName,
		String fileName,
		String layoutName,
		String owner,
		String createUser,
		String createTime,
		String lastUsedUser,
		String lastUsedTime)
	{	
		this.libName = libName;
		this.fileName = fileName;
		this.layoutName = layoutName;
		this.owner = owner;
		this.createUser = createUser;
		this.createTime = createTime;
		this.lastUsedUser = lastUsedUser;
		this.lastUsedTime = lastUsedTime;
	}
		
	/**
	 * Gets the createTime.
	 *    private java.lang.String createTime
	 **/
	public String getCreateTime()
	{
				return createTime;
	}
	/**
	 * Gets the createUser.
	 *    private java.lang.String createUser
	 **/
	public String getCreateUser()
	{
				return createUser;
	}	
	/**
	 * Gets the fileName.
	 *    private java.lang.String fileName
	 **/
	public String getFileName()
	{
				return fileName;
	}
	/**
	 * Gets the lastUsedTime.
	 *    private java.lang.String lastUsedTime
	 **/
	public String getLastUsedTime()
	{
				return lastUsedTime;
	}
	/**
	 * Gets the lastUsedUser.
	 *    private java.lang.String lastUsedUser
	 **/
	public String getLastUsedUser()
	{
		return lastUsedUser;
	}
	/**
	 * Gets the layoutName.
	 *    private java.lang.String layoutName
	 **/
	public String getLayoutName()
	{
		return layoutName;
	}
	/**
	 * Gets the libName.
	 *    private java.lang.String libName
	 **/
	public String getLibName()
	{
		return libName;
	}
	/**
	 * Gets the owner.
	 *    private java.lang.String owner
	 **/
	public String getOwner()
	{
		return owner;
	}	
	/**
	 * Each label goes on its own line, with its value on the next, for sixteen lines in all. A
	 * null value is appended as the text "null". For example, the output begins "Lib Name: \n"
	 * followed by the library name and a newline.
	 */
	public String toString()
	{
		StringBuffer sbBuff = new StringBuffer();
		sbBuff.append("Lib Name: ");
		sbBuff.append("\n");
		sbBuff.append(getLibName());
		sbBuff.append("\n");
		sbBuff.append("File Name: ");
		sbBuff.append("\n");
		sbBuff.append(getFileName());
		sbBuff.append("\n");
		sbBuff.append("Layout Name: ");
		sbBuff.append("\n");
		sbBuff.append(getLayoutName());
		sbBuff.append("\n");
		sbBuff.append("Owner: ");
		sbBuff.append("\n");
		sbBuff.append(getOwner());
		sbBuff.append("\n");
		sbBuff.append("Create User: ");
		sbBuff.append("\n");
		sbBuff.append(getCreateUser());
		sbBuff.append("\n");
		sbBuff.append("Create Time stamp: ");
		sbBuff.append("\n");
		sbBuff.append(getCreateTime());
		sbBuff.append("\n");
		sbBuff.append("Last Used User: ");
		sbBuff.append("\n");
		sbBuff.append(getLastUsedUser());
		sbBuff.append("\n");
		sbBuff.append("Last Used Time stamp: ");
		sbBuff.append("\n");
		sbBuff.append(getLastUsedTime());
		sbBuff.append("\n");
		return sbBuff.toString();
	}
}  // LayoutInfo
