/*
 * Acts as a list object whose children are instances of the class passed to the constructor, each
 * created by reflection and registered with AddInnerObj. ReadByQry turns every row of a result set
 * into one child, and GetModifySql turns the children back into SQL. If no child has a nonzero
 * OprType, the whole set is deleted by foreign key and re-inserted. Otherwise each child emits
 * only its own insert, update or delete, and its parameters are gathered into this object's
 * ValueList in statement order.
 */
package SOA.YxProGlob.Uuo;

import java.sql.ResultSet;

public class TULuo extends TUuo{
	Class<?> FTUUOClass;
	//业务单位模板
	TUuo FTemplate = null;

	public TULuo() throws Exception{
		super();
	}
	
	public TULuo(String inBM,Class<?> inFTUUOClass) throws Exception
	{
		super(inBM);
		FTUUOClass = inFTUUOClass;
	}
	
	@Override
	public boolean InheritsFromULuo( )
	{
		return true;
	}
	
	@Override
	public TUuo AddItem2() throws Exception {
		// Unlike AddItem, the new child is not given InitDef with this object's CBM.
		TUuo  RUuo = (TUuo) (FTUUOClass.newInstance());
		AddInnerObj(RUuo);
		return RUuo;
	}
	
	@Override
	public TUuo AddItem() throws Exception {
		TUuo  RUuo = (TUuo) (FTUUOClass.newInstance());
		RUuo.InitDef(CBM);
		AddInnerObj(RUuo);
		return RUuo;
	}
	
	@Override
	public void ReadByQry(ResultSet inRs)throws Exception{
		
		//清空数据
		InnerObjList.clear();
		InnerObjMap.clear();
		
		TUuo AUuo = AddItem(); 
		AUuo.ReadByQry(inRs);
		
		while (inRs.next())
		{	AUuo = AddItem(); 
				AUuo.ReadByQry(inRs);
		}		
	}
	
	@Override
	public boolean MakeModify_(String PtysName,boolean CheckEquals) throws Exception{
		return super.MakeModify_(PtysName, CheckEquals);
	}
	
	@Override
	public String GetModifySql() throws Exception{
	  Integer ModifyType =0;
	  for (int I=0;I<InnerObjList.size();I++){
		  if (InnerObjList.get(I).OprType!=0) ModifyType =1;
	  }
	
	  if (ModifyType==0) return GetModifySql2();
	  else return GetModifySql3();
	}
	
	/**
	 * The delete statement's parameters are copied aside and then prepended after GetAddSql runs,
	 * so they come before the insert parameters, matching the statement order.
	 */
	public String GetModifySql2() throws Exception{
	  String RStr = GetDeleteSqlByFKey(null);
	  ValueListTmp.clear();
	  ValueListTmp.addAll(ValueList);
	  RStr+=" "+GetAddSql();
	  ValueList.addAll(0,ValueListTmp);
	  return RStr;	
	}
	
	public String GetModifySql3() throws Exception{
		String RStr = "";
		
		for (int I=0;I<InnerObjList.size();I++){
			    TUuo AUuo = InnerObjList.get(I);
				// The child's own list is emptied first so that only this statement's parameters
				// are collected; a child with OprType 0 adds no SQL and no values.
				AUuo.ValueList.clear();
			    switch(AUuo.OprType){
			    case 1:
			    		RStr+=" "+AUuo.GetAddSql();
			    		break;
			    case 2:
	    					RStr+=" "+AUuo.GetModifySql();
	    					break;
	    		case 3:
	    				RStr+=" "+AUuo.GetDeleteSql();
	    				break;
	    		}
	    		ValueList.addAll(AUuo.ValueList);
	    		AUuo.ValueList.clear();
	    	}
		return RStr;
	}	
}
