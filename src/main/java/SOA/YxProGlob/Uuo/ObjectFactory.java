/*
 * Keyed pool factory whose makeObject returns null for any key.
 */
package SOA.YxProGlob.Uuo;

import org.apache.commons.pool.BaseKeyedPoolableObjectFactory;

class ObjectFactory extends BaseKeyedPoolableObjectFactory {

    public ObjectFactory() {

    }

    @Override
    public Object makeObject(Object name) throws Exception {
        return null;
    }
}
