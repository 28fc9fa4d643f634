/*
 * Holds an array of spooled files together with a keepOpen flag, which stays false unless the
 * two-argument constructor or setKeepOpen sets it. The array is stored and returned as given.
 */
package unnamed;

import com.ibm.as400.access.SpooledFile;

public class SpooledFileHolder
{
	private SpooledFile[] files = null;
	private boolean keepOpen = false;
	
	public SpooledFileHolder(SpooledFile[] files)
	{
		this(files, false);
	}
	
	public SpooledFileHolder(SpooledFile[] files, boolean keepOpen)
	{
		this.files = files;
		this.keepOpen = keepOpen;
	}
	
	public SpooledFile[] getFiles()
	{
		return files;
	}
	
	public void setFiles(SpooledFile[] files)
	{
		this.files = files;
	}
	
	public boolean isKeepOpen()
	{
		return keepOpen;
	}
	
	public void setKeepOpen(boolean keepOpen)
	{
		this.keepOpen = keepOpen;
	}
}
