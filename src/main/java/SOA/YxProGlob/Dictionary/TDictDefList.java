/*
 * Loads the dictionary tables listed in a system table into two static maps keyed by table name:
 * the raw XML query result, and a TDictDef that indexes its rows. initData loads every eligible
 * table, and reIntiData reloads one table by its code. Both call QryData for each table, and
 * QryData has LoadData build the indices. The maps are shared by all instances, and a reload
 * replaces the entries for that table name.
 */
package SOA.YxProGlob.Dictionary;

import SOA.Basic.Util.SysDef;
import SOA.YxProGlob.Unit.TLogError;
import SOA.YxProGlob.Unit.uDBOpr;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

public class TDictDefList {
	private static Map<String,Document> DictList = new HashMap<String,Document>();
	private static Map<String,TDictDef> DictHash = new HashMap<String,TDictDef>();
	
	/**
	 * 加载数据字典
	 * 
	 * @return boolean
	 */
	public boolean initData(){
		uDBOpr AuDBOpr = new uDBOpr();
		boolean bol = false;
		ResultSet rs = null;
		String CSQL = "";
		int Idx = 0;
		int Cnt = 0;
		try {
			// IJZMS selects the load mode: 1 loads only rows with BENABLE=1 and 2 loads every row;
			// the query leaves out other values.
			CSQL= "SELECT CBM,CKEY,CMC,CDATABASE,CSJKEY,IJZMS FROM AHISTER"+SysDef.ADBFix+"..TBSYSTABLES" +
				  " WHERE ITYPE=0 AND IZTXH=0 AND IJZMS IN(1,2)";
			rs = AuDBOpr.ExecSysQry(CSQL, null);
			while(rs.next()){
				Cnt++;
				switch(rs.getInt("IJZMS")){
					case 1://字典类型
						CSQL = "SELECT * from "+rs.getString("CDATABASE")+".."+rs.getString("CMC")+ 
							   " WHERE BENABLE=1";
						if(QryData(CSQL,rs.getString("CKEY"),rs.getString("CSJKEY"), rs.getString("CMC"), Idx)) Idx=Idx+1;
						break;
					case 2://系统类型
						CSQL = "SELECT * from "+rs.getString("CDATABASE")+".."+rs.getString("CMC");
						if(QryData(CSQL,rs.getString("CKEY"),rs.getString("CSJKEY"), rs.getString("CMC"), Idx)) Idx=Idx+1;
						break;
					default:
						;
					}
			}
			// True only when every listed table loaded: with 5 listed tables and one failed
			// QryData, Idx is 4 and the result is false.
			bol = Idx == Cnt;
			if(rs!=null) rs.close();
		} catch (Exception e) {
			bol = false;
			TLogError.WriteLog(e,null);
		} finally{
			CSQL=null;
			AuDBOpr.ReturnConnection();
			AuDBOpr=null;
		}
		return bol;
	}
	/**
	 * 根据不同的编码重新生成索引
	 * @param CBM
	 * @return  boolean
	 */
	public boolean reIntiData(String CBM){
		uDBOpr AuDBOpr = new uDBOpr();
		boolean bol = false;
		ResultSet rs = null;
		String CSQL = "";
		int Idx = 0;
		int Cnt = 0;
		try {
			// 转义单引号，防止拼接SQL时被注入
			String SafeCBM = CBM == null ? null : CBM.replace("'", "''");
			CSQL= "SELECT CBM,CKEY,CMC,CDATABASE,CSJKEY,IJZMS FROM AHISTER"+SysDef.ADBFix+"..TBSYSTABLES" +
				  " WHERE ITYPE=0 AND IZTXH=0 AND IJZMS IN(1,2) AND CBM='"+SafeCBM+"'";
			rs = AuDBOpr.ExecSysQry(CSQL, null);
			// Only the first matching row is used; if no row matches, Cnt and Idx both stay 0 and
			// the method returns true.
			if(rs.next()){
				Cnt++;
				switch(rs.getInt("IJZMS")){
					case 1://字典类型
						CSQL = "SELECT * from "+rs.getString("CDATABASE")+".."+rs.getString("CMC")+ 
							   " WHERE BENABLE=1";
						if(QryData(CSQL,rs.getString("CKEY"),rs.getString("CSJKEY"), rs.getString("CMC"), Idx)) Idx=Idx+1;
						break;
					case 2://系统类型
						CSQL = "SELECT * from "+rs.getString("CDATABASE")+".."+rs.getString("CMC");
						if(QryData(CSQL,rs.getString("CKEY"),rs.getString("CSJKEY"), rs.getString("CMC"), Idx)) Idx=Idx+1;
						break;
					default:
						;
					}
			}
			bol = Idx == Cnt;
			if(rs!=null) rs.close();
		} catch (Exception e) {
			bol = false;
			TLogError.WriteLog(e,null);
		} finally{
			CSQL=null;
			AuDBOpr.ReturnConnection();
			AuDBOpr=null;
		}
		return bol;
	}
	
