/*
 * Keeps one static TPoolDef list that the whole process shares.
 */
package SOA.YxProGlob.TheadPool;

import java.util.LinkedList;
import java.util.List;

/**
 * 现效数据线程池集合（含队列信息）
 *
 */
public class TPoolCache {
	
	/**
	 * 结果信息列表
	 */
	protected static List<TPoolDef> TPoolCache= new LinkedList<TPoolDef>();

	
	/**
	 * 获取现效队列信息列表
	 */
	public static synchronized List<TPoolDef> getList(){
		// Returns the live list itself, not a copy, so any change reaches every caller.
		return TPoolCache;
	}
	
}
