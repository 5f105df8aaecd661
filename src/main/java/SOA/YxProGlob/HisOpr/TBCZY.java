/*
 * Operator data after login. Most attributes are read by key through CheckString, CheckInt and
 * CheckBoolean, inherited from BaseOpr. Menus, roles and OCRDX are held in fields. setMenu filters
 * a subsystem's menu list by the permission map. It then rebuilds the list so that each kept leaf
 * is followed by any parent entries not yet present, in the order they were first reached.
 */
package SOA.YxProGlob.HisOpr;

import SOA.YxProGlob.BaseOpr.BaseOpr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class TBCZY extends BaseOpr{
	private Object OCRDX;
	/**
	 * Public and null until setMenu succeeds; getMenu returns this same list.
	 */
	public ArrayList<TMenu> MenuList;
	private HashMap<String,TRole> RoleList;
	
	/**
	 * 获取菜单
	 */
	public ArrayList<TMenu> getMenu(){
		return this.MenuList;
	}
	
	/**
	 * 设置菜单
	 * @param QxMenu 权限列表
	 * @param SysNo 子系统编码
	 * @param mList 子系统菜单
	 * @return 权限列表为空时返回false
	 */
	public boolean setMenu(HashMap<String,TRole> QxMenu,String SysNo,ArrayList<TMenu> mList){
		// Returns false and leaves MenuList untouched when the permission map is null or empty.
		if(QxMenu==null || QxMenu.size()==0){
			return false;
		}

		MenuList = new ArrayList<TMenu>();
		// First pass keeps every parent entry, and keeps a leaf only if its IGNID is a key of
		// QxMenu; mList must not be null.
		for(int i=0;i<mList.size();i++){
			if(mList.get(i).isParent()==true){
				MenuList.add(mList.get(i));
			}else if(QxMenu.get(mList.get(i).getIGNID())!=null){
				MenuList.add(mList.get(i));
			}
		}
		// CheckChildNode reads MenuList, so it must run before MenuList is cleared and refilled
		// from its result; a parent kept by the first pass but needed by no kept leaf is dropped
		// here.
		HashMap<Integer,TMenu> menu_list = CheckChildNode();
		MenuList.clear();
		TMenu menu = null;
		// The LinkedHashMap keeps insertion order: leaves IXH 5 and 6 under parent 2, whose IZH is
		// 1, come out as 5, 2, 6.
		Object[] obj = menu_list.keySet().toArray();
		for(int i=0;i<obj.length;i++){
			menu = menu_list.get(obj[i]);
			MenuList.add(menu);
		}

		return true;
	}
	
	private HashMap<Integer,TMenu> CheckChildNode(){
		// Entries are keyed by IXH, so two menus sharing an IXH end up as one.
		LinkedHashMap<Integer,TMenu> menu_list = new LinkedHashMap<Integer,TMenu>();
		HashMap<Integer,TMenu> menu_map = new HashMap<Integer,TMenu>();
		TMenu menu = null;
		for(int i=0;i<MenuList.size();i++){
			menu = MenuList.get(i);
			menu_map.put(menu.getIXH(), menu);
		}
		for(int i=0;i<MenuList.size();i++){
			menu = MenuList.get(i);
			if(menu.isParent()==false){
				menu_list.put(menu.getIXH(), menu);
				CheckNode(menu_map, menu_list, menu);
			}
		}
		return menu_list;
	}
	
	/*向上补齐父级菜单，IZH为1表示顶层*/
	private void CheckNode(HashMap<Integer,TMenu> menu_map,HashMap<Integer,TMenu> menu_list,TMenu menu){
		// An IZH of 1 ends the climb; otherwise the parent, found by matching the child's IZH
		// against IXH, is added once and the climb goes on from it, so a chain already present
		// stops at once.
		if(menu.getIZH()==1 ){
		}else if(menu_list.get(menu.getIZH())==null){
			TMenu parentMenu = menu_map.get(menu.getIZH());
			// The parent's IGNID becomes its own IXH as text; this TMenu is the same object held
			// in mList, so the caller's entry changes too.
			parentMenu.setIGNID(String.valueOf(menu.getIZH()));
			menu_list.put(menu.getIZH(), parentMenu);
			CheckNode(menu_map,menu_list,menu_map.get(menu.getIZH()));
		}
	}
	
	/**
	 * 获取角色编码
	 */
	public String getCJSBM(){
		// Stored under CJS, the column Login copies from the operator row; Login passes this value
		// to TRoleList.getMap.
		return CheckString("CJS");
	}
	
	/**
	 * 获取病区编码
	 */
	public int getIBQBM(){
		return CheckInt("IBQBM");
	}
	
	/**
	 * 获取病区名称
	 */
	public String getCBQMC(){
		return CheckString("CBQMC");
	}
	
	/**
	 * 获取科室编码
	 */
	public int getIKSBM(){
		return CheckInt("IKSBM");
	}
	
	/**
	 * 获取科室名称
	 */
	public String getCKSMC(){
		return CheckString("CKSMC");
	}
	
	/**
	 * 获取子系统编码
	 */
	public String getCSYSNO(){
		return CheckString("CXTBM");
	}
	
	/**
	 * 获取子系统名称
	 */
	public String getCXTMC(){
		return CheckString("CXTMC");
	}

	/**
	 * 设置角色权限
	 */
	public void setRole(HashMap<String, TRole> roleList) {
		RoleList=roleList;
	}
	
	/**
	 * 获取角色权限
	 * @return
	 */
	public HashMap<String, TRole> getRole() {
		return RoleList;
	}
	
	/**
	 * 获取默认地址
	 * @return
	 */
	public String getDEFURL() {
		return CheckString("DefUrl");
	}
	
	/**
	 * 是否本部登录
	 * @return
	 */
	public boolean isBBBDY() {
		// Login sets this to true for each operator it builds.
		return CheckBoolean("BBBDY");
	}
	
	/**
	 * 获取机构编码
	 */
	@Override
	public String getCJGBM(){
		return CheckString("CJGBM");
	}
	
	/**
	 * 获取机构名称
	 */
	@Override
	public String getCJGMC(){
		return CheckString("CJGMC");
	}
	
	public Object getOCRDX() {
		return OCRDX;
	}

	public void setOCRDX(Object oCRDX) {
		OCRDX = oCRDX;
	}
	
	/**
	 * 根据角色获取自定义设置属性值
	 * @param key
	 * @return
	 */
	public String getDefPty(String key){
		// The Def_ prefix gives setDefPty and getDefPty one shared key space: setDefPty("X","1")
		// stores the key Def_X, which getDefPty("X") reads.
		return CheckString("Def_"+key);
	}

	public void setDefPty(String defPty,String DefValue) {
		CZYData.put("Def_"+defPty, DefValue);
	}
}
