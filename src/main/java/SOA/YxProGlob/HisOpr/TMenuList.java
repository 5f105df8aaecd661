/*
 * Loads a subsystem's menu rows from TBSYSXTCD into a static cache shared by all instances. The
 * cache key is the subsystem code joined with each row's CJSBM. getMap serves the lists and falls
 * back to the key made of the subsystem code alone. clearMenu drops the cached lists of a
 * subsystem.
 */
package SOA.YxProGlob.HisOpr;

import SOA.Basic.Util.TList;
import SOA.YxProGlob.Unit.TLogError;
import SOA.YxProGlob.Unit.uDBOpr;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 菜单列表
 */
public class TMenuList extends TList{
	private String DBName = "";
	public TMenuList(){
	}
	
	public TMenuList(String dbName){
		// A non-empty name becomes a prefix such as mydb.., so the query reads mydb..TBSYSXTCD.
		DBName = "".equals(dbName)?"":dbName + "..";
	}
	/**
	 * 基本菜单信息
	 * key为子系统编码+角色编码
	 */
	private static HashMap<String,ArrayList<TMenu>> menuList = new HashMap<String,ArrayList<TMenu>>();
	
	/**
	 * Rows are appended to any list already cached for their key, so a reload needs clearMenu
	 * first; any exception is logged and gives false.
	 */
	public boolean initData(String SysNo){
		boolean bol = true;
		uDBOpr AuDBOpr = new uDBOpr();
		try{
			ArrayList<TMenu> mList = null;
			ArrayList<String> Cvalue = new ArrayList<String>();
			Cvalue.add(SysNo);
			// Ordered by IZH then IXH, so each cached list holds rows grouped by parent.
			ResultSet rs = AuDBOpr.ExecSysQry("SELECT * FROM " + DBName + "TBSYSXTCD WITH(NOLOCK) WHERE CXTBM=? order by IZH,IXH",Cvalue);
			while(rs.next()){
				String KeyStr = SysNo + CheckString(rs, "CJSBM");
				mList = menuList.get(KeyStr)==null?new ArrayList<TMenu>():menuList.get(KeyStr);
				TMenu tmenu = new TMenu();
				ReadData(tmenu, rs);
				tmenu.setBisParent(rs.getInt("IGNID")==0);
				mList.add(tmenu);
				menuList.put(KeyStr, mList);
			}
			if(rs!=null){
				rs.close();
			}
		}catch(Exception e){
			bol = false;
			TLogError.WriteLog(e, null);
		}finally{
			// Runs even when the query fails, so the connection always goes back.
			AuDBOpr.ReturnConnection();
			AuDBOpr=null;
		}
		return bol;
	}
	
	private void ReadData(TMenu menu,ResultSet rs)throws Exception{
		menu.setIGNID(CheckString(rs, "IGNID"));
		menu.setCMC(CheckString(rs, "CMC"));
		menu.setCDYCS(CheckString(rs, "CDYCS"));
		menu.setCDYBM(CheckString(rs, "CDYBM"));
		menu.setCLINK(CheckString(rs, "CLINK"));
		menu.setBisApp(rs.getBoolean("BisApp"));
		menu.setBimMForm(rs.getBoolean("BimMForm"));
		menu.setCPrjName(CheckString(rs, "CPrjName"));
		menu.setIWidth(rs.getInt("IWidth"));
		menu.setIHeight(rs.getInt("IHeight"));
		menu.setIXH(rs.getInt("IXH"));
		menu.setIZH(rs.getInt("IZH"));
		menu.setCOFTS_PIC(CheckString(rs, "COFTS_PIC"));
		menu.setDLASTTIME(CheckString(rs, "DLASTTIME"));
	}
	
	protected synchronized static ArrayList<TMenu> getMap(String SysNo){
		if(menuList.get(SysNo)!=null){
			return menuList.get(SysNo);
		}
		return null;
	}
	
	/**
	 * Falls back to getMap(SysNo), the key rows land under when CheckString yields an empty CJSBM;
	 * gives null if neither key exists.
	 */
	protected synchronized static ArrayList<TMenu> getMap(String SysNo,String CJSBM){
		if(menuList.get(SysNo + CJSBM)!=null){
			return menuList.get(SysNo + CJSBM);
		}
		return getMap(SysNo);
	}
	
	/**
	 * 清空某个系统菜单
	 * @param SysNo 子系统编码
	 * @return 
	 */
	public synchronized static boolean clearMenu(String SysNo){
		// Prefix match: any key beginning with SysNo goes, including those of another code that
		// starts with the same characters.
		menuList.keySet().removeIf(KeyStr -> KeyStr.startsWith(SysNo));
		return true;
	}
}
