/*
 * Loads one user's settings from YxWConfig.xml, found in SysDef.ServerPath or a fixed default
 * directory, and copies parts of them into static SysDef state. ReadConfigInfo calls getConfig to
 * find the User node, sets AhisMode, and in mode "1" queries a database prefix into ADBFix. It
 * then fills WConfig from the System keys and ServersCfg from the Servers nodes. getDBConfig turns
 * a YxConfig node into the driver, URL, user and password array that ConnPool.setupPool expects,
 * decrypting each field unless debug is "1".
 */
package SOA.YxProGlob.ConnPool;

import SOA.Basic.Util.SysDef;
import SOA.YxProGlob.Unit.TLogError;
import SOA.YxProGlob.Unit.uCrypt;
import SOA.YxProGlob.Unit.uDBOpr;

import java.io.File;
import java.sql.ResultSet;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**读取配置信息的类*/
public class ReadConfig{

	/** 读取系统配置信息 参数：多用途信息
	 */
	public static Element getConfig(String UserID) throws Exception{		
		
 		String ConfigPath = (SysDef.ServerPath==null ? "D:\\wildfly-8.2.1.Final":SysDef.ServerPath)+File.separator+"YxWConfig.xml";
 		File configFile=new File(ConfigPath);  
	 	//判断配置文件是否存在
	 	if(configFile.exists()){
	 	
			SAXReader xReader= new SAXReader();
			try{ 
				Element eConfig = xReader.read(configFile).getRootElement();
				// The XPath matches a User element whose UserID attribute equals the argument
				// exactly; if none matches, the result is null.
				eConfig = (Element)eConfig.selectSingleNode("Users/User[@UserID='"+UserID+"']");
				if(eConfig==null)
					throw new Exception("在配置文件中未找到" + UserID + ",请正确在配置文件中配置！");

				// WriteEsbLog is set only when the element exists, and it becomes true only for
				// the exact text "1"; any other text sets it to false.
				if (eConfig.element("WriteEsbLog") !=null)
					SysDef.WriteEsbLog = ("1".equals(eConfig.element("WriteEsbLog").getText()));

				return eConfig;

			}catch(Exception e){
				// This catch also wraps the "not found" exception thrown just above, so that
				// message reaches callers with this general prefix in front of it.
				throw new Exception("YxWConfig文件，节点配置不正确，或者不能够正确读取该文件。\n"+e.getMessage());
			}
		}else throw new Exception("缺少必要的系统数据库配置文件[YxWConfig]！");
	}

	/** 读取系统配置信息 参数：多用途信息
	 */
	public static boolean ReadConfigInfo(String UserID) throws Exception{		
		
		Element eConfig = getConfig(UserID);

		
		// AhisMode defaults to "0" when the element is absent, which skips the database lookup
		// below.
		SysDef.AhisMode = (eConfig.element("AhisMode")      ==null ? "0":eConfig.element("AhisMode").getText());
		if ("1".equals(SysDef.AhisMode)) {
			uDBOpr AuDBOpr = new uDBOpr();
			
			try {
				ResultSet rs;
				// Keeps only the part before the first underscore; for example, "ABC_01" becomes
				// "ABC" for the query.
				UserID = (UserID.indexOf("_")>-1 ? UserID.substring(0, UserID.indexOf("_")): UserID);
				rs = AuDBOpr.ExecSysQry("SELECT CFIX FROM AHISTER..TBZDYHJG With(NoLock) WHERE CBM='" + UserID.replace("'", "''") + "'", null);
				// ADBFix is changed only when a row comes back; otherwise it keeps its earlier
				// value.
				if (rs.next())
					SysDef.ADBFix = rs.getString("CFIX");
			} catch (Exception e) {
				System.out.print("" + e.getMessage());
				TLogError.WriteLog(e, null);	
			} finally{
				// The connection is handed back on both the success and the failure path.
				AuDBOpr.ReturnConnection();				
			}
		}		

		ReadKeys(eConfig.element("System"));
		ReadServersCfg(eConfig.element("Servers"));

		return true;
	}

