/*
 * Process-wide registry of class loaders keyed by string; every read, write and removal is
 * synchronized on the class, so all callers share one map.
 */
package SOA.Basic.Cache;

import java.util.HashMap;

public class TClassLoaderCache {

	private static HashMap<String, ClassLoader> ClazzLoader = new HashMap<String, ClassLoader>();

	public static synchronized ClassLoader getClazzLoader(String key) {
		return ClazzLoader.get(key);
	}

	public static synchronized void setClazzLoader(String key, ClassLoader classLoader) {
		ClazzLoader.put(key, classLoader);
	}
	
	public static synchronized void clear(String key) {
		ClazzLoader.remove(key);
	}
	
}
