/*
 * Keeps in-memory log entries per service id, plus a list of ids in first-seen order; the
 * synchronized static methods append and read entries, and each service's list is emptied once it
 * passes 300 entries.
 */
package SOA.YxProGlob.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class TLogCache
{
    private static HashMap<String,ArrayList<TLogPty>> LogCache = new HashMap<String,ArrayList<TLogPty>>();
    
    private static   ArrayList<String> KeysCache = new ArrayList<String>();
	
	public synchronized static void addLogCache(String ServiceId,TLogPty logPty)
	{		
		    if (LogCache.get(ServiceId) == null)
		    {
		    	ArrayList<TLogPty> LogList = new ArrayList<TLogPty>();
		    	LogList.add(logPty);
		    	LogCache.put(ServiceId, LogList);
		    	KeysCache.add(ServiceId);
		    }
		    else
		    {
		    	ArrayList<TLogPty> LogList = LogCache.get(ServiceId);
		    	// A list already holding 301 entries is cleared before the next add, so afterwards
		    	// it holds just that one entry.
		    	if (LogList.size() > 300)
		    	{
		    		LogList.clear();
		    	}
		    	LogList.add(logPty);
		    	LogCache.put(ServiceId,LogList);
		    }
		    
		   
    }
	
	public   ArrayList<String> getLogKeys()
	{
		return KeysCache;
	}
	
	public synchronized static ArrayList<TLogPty> getLogCache(String ServiceId)
	{
		return LogCache.get(ServiceId);
	}
	
	public synchronized static TLogPty getLastLogCache(String ServiceId)
	{
		ArrayList<TLogPty> LogList = LogCache.get(ServiceId);
		// The service id must already have been added, or LogList is null here.
		return LogList.get(LogList.size() - 1);
	}
}
