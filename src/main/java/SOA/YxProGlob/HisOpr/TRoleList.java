package SOA.YxProGlob.HisOpr;

import SOA.Basic.Util.TList;
import SOA.YxProGlob.Unit.TLogError;
import SOA.YxProGlob.Unit.uCrypt;
import SOA.YxProGlob.Unit.uDBOpr;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

public class TRoleList extends TList{
	private String DBName = "";
	public TRoleList(){
	}
	
	public TRoleList(String dbName){
		// A non-empty name becomes a prefix such as "db.." placed before the table name in the
		// query; an empty name adds no prefix.
		DBName = "".equals(dbName)?"":dbName + "..";
	}
	/**
	 * Static cache shared by every instance whatever its DBName, keyed by system code, then role
	 * code (CJSBM), then menu code (CCDBM).
	 */
	private static HashMap<String,HashMap<String,HashMap<String,TRole>>> DataList = new HashMap<String,HashMap<String,HashMap<String,TRole>>>();
	
	public boolean initData(String SysNo){
		boolean bol = true;

		/*判定是否初始化，是则返回*/
		if(DataList.get(SysNo)!=null){
			return bol;
		}
		uDBOpr AuDBOpr = new uDBOpr();
		HashMap<String,HashMap<String,TRole>> mList = new HashMap<String,HashMap<String,TRole>>();
		try{
			ArrayList<String> Cvalue = new ArrayList<String>();
			Cvalue.add(SysNo);
			ResultSet rs = AuDBOpr.ExecSysQry("SELECT * FROM " + DBName + "TBSYSJSQX With(NoLock) WHERE CXTBM = ?",Cvalue);
			TRole role = null;
			while(rs.next()){
				role = this.ReadData(rs);
				/*如果为空则继续*/
				if(role==null){
					continue;
				}
				// Rows are grouped by role; a later row with the same menu code under the same
				// role replaces the earlier one.
				if(mList.get(rs.getString("CJSBM"))==null){
					HashMap<String,TRole> roleList = new HashMap<String,TRole>();
					roleList.put(rs.getString("CCDBM"), role);
					mList.put(rs.getString("CJSBM"), roleList);
				}else{
					HashMap<String,TRole> roleList = mList.get(rs.getString("CJSBM"));
					roleList.put(rs.getString("CCDBM"), role);
				}
			}
			if(rs!=null){
				rs.close();
			}
			// The cache is filled only after every row is read; on an exception nothing is stored,
			// so a later call queries again.
			DataList.put(SysNo, mList);
		}catch(Exception e){
			bol = false;
			TLogError.WriteLog(e, null);
		}finally{
			// Runs on success and failure alike, so the connection is always handed back.
			AuDBOpr.ReturnConnection();
			AuDBOpr=null;
		}
		return bol;
	}

	/**
	 * 读取角色权限数据
	 * @param rs
	 * @return TRole 返回角色权限对象
	 * @throws Exception
	 */
	private TRole ReadData(ResultSet rs)throws Exception{
		TRole role = null;
		String CQX = uCrypt.Decrypt2(CheckString(rs, "CQX"),CheckString(rs, "CCDBM"),35762);
		// Only rows whose decrypted value starts with "0" give a role; the rest yield null and are
		// skipped.
		if("0".equals(CQX.substring(0, 1))){
			role = new TRole();
			role.setCXTBM(CheckString(rs, "CXTBM"));
			role.setCJSBM(CheckString(rs, "CJSBM"));
			role.setCGL(CheckString(rs, "CGL"));
			role.setCCDBM(CheckString(rs, "CCDBM"));
			role.setCQX(CQX);
		}
		return role;
	}
	
	/**
	 * 根据系统编码和角色编码获取权限信息
	 * @param SysNo 系统编码
	 * @param JSBM 角色编码
	 * @return HashMap <String,TRole>
	 */
	protected synchronized static HashMap<String,TRole> getMap(String SysNo,String JSBM){
		// Gives null when the system is not loaded, was cleared, or has no such role.
		if(DataList.get(SysNo)!=null){
			return DataList.get(SysNo)!=null?DataList.get(SysNo).get(JSBM):null;
		}
		return null;
	}
	
	/**
	 * 初始制定系统权限
	 * @param SysNo 系统编码
	 * @return 
	 */
	public synchronized static boolean clearMenu(String SysNo){
		// Stores null rather than removing the key; initData and getMap treat both the same.
		DataList.put(SysNo, null);
		return true;
	}
}
