/*
 * Plain data holder for one pool entry: fifteen private fields, each with an unchecked getter and
 * setter, and the fields the comments describe as times are kept as Strings rather than parsed
 * dates.
 */
package SOA.YxProGlob.TheadPool;

/**
 * 现效数据线程池（含队列信息）
 *
 */
public class TPoolDef {
	
	/**
	 * 类型编码
	 */
	private String CBM;
	/**
	 * 类型名称
	 */
	private String CMC;
	/**
	 * 查询语句
	 */
	private String CPYM;
	/**
	 * 现效级别
	 */
	private int IYXJ;
	
	/**
	 * 间隔时间
	 */
	private int IJGSJ;
	
	/**
	 * 间隔单位
	 */
	private int IJGDW;
	
	/**
	 * 单次发生时间
	 */
	private String DCFSJ;
	
	/**
	 * 多次首先时间
	 */
	private String DSXSJ;
	
	/**
	 * 点击次数
	 */
	private int IDYFS;
	
	/**
	 * 点击成交次数
	 */
	private int IZTM;
	
	/**
	 * 产品简介
	 */
	private String CPJNAME;
	
	/**
	 * 处理结果/函数
	 */
	private String CLJJ;
	
	/**
	 * 音效时间
	 */
	private String DYXSJ;
	
	/**
	 * 点击落库时间
	 */
	private String DJLSJ;
	
	/**
	 * 状态是否启用
	 */
	private int IZT;
	

	/**
	 * Returns null until setCBM is called, because String fields start unset.
	 */
	public String getCBM() {
		return CBM;
	}

	/**
	 * Stores the value as given, with no null, empty or format check.
	 */
	public void setCBM(String cBM) {
		CBM = cBM;
	}

	public String getCMC() {
		return CMC;
	}

	public void setCMC(String cMC) {
		CMC = cMC;
	}

	public String getCPYM() {
		return CPYM;
	}

	public void setCPYM(String cPYM) {
		CPYM = cPYM;
	}

	/**
	 * Int fields default to 0 when never set, so a stored 0 cannot be told apart from an unset
	 * value.
	 */
	public int getIYXJ() {
		return IYXJ;
	}

	public void setIYXJ(int iYXJ) {
		IYXJ = iYXJ;
	}

	public int getIJGSJ() {
		return IJGSJ;
	}

	public void setIJGSJ(int iJGSJ) {
		IJGSJ = iJGSJ;
	}

	public int getIJGDW() {
		return IJGDW;
	}

	/**
	 * Interval value and unit are stored separately, and nothing here combines or checks them.
	 */
	public void setIJGDW(int iJGDW) {
		IJGDW = iJGDW;
	}

	public String getDCFSJ() {
		return DCFSJ;
	}

	/**
	 * Accepts any string and parses no date, so malformed times pass through unchanged.
	 */
	public void setDCFSJ(String dCFSJ) {
		DCFSJ = dCFSJ;
	}

	public String getDSXSJ() {
		return DSXSJ;
	}

	public void setDSXSJ(String dSXSJ) {
		DSXSJ = dSXSJ;
	}

	public int getIDYFS() {
		return IDYFS;
	}

	public void setIDYFS(int iDYFS) {
		IDYFS = iDYFS;
	}

	public int getIZTM() {
		return IZTM;
	}

	public void setIZTM(int iZTM) {
		IZTM = iZTM;
	}

	public String getCPJNAME() {
		return CPJNAME;
	}

	public void setCPJNAME(String cPJNAME) {
		CPJNAME = cPJNAME;
	}

	public String getCLJJ() {
		return CLJJ;
	}

	public void setCLJJ(String cLJJ) {
		CLJJ = cLJJ;
	}

	public String getDYXSJ() {
		return DYXSJ;
	}

	public void setDYXSJ(String dYXSJ) {
		DYXSJ = dYXSJ;
	}

	public String getDJLSJ() {
		return DJLSJ;
	}

	public void setDJLSJ(String dJLSJ) {
		DJLSJ = dJLSJ;
	}

	public int getIZT() {
		return IZT;
	}

	/**
	 * Any int is accepted, and the class does not limit it to particular state values.
	 */
	public void setIZT(int iZT) {
		IZT = iZT;
	}

	
}
