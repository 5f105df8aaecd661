/*
 * Static lookup of TEpDef entries by key; an unknown key returns null.
 */
package SOA.YxProGlob.Epbox;

import java.util.HashMap;

/**膜盒定义列表*/
public class TEpBoxList {
	private static HashMap<Object, TEpDef> EpList = new HashMap<Object, TEpDef>();

	public static TEpDef getEpDef(Object key) {
		return EpList.get(key);
	}
}
