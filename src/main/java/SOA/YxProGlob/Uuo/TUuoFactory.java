/*
 * Loads the business-object definitions and the property definitions from the system tables into
 * static lists and a map keyed by CBM. Each object is then given its properties by matching the
 * first five characters of each property code. InitFactory must run before InitUUO, which copies a
 * loaded definition into a caller's object.
 */
package SOA.YxProGlob.Uuo;

import SOA.Basic.FunFuns.TFunFuns;
import SOA.Basic.SysMain.TPersistent;
import SOA.Basic.Util.SysDef;
import SOA.YxProGlob.Unit.uDBOpr;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//类的工厂对象
public class TUuoFactory extends TPersistent{
	//提供全局的基础UUO定义表
	private static List<TUuo> UuoLst = new ArrayList<TUuo>();
	
	//按编码索引的UUO定义
	private static HashMap<String, TUuo> UuoMap = new HashMap<String, TUuo>();
	
	//属性列表，根据属性的从属对象编码填入基础UUO的属性列表
	private static List<TProperty> PtyLst = new ArrayList<TProperty>();
	
	private boolean BLoaded;

	public boolean isBLoaded() {
		return BLoaded;
	}

	public void setBLoaded(boolean bLoaded) {
		BLoaded = bLoaded;
	}
	
	public TUuoFactory() throws Exception{
		super();
	}

	public static synchronized List<TUuo> getUuoLst() {
		return UuoLst;
	}
	
	public static synchronized HashMap<String, TUuo> getUuoMap() {
		return UuoMap;
	}

	public static synchronized List<TProperty> getPtyLst() {
		return PtyLst;
	}
	
	public boolean InitFactory()throws Exception{
		boolean B = false;
		// BLoaded is set only at the end of a full load, so a call that returned false earlier is
		// retried on the next call.
		if (BLoaded) return true;	//已经加载过
		uDBOpr ADbOpr = new uDBOpr();
		String Sql ="";
		try  {
			//调取所有的UUO对象
			Sql = "select A.*,B.CTGBBM CTGOBJBM,B.CJCBBM from AHISTER"+SysDef.ADBFix+"..TBSYSOBJ A  "+
					"LEFT OUTER JOIN AHISTER"+SysDef.ADBFix+"..TBSYSTABLES B on A.CBM=B.CBM order by A.CBM";
			
			ResultSet RsObjs = ADbOpr.ExecSysQry(Sql,null);
			
			// The static data is cleared before the null check, so a failed query leaves both
			// collections empty.
			UuoLst.clear();
			UuoMap.clear();
			
			if (RsObjs == null ){
				return B;
			};
			TFunFuns AFunFuns = new TFunFuns();
			
			while (RsObjs.next()){
				TUuo AUuo = new TUuo();
				if ("".equals(AFunFuns.GetRSString(RsObjs, "CTGOBJBM"))){
				}
				AUuo.ReadDefByRs(RsObjs);
				
				String CJCBBM = AFunFuns.GetRSString(RsObjs, "CJCBBM");
				// CJCBBM, when it is not empty, picks the base table definition; otherwise the
				// object's own code does.
				AUuo.BaseTbdef = TTbDefList.getHMap().get(("".equals(CJCBBM)?AUuo.getCBM():CJCBBM));
				AUuo.Tbdef = TTbDefList.getHMap().get(AUuo.getCBM());
				
				UuoLst.add(AUuo);
				UuoMap.put(AUuo.getCBM(),AUuo);
			}
			if (RsObjs != null) RsObjs.close();
			
			//调取所有属性
			Sql = "select CBM,CMC,CELEBM,SUBSTRING(CBM,1,5) COBJBM,CFDBM,HRCODE,CZDDZ,CMC2 from AHISTER"+SysDef.ADBFix+"..TBSYSPTY order by COBJBM,CBM";
			ResultSet RsPtys = ADbOpr.ExecSysQry(Sql,null);

			if (RsPtys == null ){
				return B;
			};
			PtyLst.clear();
			while (RsPtys.next()){
				TProperty APty = new TProperty();
				APty.ReadDefByRs(RsPtys);
				PtyLst.add(APty);
			}
			if (RsPtys != null) RsPtys.close();
			
		} finally {
			// The connection is returned even when a query throws.
			ADbOpr.ReturnConnection();
			ADbOpr = null;
	    }		
		
		//往对象链表里填对象属性
		for (int I=0;I<UuoLst.size();I++){
			TUuo AUuo = UuoLst.get(I);
			
			//true-没有挂靠对象，使用自身属性；false-使用挂靠对象的属性
			boolean Btg = false; 
			
			// An empty CTGOBJBM means the object has no linked object and uses its own code to
			// pick properties.
			Btg = "".equals(AUuo.getCTGOBJBM());
			
			String Bm = Btg?AUuo.getCBM():AUuo.getCTGOBJBM();
			
			for (int N=0;N<PtyLst.size();N++){
				TProperty APty = PtyLst.get(N);
				// For example, a property coded "ABCDE01" belongs to object "ABCDE"; a code
				// shorter than five characters makes substring throw.
				String Objbm = APty.getCBM().substring(0,5);
				if (Bm.equals(Objbm)){
					if (Btg){
						//单独生成属性列表
						TProperty  NewPty = new TProperty();
						// Standalone objects get copies. Linked objects add the PtyLst instance
						// itself, so every object linked to the same code shares those property
						// objects.
						NewPty.Assign(APty,false);
						AUuo.AddPty(NewPty);
					}
					else
						//与挂靠对象共享相同属性
						if (Bm.equals(Objbm)) AUuo.AddPty(APty);  	
				}
			}		
		}
		
		BLoaded = true;
		return true;
	}
	
	
	/**
	 * Synchronized on the class. Lookup is by CBM only, since that is the map key, and an unknown
	 * code throws instead of returning false.
	 */
	public static synchronized boolean InitUUO(TUuo Dest,String ObjBmMc)throws Exception{
		TUuo SourcUuo = UuoMap.get(ObjBmMc);
		if (SourcUuo==null) throw new Exception("贵院的业务对象表中没有编码或名称为："+ObjBmMc+"的业务对象，请联系开发商升级！");
		Dest.AssignAll(SourcUuo);
		return true;
	}
	
}
