/*
 * Maps a database record, and any nested child records, onto an in-memory object that holds a list
 * of properties indexed both by name (CMC) and by code (CBM). It builds parameterised INSERT,
 * UPDATE, DELETE and SELECT statements with "?" placeholders. The bind values are collected in
 * ValueList, and each builder recurses into the inner objects and appends their SQL text and
 * values in the same order. Changes are tracked by comparing each property's Value with its Value2
 * snapshot: MakeModify_ fills MakeedPtys, which GetModifySql then reads, and SavePtyValues
 * refreshes the snapshot after a successful store. Key properties are pushed down to inner objects
 * with SynKeyPtyValue before any statement is built or read.
 */
package SOA.YxProGlob.Uuo;

import SOA.YxProGlob.BaseOpr.BaseOpr;
import SOA.YxProGlob.Parameter.GetXTCS;
import SOA.YxProGlob.Unit.uDBOpr;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Execute, TransExecute, ExecSysQry, ReturnConnection, IntToStr and Enter are not declared here
 * and are reached through the uDBOpr superclass.
 */
public class TUuo extends uDBOpr {

	/**
	 * Lock hints; ReadByKey2 inserts the chosen one into the "With(...)" clause of its SELECT.
	 */
	static final String LM_NoLock = "NoLock";
	static final String LM_RowLock = "RowLock";		

	protected boolean BEnabled;
	public String CBM;//标品指标
	protected String CMC;//名称
	protected String CSM;//说明
	protected String CZJELEBM;//类型标品
	protected TElement ZJELE;//类型
	protected String CZJBM;
	protected String CBHXH;//编号序号定义（属性名=参数名）
	/**
	 * Status number; setIZTXH uses it to pick the table definition, so assign it through the
	 * setter rather than directly.
	 */
	protected Byte IZTXH;//状态
	protected String CTGOBJBM;
	protected String CINNEROBJ;//内部对象定义，以|分隔
	protected String StatusPostfix; // 状态后缀
	protected String ForcePostfix; // 强制后缀
	protected TUuo ParantUuo;  //父级Uuo
	/**
	 * Filled only by MakeModify_ and read by GetModifySql; each entry becomes one "col=?" or "col=
	 * NULL" item of the UPDATE.
	 */
	public List<TProperty> MakeedPtys = new ArrayList<TProperty>(); // 属性列表，该列表只保存已经修改过的非自定义属性
	protected List<TProperty> PtyList = new ArrayList<TProperty>(); // 原始属性列表
	/**
	 * Keyed by property name (CMC) in AddPty; ReadByQry matches result-set column names against
	 * this map.
	 */
	protected HashMap<String,TProperty> PtyMap = new HashMap<String,TProperty>(); // 原始属性索引
	/**
	 * Keyed by property code (CBM) in AddPty; PtySet and PtyGet2 look up through this map.
	 */
	protected HashMap<String,TProperty> PtyMap2 = new HashMap<String,TProperty>(); // 原始属性索引2
	/**
	 * Bind values for the most recently built statement, in placeholder order, including values
	 * appended from inner objects; every SQL builder clears it first.
	 */
	protected List<Object> ValueList = new ArrayList<Object>(); // SQL语句中的值
	protected List<Object> ValueListTmp = new ArrayList<Object>();
	public Document XML;//XML文档对象
    protected List<TUuo> InnerObjList = new ArrayList<TUuo>();//内部的对象
    /**
     * For list objects the key is CBM plus "_" plus the map size at insertion time, so items
     * sharing one code stay distinct, e.g. X_0, X_1.
     */
    protected HashMap<String,TUuo> InnerObjMap = new HashMap<String,TUuo>();
    protected String BXMLNProEle;//XMl的结果节点
    protected Boolean BXMLInnerObj = true;//是否获取Xml内部的对象数据
    protected boolean BAgentInnerObj = true;
    protected int OprType = 0; //操作类型
    protected String LimitWhere;
    /**
     * setIZTXH may replace this with the definition for the current status, while BaseTbdef keeps
     * the object's own table and supplies the code used for that lookup.
     */
    protected TTbDef Tbdef; // 表定义（如果是虚拟表，则为主表的定义）
    protected TTbDef BaseTbdef; // 基础表定义（自己的表定义）
    public boolean ForceBind;
	
    //定义自定义属性的最大编号Index
	public int IMaxZDYPTYXH = 900;
	
	public TUuo() throws Exception
	{
	}
	
	/**
	 * InitDef returns false only if AutoCreateInnerObj does; a false result turns into an
	 * exception here, so no half-initialised object escapes.
	 */
	public TUuo(String inBM) throws Exception
	{
		if (!InitDef(inBM))
		{
			throw new Exception(inBM + "对象初始化失败！");
		}
	}

	public TTbDef getTbdef() {
		return Tbdef;
	}

	public void setTbdef(TTbDef tbdef) {
		Tbdef = tbdef;
	}	

	public void setBaseTbdef(TTbDef basetbdef) {
		BaseTbdef = basetbdef;
	}	
	
	public boolean getBEnabled() {
		return this.BEnabled;
	}
	
	public void setBEnabled(boolean enabled) {
		this.BEnabled = enabled;
	}	
	
	public String getCBM() {
		return this.CBM;
	}
	
	public void setCBM(String cbm) {
		this.CBM = cbm;
	}	
	
	public String getCMC() {
		return this.CMC;
	}
	
	public void setCMC(String cmc) {
		this.CMC = cmc;
	}	
	
	public String getCSM() {
		return this.CSM;
	}
	
	public void setCSM(String csm) {
		this.CSM = csm;
	}	
	
	public String getCZJELEBM() {
		return this.CZJELEBM;
	}
	
	public void setCZJELEBM(String czjelebm) {
		this.CZJELEBM = czjelebm;
	}	
	
	public TElement getZJELE() {
		return this.ZJELE;
	}
	
	public void setZJELE(TElement zjele) {
		this.ZJELE = zjele;
	}	
	
	public String getCZJBM() {
		return this.CZJBM;
	}
	
	public void setCZJBM(String czjbm) {
		this.CZJBM = czjbm;
	}	
	
	public String getCBHXH() {
		return this.CBHXH;
	}
	
	public void setCBHXH(String cbhxh) {
		this.CBHXH = cbhxh;
	}	

	public Byte getIZTXH() {
		return this.IZTXH;
	}
	