	/**
	 * 根据表名查询相应数据
	 *
	 * @param CSQL
	 * @param Key
	 * @param HashName
	 * @param TbName
	 * @param Idx
	 * @return boolean
	 */
	private boolean QryData(String CSQL,String Key,String HashName,String TbName,int Idx){
		uDBOpr AuDBOpr = new uDBOpr();
		boolean bol = true;
		Document document = null;
		List<?> List = null;
		try {
			// Rows are read from xml/Rows/Row; if the query or LoadData throws, neither map is
			// updated for this table and false is returned.
			document = AuDBOpr.ExecQryXml(CSQL, null, null);
			List = document.selectNodes("xml/Rows/Row");
			DictHash.put(TbName, LoadData(List,Key,HashName,TbName));
			DictList.put(TbName, document);
		} catch (Exception e) {
			bol = false;
			TLogError.WriteLog(e,null);
		} finally{
			AuDBOpr.ReturnConnection();
			AuDBOpr=null;
		}
		return bol;
	}
	
	/**
	 * 加载数据，按Key（可用|分隔多个字段）和HashName分别建立索引
	 *
	 * @param List
	 * @param Key
	 * @param HashName
	 * @param TbName
	 * @return  TDictDef
	 * @throws Exception
	 */
	private TDictDef LoadData(List<?> List,String Key,String HashName,String TbName) throws Exception{
		ListIterator<?> ListIte = List.listIterator();
		TDictDef dictdef = new TDictDef();
		Element ele;
		HashMap<String,Integer> hash1 = new HashMap<String,Integer>();
		HashMap<String,Integer> hash2 = new HashMap<String,Integer>();
		int i = 0;
		int tag = 0;
		// Each row's position i in the list becomes its index value, and a later row with the same
		// key overwrites the earlier one. A row lacking a key attribute makes attribute() return
		// null, so the call throws and the whole table fails.
		while(ListIte.hasNext()){
			ele = (Element)ListIte.next();
			if(!"".equals(ValueCheck(Key))){
				// Composite key: for Key "A|B" and a row with A="1" and B="x", the index key is
				// "1|x".
				if(Key.indexOf("|")>-1){
					String KeyArr[] = Key.split("\\|");
					String TempKey = "";
					for(int y = 0 ; y<KeyArr.length;y++){
						TempKey = TempKey+(y==0?"":"|")+ele.attribute(KeyArr[y]).getText();
					}
					hash1.put(TempKey, i);
				}else
					hash1.put(ele.attribute(Key).getText(),i);
				tag++;
			}
			if(!"".equals(ValueCheck(HashName))){
				hash2.put(ele.attribute(HashName).getText(),i);
				tag++;
			}
			// When both Key and HashName are empty, the loop stops at the first row and both
			// indices stay empty, while the full list is still stored.
			if(tag==0) break;
			tag = 0;
			i++;
		}
		dictdef.setDataList(List);
		dictdef.setHashIndex1(hash1);
		dictdef.setHashIndex2(hash2);
		return dictdef;
	}
	
	/**
	 * 字符串检查，null或"NULL"返回空串
	 *
	 * @param Value
	 * @return String
	 */
	private String ValueCheck(String Value){
		if(Value==null||Value.equalsIgnoreCase("NULL")) Value = "";
		return Value;
	}
	/**
	 * getMap:(得到map数据). <br/> 
	 *
	 * @return map
	 */
	public final static synchronized Map<String,TDictDef> getMap(){
		// Returns the shared map itself, so tables loaded later show through it.
		return DictHash;
	}
	
	/**
	 * getDictDom:(得到Document). <br/> 
	 *
	 * @return Document
	 */
	public final static synchronized Document getDictDom(String TBName){
		return DictList.get(TBName);
	}
}
