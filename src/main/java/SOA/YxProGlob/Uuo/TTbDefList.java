/*
 * Loads the enabled table definitions from TBSYSTABLES into a list and a map keyed by table code.
 * Both are static, so every instance shares them. Each definition is then linked to the definition
 * it inherits from, and lookups run over these collections. LoadData must run before the static
 * lookups, which otherwise see empty collections. GetNkTables expands one table code and a date
 * range into physical table names, choosing a naming scheme by the definition's ITYPE.
 */
package SOA.YxProGlob.Uuo;

import SOA.Basic.SysMain.TPersistent;
import SOA.Basic.Util.SysDef;
import SOA.YxProGlob.Parameter.GetXTCS;
import SOA.YxProGlob.Unit.uDBOpr;

import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class TTbDefList extends TPersistent{

	/**
	 * Definitions in query order; ReadFromDb clears it on each load.
	 */
	private static List<TTbDef> FList = new ArrayList<TTbDef>();
	/**
	 * The same definitions keyed by CBM; a later row with an equal code replaces the earlier
	 * entry.
	 */
	private static HashMap<String, TTbDef> FMapList = new HashMap<String, TTbDef>();
	/**
	 * The flag belongs to each instance while the collections are static, so a new instance runs
	 * the query again.
	 */
	private boolean BLoaded ;
	
	public boolean isBLoaded() {
		return BLoaded;
	}
	public void setBLoaded(boolean bLoaded) {
		BLoaded = bLoaded;
	}
	
	public TTbDefList() throws Exception{
		super();
	}
	
	//加载数据
	public boolean LoadData() throws Exception {
		boolean B = false;
		// Returns at once after a successful load, so the query runs at most once per instance.
		if (BLoaded) return true;
		
		ResultSet Rs = null;
		
		uDBOpr ADbOpr = new uDBOpr();
		try {
			Rs = ADbOpr.ExecSysQry("SELECT * FROM AHISTER"+SysDef.ADBFix+"..TBSYSTABLES WITH(NOLOCK) WHERE BENABLE=1", null);
			// A null result set yields false and leaves BLoaded unset, so a later call tries
			// again.
			if (Rs == null )
				{
				ADbOpr.ReturnConnection();
				return B;
				};
			ReadFromDb(Rs);
		} finally {
			if (Rs != null) Rs.close();
			ADbOpr.ReturnConnection();
			ADbOpr = null;
		}
		
		//关联到继承表
		for(int I = 0;I<FList.size();I++){
			TTbDef	TbDef = FList.get(I);
			if (TbDef.getCJCBBM()==TbDef.getCBM()) TbDef.setJCBDef(TbDef);
			  	else TbDef.setJCBDef(FMapList.get(TbDef.getCJCBBM()));
			TbDef = null;
		}
		
		BLoaded = true;
		
		return true;
	}
	
	//读取数据
	public void ReadFromDb(ResultSet inRs)throws Exception {
		FList.clear();
		while (inRs.next()){
			TTbDef ATbDef = new TTbDef();
			ATbDef.ReadByDb(inRs);
			FList.add(ATbDef);
			FMapList.put(ATbDef.getCBM(), ATbDef);
		}
	}
	
	
	//根据主表编码获得子表定义
	public static synchronized TTbDef GetTbdefByZtxh(String TbBm,int InXH)throws Exception{
		for (int I=0;I<FList.size();I++){
			TTbDef RTbdef = FList.get(I);
			if ((RTbdef.getJCBDef()!=null)&&Objects.equals(RTbdef.getJCBDef().getCBM(), TbBm)
				&&(RTbdef.getIZTXH()==InXH)){
				return RTbdef;
			}
		}
		return null;
	}
	
	public static synchronized List<TTbDef> getList() {
		return FList;
	}
	
	//获得表定义Map列表
	public static synchronized HashMap<String, TTbDef> getHMap() {
		return FMapList;
	}
	
	//获取在一段时间里的实际表名数组
	public static synchronized List<String> GetNkTables(String Tbbm,String inBeginDt,String EndDt)
		throws Exception{
		
	  // Tbbm must be a loaded code, because the switch below reads this definition's fields.
	  TTbDef ATTbDef = FMapList.get(Tbbm);
	  
	  String S = "";
	  String BeginDt = inBeginDt; //开始日期，早于系统启用时间时取系统启用时间
	  
	  String time = GetXTCS.GetDefParamter("SYSSTARTTIME", null);
	  if ( time == null ) throw new Exception("系统参数中缺少参数：SYSSTARTTIME");
	  
	  DateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
	  // Both dates must be yyyy-MM-dd, since year and month are later cut from fixed positions.
	  if (sf.parse(BeginDt).before(sf.parse(time))){
		  BeginDt = time;
	  }
		
	  
	  int IBeginY = Integer.valueOf(BeginDt.substring(0, 4));//开始年
	  int IEndY   = Integer.valueOf(EndDt.substring(0, 4));  //结束年
	  
	  List<String> RList = new ArrayList<String>();
	  
	  // A type not listed here returns an empty list.
	  switch (ATTbDef.ITYPE){
	    case 0:
	      RList.add(ATTbDef.GetTbName(Tbbm, ""));
	      break;
	    case 7: //按分区数量生成表名
	      for (int I = 0;I<ATTbDef.IFQSL;I++){
	    	  RList.add(ATTbDef.GetTbName("000"+String.valueOf(I), ""));
	      }
	      break;
	    case 8:
	      for (int I = IBeginY;I<=IEndY;I++){
	    	  for (int N = 0;N<ATTbDef.IFQSL;N++){
	    		  // For 2009 with IFQSL 2 this passes the suffixes 090000 and 090001.
	    		  RList.add(ATTbDef.GetTbName(String.valueOf(I).substring(2, 4)+"000"+String.valueOf(N), ""));
	    	  }
	      }
	      break;
	    case 1: //每年一个表，从开始表名到结束表名
	      for (int I = IBeginY;I<=IEndY;I++){
	    	  RList.add(ATTbDef.CDATABASE+".."+ATTbDef.CMC+String.valueOf(I));
	      }
	      break;
	    case 2://每月一个表
	    	  int IBeginDM = Integer.valueOf(BeginDt.substring(5,7));//开始月
	    	  int IEndDM   = Integer.valueOf(EndDt.substring(5,7));  //结束月
	    	  
	    	  S = (IBeginDM<10?  ("0"+String.valueOf(IBeginDM)):String.valueOf(IBeginDM));
	    	  // Months compare as yyyyMM integers: 2009-11-05 to 2010-02-01 gives 200911 to
	    	  // 201002, so the tables are CMC200911, CMC200912, CMC201001 and CMC201002.
	    	  int IBeginTb = Integer.valueOf(String.valueOf(IBeginY)+S);//开始表索引
	    	  
	    	  S = (IEndDM<10?("0"+String.valueOf(IEndDM)):String.valueOf(IEndDM));
	    	  int IEndTb = Integer.valueOf(String.valueOf(IEndY)+S);//结束表索引
	    	  
	    	  for (int I = IBeginY;I<=IEndY;I++){
	    		  for (int N = 1;N<13;N++){//所有月份判断
	    			  S = (N<10? ("0" + String.valueOf(N)): String.valueOf(N));
	    			  int ITable = Integer.valueOf(String.valueOf(I)+S);
	    			  if ((ITable>=IBeginTb)&&(ITable<=IEndTb)){
	    				  RList.add(ATTbDef.CDATABASE+".."+ATTbDef.CMC+String.valueOf(ITable));
	    			  }
	    			  
	    		  }
	    	  }
	          break;
	    case 5://按年份分库
	      for (int I = IBeginY;I<=IEndY;I++){
	    	  RList.add(ATTbDef.CDATABASE+String.valueOf(I)+".."+ATTbDef.CMC+String.valueOf(I));
	      }
	      break; 
	    case 4: //按月份分年库
	    	  IBeginDM = Integer.valueOf(BeginDt.substring(5,7));//开始月
	    	  IEndDM   = Integer.valueOf(EndDt.substring(5,7));  //结束月
	    	  
	    	  S = (IBeginDM<10?  ("0"+String.valueOf(IBeginDM)):String.valueOf(IBeginDM));
	    	  IBeginTb = Integer.valueOf(String.valueOf(IBeginY)+S);//开始表索引
	    	  
	    	  S = (IEndDM<10?("0"+String.valueOf(IEndDM)):String.valueOf(IEndDM));
	    	  IEndTb = Integer.valueOf(String.valueOf(IEndY)+S);//结束表索引
	    	  
	    	  for (int I = IBeginY;I<=IEndY;I++){
	    		  for (int N = 1;N<13;N++){//所有月份判断
	    			  S = (N<10? ("0" + String.valueOf(N)): String.valueOf(N));
	    			  int ITable = Integer.valueOf(String.valueOf(I)+S);
	    			  if ((ITable>=IBeginTb)&&(ITable<=IEndTb)){
	    				  // The database name carries the year and the table name the year and
	    				  // month, e.g. CDATABASE2010..CMC201002.
	    				  RList.add(ATTbDef.CDATABASE+String.valueOf(I)+".."+ATTbDef.CMC+String.valueOf(ITable));
	    			  }
	    		  }
	    	  }
	          break;
	  }
	  
	  return RList;
	}

}
