/*
 * Turns delimited configuration strings into the SQL pieces and lookup maps that a generic query
 * and statistics builder reads back through getters. Most setters store their value as given. The
 * parsing setters split on '|' and '=' and either build maps keyed by a column's short name (the
 * text after its last space or dot) or rewrite other fields. Call order matters: setXlk reads jg
 * and, if set, tjsxMap, and setGlb appends join conditions to where, so those must be set first.
 */
package SOA.YxProGlob.TyCxTj;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 业务通用查询、统计（DLL_TYCXTJ）（TyCxTj.java）构建SQL所用到的属性类
 * 
 *
 */
public class TyCxTjBean{
	/**
	 * 对象编码
	 */
	private String objBm = null;
	/**
	 * 结果
	 */
	private String jg = null;
	/**
	 * 子结果
	 */
	private String zjg = null;
	/**
	 * 条件
	 */
	private String where = null;
	/**
	 * 排序
	 */
	private String order = null;
	/**
	 * 分组
	 */
	private String group = null;
	/**
	 * 结果ID字段
	 */
	private String jgidzd = null;
	/**
	 * 关联表
	 */
	private String glb = null;
	/**
	 * 数据统计相关信息
	 */
	private String sjtjxz = null;
	/**
	 * 后台图形化信息
	 */
	private String htdyl = null;
	/**
	 * 执行SQL
	 */
	private String zxSql = null;
	
	/**
	 * 表名统计实现
	 */
	private String[] tbpz = null;
	
	/**
	 * 统计实现字符串转Map集合
	 */
	private HashMap<String, String> tjsxMap = null;
	
	/**
	 * 统计实现图形化信息实现
	 */
	private HashMap<String, String> tjsxOrderMap = null;
	
	/**
	 * 结果集与下列框相对应的集合
	 */
	private HashMap<String, String> tjMap = null;	

	/**
	 * 排序（order）内容转集合（剔除表名）
	 */
	private HashMap<String, String> orderFdMap = null;	

	public String getObjBm() {
		return objBm;
	}

	public void setObjBm(String objBm) {
		this.objBm = objBm;
	}

	public String getJg() {
		return jg;
	}

	public void setJg(String jg) {
		this.jg = jg;
	}

	public String getZjg() {
		return zjg;
	}

	public void setZjg(String zjg) {
		this.zjg = zjg;
	}

	public String getWhere() {
		return where;
	}

	public void setWhere(String where) {
		this.where = where;
	}