	/**
	 * A zero status keeps the current Tbdef; any other value switches Tbdef to the definition
	 * registered for BaseTbdef's code and that status, and throws if none exists. IZTXH is
	 * assigned only at the end, so a failed lookup leaves the old status in place.
	 */
	public void setIZTXH(Byte iztxh) throws Exception {
		TTbDef ATbDef;
		if(iztxh != 0){
			ATbDef = TTbDefList.GetTbdefByZtxh(this.BaseTbdef.getCBM(), iztxh);
			if (ATbDef == null){
				throw new Exception("没有关于表["+this.BaseTbdef.getCMC()+"状态"+IntToStr(iztxh)+"]的定义！");
			}
			Tbdef = ATbDef;
		}
		// For a type 10 table whose getCFQKEY() names no existing property, the key name is
		// switched to IBQBM and a custom IBQBM property is created and registered in the field map
		// and list. That property gets the ELE_BQBM element so later statements can reference it.
		if ((this.Tbdef.getITYPE() == 10) && (this.PtyGet(this.Tbdef.getCFQKEY())) == null ){
			this.Tbdef.setCFQKEY("IBQBM");
			TProperty BqPty = PtyAdd("IBQBM","");
			this.Tbdef.FDMap.put("IBQBM", BqPty);
			this.Tbdef.FDLst.add(BqPty);
			BqPty.setElement(TElementList.getHMap().get(TElementList.ELE_BQBM));
		}
		// Children receive the same status before this object stores it; an exception from a child
		// stops the loop and leaves this object's IZTXH unchanged.
		if(this.BAgentInnerObj){
			for(int I=0;I<this.InnerObjList.size();I++){
				this.InnerObjList.get(I).setIZTXH(iztxh);				
			}
		}
		this.IZTXH = iztxh;
	}	
	
	public String getCTGOBJBM() {
		return this.CTGOBJBM;
	}
	
	public void setCTGOBJBM(String ctgobjbm) {
		this.CTGOBJBM = ctgobjbm;
	}	
	
	public String getCINNEROBJ() {
		return this.CINNEROBJ;
	}
	
	public void setCINNEROBJ(String cinnerobj) {
		this.CINNEROBJ = cinnerobj;
	}

	public String getStatusPostfix() {
		return StatusPostfix;
	}
	

	public void setStatusPostfix(String statusPostfix) {
		StatusPostfix = statusPostfix;
	}

	public String getForcePostfix() {
		return ForcePostfix;
	}
	
	public void setForcePostfix(String forcePostfix) {
		ForcePostfix = forcePostfix;
	}

	public TUuo getParantUuo() {
		return ParantUuo;
	}

	public void setParantUuo(TUuo parantUuo) {
		ParantUuo = parantUuo;
	}

	public List<TProperty> getMakeedPtys() {
		return MakeedPtys;
	}

	public List<TProperty> getPtyList() {
		return PtyList;
	}

	public HashMap<String, TProperty> getPtyMap() {
		return PtyMap;
	}

	public HashMap<String, TProperty> getPtyMap2() {
		return PtyMap2;
	}

	public Document getXML() {
		return XML;
	}

	public void setXML(Document xml) {
		this.XML = xml;
	}

	public List<TUuo> getInnerObjList() {
		return InnerObjList;
	}

	public HashMap<String, TUuo> GetInnerObjMap() {
		return InnerObjMap;
	}

	/**
	 * For a non-list object, a code containing "_" is resolved in two steps: the first five
	 * characters select an intermediate inner object, and the full code is looked up again inside
	 * it. For example, ABCDE_1 looks up ABCDE here and then asks that object for ABCDE_1. A code
	 * without "_" is a single map lookup, and an unknown prefix returns null.
	 */
	public TUuo GetInnerObj(String inObjBm) {
		TUuo TmpUuo;
		if (this.InheritsFromULuo()) {
			return InnerObjMap.get(inObjBm);
		} else {
			int tmp = inObjBm.indexOf("_");
			if (tmp == -1) {
				return InnerObjMap.get(inObjBm);
			} else {
				TmpUuo = InnerObjMap.get(inObjBm.substring(0, 5));
				if (TmpUuo == null)
					return null;
				else
					return TmpUuo.GetInnerObj(inObjBm);
			}
		}
	}

	public String getBXMLNProEle() {
		return BXMLNProEle;
	}

	public void setBXMLNProEle(String proEle) {
		BXMLNProEle = proEle;
	}

	public Boolean getBXMLInnerObj() {
		return BXMLInnerObj;
	}

	public void setBXMLInnerObj(Boolean innerObj) {
		BXMLInnerObj = innerObj;
	}

	public boolean getBAgentInnerObj() {
		return BAgentInnerObj;
	}

	public void setBAgentInnerObj(boolean agentInnerObj) {
		BAgentInnerObj = agentInnerObj;
	}

	public int getOprType() {
		return OprType;
	}

	public void setOprType(int oprType) {
		OprType = oprType;
	}

	public String getLimitWhere() {
		return LimitWhere;
	}

	public void setLimitWhere(String limitWhere) {
		LimitWhere = limitWhere;
	}

	public List<Object> getValueList() {
		return ValueList;
	}

	public List<Object> getValueListTmp() {
		return ValueListTmp;
	}
	
	/**
	 * Returns false for this class; every branch in this file that tests it treats a true result
	 * as a list object.
	 */
	public boolean InheritsFromULuo() 
	{
		return false;
	}
	
	/**
	 * Looks up by code, not by name; an unknown code is ignored at this level. The call is always
	 * forwarded to every inner object, whatever BAgentInnerObj says.
	 */
	public void PtySet(String PtyCBM, Object inValue) throws Exception{
		TProperty Tmp;
		Tmp = this.PtyMap2.get(PtyCBM);
		if(Tmp != null){
			Tmp.setValue(inValue);
		}				
		for(int I=0;I<this.InnerObjList.size();I++){
			this.InnerObjList.get(I).PtySet(PtyCBM, inValue);			
		}
	}
	
	public TProperty PtyGet(String PtyName){
		return this.PtyMap.get(PtyName);
	}

	public TProperty PtyGet2(String PtyBM){
		return this.PtyMap2.get(PtyBM);
	}
	
	/**
	 * Tries the code index first and falls back to the name index, so a code wins when the same
	 * text is both a code and a name.
	 */
	public TProperty PtyGet3(String PtyBMMC){//获取属性
		TProperty Tmp;
		Tmp = this.PtyMap2.get(PtyBMMC);
		if (Tmp == null){
			Tmp = this.PtyMap.get(PtyBMMC);
		}
		return Tmp;
	}
	
	public String GetZDYPTYBM(){
		this.IMaxZDYPTYXH++;
		return IntToStr(this.IMaxZDYPTYXH);
	}
	
