/*
 * Holds one template row as plain mutable properties with no validation. XMFView.ReadXMF creates
 * and fills it from a joined query, and CheckStr turns SQL nulls and the text "NULL" into empty
 * strings before the setters see them.
 */
package SOA.YxProGlob.XMF;

public class TBXMFMBHZ {
	private String CMBBH;
	private String CMBZLBM;
	private String CMBMC;
	private String TDFMBY;
	private String CUseJs;
	private String CYMDM;
	private String CPAM;
	/**
	 * Read with ResultSet.getFloat, so a SQL null arrives here as 0.
	 */
	private float NVERSION;
	private String CZJELEBM;
	/**
	 * Stays null unless ReadXMF gets a non-empty object code; then it holds codes each followed by
	 * a pipe, or an empty string.
	 */
	private String CMXELEBM;
	public String getCMBBH() {
		return CMBBH;
	}
	public void setCMBBH(String cMBBH) {
		CMBBH = cMBBH;
	}
	public String getCMBZLBM() {
		return CMBZLBM;
	}
	public void setCMBZLBM(String cMBZLBM) {
		CMBZLBM = cMBZLBM;
	}
	public String getCMBMC() {
		return CMBMC;
	}
	public void setCMBMC(String cMBMC) {
		CMBMC = cMBMC;
	}
	public String getTDFMBY() {
		return TDFMBY;
	}
	public void setTDFMBY(String tDFMBY) {
		TDFMBY = tDFMBY;
	}
	public String getCUseJs() {
		return CUseJs;
	}
	public void setCUseJs(String cUseJs) {
		CUseJs = cUseJs;
	}
	public String getCYMDM() {
		return CYMDM;
	}
	public void setCYMDM(String cYMDM) {
		CYMDM = cYMDM;
	}
	public String getCPAM() {
		return CPAM;
	}
	public void setCPAM(String cPAM) {
		CPAM = cPAM;
	}
	public float getNVERSION() {
		return NVERSION;
	}
	public void setNVERSION(float nVERSION) {
		NVERSION = nVERSION;
	}
	public String getCZJELEBM() {
		return CZJELEBM;
	}
	public void setCZJELEBM(String cZJELEBM) {
		CZJELEBM = cZJELEBM;
	}
	public String getCMXELEBM() {
		return CMXELEBM;
	}
	public void setCMXELEBM(String cMXELEBM) {
		CMXELEBM = cMXELEBM;
	}
}