	/**
	 * 将下拉框定义转换为CASE语句，写入统计实现集合或替换结果中的字段
	 * @param xlk 下拉框定义
	 */
	public void setXlk(String xlk){
		// Each '|' entry of the form FIELD=(k1=v1+k2=v2) becomes a CASE expression; for example
		// OBJ.ZT=(1=A+2=B) yields "CASE OBJ.ZT when 1 then 'A' when 2 then 'B' END ZT".
		String[] qryXlks = xlk.split("\\|");		
		for(int i=0; i<qryXlks.length; i++){
			if(qryXlks[i].indexOf("=")>=0){
				String field = qryXlks[i].substring(0, qryXlks[i].indexOf("="));
				String[] check = qryXlks[i].substring(qryXlks[i].indexOf("(")+1,qryXlks[i].indexOf(")")).split("\\+");
				boolean flag = true;
				String caseRow = "CASE " + field;
				for(int c=0; c<check.length; c++){
					String[] che = check[c].split("=");
					caseRow += " when " + che[0] + " then '" + che[1] + "'";
					// flag stays true only if every key is all digits, and only then is the CASE
					// spliced into jg.
					if(!che[0].matches("\\d+")){
						flag = false;
					}
				}
				caseRow += " END ";
				if(field.lastIndexOf(".")!= -1){
					caseRow += field.substring(field.lastIndexOf(".")+1);
				}else{
					caseRow += field;
				}				
				// Once setTjsx has built tjsxMap, the CASE is stored there under the full field
				// name instead of being written into jg.
				if(tjsxMap != null){
					tjsxMap.put(field, caseRow);
				}else{
					if(flag){
						// The lookarounds match the field only as a whole token, so OBJ.ZT is not
						// replaced inside OBJ.ZTX or X.OBJ.ZT.
						jg = jg.replaceAll("(?<![\\w.])" + Pattern.quote(field) + "(?![\\w.])", Matcher.quoteReplacement(caseRow));
					}
				}
			}
				
		}
		// Runs after all substitutions, turning every '@' in jg into '|'.
		jg = jg.replaceAll("@","|");
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getJgidzd() {
		return jgidzd;
	}

	public void setJgidzd(String jgidzd) {
		this.jgidzd = jgidzd;
	}

	/**
	 * 获取关联表信息
	 * @return glb
	 */
	public String getGlb() {
		return glb;
	}


	/**
	 * 构建Join语句
	 * @param glb the glb to set
	 */
	public void setGlb(String glb) {
		// Each entry is COL=TABLE [ALIAS]+KEYCOL, optionally with a third part that is the join
		// keyword; entries with fewer than two '=' parts are skipped.
		this.glb = "";
		String[] glbs = glb.split("\\|");
		for (int i = 0; i < glbs.length; i++) {
			String[] tbs = glbs[i].split("=");
			if (tbs.length >= 2) {
				String[] tb = tbs[1].split("\\+");
				if (tbs.length == 3) {
					// With three parts, for example DEPTID=DEPT D+ID=LEFT JOIN, this emits " LEFT
					// JOIN DEPT D With(NoLock) ON OBJ.DEPTID=D.ID".
					this.glb += " " + tbs[2] + " " + tb[0] + " With(NoLock)";
					// When the table text has an alias, the alias rather than the table name
					// qualifies the key column.
					if (tb[0].split("\\ ").length > 1) {
						tb[0] = tb[0].split("\\ ")[1];
					}
					// The column is prefixed with OBJ. unless it contains a dot after its first
					// character.
					this.glb += " ON "	+
					(tbs[0].indexOf(".") >0 ? "" : "OBJ.") 
					+ tbs[0] + "=" + tb[0] + "." + tb[1];
				} else {
					// Without a join keyword the table is added comma-separated and the equality
					// goes into where, so setWhere must run first.
					this.glb += "," + tb[0] + " With(NoLock)";
					if (tb[0].split("\\ ").length > 1) {
						tb[0] = tb[0].split("\\ ")[1];
					}
					this.where += " and " + 
					(tbs[0].indexOf(".") >0 ? "" : "OBJ.") 
					+ tbs[0] + "=" + tb[0] + "." + tb[1];
				}
				tb = null;
				tbs = null;
			}
		}
		
	}

	/**
	 * 获取数据统计相关信息
	 * @return sjtjxz
	 */
	public String getSjtjxz() {
		return sjtjxz;
	}

	/**
	 * 设置数据统计相关信息
	 * @param sjtjxz the sjtjxz to set
	 */
	public void setSjtjxz(String sjtjxz) {
		this.sjtjxz = sjtjxz;
	}

	/**
	 * 获取后台图形化信息
	 * @return htdyl
	 */
	public String getHtdyl() {
		return htdyl;
	}

	/**
	 * 设置后台图形化信息
	 * @param htdyl the htdyl to set
	 */
	public void setHtdyl(String htdyl) {
		this.htdyl = htdyl;
	}	
	
	/**
	 * 获取统计实现字符串转Map集合
	 * @return tjsx的Map集合
	 */
	public HashMap<String, String> getTjsxMap(){
		return this.tjsxMap;
	}
	
	/**
	 * 设置统计实现字符串转Map集合
	 * @param tjsx 字符串
	 */
	public void setTjsx(String tjsx){
		this.tjsxMap = new HashMap<String, String>();
		// Each comma-separated item is keyed by the text after its last space, else after its last
		// dot, else by itself; for example "SUM(A.X) TOTAL,B.Y,Z" gives keys TOTAL, Y and Z. Blank
		// items are ignored.
		String[] statistia = tjsx.split(",");
		for(int i=0; i<statistia.length; i++){
				if(statistia[i].trim().length()>0){
					if(statistia[i].indexOf(" ")> -1){
						this.tjsxMap.put(statistia[i].substring(statistia[i].lastIndexOf(" ")+1), statistia[i]);
					}else if(statistia[i].indexOf(".")> -1){
						this.tjsxMap.put(statistia[i].substring(statistia[i].lastIndexOf(".")+1), statistia[i]);
					}else{
						this.tjsxMap.put(statistia[i],statistia[i]);
					}					
				}
		}		
	}
	
	/**
	 * 获取结果集与下列框相对应的集合
	 * @return tjMap
	 */
	public HashMap<String, String> getTjMap(){
		return this.tjMap;
	}
	
	/**
	 * 设置结果集与下列框相对应的集合
	 * @param jg 结果
	 */
	public void setTjMap(String jg){
		this.tjMap = new HashMap<String, String>();
		String[] jgs = jg.split("\\|");
		for(int i=0; i<jgs.length; i++){
			if(!"".equals(jgs[i])){
				// Only the part before '=' is kept, uppercased, and " AS " is collapsed to a
				// space, so "a.name as nm=x" becomes key NM with value A.NAME.
				jgs[i] = jgs[i].split("\\=")[0].toUpperCase().replace(" AS ", " ");
				String key = jgs[i];	
				String value = jgs[i];
				if(jgs[i].indexOf(" ")> -1){
					key = jgs[i].substring(jgs[i].lastIndexOf(" ")+1);
					value = jgs[i].substring(0,jgs[i].lastIndexOf(" "));
				}else if(jgs[i].indexOf(".")> -1){
					// A dotted column keeps its full text as the value and uses only the part
					// after the last dot as the key.
					key = jgs[i].substring(jgs[i].lastIndexOf(".")+1);	
				}
				tjMap.put(key, value);
			}			
		}
	}
	
	/**
	 * 获取统计实现图形化信息实现
	 * @return tjsxOrderMap
	 */
	public HashMap<String, String> getTjsxOrderMap(){
		return this.tjsxOrderMap;
	}
	
	/**
	 * 统计实现图形化信息实现
	 * @param tjsx 字符串
	 */
	public void setTjsxOrderMap(String tjsx){
		this.tjsxOrderMap = new HashMap<String, String>();
		String[] tjsxs = tjsx.split("\\|");
		for(String str : tjsxs){
			// Only the first two '=' parts are used, and entries without '=' are dropped.
			String[] strs = str.split("=");
			if(strs.length> 1){
				tjsxOrderMap.put(strs[0], strs[1]);
			}
		}
	}

	/**
	 * 获取执行SQL
	 * @return zxSql
	 */
	public String getZxSql() {
		return zxSql;
	}

	/**
	 * 设置执行SQL
	 * @param zxSql the zxSql to set
	 */
	public void setZxSql(String zxSql) {
		this.zxSql = zxSql;
	}
	
	
	/**
	 * 获取表名统计实现
	 * @return tbpz
	 */
	public String[] getTbpz() {
		return tbpz;
	}

	/**
	 * 设置表名统计实现
	 * @param tbpz the tbpz to set
	 */
	public void setTbpzMap(String tbpz) {
		// An empty string gives a zero-length array rather than an array holding one empty string.
		this.tbpz = tbpz.length()<1?new String[0]:tbpz.split("\\|");
	}
	
	/**
	 * 返回orderFdMap属性值；排序（order）内容转集合
	 * @return 排序（order）内容转集合
	 */
	public HashMap<String, String> getOrderFdMap() {
		return orderFdMap;
	}

	/**
	 * 设置orderFdMap属性值；排序（order）内容转集合
	 * @param order 排序（order）内容
	 */
	public void setOrderFdMap(String order) {		
		this.orderFdMap = new HashMap<String, String>();
		String[] orders = order.split("\\|");	
		for(String str : orders){
			// Text after '=' (such as a sort direction) is discarded; for example T.NAME=DESC maps
			// NAME to T.NAME, and a later entry with the same short name overwrites an earlier
			// one.
			str = str.split("\\=")[0];
			if(!"".equals(str)){
				String key = (str.indexOf(".")> -1) ? str.substring(str.lastIndexOf(".")+1) : str;
				orderFdMap.put(key, str);
			}
		}
	}
}