	/**
	 * If a property with this name already exists it is returned as is, and the passed value is
	 * not applied. A new property is a non-database custom property with Value and Value2 both
	 * set, so MakeModify_ with CheckEquals does not see it as changed. AddPty then keeps the part
	 * of the code after the first five characters and re-prefixes this.CBM; with the
	 * five-character code ABCDE and counter 901 the code stays ABCDE901.
	 */
	public TProperty PtyAdd(String PtyName, Object Value) throws Exception{
		TProperty APty = this.PtyMap.get(PtyName);
		if (APty != null) return APty;
		APty = new TProperty();
		APty.setElement(TElementList.getELE_NUL());  // 自定义属性，也可以根据需要为它赋予某个标品元数据；
		APty.setCBM(this.CBM+this.GetZDYPTYBM());
		APty.setBDBFied(false);
		APty.setCMC(PtyName);
		APty.setValue(Value);
		APty.setValue2(Value);
		AddPty(APty);
		return APty;	
	}
	
	/**
	 * Both SQL NULL and the literal text "null" come back as "", so callers never receive null.
	 */
	public String GetRSString(ResultSet inRs, String inFd) throws Exception{
		String Value = inRs.getString(inFd);
		//获取inRs结果集中的inFd字段
		if((Value!=null) && (Value.equals("null") == false)){
			return Value;
		}else{
			return "";
		}
	}
	
	/**
	 * TUuoFactory fills the definition, then values are reset with type 1 before inner objects are
	 * created. AutoCreateInnerObj returns true on every path shown, so failures reach the caller
	 * as exceptions.
	 */
	public Boolean InitDef(String ObjBmMc) throws Exception{	
		TUuoFactory.InitUUO(this,ObjBmMc);
		this.ResetPtyValue(1);
		if(this.AutoCreateInnerObj() == false){
			return false;
		}
		return true;
	}
	
	/**
	 * Every field is upper-cased; because GetRSString never returns null, none of these fields is
	 * left null. The element lookup must succeed, otherwise the definition is rejected with an
	 * exception.
	 */
	public void ReadDefByRs(ResultSet inRsObjs) throws Exception{
		this.CBM = GetRSString(inRsObjs,"CBM").toUpperCase();
		this.CMC = GetRSString(inRsObjs,"CMC").toUpperCase();
		this.CZJBM = GetRSString(inRsObjs,"CZJBM").toUpperCase();
		this.CSM = GetRSString(inRsObjs,"CSM").toUpperCase();
		this.CZJELEBM = GetRSString(inRsObjs,"CZJELEBM").toUpperCase();
		this.CBHXH = GetRSString(inRsObjs,"CBHXH").toUpperCase();
		this.CTGOBJBM = GetRSString(inRsObjs,"CTGOBJBM").toUpperCase();
		this.CINNEROBJ = GetRSString(inRsObjs,"CINNEROBJ").toUpperCase();
		
		this.ZJELE = TElementList.GetElement(this.CZJELEBM,false);
		if (this.ZJELE == null)
			throw new Exception("贵院的对象定义表定义的对象有错误，(对象编码:"+ this.CZJELEBM+ ")");			
	}	
	
	public int PtyCount() throws Exception{
		return PtyList.size();
	}

	public int InnerObjCount() throws Exception {
		return this.InnerObjList.size();
	}
	
	public TProperty Pty(int Index) throws Exception{
		return PtyList.get(Index);
	}
	public TUuo InnerObj(int Index) throws Exception{
		return InnerObjList.get(Index);
	}
	
	/*当属性真正执行了存储过程（例如数据保存），就必须调用SavePtyValues
		方法来保存这次存储过程的值，以便在再次存储的时候判断修改情况：
		1.	对于性质为新增的属性，在调用SavePtyValues之前，它的value2值为
			空并且value值不为空，表示该值为真正执行存储过程的时候新增加
			的数值；
		2.	对于真正执行了存储过程的属性，在调用SavePtyValues方法之后，它
			的value2将被赋成和value值一致，以便在下次存储的时候能够根据
			value2与value值是否相同来判断是否有修改；*/
	public void SavePtyValues() throws Exception {
		for (int I = 0;I<PtyList.size();I++){
			TProperty APty = PtyList.get(I);
			APty.setValue2(APty.getValue());
		}
		// Children are snapshotted only when this object acts for its inner objects; otherwise
		// their Value2 keeps the older state.
		if(this.BAgentInnerObj){
			for(int I=0;I<this.InnerObjList.size();I++){
				this.InnerObjList.get(I).SavePtyValues();			
			}
		}
	}
	//将所有属性设置为缺省值
	public void	ResetPtyValue(int IType) throws Exception{
		this.ResetPtyValue(IType,this.BAgentInnerObj);
	}

	/**
	 * Children are reset through the one-argument overload, so each child follows its own
	 * BAgentInnerObj flag for its grandchildren rather than BInnerObj.
	 */
	public void	ResetPtyValue(int IType,Boolean BInnerObj) throws Exception{
		for(int I=0;I < this.PtyCount();I++){
			this.Pty(I).ResetPtyValue(IType);
		}
		if(BInnerObj){
			for(int I=0;I<this.InnerObjCount();I++){
				this.InnerObj(I).ResetPtyValue(IType);
			}
		}
	}

	/**
	 * The incoming code must be at least five characters long; its first five characters are
	 * replaced by this.CBM. A second property with the same name or code replaces the map entry
	 * but stays in PtyList as well. The owner set last is what SynPtyValue uses to tell local
	 * properties from foreign ones.
	 */
	public void AddPty(TProperty inPty) throws Exception{
		inPty.setCBM(this.CBM + inPty.getCBM().substring(5));
		this.PtyList.add(inPty);
		this.PtyMap.put(inPty.CMC,inPty);
		this.PtyMap2.put(inPty.CBM,inPty);
		inPty.setUuoObj(this);
	}
	
	//字段列表中的字段若进行过增加和删除属性的操作，则需要重新进行刷新字段列表
	public void RefrshTbdef() throws Exception {
		for(int I =0;I<this.PtyList.size();I++){
			TProperty TmpPty = this.PtyList.get(I);
			if (TmpPty.getBDBFied()){
				this.Tbdef.getFDLst().add(TmpPty);
				this.Tbdef.getFDMap().put(TmpPty.getCMC(), TmpPty);
				if (("|"+this.Tbdef.getCKEY()+"|").indexOf("|"+TmpPty.getCMC()+"|") != -1){
					this.Tbdef.getKEYLst().add(TmpPty);
				}
				if (("|"+this.Tbdef.getCFK()+"|").indexOf("|"+TmpPty.getCMC()+"|") != -1){
					this.Tbdef.getFKLst().add(TmpPty);
				}
			}
		}
	}

