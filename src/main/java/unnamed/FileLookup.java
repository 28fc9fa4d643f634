/*
 * Caches the NetServer file shares of one system, grouped by share path, and answers lookups
 * against that cache. load fills the map from listFileShares on first use or when asked to
 * refresh. The create and remove methods reload it after changing the server, so later lookups see
 * the change. Every query method treats an unloaded or empty cache as holding nothing, so callers
 * must load before querying. Each reload replaces the map; it never merges into the old one.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.ISeriesNetServer;
import com.ibm.as400.access.ISeriesNetServerFileShare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *
 *  This class is a support file lookup class that builds a list of shares (paths)
 */

public class FileLookup
{
	/**
	 * Maps each share path to an ArrayList of the shares on it, since several shares can point at
	 * one path; null until the first load.
	 */
	private HashMap sharesByPath = null;

    /**
     * Wraps the system in a new NetServer object and delegates, so callers can pass the connection
     * directly.
     */
    public boolean load(boolean refresh, AS400 as400) throws Exception
	{
		return load(refresh, new ISeriesNetServer(as400));
	}
	
    /**
     * Lists shares from the server only when nothing is cached or refresh is true; otherwise the
     * cached map is kept. Returns true on every path that does not throw, and a listing failure
     * propagates before the old map is replaced.
     */
    public boolean load(boolean refresh, ISeriesNetServer net) throws Exception
	{
		if ((null == sharesByPath) || refresh) {
			// List the shares and group them by path
			ISeriesNetServerFileShare[] shares = net.listFileShares();
			// A new map is built rather than the old one being cleared, so shares deleted on the
			// server drop out of the cache.
			this.sharesByPath = new HashMap(shares.length);
			
			for (ISeriesNetServerFileShare share : shares) {
				String path =  share.getPath();
				// Example: two shares on one path; the first creates a one-element list and the
				// second finds that list and is appended, giving one key with two shares.
				ArrayList list = (ArrayList)sharesByPath.get(path);
				
				if (null == list) {
					list = new ArrayList(1);
				}
				
				list.add(share);
				sharesByPath.put(path, list);
			}
		}
		
        return true;
	}
	
    /**
     * True only when some share's path is exactly "/", because contains does an exact key match,
     * so a share on "/home" does not count.
     */
    public boolean isShared()
    {
        boolean result = false;

        result = contains("/");

        return result;
    }
	
    public boolean contains(String path)
	{
		boolean result = false;
		
		// Gives false before the first load or when the server reported no shares.
		if ((null != sharesByPath) && !sharesByPath.isEmpty()) {
			result = sharesByPath.containsKey(path);
		}
		
		return result;
	}
	
    /** Whether a share exists at the path. */
    public Boolean lookup(String path)
    {
        return Boolean.valueOf(contains(path));
    }

    /** Whether a table name needs its SQL alias (more than 10 characters, or quoted). */
    public static boolean isLongName(String name)
    {
        return SqlTypeUtil.needsQuoting(name);
    }

    /** The table name as it is written in an SQL statement, quoted where needed. */
    public static String toSqlName(String name)
    {
        return SqlTypeUtil.quoteIdentifier(name);
    }

    /**
     * Returns the cached list itself, so a caller that changes it changes the cache; null when the
     * path has no shares or nothing is loaded.
     */
    public ArrayList listShares(String path)
	{
        ArrayList result = null;

		if ((null != sharesByPath) && !sharesByPath.isEmpty()) {
            result = (ArrayList)sharesByPath.get(path);
		}

		return result;
	}
	
    /**
     * Finds the path's list, then the first share whose name matches ignoring case, e.g. "docs"
     * matches a share named "DOCS"; null when none does.
     */
    public ISeriesNetServerFileShare getShare(String path, String name)
	{
        ISeriesNetServerFileShare result = null;
		
		if ((null != sharesByPath) && !sharesByPath.isEmpty()) {
            ArrayList list = (ArrayList)sharesByPath.get(path);

            if (list != null) {
                for (ISeriesNetServerFileShare share : (ArrayList<ISeriesNetServerFileShare>)list) {
                    if (share.getName().equalsIgnoreCase(name)) {
                        result = share;
                        break;
                    }
                }
            }
		}
		
        return result;
	}

    public boolean shareExists(String path, String name)
	{
        boolean result = (getShare(path, name) != null);

		return result;
	}

    /**
     * Creates the share on the server, then forces a reload so the cache includes it.
     */
    public void createShare(AS400 as400, String shareName, String sharePath,
                            String shareDescription) throws Exception
    {
        ISeriesNetServer net = new ISeriesNetServer(as400);
        net.createFileShare(shareName,
                            sharePath,
                            shareDescription);

        load(true, net);
    }

    /**
     * Commits the share's attributes through a new NetServer object; unlike create and remove, the
     * cache is not reloaded here.
     */
    public void updateShare(AS400 as400, ISeriesNetServerFileShare share) throws Exception
    {
        ISeriesNetServer net = new ISeriesNetServer(as400);
        share.setFileExtensions(share.getFileExtensions());
        net.commitChanges(share);
    }
	
    /**
     * Removes by share name, then reloads the whole cache, so removing n shares this way costs n
     * reloads.
     */
    public void removeShare(AS400 as400, ISeriesNetServerFileShare share) throws Exception
    {
        ISeriesNetServer net = new ISeriesNetServer(as400);
        net.removeShare(share.getName());

        load(true, net);
    }
	
	/**
	 * The reload in finally runs only if at least one removal succeeded, so when a later removal
	 * throws, the cache still reflects the shares already removed and the exception still
	 * propagates.
	 */
	public void removeSharesForPath(AS400 as400, String path) throws Exception
	{
		boolean updateNeeded = false;
		ISeriesNetServer net = null;
		
		try {
            // Uses the cached list, so shares created on the server since the last load are not
            // removed.
            ArrayList list = listShares(path);
			
            if ((list != null) && !list.isEmpty()) {
				net = new ISeriesNetServer(as400);
		
                for (ISeriesNetServerFileShare share : (ArrayList<ISeriesNetServerFileShare>)list) {
                    net.removeShare(share.getName());
                    updateNeeded = true;
				}
			}
		}
        finally {
            if (updateNeeded) {
                load(true, net);
            }
		}
	}

    /**
     * Flattens the cached lists into one list; the system argument is not used. Returns null, not
     * an empty list, when nothing is loaded or no shares exist.
     */
    public ArrayList getAllShares(AS400 as400)
    {
        ArrayList result = null;

        if ((null != sharesByPath) && !sharesByPath.isEmpty()) {
            // Sized by the number of paths, not shares; the list grows when a path holds several
            // shares.
            result = new ArrayList(sharesByPath.size());

            Iterator iter = sharesByPath.entrySet().iterator();
            while(iter.hasNext()) {
                Map.Entry entry = (Map.Entry)iter.next();
                for (ISeriesNetServerFileShare share : (ArrayList<ISeriesNetServerFileShare>)entry.getValue()) {
                    result.add(share);
                }
            }
        }

        return result;
    }

}