	/** 读取系统配置信息 参数：多用途信息
	 */
	public static void ReadKeys(Element KeysEle) {	
		
		Element rowEle = null;
		Iterator<Element> KeyIte;

		// KeysEle must not be null, because its iterator is taken without a check, so the config
		// needs a System element.
		for(KeyIte = KeysEle.elementIterator();KeyIte.hasNext();){
			rowEle = KeyIte.next();
			String name = rowEle.getName();
			// Elements without an underscore are skipped; the key is whatever follows the first
			// underscore, so "Key_Timeout" is stored as "Timeout" and "a_b_c" as "b_c".
			if (name.indexOf("_") > -1)
				SysDef.WConfig.put(name.substring(name.indexOf("_")+1), rowEle.getText());			
		}
	}
	
	/** 读取服务配置信息 参数：多用途信息
	 */
	public static void ReadServersCfg(Element ServersEle) {
		
		if (ServersEle != null) {
			List<Element> ServerLists = ServersEle.elements();
			for (int i = 0; i < ServerLists.size(); i++) {
				Element tmpNode = ServerLists.get(i);
				String protocol =(tmpNode.attributeValue("protocol") ==null ? "":tmpNode.attributeValue("protocol"));
				// For example, an element <Http protocol="REST"> gives the key "http_rest", and
				// the same element without a protocol gives "http_".
				String cfgName  =tmpNode.getName().toLowerCase() + "_" + protocol.toLowerCase();

				SysDef.ServersCfg.put(cfgName, tmpNode);
			}
		}
	}	

	/** 获得数据库配置信息
	 * @param YxConfig 配置节点
	 * @param debug 调试模式标志
	 */
	public static String[] getDBConfig(Element YxConfig,String debug) throws Exception{
		// Only slots 0 to 3 are filled: driver, URL, user and password.
		String[] contStr = new String[5];		

		String DataBaseDriver = YxConfig.element("DataBaseDriver").getText();   // 驱动
		String DataBaseType   = YxConfig.element("DataBaseType"  ).getText();   // 数据库类型
		String ServerName     = YxConfig.element("ServerName"    ).getText();   // 服务器
		String TCP            = YxConfig.element("TCP"           ).getText();   // 端口		
		String DataBaseName   = YxConfig.element("DataBaseName"  ).getText();   // 数据库名称
		String UserName       = YxConfig.element("UserName"      ).getText();   // 登录用户
		String PassWord       = YxConfig.element("PassWord"      ).getText();   // 密码		

		if (!("1".equals(debug))) {	   
		   	// Outside debug mode, a type that reads as plain "sqlserver" is taken as unencrypted
		   	// input and rejected before decryption.
		   	if ("sqlserver".equals(DataBaseType)) throw new Exception("连接失败，你使用的是明文，请使用加密连接字符串。");
		   	
		   	DataBaseDriver = uCrypt.Decrypt2(DataBaseDriver,"",0x1660);
		   	DataBaseType   = uCrypt.Decrypt2(DataBaseType  ,"",0x1660);
		   	ServerName     = uCrypt.Decrypt2(ServerName    ,"",0x1660);
		   	TCP            = uCrypt.Decrypt2(TCP           ,"",0x1660);
		   	DataBaseName   = uCrypt.Decrypt2(DataBaseName  ,"",0x1660);
		   	UserName       = uCrypt.Decrypt2(UserName      ,"",0x1660);
		   	PassWord       = uCrypt.Decrypt2(PassWord      ,"",0x1660);
		}

		contStr[0] = DataBaseDriver;
	   	contStr[1] =""+DataBaseType+"://"+ServerName+":"+TCP;
	   	if("".equalsIgnoreCase(DataBaseType)){
	   		contStr[1] += "/" + DataBaseName;
	   	}else {
	   		contStr[1] +=";Databasename=" + DataBaseName + ";";
	   	}
	   	contStr[2] = UserName;
	   	contStr[3] = (PassWord==null ? "":PassWord);
	   	return contStr;
	}
	
}
