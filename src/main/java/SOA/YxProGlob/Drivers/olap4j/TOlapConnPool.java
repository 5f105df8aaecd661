/*
 * Shares one keyed pool of OLAP connections across the class, keyed by a config entry name whose
 * value is the connection string. Callers borrow under a key and must return the same connection
 * under the same key.
 */
package SOA.YxProGlob.Drivers.olap4j;

import SOA.Basic.Util.SysDef;

import java.sql.Connection;
import java.sql.DriverManager;

import org.apache.commons.pool.KeyedObjectPool;
import org.apache.commons.pool.KeyedObjectPoolFactory;
import org.apache.commons.pool.KeyedPoolableObjectFactory;
import org.apache.commons.pool.impl.GenericKeyedObjectPool;
import org.apache.commons.pool.impl.GenericKeyedObjectPoolFactory;
import org.olap4j.OlapConnection;

/**
 * OLAP连接池，按配置文件的键值（ConnNo）管理OlapConnection
 */
public class TOlapConnPool {

	private static KeyedObjectPool OlapPool;

	static {
		KeyedPoolableObjectFactory factory = new ObjectFactory();
		// Arguments in order: at most 100 active per key, block when exhausted but for at most 100
		// ms, 100 idle per key, 10 in total across all keys, no validation, an eviction run every
		// 60 s that tests a tenth of the idle objects, and eviction after one hour idle.
		KeyedObjectPoolFactory poolFactory = new GenericKeyedObjectPoolFactory(factory, 100, GenericKeyedObjectPool.WHEN_EXHAUSTED_BLOCK, 100, 100, 10, false, false, 60000, -10, 3600000, false);
		OlapPool = poolFactory.createPool();
	}

	/**按SysDef.WConfig中ConnNo对应的连接串创建OlapConnection*/
	public static OlapConnection createOlapConnection(String ConnNo) throws Exception {
		// The config value stored under ConnNo is used directly as the JDBC URL, and the result is
		// unwrapped to olap4j's interface.
		Connection conn = DriverManager.getConnection(SysDef.WConfig.getProperty(ConnNo));
		return conn.unwrap(OlapConnection.class);
	}

	public static OlapConnection getOlapConnection(String ConnNo) throws Exception {
		return (OlapConnection) OlapPool.borrowObject(ConnNo);
	}

	public static void returnOlapConnection(String ConnNo, OlapConnection oConn) throws Exception {
		OlapPool.returnObject(ConnNo, oConn);
	}
}
