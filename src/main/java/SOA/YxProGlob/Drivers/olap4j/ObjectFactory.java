/*
 * Supplies a commons-pool keyed pool with new OLAP connections, built by TOlapConnPool from the
 * requested key.
 */
package SOA.YxProGlob.Drivers.olap4j;

import org.apache.commons.pool.BaseKeyedPoolableObjectFactory;

/**
 * ObjectFactory:(继承BaseKeyedPoolableObjectFactory，实现makeObject方法，来管理Connection).
 * <br/>
 */
class ObjectFactory extends BaseKeyedPoolableObjectFactory{


	@Override
	public Object makeObject(Object ConnNO) throws Exception {
		
		// Keys must be Strings; any other key type throws ClassCastException here.
		return TOlapConnPool.createOlapConnection((String) ConnNO);
	}

}
