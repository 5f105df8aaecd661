/*
 * Mutable data holder with one getter and one setter per field and no validation; the setters
 * store values exactly as given.
 */
package SOA.YxProGlob.Epbox;

public class TEpDef{
	/*膜盒定义属性*/
	private String  CDYMC;//定义名称
	private String  CVALUE;//默认值
	/**
	 * Primitive int, so it reads 0 until set, while the String fields start as null.
	 */
	private int     IXS;//位数
	private String  CZWBT;//中文标题
	private String  CZDMC;//字段名称
	private String  CLKD;//录考点

	public String getCDYMC() {
		return CDYMC;
	}
	
	public void setCDYMC(String cDYMC) {
		CDYMC = cDYMC;
	}
	
	public String getCVALUE() {
		return CVALUE;
	}
	
	public void setCVALUE(String cVALUE) {
		CVALUE = cVALUE;
	}
	
	public int getIXS() {
		return IXS;
	}
	
	public void setIXS(int iXS) {
		IXS = iXS;
	}
	
	public String getCZWBT() {
		return CZWBT;
	}
	
	public void setCZWBT(String cZWBT) {
		CZWBT = cZWBT;
	}
	
	public String getCZDMC() {
		return CZDMC;
	}
	
	public void setCZDMC(String cZDMC) {
		CZDMC = cZDMC;
	}
	
	public String getCLKD() {
		return CLKD;
	}
	
	public void setCLKD(String cLKD) {
		CLKD = cLKD;
	}
	
}