	/**
	 * Header fields are copied, and each source property is cloned and passed through AddPty, so
	 * codes are re-prefixed with the just-copied CBM and the clones are owned by this object.
	 * BaseTbdef shares the new Tbdef when its code equals CJCBBM and is a separate copy otherwise.
	 * RefrshTbdef runs last so the table lists point at the cloned properties. Inner objects are
	 * not copied, only the BAgentInnerObj flag.
	 */
	public void AssignAll(TUuo Source) throws Exception{
		this.BEnabled = Source.getBEnabled();
		this.CBM = Source.getCBM();
		this.CMC = Source.getCMC();
		this.CSM = Source.getCSM();
		this.CZJELEBM = Source.getCZJELEBM();
		this.ZJELE = Source.getZJELE();
		this.CZJBM = Source.getCZJBM();
		this.CBHXH = Source.getCBHXH();
		this.CTGOBJBM = Source.getCTGOBJBM();
		this.IZTXH = Source.getIZTXH();
		this.CINNEROBJ = Source.getCINNEROBJ();
		this.ZJELE = Source.getZJELE();
		
		this.PtyList.clear();
		
		this.Tbdef = new TTbDef();
		this.Tbdef.Assign(Source.Tbdef);
		
		for(int I=0;I<Source.getPtyList().size();I++){
			TProperty APty = new TProperty();
			APty.Assign(Source.getPtyList().get(I),true);
			this.AddPty(APty);
		}
		if(this.Tbdef.CBM.equals(this.Tbdef.CJCBBM)){
			this.BaseTbdef = this.Tbdef;
		}else{
			this.BaseTbdef = new TTbDef();
			this.BaseTbdef.Assign(Source.BaseTbdef);
		}
		
		RefrshTbdef();
		
		this.BAgentInnerObj = Source.getBAgentInnerObj();		
	}

	/**
	 * The parent link is set after the object is listed and mapped, so the child can resolve
	 * FBKeyPty through this object.
	 */
	public void AddInnerObj(TUuo inObj) throws Exception{
		this.InnerObjList.add(inObj);
		if(this.InheritsFromULuo()){
			this.InnerObjMap.put(inObj.CBM+"_"+this.InnerObjMap.size(),inObj);
		}else{
			this.InnerObjMap.put(inObj.CBM, inObj);
		}
		inObj.SetParantUuo(this);
	}
	
	/**
	 * The map removal drops the first entry whose value equals the object; the list removal works
	 * the same way.
	 */
	public void DeleteInnerObj(TUuo AInnerObj) throws Exception {
		AInnerObj.SetParantUuo(null);
		this.InnerObjList.remove(AInnerObj);
		this.InnerObjMap.values().remove(AInnerObj);
	}
	
	public void DeleteInnerObj(int Index) throws Exception {
		TUuo AInnerObj = this.InnerObjList.get(Index);
		AInnerObj.SetParantUuo(null);
		this.InnerObjList.remove(Index);
		this.InnerObjMap.values().remove(AInnerObj);
	}
	
	/**
	 * CINNEROBJ holds "|"-separated codes, and a leading G marks a list object built from the rest
	 * of the code. For example, ABCDE|GFGHIJ creates a TUuo for ABCDE and a TULuo for FGHIJ.
	 * Nothing happens when the text is empty or inner objects already exist, so repeated calls do
	 * not duplicate children. Each created child is marked ForceBind so ResetForReturn_ keeps it.
	 */
	public boolean AutoCreateInnerObj() throws Exception
	{
		if (!"".equals(this.CINNEROBJ))
		{
			if (this.InnerObjCount() == 0)
			{
				String[] FTmpStrList = this.CINNEROBJ.split("\\|");
				TUuo AUuo;
				for(int I=0;I<FTmpStrList.length;I++)			
				{
					// 以G开头的编码表示列表对象
					if("G".equals(FTmpStrList[I].substring(0,1)))
						AUuo = new TULuo(FTmpStrList[I].substring(1),TUuo.class);
					else{
						AUuo = new TUuo(FTmpStrList[I]);
					}
					AUuo.ForceBind = true;
					AddInnerObj(AUuo);
				}					
				return true;
			}
			else
			{
				return true;
			}
		}
		else
		{
			return true;
		}
	}
	
	//Check检查结果
	public byte Check(String Name,String[] KeyInfo,String[] NormalInfo,List<TProperty> KeyList,List<TProperty> NormalList) throws Exception{
		List<TProperty> FTmpLst = new ArrayList<TProperty>(); 
		int I,N;
		if ("*".equals(Name)){
			for(I=0;I<this.PtyCount();I++){
				FTmpLst.add(Pty(I));
			}
		}else{
			String[] FTmpStrList = Name.split("\\|");
			for(N=0;N<FTmpStrList.length;N++){
				I = PtyList.indexOf(PtyGet(FTmpStrList[N]));
				if ((I != -1) && (Pty(I).getBDBFied()==true)){
					FTmpLst.add(Pty(I));
				}
			}
		}
		for(I=0;I<FTmpLst.size();I++){
			TProperty APty = FTmpLst.get(I);
			String[] TmpError = new String[1];
			switch (APty.CheckData(TmpError)){
			case 1://Ok
				break;
			case 2:
				NormalList.add(APty);
				NormalInfo[0] = (NormalInfo[0] == null ? "" : NormalInfo[0]) + TmpError[0] + Enter;
				break;
			case 3:
				KeyList.add(APty);
				KeyInfo[0] = (KeyInfo[0] == null ? "" : KeyInfo[0]) + TmpError[0] + Enter;
				break;
			}
		}
		if (KeyInfo[0] != null && !"".equals(KeyInfo[0])){
			return 3;
		}else if (NormalInfo[0] != null && !"".equals(NormalInfo[0])){
			return 2;
		}else{
			return 1;
		}
	}

	/**
	 * Convenience overload that collects failing properties into throwaway lists, so only the
	 * messages and the result code reach the caller.
	 */
	public byte Check(String Name,String[] KeyInfo,String[] NormalInfo) throws Exception{
		List<TProperty> KeyList = new ArrayList<TProperty>(); 
		List<TProperty> NormalList = new ArrayList<TProperty>(); 
		return Check(Name,KeyInfo,NormalInfo,KeyList,NormalList);
	}

	/**
	 * True only for result 1, meaning neither message array holds text.
	 */
	public boolean BCheck(String Name,String[] KeyInfo,String[] NormalInfo) throws Exception{
		if (Check(Name,KeyInfo,NormalInfo) == 1){
			return true;
		}else{
			return false;
		}
	}
	public byte Check(String Name) throws Exception{
		String[] KeyInfo = new String[1],NormalInfo = new String[1];
		return Check(Name,KeyInfo,NormalInfo);
	}

	public boolean BCheck(String Name) throws Exception{
		if (Check(Name) == 1){
			return true;
		}else{
			return false;
		}
	}
	
