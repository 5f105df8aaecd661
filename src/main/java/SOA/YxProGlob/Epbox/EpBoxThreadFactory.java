/*
 * Keyed pool factory whose new objects come from TEpBoxList.getEpDef for the requested key.
 */
package SOA.YxProGlob.Epbox;

import org.apache.commons.pool.BaseKeyedPoolableObjectFactory;

class EpBoxThreadFactory extends BaseKeyedPoolableObjectFactory{

	@Override
	public Object makeObject(Object key) throws Exception {
		return TEpBoxList.getEpDef(key);
	}

}
