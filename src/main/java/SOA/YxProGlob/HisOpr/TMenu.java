/*
 * Mutable bean for one menu entry, filled by TMenuList.ReadData from a TBSYSXTCD row. Each field
 * has one getter and one setter, and nothing is validated. The entries form a tree: IZH holds the
 * IXH of the parent entry, and an IZH of 1 marks the top level, which TBCZY.CheckNode relies on.
 */
package SOA.YxProGlob.HisOpr;

public class TMenu {
	/**
	 * ReadData leaves CXTBM, IICON, COFTS_NOTE, COFTS_TLI, CSHORT, IHOTKEY, BMulForm and CBZ
	 * unset, so entries it builds keep null, 0 or false in them.
	 */
	private String CXTBM;// 子系统编码
	private String CMC;// 菜单描述名称
	/**
	 * TBCZY.CheckNode finds the parent by matching this value against IXH and stops climbing when
	 * it is 1.
	 */
	private int IZH;// 父节点
	/**
	 * Key of the menu tree: TBCZY maps entries by this number, so two entries sharing it collapse
	 * into one.
	 */
	private int IXH;// 序号
	/**
	 * TBCZY.setMenu matches leaves against permission keys by this text, and CheckNode overwrites
	 * a parent's value with its IXH.
	 */
	private String IGNID;// 菜单ID
	private int IICON;// 菜单图标
	private String COFTS_NOTE;// 注解
	private String COFTS_PIC;// 图标
	private String COFTS_TLI;// 提示图标
	private String CSHORT;// 注解
	private int IHOTKEY;// 键值
	private boolean BimMForm;//是否本地菜单
	private boolean BMulForm;//否重复生成页面
	private String CBZ;// 菜单标志
	private String CLINK;// 连接到菜单
	private String CDYCS;// 定义参数
	private String CDYBM;// 定义编码
	private int IWidth;
	private int IHeight;
	
	private boolean BisApp;
	private String CPrjName;//工程名称
	/**
	 * Not a column of its own; TMenuList sets it from the IGNID column being 0.
	 */
	private boolean BisParent;//是否父级
	/**
	 * Kept as the column's text through CheckString and never parsed into a date here.
	 */
	private String DLASTTIME;//最后显示日期
	

	public String getCXTBM() {
		return CXTBM;
	}
	
	/**
	 * Under JavaBeans naming this getter exposes a property parent, while setBisParent writes a
	 * property bisParent.
	 */
	public boolean isParent() {
		return BisParent;
	}

	public void setBisParent(boolean bisParent) {
		BisParent = bisParent;
	}

	public void setCXTBM(String cXTBM) {
		CXTBM = cXTBM;
	}

	public String getCMC() {
		return CMC;
	}

	public void setCMC(String cMC) {
		CMC = cMC;
	}

	public int getIZH() {
		return IZH;
	}

	public void setIZH(int iZH) {
		IZH = iZH;
	}

	public int getIXH() {
		return IXH;
	}

	public void setIXH(int iXH) {
		IXH = iXH;
	}

	public String getIGNID() {
		return IGNID;
	}

	public void setIGNID(String iGNID) {
		IGNID = iGNID;
	}

	public int getIICON() {
		return IICON;
	}

	public void setIICON(int iICON) {
		IICON = iICON;
	}

	public String getCOFTS_NOTE() {
		return COFTS_NOTE;
	}

	public void setCOFTS_NOTE(String cOFTSNOTE) {
		COFTS_NOTE = cOFTSNOTE;
	}

	public String getCOFTS_PIC() {
		return COFTS_PIC;
	}

	public void setCOFTS_PIC(String cOFTSPIC) {
		COFTS_PIC = cOFTSPIC;
	}

	public String getCOFTS_TLI() {
		return COFTS_TLI;
	}

	public void setCOFTS_TLI(String cOFTSTLI) {
		COFTS_TLI = cOFTSTLI;
	}

	public String getCSHORT() {
		return CSHORT;
	}

	public void setCSHORT(String cSHORT) {
		CSHORT = cSHORT;
	}

	public int getIHOTKEY() {
		return IHOTKEY;
	}

	public void setIHOTKEY(int iHOTKEY) {
		IHOTKEY = iHOTKEY;
	}

	public boolean isBimMForm() {
		return BimMForm;
	}

	public void setBimMForm(boolean bimMForm) {
		BimMForm = bimMForm;
	}

	public boolean isBMulForm() {
		return BMulForm;
	}

	public void setBMulForm(boolean bMulForm) {
		BMulForm = bMulForm;
	}

	public String getCBZ() {
		return CBZ;
	}

	public void setCBZ(String cBZ) {
		CBZ = cBZ;
	}

	public String getCLINK() {
		return CLINK;
	}

	public void setCLINK(String cLINK) {
		CLINK = cLINK;
	}

	public String getCDYCS() {
		return CDYCS;
	}

	public void setCDYCS(String cDYCS) {
		CDYCS = cDYCS;
	}

	public int getIWidth() {
		return IWidth;
	}

	public void setIWidth(int iWidth) {
		IWidth = iWidth;
	}

	public int getIHeight() {
		return IHeight;
	}

	public void setIHeight(int iHeight) {
		IHeight = iHeight;
	}

	public boolean isBisApp() {
		return BisApp;
	}

	public void setBisApp(boolean bisApp) {
		BisApp = bisApp;
	}

	public String getCPrjName() {
		return CPrjName;
	}

	public void setCPrjName(String cPrjName) {
		CPrjName = cPrjName;
	}

	public void setCDYBM(String cDYBM) {
		CDYBM = cDYBM;
	}

	public String getCDYBM() {
		return CDYBM;
	}

	public String getDLASTTIME() {
		return DLASTTIME;
	}

	public void setDLASTTIME(String dLASTTIME) {
		DLASTTIME = dLASTTIME;
	}
	
}