	//BIncludeValue2 表示是否需要拷贝Value2元素的值，在不需要时，可以节省资源开销；
	public void AssignValue(TUuo Source,boolean BIncludeValue2) throws Exception{
		if(this.getClass() != Source.getClass()){
			throw new Exception("目标对象不匹配,不能拷贝！");
		}
		if(this.PtyCount() != Source.PtyCount()){
			throw new Exception("目标对象属性不匹配,不能拷贝！");
		}
		for(int I =0;I < this.PtyCount();I++){
			this.Pty(I).setValue(Source.Pty(I).getValue());
			if(BIncludeValue2){
				this.Pty(I).setValue2(Source.Pty(I).getValue2());
			}
		}
		if(this.BAgentInnerObj){
			for(int I=0;I < this.InnerObjCount();I++){
				this.InnerObj(I).AssignValue(Source.InnerObj(I),BIncludeValue2);
			}
		}
	}

	public void AssignValue(Document Source,boolean BIncludeValue2) throws Exception {
	}
	
	//BIncludeValue2 表示是否需要拷贝Value2元素的值，在不需要时，可以节省资源开销；
	//AssignValueByEle 是根据元数据引用标品名来进行数据拷贝，因为两边的指标编码可能会有差异；
	public void AssignValueByEle(TUuo Source,boolean BIncludeValue2) throws Exception{
		TProperty SourcePty;
		for(int I =0;I < PtyCount();I++){
			if(this.Pty(I).getElement() != null){
				SourcePty = Source.GetPtyByEle2(Pty(I).getElement().getCBM());
				if(SourcePty != null){
					this.Pty(I).setValue(SourcePty.getValue());
				if(BIncludeValue2){
					this.Pty(I).setValue2(SourcePty.getValue2());
				}
			}
		}
	}
	if(this.BAgentInnerObj){
		for(int I=0;I < this.InnerObjCount();I++)
			this.InnerObj(I).AssignValueByEle(Source.InnerObj(I),BIncludeValue2);
		}
	}
	
	/**
	 * Searches only this object's own properties, in list order, and returns the first match or
	 * null.
	 */
	public TProperty GetPtyByEle2(String EleBm) throws Exception{
		for(int I =0;I<= this.PtyCount()-1;I++){
			if(this.Pty(I).getElement() != null){
				if(EleBm.equals(this.Pty(I).getElement().getCBM())) return this.Pty(I);
			}
		}
		return null;
	}

	/**
	 * Returns this object's first match followed by the matches from each inner object, depth
	 * first. The search always descends, regardless of BAgentInnerObj.
	 */
	public List<TProperty> GetPtyByEle(String EleBm) throws Exception{
		List<TProperty>	Result =  new ArrayList<TProperty>();
		List<TProperty>	TmpList2;
		
		TProperty RPty = this.GetPtyByEle2(EleBm);
		if(RPty != null){
			Result.add(RPty);
		}
		for(int I=0;I < this.InnerObjCount();I++){
			TmpList2 = this.InnerObj(I).GetPtyByEle(EleBm);
			for(int N=0;N < TmpList2.size();N++){
				Result.add(TmpList2.get(N));
			}
		}
		return Result;
	}
	
	/**
	 * Resets values with type 0 before dropping the children, so the inner objects that are still
	 * listed are reset too when BAgentInnerObj is set.
	 */
	public void Clear() throws Exception{
		this.ResetPtyValue(0);
		this.InnerObjList.clear();
	}

	//如果属性不是本UUO对象中的属性，就更新同名或者同指标或者同标品的属性值；
	public void SynPtyValue(TProperty APty) throws Exception{
		if(APty.getUuoObj() != this){
			for(int I =0;I <this.PtyCount();I++){
				if(APty.getElement().getCYSELE().equals(this.Pty(I).getElement().getCYSELE())||
					APty.getElement().getCBM().equals(this.Pty(I).getElement().getCBM())	||			
					APty.getCMC().equals(this.Pty(I).getCMC())){
					this.Pty(I).setValue(APty.getValue());
				}
			}
		}
		if(this.BAgentInnerObj){
			for(int I=0;I<this.InnerObjCount();I++){
				this.InnerObj(I).SynPtyValue(APty);
			}

		}
	}
	
	//对象各级(明细)的相同属性进行同步  ObjIndex 表示需要同步指定的明细对象，-1表示全部；
	public void SynInnerObjPtyValue(int ObjIndex) throws Exception{
		if(!this.BAgentInnerObj){
			return;
		}
		for(int I = 0;I < this.PtyCount();I++){
			for(int N = 0;N <this.InnerObjCount();N++){
				if(ObjIndex == -1 || ObjIndex == N){
					this.InnerObj(N).SynPtyValue(this.Pty(I));
				}
			}
		}
	}
	
	/**
	 * Looks up the field map by name first; on a miss it scans the field list comparing codes, and
	 * returns null if neither finds a match.
	 */
	public TProperty GetPtyByFd(String FdName){
		TProperty RProperty = this.Tbdef.getFDMap().get(FdName);
		if (RProperty == null){
			for(int I=0;I < this.Tbdef.getFDLst().size();I++){
				RProperty = this.Tbdef.getFDLst().get(I);
				if (FdName.equals(RProperty.getCBM())){
					return RProperty;
				} 
			}
		}else{
			return RProperty;
		}
		return null;
}
	
//获取前台对象对应于后台表中的关联主键元数据定义
	public TProperty FBKeyPty() throws Exception{
		TProperty  RProperty = null;
		if (this.InheritsFromULuo() == false){ // 如果本对象不是列表对象，才从表定义中提取主键，否则按列表对象来处理
			RProperty = this.Tbdef.getFBKeyPty();
			if(RProperty != null){
				return RProperty;
			}
		}
		TUuo TmpUuo = this.ParantUuo;
		if (this.ParantUuo != null){
			RProperty = TmpUuo.FBKeyPty();
		}
	return RProperty;
	}
	
	/**
	 * Requires a non-null key property with a non-null value, and returns the value's string form,
	 * which the SQL builders pass to GetTbName.
	 */
	public String getFBKeyPtyValue() throws Exception{
		TProperty RProperty = FBKeyPty();
		RProperty.getElement().getIDATATYPE().byteValue();
		return RProperty.getValue().toString();
	}
	
	//对象各级之间的KeyList属性进行同步
	public void SynKeyPtyValue() throws Exception{
		TProperty APty;
		for(int I=0;I < this.Tbdef.getKEYLst().size();I++){
			APty = this.GetPtyByFd(this.Tbdef.getKEYLst().get(I).getCMC());
			this.SynPtyValue(APty);
		}
		APty = this.FBKeyPty();
		if(APty == null ){
			return;
		}else{
			this.SynPtyValue(APty);
		}
		
	}
	
