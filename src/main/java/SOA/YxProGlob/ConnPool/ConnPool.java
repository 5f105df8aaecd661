/*
 * Creates, looks up, closes and reports on named connection pools held by the commons-dbcp
 * PoolingDriver. setupPool must run first for a name: it loads the JDBC driver, builds a
 * GenericObjectPool whose connections come from DriverManager, and registers the pool under that
 * name. getConnection, closePool and GetDriverStats then reach the same pool through the driver
 * that answers the "jdbc:apache:commons:dbcp:" URL prefix. None of these methods keeps state of
 * its own; the pools live inside the registered driver.
 */
package SOA.YxProGlob.ConnPool;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.commons.dbcp.ConnectionFactory;
import org.apache.commons.dbcp.DriverManagerConnectionFactory;
import org.apache.commons.dbcp.PoolableConnectionFactory;
import org.apache.commons.dbcp.PoolingDriver;
import org.apache.commons.pool.ObjectPool;
import org.apache.commons.pool.impl.GenericObjectPool;

/**数据库连接池类*/
public class ConnPool {

	/**注册连接池
	* @param strPoolName 连接池名
	* @param config 连接池信息 参数1-4：数据库驱动，连接字符，用户名，密码
	*/
	public static void setupPool(String strPoolName,String[] config) throws Exception {
	
		//注册连接池
		ConnectionFactory connectionFactory = null;  
		String strPoolingDriverName="org.apache.commons.dbcp.PoolingDriver";
		String strUseUnicode="true"; //是否支持中文
		String strCharsetEncoding="";  //字符集
		// With maxActive at 1000, the 1001st concurrent borrow waits up to intMaxWait milliseconds
		// and then throws.
		int intMaxAction =1000;        //允许的最大连接数
		int intMaxIdle =1000;          //允许最大空闲数
		int intMaxWait =1000;          //获得连接的最大等待毫秒数，超时即抛异常

		//加载数据库驱动
		Class.forName(config[0]);
		//创建对象池
		GenericObjectPool connectionPool=new GenericObjectPool(null);
		connectionPool.setMaxActive(intMaxAction);
		connectionPool.setMaxIdle(intMaxIdle);
		connectionPool.setMaxWait(intMaxWait);
		
		//创建连接池连接
		Properties prop = new Properties();  
		prop.setProperty("user", config[2]);    //用户名
		prop.setProperty("password", config[3]);    //密码
		prop.setProperty("useUnicode", strUseUnicode);    //是否支持中文
		prop.setProperty("characterEncoding", strCharsetEncoding);    //字符集
		
		//登录连接
		connectionFactory = new DriverManagerConnectionFactory(config[1], prop);
		 
		//构造时会把自身设置为连接池的对象工厂
		new PoolableConnectionFactory(connectionFactory, connectionPool, null, null, false, true);

		// Loading this class registers the PoolingDriver with DriverManager, which the getDriver
		// call on the next line depends on.
		Class.forName(strPoolingDriverName);

		PoolingDriver driver=(PoolingDriver)DriverManager.getDriver("jdbc:apache:commons:dbcp:");
		driver.registerPool(strPoolName, connectionPool);
	}
	
		
	/**
	* 通过连接池获得数据库连接
	* @param strPoolName 连接池名
	* @return 数据链路
	*/
	public static Connection getConnection(String strPoolName) throws SQLException, ClassNotFoundException{
		
		return DriverManager.getConnection("jdbc:apache:commons:dbcp:"+strPoolName);
	  
	}
	
  
	/** 关闭连接池
	* @param strPoolName 连接池名
	*/
	public static void closePool(String strPoolName) throws Exception{
	
		PoolingDriver driver=(PoolingDriver)DriverManager.getDriver("jdbc:apache:commons:dbcp:");
		driver.closePool(strPoolName);
			
	}
	
   
	/**
	*返回连接池数据
	*@param strPoolName 连接池名
	*@return 返回忙和闲连接数，用|分隔
	*/
	public static String GetDriverStats(String strPoolName) throws Exception{
		
		String showdata="";
		
		PoolingDriver driver=(PoolingDriver)DriverManager.getDriver("jdbc:apache:commons:dbcp:");
		ObjectPool connectionPool=driver.getConnectionPool(strPoolName);
	 
		//获取连接池数据
		showdata=connectionPool.getNumActive()+"|"+connectionPool.getNumIdle();

		return showdata;

	}
	

}
