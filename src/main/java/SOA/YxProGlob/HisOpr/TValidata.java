/*
 * Abstract login check. Login first reads a per-subsystem configuration entry, decrypts it with
 * text from SerchDog, and checks that it names SysNo and carries valid dates. It then loads the
 * enabled operator by user name and compares the encrypted password. On success it copies every
 * column and every extension parameter into a new TBCZY, attaches roles, and hands over to the
 * subclass's ReadLocalCzy. ErrType tells the caller why a null came back.
 */
package SOA.YxProGlob.HisOpr;

import SOA.Basic.SysMain.TBasic;
import SOA.Basic.Util.SysDef;
import SOA.YxProGlob.Busy.SerchDog;
import SOA.YxProGlob.Unit.TLogError;
import SOA.YxProGlob.Unit.uCrypt;
import SOA.YxProGlob.Unit.uDBOpr;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public abstract class TValidata extends TBasic{
	private String DBName = "";
	public TValidata(){
	}
	
	public TValidata(String dbName){
		DBName = "".equals(dbName)?"":dbName + "..";
	}
	
	/**
	 * 获取错误类型
	 */
	public int getErrType() {
		return ErrType;
	}
	/**
	 * Each return path of Login sets this first, so it is not reset at the start.
	 */
	private int ErrType = 0;
	/**
	 * 登录
	 * @param UserName 登录名称
	 * @param PassWord 密码
	 * @param SysNo 系统编码
	 * @return
	 */
	public TBCZY Login(String UserName,String PassWord,String SysNo){
		uDBOpr AuDBOpr = new uDBOpr();
		TBCZY CZY = null;
		try{
			String KeyStr = SysDef.WConfig.getProperty(SysNo);
			if(KeyStr==null){
				ErrType = 500;
				return null;
			}
			// Must be non-empty, since it is the key for decrypting the configured entry.
			String DogStr = SerchDog.GetInfo("0000");
			if("".equals(DogStr)){
				ErrType = 500;
				return null;
			}
			KeyStr = uCrypt.Decrypt2(KeyStr, DogStr, 35762);
			// Decrypted text must look like SysNo=A+E+W: part 0 after the + split is unused, E is
			// the end date and W is the warning date, in yyyy-MM-dd; a * as E skips both date
			// checks.
			String[] keyArrs = KeyStr.split("=");
			if(keyArrs.length<=1 || !SysNo.equals(keyArrs[0])){
				ErrType = 500;
				return null;
			}
			String[] dateKeys = keyArrs[1].split("\\+");
			if(dateKeys.length<=2){
				ErrType = 500;
				return null;
			}
			if(!"*".equals(dateKeys[1])){
				// Parsed as midnight local time, so login stops at the start of the end day.
				long endTime = (new SimpleDateFormat("yyyy-MM-dd")).parse(dateKeys[1]).getTime();
				long hitTime = (new SimpleDateFormat("yyyy-MM-dd")).parse(dateKeys[2]).getTime();
				if(System.currentTimeMillis()>=endTime){
					ErrType = 400;
					return null;
				}
				if(System.currentTimeMillis()>=hitTime){
					ErrType = 200;
				}
			}

			ArrayList<String> Cvalue = new ArrayList<String>(); 
			Cvalue.add(SysNo);
			Cvalue.add(UserName);
			// Joins the two tables on CUID=CSRM, keeps enabled operators only, and uses just the
			// first row.
			String CSQL = "SELECT * FROM " + DBName + "TBSYSCZY A With(NoLock)," + DBName + "TBCZY B With(NoLock) WHERE A.CUID=B.CSRM "
						+ "AND B.BENABLE = 1 "
						+ "AND CCXBH=? AND CUID=? ";

			ResultSet rs = AuDBOpr.ExecSysQry(CSQL,Cvalue);
			
			ResultSetMetaData rstr = rs.getMetaData();

			if(rs.next()){
				// The entered password is encrypted with the row's CUID and compared with the
				// stored CPWD.
				String password = uCrypt.Encrypt2(PassWord,rs.getString("CUID"),5728);
				if(!password.equals(rs.getString("CPWD"))){
					ErrType = 101;
					return null;
				}
				CZY = new TBCZY();
				/*放入用户临时数据*/
				for(int i=1;i<=rstr.getColumnCount();i++){
					// Each column is stored under its own name, which is how TBCZY's keyed getters
					// find values such as CJS and CKSMC.
					CZY.setData(rstr.getColumnName(i), rs.getObject(rstr.getColumnName(i)));
				}
				/*读取操作员及角色的扩展参数*/
				ArrayList<String> CvalueExt = new ArrayList<String>();
				CvalueExt.add(SysNo);
				CvalueExt.add(rs.getString("CBH"));
				CvalueExt.add(SysNo);
				CvalueExt.add(rs.getString("CJS"));
				// Unites the operator's own parameters (IZBH is CBH, BZBH 0) with its role's (IZBH
				// is CJS, BZBH 1); the sort puts a role row after the operator row of the same
				// name.
				CSQL = "SELECT * FROM (SELECT * FROM " + DBName + "TBCZYZKZ With(NoLock) WHERE CBH=? AND IZBH=? AND  BZBH = 0 AND CBZ<>''"
					 + " UNION ALL SELECT * FROM " + DBName + "TBCZYZKZ With(NoLock) WHERE CBH=? AND IZBH=? AND  BZBH = 1 AND CBZ<>'' )TB ";
				CSQL += " ORDER BY CCSMC,BZBH";
				ResultSet rs1  = AuDBOpr.ExecSysQry(CSQL,CvalueExt);
				while(rs1.next()){
					CZY.setData(rs1.getString("CCSMC"), rs1.getString("CVALUE"));
				}
				if(rs1!=null){
					rs1.close();
				}
				CZY.setData("BBBDY", true);
				CZY.setRole(TRoleList.getMap(SysNo, CZY.getCJSBM()));
				/*加载本地其他信息*/
				if(ReadLocalCzy(CZY,SysNo)==false){
					// The exception sends a false from the subclass into the catch, which gives
					// ErrType 101 and null.
					throw new Exception("请检查菜单或者权限是否设置正确！");
				}
				
				ErrType = 100;
			}else{
				ErrType = 101;
			}
			/* 销毁变量*/
			if(rs!=null){
				rs.close();
			}
		}catch(Exception e){
			// Any failure, including decryption or date parsing errors, ends as 101, with a log
			// line naming the user.
			ErrType = 101;
			CZY = null;
			TLogError.WriteLog(new Exception("用户：" + UserName +",登录失败！" + e.getMessage()), null);
		}finally{
			AuDBOpr.ReturnConnection();
		}
		return CZY;
	}
	

	/**
	 * 读取本地操作员信息
	 * @param CZY
	 * @param SysNo
	 * @return
	 * @throws Exception
	 */
	protected abstract boolean ReadLocalCzy(TBCZY CZY,String SysNo)throws Exception;
}
