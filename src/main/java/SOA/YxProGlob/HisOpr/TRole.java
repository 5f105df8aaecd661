/*
 * Plain holder for a role's subsystem code, role code, permission text, management text and menu
 * number, with unchecked getters and setters; TBCZY.setMenu looks these objects up by a menu's
 * IGNID.
 */
package SOA.YxProGlob.HisOpr;

public class TRole {
	/*子系统编码*/
	private String CXTBM;
	/*角色编码*/
	private String CJSBM;
	/*角色权限*/
	private String CQX;
	/*角色管理权限*/
	private String CGL;
	/*菜单编号*/
	private String CCDBM;
	public String getCXTBM() {
		return CXTBM;
	}
	public void setCXTBM(String cXTBM) {
		CXTBM = cXTBM;
	}
	public String getCJSBM() {
		return CJSBM;
	}
	public void setCJSBM(String cJSBM) {
		CJSBM = cJSBM;
	}
	public String getCQX() {
		return CQX;
	}
	public void setCQX(String cQX) {
		CQX = cQX;
	}
	public String getCCDBM() {
		return CCDBM;
	}
	public void setCCDBM(String cCDBM) {
		CCDBM = cCDBM;
	}
	public String getCGL() {
		return CGL;
	}
	public void setCGL(String cGL) {
		CGL = cGL;
	}
}