	public void SetParantUuo(TUuo parantUuo) throws Exception {
		this.ParantUuo = parantUuo;
	}

	//在添加前需要进行的判断
	public boolean BeforeAdd() throws Exception {
		for(int I=0;I < this.InnerObjCount();I++){
			if (this.InnerObj(I).BeforeAdd() == false)return false;
		}
		return true;
	}
	
	public boolean UuoAdd(Connection connect,BaseOpr operator) throws Exception{
		return this.ExecuteAdd(connect,operator);
	}
	
	/**
	 * Keys are synchronised before the SQL is built, because GetAddSql reads the children's
	 * values. Without a connection the combined statement goes through TransExecute; otherwise it
	 * runs through Execute on the given connection, with one value list for all placeholders.
	 */
	public boolean ExecuteAdd(Connection connect,BaseOpr operator) throws Exception{
		if(this.InheritsFromULuo() == false){//非列表对象先同步主键属性
			this.SynKeyPtyValue();
		}
		String TmpStr = this.GetAddSql();
		if (connect == null)
		{
			return TransExecute(TmpStr, this.ValueList,operator);
		}
		else
		{
			return Execute(connect, TmpStr, this.ValueList,operator);
		}
	}
	
	public boolean BeforeModify() throws Exception {
		for(int I=0;I < this.InnerObjCount();I++){
			if (this.InnerObj(I).BeforeModify() == false)return false;
		}
		return true;
	}
	
	public boolean UuoModify(Connection connect,String PtyName,BaseOpr operator) throws Exception{
		return this.ExecuteModify(connect,PtyName,operator);
	}
	
	/**
	 * With "*" the caller must already have filled MakeedPtys, for example through MakeModify. Any
	 * other name list marks those database fields unconditionally, because CheckEquals is false.
	 * An empty statement, for instance when nothing is marked anywhere, raises an exception
	 * instead of returning false.
	 */
	public boolean ExecuteModify(Connection connect,String PtyName,BaseOpr operator) throws Exception{
		if(this.CanModify() == false) return false;
		if(this.InheritsFromULuo() == false){//非列表对象先同步主键属性
			this.SynKeyPtyValue();
		}
		if(!"*".equals(PtyName)) this.MakeModify_(PtyName,false);
		String TmpStr = this.GetModifySql();
		if("".equals(TmpStr)) throw new Exception("获得需要修改的数据失败!");
		if(connect == null){
			return TransExecute(TmpStr, this.ValueList,operator);
		}else{
			return Execute(connect,TmpStr, this.ValueList,operator);
		}
	}
	
	/**
	 * Unlike the connection overload, this version always runs through TransExecute.
	 */
	public boolean UuoDelete(BaseOpr operator) throws Exception{
		if(this.CanDelete() == false) return false;
		if(this.InheritsFromULuo() == false){//非列表对象先同步主键属性
			this.SynKeyPtyValue();
		}
		String TmpStr =  this.GetDeleteSql();		
		return TransExecute(TmpStr, this.ValueList,operator);
	}

	public boolean UuoDelete(Connection connect,BaseOpr operator) throws Exception{
		return this.ExecuteDelete(connect,operator);
	}
	
	public boolean ExecuteDelete(Connection connect,BaseOpr operator) throws Exception{
		if(this.CanDelete() == false) return false;
		if(this.InheritsFromULuo() == false){//非列表对象先同步主键属性
			this.SynKeyPtyValue();
		}
		String TmpStr =  this.GetDeleteSql();
		if(connect == null){
			return TransExecute(TmpStr, this.ValueList,operator);
		}else{
			return Execute(connect,TmpStr, this.ValueList,operator);
		}
	}
	
	//在修改前判断对象中的属性是否允许修改
	public boolean CanModify() throws Exception{
		return true;
	}
	
	//在删除前判断对象中的属性是否允许删除
	public boolean CanDelete() throws Exception{
		return true;
	}
	
	public boolean GetBNeedExec () throws Exception
	{
		return false;
	}
	
	/**
	 * Only database fields with non-null values are inserted, and type 0x09 values must be dom4j
	 * Elements, sent as their XML text. For example, ID=1 and NAME=a give "Insert Into T(ID,NAME)
	 * values(?,?) " with values [1, a]. A list object emits no statement of its own, only its
	 * children's. Each child's SQL follows after a space and its values are appended, so the
	 * placeholders stay aligned.
	 */
	public String GetAddSql() throws Exception{
		String InsertSql="";

		String QMarkSql="";
		this.ValueList.clear();
		if (this.InheritsFromULuo() == false)
		{
			String TableName = this.Tbdef.GetTbName(this.getFBKeyPtyValue(),this.ForcePostfix);
			if ("".equals(TableName)) throw new Exception("数据表获得失败!");	
			
			Element Ele;
			for(int I=0;I<this.PtyList.size();I++){
				TProperty APty = this.PtyList.get(I);
				if(APty.getBDBFied() && (APty.getValue() != null)){
					InsertSql += APty.getCMC() + ",";
					QMarkSql += "?,";
					if (APty.Element.IDATATYPE== 0x09)//汇总字符串类型
					{
						Ele = (Element)(APty.getValue());
						this.ValueList.add(Ele.asXML());//汇总字段处理
					}
					else
					{
						this.ValueList.add(APty.getValue());
					}
				}
			}
			// Guards against an empty column list, which would otherwise produce "()" and break
			// the trailing-comma trimming below.
			if ("".equals(InsertSql) || "".equals(QMarkSql)) throw new Exception("获得需要添加的数据失败!");
			InsertSql = "(" + InsertSql.substring(0, InsertSql.length() - 1) + ") ";
			QMarkSql = " values(" + QMarkSql.substring(0, QMarkSql.length() - 1) + ") ";
			InsertSql = "Insert Into "+TableName+ InsertSql+QMarkSql;
		}
		if(this.BAgentInnerObj){
			for(int I  = 0;I < this.InnerObjList.size();I++){
				InsertSql += " "+ this.InnerObjList.get(I).GetAddSql();
				this.ValueList.addAll(this.InnerObjList.get(I).getValueList());
			}
		}
		return InsertSql;
	}
	
