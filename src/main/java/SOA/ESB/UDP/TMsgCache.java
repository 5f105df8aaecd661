/*
 * Holds two process-wide static maps: one caches enabled rows of the TBZDMSG table as dom4j Row
 * elements keyed by their CBM value, and one holds TMsgPty objects stored and removed by callers
 * under a session key. initData rebuilds the row map from the database, and the static getters
 * read it afterwards, so lookups return null until initData has run successfully. The session map
 * is only touched through setCache, getCache and removeCache.
 */
package SOA.ESB.UDP;

import SOA.YxProGlob.MsgCenter.TMsgPty;
import SOA.YxProGlob.Unit.TLogError;
import SOA.YxProGlob.Unit.uDBOpr;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.HashMap;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 消息缓存数据
 * 可以从其多种数据中读取数据，作业每一次运算时取数据的空间
 * 
 */
public class TMsgCache {
	/**
	 * Session-keyed TMsgPty values; getCache casts back to TMsgPty, so only setCache should write
	 * here.
	 */
	private static HashMap<String,Object> DataCache = new HashMap<String,Object>();
	/**
	 * CBM value to Row element; filled only by initData.
	 */
	private static HashMap<String,Element> MsgCache = new HashMap<String,Element>();
	
	/**
	 * 数据加载
	 * 
	 * @return
	 * -- boolean [加载是否成功]
	 */
	public boolean initData() {
		boolean InitTag = false;
		uDBOpr AuDBOpr = new uDBOpr();
		try {
			// The map is emptied before the query, so if the query or a row fails, lookups find
			// only the rows loaded so far.
			MsgCache.clear();
			// Only rows with BENABLE = 1 are loaded.
			String CSQL = "SELECT * FROM AHISTER..TBZDMSG With(NoLock) WHERE BENABLE = 1";
			ResultSet rs = AuDBOpr.ExecSysQry(CSQL, null);
			Document document = DocumentHelper.createDocument();
			Element rsElement = document.addElement("xml");
			ResultSetMetaData rstr = rs.getMetaData();
			Element value = rsElement.addElement("Rows");
			
			while (rs.next()) {
				Element Row = value.addElement("Row");
				for (int i = 1; i <= rstr.getColumnCount(); i++) {
					String ColName = rstr.getColumnName(i);
					// NVER is read as a float, so SQL NULL becomes "0.0". Every other column turns
					// null into an empty string.
					if ("NVER".equals(ColName)) {
						// 将NVER转成字符类型
						Row.addAttribute(ColName, String.valueOf(rs.getFloat(i)));
					} else {
						// 非NVER
						Row.addAttribute(ColName, (rs.getString(i) == null ? "" : rs.getString(i)));
					}
				}
				// A duplicate CBM overwrites the earlier row, so the last row read wins.
				MsgCache.put(Row.attributeValue("CBM"), Row);
			}
			// 组合完成表示加载成功
			InitTag = true;
			document =null;
			rstr = null;
			rs = null;
			CSQL = null;
		} catch (Exception e) {
			InitTag = false;
			System.out.println("消息字典[TBZDMSG]加载失败，请检查日志进行处理。");
			TLogError.WriteLog(e,null);
		} finally {
			// The connection is returned on success and on failure.
			AuDBOpr.ReturnConnection();
		}
		return InitTag;
	}
	
	public static void setCache(String key,TMsgPty msgPty) {
		DataCache.put(key,msgPty);
	}
	
	public static TMsgPty getCache(String sessionId) {
		return (TMsgPty)DataCache.get(sessionId);
	}
	
	public static void removeCache(String sessionId) {
		DataCache.remove(sessionId);
	}
	
	/**
	 * Looks up the entry stored under "_" + code; for example, code 1001 reads key "_1001".
	 */
	public static Element getMsgCenter(String MsgCode) {
		return MsgCache.get("_" + MsgCode);
	}
	
	public static Element getMsgCache(String MsgCode) {
		return MsgCache.get(MsgCode);
	}
}
