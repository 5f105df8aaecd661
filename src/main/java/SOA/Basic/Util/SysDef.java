package SOA.Basic.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.dom4j.Element;

/**系统全局定义*/
public class SysDef {
	/**数据库前缀*/
	public static String ADBFix = "";
	/**区域模式，1时从TBZDYHJG读取数据库前缀*/
	public static String AhisMode = "0";
	/**是否调试*/
	public static boolean Debug = false;
	/**调试的工号，以|分隔*/
	public static String DebugInfo = "";
	/**调试开始时间*/
	public static long DebugStartTime = 0;
	/**主连接池名称*/
	public static String MasterConn = "MasterConn";
	/**服务器路径（YxWConfig.xml所在目录）*/
	public static String ServerPath = System.getProperty("ServerPath");
	/**用户编码*/
	public static String UserID = System.getProperty("UserID");
	/**系统配置*/
	public static Properties WConfig = new Properties();
	/**服务配置*/
	public static Map<String, Element> ServersCfg = new HashMap<String, Element>();
	/**是否写ESB日志*/
	public static boolean WriteEsbLog = false;
}