	/**
	 * Built only from MakeedPtys, so MakeModify or MakeModify_ must run first. A null or
	 * empty-string value becomes "col= NULL" and takes no bind value. For example, NAME=b and
	 * MEMO="" with key ID=1 give "update T set NAME=?,MEMO= NULL where ID=?" with values [b, 1].
	 * When this level has no marked properties, only the children's statements are returned.
	 */
	public  String GetModifySql() throws Exception
	{
		String ModifySql= "";
		TProperty APty = null;
		this.ValueList.clear();
		if (this.InheritsFromULuo() == false && this.MakeedPtys.size() > 0)
		{
			String TableName = this.Tbdef.GetTbName(this.getFBKeyPtyValue(),this.ForcePostfix);
			if ("".equals(TableName)) throw new Exception("数据表获得失败!");
			for (int I = 0;I < this.MakeedPtys.size();I++)
			{
				APty = this.MakeedPtys.get(I);
				Object value=APty.getValue();
				if (value!=null && !"".equals(value))
				{
					ModifySql += APty.getCMC() + "=?,";
					if (APty.Element.IDATATYPE== 0x09)
					{
						Element Ele = (Element)(APty.getValue());
						this.ValueList.add(Ele.asXML());
					}
					else
					{
						this.ValueList.add(APty.getValue());
					}
				}
				else
				{
					ModifySql += APty.getCMC() + "= NULL,";
				}
			}
			if ("".equals(ModifySql)) return ModifySql;
			ModifySql = ModifySql.substring(0, ModifySql.length() - 1) + " where ";
			for (int I = 0;I < this.Tbdef.getKEYLst().size();I++)
			{
				APty = this.Tbdef.getKEYLst().get(I);
				if (I > 0)
				{
					ModifySql += " and ";
				}
				ModifySql += APty.getCMC() + "=?";
				this.ValueList.add(APty.getValue());
			}
			ModifySql = "update " + TableName + " set " + ModifySql;
		}
		if (this.BAgentInnerObj)
		{
			for (int I = 0;I < this.InnerObjList.size();I++)
			{
				ModifySql += " " + this.InnerObjList.get(I).GetModifySql();
				this.ValueList.addAll(this.InnerObjList.get(I).getValueList());
			}
		}
		return ModifySql;
	}

	//根据对象的KeyList字段值删除数据
	public String GetDeleteSqlByKey()
	{
		//Todo 未完成
		return "";
	}
	
	//根据对象的FKeyList字段值删除数据
	public String GetDeleteSqlByFKey(List<TProperty> inFKList) throws Exception
	{
		String DeleteSql = "";
		this.ValueList.clear();

		String TableName = this.Tbdef.GetTbName(this.getFBKeyPtyValue(),this.ForcePostfix);
		if ("".equals(TableName)) throw new Exception("数据表获得失败!");
		TProperty APty;
		for (int I = 0;I < this.Tbdef.getFKLst().size();I++)
		{
			APty = this.Tbdef.getFKLst().get(I);
			if (I > 0)
			{
				DeleteSql += " and ";
			}
			DeleteSql += APty.getCMC() + "=?";
			this.ValueList.add(APty.getValue());
		}
		DeleteSql = "Delete from " + TableName + " where " + DeleteSql;
		return DeleteSql;
	}
	
	public String GetSysNumber(int Diff,int NumberLen){
		return "";
	}
	
	public void AfterRead() throws Exception{
	}
	
