/*
 * Opens direct DriverManager connections with no pooling, using settings from a caller map or,
 * when the map is null, from the ini file through TFileFuns.ReadIniFile. getConfig builds the
 * driver, URL, user and password array, getConnection opens a connection from that array, and
 * DeBugConn combines the two to test that the settings work.
 */
package SOA.YxProGlob.ConnPool;

import SOA.Basic.FunFuns.TFileFuns;
import SOA.Basic.SysMain.TBasic;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;

/** 获得连接
 */
public class TConnection extends TBasic {
	
	/**
	*调试连接
	*@param hm 数据库参数，如果没有的话从ini文件里读取
	*/
	public boolean DeBugConn(HashMap<String,String> hm) throws Exception{
		String[] strconfig=getConfig(hm);
		// Creating and closing one statement confirms the connection works; the try block closes
		// the connection, and any failure is thrown rather than turned into false.
		try (Connection conn = getConnection(strconfig)) {
			conn.createStatement().close();
		}
		return true;
	}
	
	/** 获得配置
	 * @param hm 配置信息
	 * @return 返回字符串参数：0数据库驱动，1连接串，2用户名，3密码
	 */
	public String[] getConfig(HashMap<String,String> hm) throws Exception{
			String[] contStr = new String[5];
		
			//判断是否有数据
			if(hm==null){
				hm=TFileFuns.ReadIniFile("");
			}
		
			contStr[0] = hm.get("DataBaseDriver");
		
			contStr[1] =""+hm.get("DataBaseType")+"://";
			contStr[1] =contStr[1]+hm.get("ServerName")+":"+hm.get("TCP");
			// DataBaseType must be present in the map, or this call fails with a
			// NullPointerException. An empty type selects the "/name" URL form, and any other
			// value selects ";Databasename=name;".
			if(hm.get("DataBaseType").equalsIgnoreCase("")){
				contStr[1] +="/"+hm.get("DataBaseName");
			}else {
				contStr[1] +=";Databasename="+hm.get("DataBaseName")+";";
			}
			contStr[2] = hm.get("UserName");
			contStr[3] = hm.get("PassWord");	
			if(contStr[3]==null){contStr[3]="";}
		
			return contStr;
		}
	
	/**
	 * @param strconfig 连接信息数组
	 * @return 返回连接
	 */
	public Connection getConnection(String[] strconfig) throws Exception{
		//加载驱动
		Class.forName(strconfig[0]);
		//创建连接
		Connection conn = DriverManager.getConnection(strconfig[1], strconfig[2], strconfig[3]);
		return conn;
	}

}
