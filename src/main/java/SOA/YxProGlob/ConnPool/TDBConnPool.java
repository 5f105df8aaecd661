/*
 * Chooses, for each named connection, between a commons-dbcp pool and a container DataSource, then
 * hands out connections by that name. The static block runs once, when the class is first used. It
 * reads the DataSources entries and, for each one, either sets up a pool through ConnPool (type
 * "1") or stores its JNDI name. Both kinds record their type in SysDef.WConfig under the
 * connection name. Every public method looks up that recorded type first, so a name that failed or
 * was skipped at startup throws an exception whose message is only the name.
 */
package SOA.YxProGlob.ConnPool;

import SOA.Basic.Util.SysDef;
import SOA.YxProGlob.Unit.TLogError;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Iterator;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.commons.dbcp.PoolingDriver;
import org.apache.commons.pool.ObjectPool;
import org.dom4j.Element;

public class TDBConnPool {

	/**
	 * ctx is created in the static block and used only for JNDI lookups of non-pool connections.
	 */
	private static Context ctx = null;
	
	static {
        try {
            ctx = new InitialContext();

			//开始注册连接池..
			Element eConfig = ReadConfig.getConfig(SysDef.UserID);

			String debug = (eConfig.element("debug") ==null ? "0":eConfig.element("debug").getText());

			Element ePool = null; 
			Iterator<Element> dsIter = eConfig.element("DataSources").elementIterator();
			while (dsIter.hasNext()) {
				ePool = dsIter.next();
				String type     = (ePool.attributeValue("type") ==null ? "0":ePool.attributeValue("type"));
				String PoolName = ePool.attributeValue("name");
					   // A missing name or the name "default" maps to SysDef.MasterConn, the name
					   // that the no-argument getConnection uses.
					   PoolName = ((PoolName == null) || ("default".equals(PoolName)) ? SysDef.MasterConn:PoolName);

				if ("1".equals(type)) {
					if (ePool.element("YxConfig") == null) {
						String ErrorStr="你在连接中开启了用户池模式，连接名称["+PoolName+"],请检查是否配置了连接字符串！";
						System.out.println(ErrorStr);
						TLogError.WriteLog(new Exception(ErrorStr), null);	
						// A misconfigured entry is logged and skipped, so it gets no type record
						// and later calls for that name throw.
						continue;
					}
					ConnPool.setupPool(PoolName,ReadConfig.getDBConfig(ePool.element("YxConfig"),debug));

				} else {

					if (ePool.element("JNDI") == null) {
						String ErrorStr="你使用了连接池，未找到JNDI节点，连接名称["+PoolName+"],请检查是否配置了连接池！";
						System.out.println(ErrorStr);
						TLogError.WriteLog(new Exception(ErrorStr), null);	
						continue;
					}
					SysDef.WConfig.put("ds_jndi_"+PoolName, ePool.element("JNDI").getText());					

				}

				//记录连接名称对应的连接方式
				SysDef.WConfig.put(""+PoolName, type );
			}

		    // This check runs after every entry has been processed; if no entry resolved to the
		    // master name, startup reports that error.
		    if (SysDef.WConfig.get(""+SysDef.MasterConn) == null)
				throw new Exception("未配置主连接，程序不能够正常启动！");	

        } catch (Exception e) {
			// Startup errors are only printed and logged, so the class still loads, and later
			// calls fail only when a name has no record.
			System.out.println(e.getMessage());
			TLogError.WriteLog(e, null);	
		} 
	}
	    
	/**
	* 通过连接池获得数据库连接[默认方式]
	* @return 数据链路
	*/      
	public static Connection getConnection() throws Exception{
		return getConnection(SysDef.MasterConn);
	}
	
	/**
	* 通过连接池获得数据库连接
	* @param strPoolName 连接池名
	* @return 数据链路
	*/
	public static Connection getConnection(String strPoolName) throws Exception{
		
		String dsTag = SysDef.WConfig.getProperty(""+strPoolName);
				
		Connection conn=null;

		if (dsTag == null) throw new Exception(""+strPoolName+"");

        //启用的 APACHE COMMONS DBCP 模式进行，得到连接
		if ("1".equals(dsTag)) {
			conn=DriverManager.getConnection("jdbc:apache:commons:dbcp:"+strPoolName);
		} else {//启用的JDBC 数据源对象模式进行，比如WILDFLY SERVER
			String ds_jndi = SysDef.WConfig.getProperty("ds_jndi_"+strPoolName);
			// The stored JNDI name is looked up under the "java:jboss/" prefix; for example,
			// "MyDS" becomes "java:jboss/MyDS".
			DataSource ds = (DataSource) ctx.lookup("java:jboss/"+ds_jndi);
			conn = (ds==null ? null: ds.getConnection());
		}

		return conn;
	  
	}
	
  
	/** 关闭连接池
	* @param strPoolName 连接池名
	*/
	public static void closePool(String strPoolName) throws Exception{

		String dsTag = SysDef.WConfig.getProperty(""+strPoolName);

		// For JNDI connections this method does nothing, because the container owns those data
		// sources.
		if (dsTag == null) throw new Exception(""+strPoolName+"");

        //启用的 APACHE COMMONS DBCP 模式进行，关闭连接池
		if ("1".equals(dsTag)) {
			PoolingDriver driver=(PoolingDriver)DriverManager.getDriver("jdbc:apache:commons:dbcp:");
			driver.closePool(strPoolName);
		}
	}
	
   
	/**
	*返回连接池数据
	*@param strPoolName 连接池名
	*@return 返回忙和闲连接数，用|分隔
	*/
	public static String GetDriverStats(String strPoolName) throws Exception{
		
		String showdata="";

		String dsTag = SysDef.WConfig.getProperty(""+strPoolName);

		if (dsTag == null) throw new Exception(""+strPoolName+"");

        //启用的 APACHE COMMONS DBCP 模式进行，得到连接池使用情况
		if ("1".equals(dsTag)) {
			PoolingDriver driver=(PoolingDriver)DriverManager.getDriver("jdbc:apache:commons:dbcp:");
			ObjectPool connectionPool=driver.getConnectionPool(strPoolName);
	 
			//获取连接池数据
			showdata=connectionPool.getNumActive()+"|"+connectionPool.getNumIdle();
		}

		// For a JNDI connection this is an empty string; for a pool it is the count of borrowed
		// connections, then the count of idle ones, joined by "|".
		return showdata;

	}
	


}