	public boolean BCheck(String Name,String[] KeyInfo,String[] NormalInfo,List<TProperty> KeyList,List<TProperty> NormalList) throws Exception{
		if (Check(Name,KeyInfo,NormalInfo,KeyList,NormalList) == 1){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * The parent row is deleted by its key. A list child then contributes a delete by foreign key,
	 * and any other child recurses into its own GetDeleteSql. Child statements follow the
	 * parent's, and their values are appended after the parent's key values in the same order.
	 */
	public String GetDeleteSql() throws Exception{
		String DeleteSql="";
		String DeleteSqlMX="";
		this.ValueList.clear();
		
		String TableName = this.Tbdef.GetTbName(this.getFBKeyPtyValue(),this.ForcePostfix);		
		if ("".equals(TableName)) throw new Exception("数据表获得失败!");	
		
		TProperty APty;
		for (int I = 0;I<this.Tbdef.getKEYLst().size();I++){
			APty = this.Tbdef.getKEYLst().get(I);
			if (I > 0) DeleteSql +=" and ";
			DeleteSql +=APty.getCMC() + "=?";
			this.ValueList.add(APty.getValue());
		}
		DeleteSql="Delete from " + TableName+" where " + DeleteSql;
		if(this.BAgentInnerObj){
			TUuo AInnerObj;
			for(int I =0;I < this.InnerObjList.size();I++){
				AInnerObj = this.InnerObjList.get(I);
				if (AInnerObj.InheritsFromULuo())
				{
					DeleteSqlMX +=" " + AInnerObj.GetDeleteSqlByFKey(this.Tbdef.getKEYLst());
				}
				else
				{
					DeleteSqlMX +=" " + AInnerObj.GetDeleteSql();
				}
				this.ValueList.addAll(AInnerObj.getValueList());
			}
		}
		DeleteSql += " " + DeleteSqlMX;
		return DeleteSql;
	}

	public byte ReadByKey() throws Exception{
		return this.ReadByKey2(LM_NoLock,"*");
	}

	/**
	 * Keys are synchronised first, so the WHERE clause and the children see the current key
	 * values. A non-list object reads its inner objects before itself; only a 0 from a child stops
	 * the read, while 2 (no row) does not. A list object filters on its foreign keys, others on
	 * their keys, and every bind value is sent as a string. Only the first row is loaded, and 2
	 * means no row was found.
	 */
	public byte ReadByKey2(String LockMode, String SelectSql) throws Exception{
		byte RResult = 1;
		this.SynKeyPtyValue();

		if(this.InheritsFromULuo() == false )
		{
			for(int I=0;I < this.InnerObjList.size();I++)
			{
				if(this.InnerObjList.get(I).ReadByKey2(LockMode,"*") == 0) return 0;
			}
		}
		String TableName = this.Tbdef.GetTbName(this.getFBKeyPtyValue(),this.ForcePostfix);
		List<TProperty> AList;
		if ("".equals(TableName)) throw new Exception("数据表获得失败!");
		if(this.InheritsFromULuo() == true )
			AList = this.Tbdef.getFKLst();
		else
			AList = this.Tbdef.getKEYLst();
		String Sql = "";
		this.ValueList.clear();
		TProperty APty;		
		for(int I =0;I<AList.size();I++){
			APty = AList.get(I);
			if(I > 0) Sql += " and ";
			Sql += APty.getCMC()+"=?";
			this.ValueList.add(APty.getValue().toString());
		}
		Sql = "select "+SelectSql+" from " +TableName+
				" With("+LockMode+") WHERE " + Sql;
		try
		{
			ResultSet Rs = ExecSysQry(Sql,this.ValueList);
			if(Rs.next() == false){
				return 2;
			}
			
			this.ReadByQry(Rs);

		}
		finally
		{
			ReturnConnection(); 
		}
		return RResult;
	}
	
	/**
	 * The first result set fills this object; the remaining sets go to inner objects by position,
	 * and only when their count is exactly one less than the number of sets. Otherwise the
	 * children are left untouched without an error.
	 */
	public void ReadByQry(List<ResultSet> inRsList) throws Exception
	{
		this.ReadByQry(inRsList.get(0));
		if (this.BAgentInnerObj && (this.InnerObjList.size() == inRsList.size() - 1))
		{
			for(int I =1;I < inRsList.size();I++){
				this.InnerObjList.get(I - 1).ReadByQry(inRsList.get(I));
			}
		}
	}
	
	/**
	 * Reads the row the caller has already positioned. Column names must match property names
	 * exactly, since this is a HashMap lookup, and unmatched columns are ignored. Type 0x05 is
	 * read with getString and everything else with getObject. AfterRead runs once all columns are
	 * applied.
	 */
	public void ReadByQry(ResultSet inRs) throws Exception{
		
		TProperty APty;
		ResultSetMetaData MetaData = inRs.getMetaData();

		for(int I=1;I <= MetaData.getColumnCount();I++){//取列值
			APty = PtyMap.get(MetaData.getColumnName(I));
			if(APty != null ){
				if(APty.Element.IDATATYPE== 0x05){
					APty.setValue(inRs.getString(I));
				}else{
					APty.setValue(inRs.getObject(I));
				}
			}
		}
		this.AfterRead();
	}
	
	//获得属性发生变化的SQL语句
	public boolean MakeModify(String PtysName) throws Exception
	{
		return this.MakeModify_(PtysName,true);
	}
	
	/**
	 * A property qualifies when it is a database field and PtysName is "*" or contains its name or
	 * code between "|" separators; for example "NAME|ABCDE001" becomes "|NAME|ABCDE001|". With
	 * CheckEquals, a property is kept only if Value differs from Value2, compared null-safely.
	 * Every child is processed even after one reports a change, so all MakeedPtys lists are
	 * filled. The result is true if any level marked something.
	 */
	public boolean MakeModify_(String PtysName,boolean CheckEquals) throws Exception
	{
		boolean Result=false;
		TProperty APty;
		this.MakeedPtys.clear();
		this.ValueList.clear();
		for (int I = 0;I < this.PtyList.size();I++)
		{
			APty = this.PtyList.get(I);
			if (APty.getBDBFied() && ("*".equals(PtysName)|| ("|" + PtysName + "|").indexOf("|" + APty.getCMC() + "|") != -1 ||
				("|" + PtysName + "|").indexOf("|" + APty.getCBM() + "|") != -1))
				{

				if (CheckEquals == false || !Objects.equals(APty.getValue(), APty.getValue2()))
				{
					this.MakeedPtys.add(APty);
				}
				}
		}
		Result = this.MakeedPtys.size()!=0;
		if (this.BAgentInnerObj)
		{
			for (int I = 0;I < this.InnerObjList.size();I++)
			{
				if (this.InnerObjList.get(I).MakeModify_(PtysName,CheckEquals))
				{
					Result=true;
				}
			}
		}
		return Result;
	}
	
	//清理数据，便于下次查询重新绑定
	private void ResetForReturn_() throws Exception
	{
		if (this.ForceBind == false)
		{
			this.ParantUuo = null;
		}
		this.ValueList.clear();
		this.ResetPtyValue(1);
		if (this.InheritsFromULuo() != true)
		{
			for (int I = this.InnerObjList.size()-1;I >=0;I--)
			{
				if (this.InnerObjList.get(I).ForceBind == false)
				{
					this.DeleteInnerObj(I);
				}
				else
				{
					this.InnerObjList.get(I).ResetForReturn_();
				}
			}
		}
		else // 列表只要清除引用
		{
			this.InnerObjList.clear();
			this.InnerObjMap.clear();
		}
	}
	
	//清理数据，便于下次查询重新绑定
	public void ResetForReturn() throws Exception
	{
		this.ResetForReturn_();
	}
	
	//获取子对象
	public TUuo getItem(int Index) throws Exception{
		return ((TULuo)this.InnerObjList.get(0)).InnerObjList.get(Index);
	}
	
	//增加子对象
	public TUuo AddItem() throws Exception{
		return  ((TULuo)this.InnerObjList.get(0)).AddItem();
	}
	
	//增加子对象
	public TUuo AddItem2() throws Exception{
		return ((TULuo)this.InnerObjList.get(0)).AddItem2();
	}
	
	//获取新的编号
	public String GetNewBH (int Diff) throws Exception{
		int Tmp=this.CBHXH.indexOf("=");
		String BHValue = "";
		if (Tmp > -1){
			TProperty TmpPty = this.PtyGet(this.CBHXH.substring(0,Tmp));
			if (TmpPty==null){
				throw new Exception("没有发现编号序号定义的属性");
			}
			BHValue = GetXTCS.GetSysParameter(this.CBHXH.substring(Tmp+1), Diff);
			TmpPty.setValue(BHValue);
		}
		return BHValue;
	}

	//清理数据，便于再次查询请用
	public void Reset() throws Exception{ 
		this.ResetForReturn_();
		if(this.InheritsFromULuo()){
			this.InnerObjList.clear();
		}
	}
	
	//获取String类型值并绑到数据中
	public void propertyManager(String inStr) throws Exception{
		TUuoStr tus = new TUuoStr();
		try{
			tus.splitStr(inStr, this);
		}finally{
			tus=null;
		}
	}
	//返回String类型值ReturnValue 通过传入的map
	public String propertyDateToStr(Map<?, ?> map) throws Exception{
		TUuoStr tus = new TUuoStr();
		String ReturnValue="";
		try{
			ReturnValue=tus.getDateToStr(map, this);
		}finally{
			tus = null;
		}
		return ReturnValue;
	}
	
	public void saveData(Map<String,String> map) throws Exception{
		TUuoStr tus = new TUuoStr();
		try{
			tus.saveDate1(map, this);
		}finally{
			tus = null;
		}
	}
	
	public String getXMLStr(Map<String,String> map) throws Exception{
		TUuoStr tus = new TUuoStr();
		String ReturnValue="";
		try{
			ReturnValue=tus.getXmldate(map, this);
		}finally{
			tus = null;
		}
		return ReturnValue;
	}
	
	/**
	 * Property values are filled from the given dom4j element by TUuoXml.AssignFromXML.
	 */
	public void UUoXml_CY(Element Ele) throws Exception{
		TUuoXml AUuoXml = new TUuoXml();
		try{
			AUuoXml.AssignFromXML(this, Ele);
		}finally{
			AUuoXml = null;
		}
	}
	
}
