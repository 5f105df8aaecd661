/*
 * Loads configuration tables through uDBOpr into one HashMap, which the commons-pool framework
 * hands out as a pooled object. makeObject first fills three lookup maps: property rows grouped by
 * code prefix, element code to data type, and procedure code to table name. The query, statistic
 * and report builders then read those maps to turn each configuration row into a GBK dom4j
 * document; for queries and statistics they also produce a TyCxTjBean and an InitTyCxTj.
 * getTyCxTjFields and getQueryBBFields parse the pipe-and-equals field strings these builders
 * need. Area summary HTML and the CBM name maps are loaded separately.
 */
package SOA.YxProGlob.UserPool;

import SOA.Basic.Util.SysDef;
import SOA.YxProGlob.TyCxTj.TyCxTjBean;
import SOA.YxProGlob.Unit.TLogError;
import SOA.YxProGlob.Unit.uDBOpr;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.pool.BasePoolableObjectFactory;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 数据管理区中存储的数据的管理类
 * @ClassName: ObjectFactory 
 */
public class ObjectFactory extends BasePoolableObjectFactory {
	
	/**
	 * Property rows from TBSYSPTY, keyed first by the first five characters of their BM and then
	 * by MC; kept after makeObject returns because the same map is stored under TBSYSPTY in the
	 * result.
	 */
	private Map<String, Map> ptymap = null;
	//存储元素编码与数据类型对应关系
	private Map<String, String> elemap = null;
	//存储表名 存储过程 对应关系
	private Map<String, String> tablesmap = null;

	@Override
	public HashMap makeObject() throws Exception {
		try{
			ptymap = new HashMap<String, Map>();
			elemap = new HashMap<String, String>();
			tablesmap = new HashMap<String, String>();
			// These three loads must run before the builders below, which read ptymap, elemap and
			// tablesmap; an exception from any of them, or from getAreaMsgName inside
			// getAreaSumMsg, escapes makeObject, while the other builders log their own failures.
			getTBSYSPTY();
			getTBZDELE();
			getTBSYSTABLES();
			HashMap mp = new HashMap();
			mp.put("TBZDTYTJ", getTBZDTYTJ());
			mp.put("TBZDTYCX", getTBZDTYCX());
			mp.put("AREASUMMSG", getAreaSumMsg());
			mp.put("TBZDTBXBB", getTBZDTBXBB());
			mp.put("YLJG",getYljg());//获取医疗机构信息
			mp.put("TBSYSPTY", ptymap);
			return mp;
					
		}finally{
			// Runs even on failure, so the element and table maps exist only during this call;
			// ptymap survives because the result holds it.
			elemap = null;
			tablesmap = null;
		}
	}
	
	/**
	 * 获取数据类型
	 * @throws Exception
	 */
	private void getTBZDELE() throws Exception{
		// Each row arrives as a Row element whose attributes are the aliased columns; a repeated
		// BM replaces the earlier data type.
		Document dom = (new uDBOpr()).ExecQryXml("SELECT CBM BM,IDATATYPE DATATYPE from AHISTER" + SysDef.ADBFix + "..TBZDELE With(NoLock)", null, null);
		List<Element> list = dom.selectNodes("/xml/Rows/Row");
		for (Element ele : list) {
			elemap.put(ele.attributeValue("BM"), ele.attributeValue("DATATYPE"));
		}
		dom = null;
		list = null;
	}
	
	/**
	 * 获取通用查询
	 * @return 返回多个通用查询
	 * @throws Exception
	 */
	@SuppressWarnings("rawtypes")
	private Map<String, Object[]> getTBZDTYCX() throws Exception{
		Map<String, Object[]> map = new HashMap<String, Object[]>();
		try{
			//从数据库中获取通用查询配置表中获取网页上需要展现的字段
			Document dom = (new uDBOpr()).ExecQryXml("SELECT CBM BM,CMC MC,COBJBM OBJBM,CTJ TJ,CJG JG,CJGKD JGKD,CXLK XLK,CEPBOX EPBOX,"
					+ "CTJ2 TJ2,IMYSL MYSL,IZDSL ZDSL,BTXXS TXXS,BBB BB,CLINK LINK,CSJTJXZ SJTJXZ,CGLB GLB,CFJWHERE FJWHERE,CFJORDER ORDERED,"
					+ "CJGIDYJ JGIDZD,CJSPATH JSPATH,CHTDYL HTDYL,CBBBM BBBM,CZXSQL ZXSQL,CTBPZ TBPZ,CORDERFD ORDERFD,CZDYFF ZDYFF,CGXXZC "
					+ "FROM AHISTER" + SysDef.ADBFix + "..TBZDTYCX With(NoLock)", null, null);
			//获取数据行：
			List<Element> list = dom.selectNodes("/xml/Rows/Row"); 
			// getQueryData catches its own exceptions, so a bad row is logged and stored as a null
			// entry while the loop goes on; a repeated BM keeps the last row.
			for (Element ele : list) {
				//存储通用查询
				map.put(ele.attributeValue("BM"), getQueryData(ele));
			}
			dom = null;
			list = null;
		}catch(Exception e){
			//记录系统调试日志
			TLogError.WriteLog(e,null);
		}
		return map;
	}
	
	/**
	 * 获取通用查询的部分SQL
	 * @param node 传入数据行DOM
	 * @return 返回通用查询的部分SQL 例如：{dom, tct, init}, dom中存储的是查询结果的结构信息，tct中用有拼SQL需要的信息，init中存储有初始化JS需要的变量
	 * @throws Exception
	 */
	private Object[] getQueryData(Element node) throws Exception{
		try{
			//声明xml
			Document dom = DocumentHelper.createDocument();
			dom.setXMLEncoding("GBK");
			//创建根目录
			Element xml = dom.addElement("XML");
			//声明bean
			TyCxTjBean tct = new TyCxTjBean();
			InitTyCxTj init = new InitTyCxTj();
			if(node != null){
				//创建VALUE节点
				Element value = xml.addElement("VALUE");
				String objbm = node.attributeValue("OBJBM");
				//从对应的存储过程中获取表名
				if(tablesmap.get(objbm)!=null){
					// OBJBM can name a procedure; when TBSYSTABLES maps it to a table, the table
					// name is used everywhere below, including the ptymap lookup inside
					// getTyCxTjFields.
					objbm = tablesmap.get(objbm);
				}
				//往VALUE节点上加属性
				value.addAttribute("OBJBM", objbm);
				//处理 结果 字段
				String[] jg = getTyCxTjFields(node.attributeValue("JG"), objbm, false);
				//处理 条件 字段
				String[] tj = getTyCxTjFields(node.attributeValue("TJ"), objbm, false);
				//给bean 赋值
				tct.setObjBm(objbm);
				tct.setWhere(node.attributeValue("FJWHERE"));
				tct.setOrder(node.attributeValue("ORDERED"));
				tct.setJgidzd(node.attributeValue("JGIDZD"));
				tct.setGlb(node.attributeValue("GLB"));
				tct.setSjtjxz(node.attributeValue("SJTJXZ"));
				tct.setHtdyl(node.attributeValue("HTDYL"));
				tct.setZxSql(node.attributeValue("ZXSQL"));
				tct.setTbpzMap(node.attributeValue("TBPZ"));
				// Raw JG and TJ are joined by a single pipe after their doubled pipes become @, so
				// the two halves stay separable; a missing JG or TJ attribute throws here or in
				// getTyCxTjFields, and the catch then returns null for the row.
				tct.setTjMap(node.attributeValue("JG").replace("||", "@")+"|"+node.attributeValue("TJ").replace("||", "@"));
				// Index 1 is the comma list of unshortened column expressions; index 0, written to
				// the VALUE node below, is the shortened descriptor string.
				tct.setJg(jg[1]);
				tct.setXlk(node.attributeValue("XLK"));
				tct.setOrderFdMap(node.attributeValue("ORDERFD"));
				init.setJsPath(node.attributeValue("JSPATH"));
				init.setBb(node.attributeValue("BB"));
				init.setTx(node.attributeValue("TXXS"));
				//定义String数组
				String[] keys = new String[]{"MC", "JGKD", "MYSL", "LINK", "EPBOX", "XLK", "TJ2", "SJTJXZ", "ZDSL", "BBBM", "JGIDZD", "ZDYFF"};
				for (String key : keys) {
					value.addAttribute(key, node.attributeValue(key));
				}
				// Only index 0 of the parsed ORDERFD is published here; the raw ORDERFD went to
				// the bean above.
				value.addAttribute("ORDERFD", getTyCxTjFields(node.attributeValue("ORDERFD"), objbm, false)[0]);
				value.addAttribute("TJ", tj[0]);
				value.addAttribute("JG", jg[0]);
				value.addAttribute("CGXXZC", node.attributeValue("CGXXZC"));
				value.addAttribute("BB", node.attributeValue("BB"));
				keys = null;
				node = null;
				//将通用查询返回
				return new Object[]{dom, tct, init};
			}else{
				node = null;
			}
		}catch(Exception e){
			//记录系统调试日志
			TLogError.WriteLog(e,null);
		}
		// Reached for a null node or after a logged exception.
		return null;
	}
	
	/**
	 * 获取通用统计
	 * @return 返回多个通用统计
	 * @throws Exception
	 */
	@SuppressWarnings("rawtypes")
	private Map<String, Object[]> getTBZDTYTJ() throws Exception{
		Map<String, Object[]> map = new HashMap<String, Object[]>();
		try{
			//从数据库中获取通用统计配置表中获取网页上需要展现的字段
			Document dom = (new uDBOpr()).ExecQryXml("SELECT CBM BM,CMC MC,COBJBM OBJBM,CTJ TJ,CJG JG,CJG2 JG2,CJGKD JGKD,CXLK XLK,"
					+ "CEPBOX EPBOX,CTJSX TJSX,IZDTJS ZDTJS,IMYSL MYSL,IZDSL ZDSL,CSJTJXZ SJTJXZ,BTXXS TXXS,BBB BB,CFJWHERE "
					+ "FJWHERE,CJSPATH JSPATH,CGLB GLB,CFJORDER ORDERED,CFJGROUP GROUPED,CJGIDYJ JGIDZD,CBBBM BBBM,CHTDYL HTDYL,"
					+ "CMXPZ MXPZ,CZXSQL ZXSQL,CTBPZ TBPZ,CZDYFF ZDYFF,CGXXZC FROM AHISTER" + SysDef.ADBFix + "..TBZDTYTJ With(NoLock)", null, null);
			//获取数据行：
			List<Element> list = dom.selectNodes("/xml/Rows/Row"); 
			for (Element ele : list) {
				//存储通用统计
				map.put(ele.attributeValue("BM"), getStatisticData(ele));
			}
			dom = null;
			list = null;
		}catch(Exception e){
			//记录系统调试日志
			TLogError.WriteLog(e,null);
		}
		return map;
	}
	
	/**
	 * 获取通用统计的部分SQL
	 * @param node 传入数据行DOM
	 * @return 返回通用统计的部分SQL  例如：{dom, tct, init}, dom中存储的是查询结果的结构信息，tct中用有拼SQL需要的信息，init中存储有初始化JS需要的变量
	 * @throws Exception
	 */
	private Object[] getStatisticData(Element node) throws Exception
	{
		try{
			//声明XML
			Document dom = DocumentHelper.createDocument();
			dom.setXMLEncoding("GBK");
			//声明bean
			TyCxTjBean tct = new TyCxTjBean();
			InitTyCxTj init = new InitTyCxTj();
			//创建根目录
			Element xml = dom.addElement("XML");
			if(node != null){
				//创建VALUE节点
				Element value = xml.addElement("VALUE");
				String objbm = node.attributeValue("OBJBM");
				//从对应的存储过程中获取表名
				if(tablesmap.get(objbm)!=null){
					objbm = tablesmap.get(objbm);
				}
				//往VALUE节点上加属性
				value.addAttribute("OBJBM", objbm);
				
				//处理 结果 字段
				String[] jg = getTyCxTjFields(node.attributeValue("JG"), objbm, false);
				//处理 统计筛选 字段
				String[] tjsx = getTyCxTjFields(node.attributeValue("TJSX"), objbm, true);
				//定义String数组
				String[] keys = new String[]{"MC", "JGKD", "MYSL", "ZDTJS", "SJTJXZ", "EPBOX", "XLK", "ZDSL", "BBBM", "ZDYFF", "TXXS"};
				for (String key : keys) {
					value.addAttribute(key, node.attributeValue(key));
				}
				String mxpz = node.attributeValue("MXPZ");
				value.addAttribute("MXPZ", mxpz);
				value.addAttribute("OBJBM", objbm);
				value.addAttribute("JG", jg[0]);
				// TJSX was parsed with BTjsx true, so each piece uses part 0 as its column and
				// five-part pieces also fill index 2.
				value.addAttribute("TJSX", tjsx[0]);
				value.addAttribute("JGIDZD", node.attributeValue("JGIDZD"));
				
				String[] tj = getTyCxTjFields(node.attributeValue("TJ"), objbm, false);
				value.addAttribute("TJ", tj[0]);
				value.addAttribute("CGXXZC", node.attributeValue("CGXXZC"));
				//给bean 赋值
				tct.setObjBm(objbm);
				tct.setWhere(node.attributeValue("FJWHERE"));
				tct.setOrder(node.attributeValue("ORDERED"));
				tct.setGroup(node.attributeValue("GROUPED"));
				tct.setJgidzd(node.attributeValue("JGIDZD"));
				tct.setGlb(node.attributeValue("GLB"));
				tct.setSjtjxz(node.attributeValue("SJTJXZ"));
				tct.setHtdyl(node.attributeValue("HTDYL"));
				tct.setZxSql(node.attributeValue("ZXSQL"));
				tct.setTbpzMap(node.attributeValue("TBPZ"));
				// Same joining as for queries, with TJSX added as a third pipe-separated part.
				tct.setTjMap(node.attributeValue("JG").replace("||", "@")+"|"+node.attributeValue("TJ").replace("||", "@")+"|"+node.attributeValue("TJSX").replace("||", "@"));
				tct.setJg(jg[1]);//结果集合SQL
				tct.setZjg(node.attributeValue("JG2"));
				tct.setTjsx(tjsx[1]);
				// Index 2 holds first-part=fifth-part pairs; for example the piece
				// a.X=Name=N=Y=DESC adds a.X=DESC| .
				tct.setTjsxOrderMap(tjsx[2]);
				tct.setXlk(node.attributeValue("XLK"));
				init.setJsPath(node.attributeValue("JSPATH"));
				init.setBb(node.attributeValue("BB"));
				init.setTx(node.attributeValue("TXXS"));
				keys = null;
				node = null;
				//将通用统计返回
				return new Object[]{dom, tct, init};
			}
		}catch(Exception e){
			//记录系统调试日志
			TLogError.WriteLog(e,null);
		}
		// Also reached when node is null, because no else branch returns earlier.
		node = null;
		return null;
	}
	
	/**
	 * 获取通用报表
	 * @return 返回多个通用报表
	 * @throws Exception
	 */
	@SuppressWarnings("rawtypes")
	private Map<String, Object[]> getTBZDTBXBB() throws Exception{
		Map<String, Object[]> map = new HashMap<String, Object[]>();
		try{
			//从数据库中获取通用报表配置表中获取网页上需要展现的字段
			Document dom = (new uDBOpr()).ExecQryXml("SELECT CBM BM,CMC MC,ITYPE TYPE,COBJBM OBJBM,BENABLE,CSJCJLX SJCJLX,"
					+ "BTYGS,CCLASSMC CLASSMC,CJG JG,CBTHTML BTHTML,CJGKD JGKD,CXZXNR XZXNR,CBGJGSQL BGJGSQL,CSJJGBM SJJGBM,"
					+ "CSJJGMC SJJGMC,CSJL SJL,CTSGSL TSGSL,BHJH,CJGSBCCGS JGSBCCGS FROM AHISTER" + SysDef.ADBFix + "..TBZDTBXBB With(NoLock)", null, null);
			//获取数据行：
			List<Element> list = dom.selectNodes("/xml/Rows/Row"); 
			// getQueryBB does not catch, so its first exception jumps to the catch below and the
			// map keeps only the rows loaded before it.
			for (Element ele : list) {
				//存储通用报表
				map.put(ele.attributeValue("BM"), getQueryBB(ele));
			}
			dom = null;
			list = null;
		}catch(Exception e){
			//记录系统调试日志
			TLogError.WriteLog(e,null);
		}
		return map;
	}
	
	/**
	 * SYSPTY 表类 启动从数据库加载
	 * @throws Exception
	 */
	private void getTBSYSPTY() throws Exception{
		Document dom = (new uDBOpr()).ExecQryXml("SELECT CBM BM,CMC MC,CELEBM ELEBM,CMC2 MC2"
				+ " FROM AHISTER" + SysDef.ADBFix + "..TBSYSPTY With(NoLock)", null, null);
		List<Element> list = dom.selectNodes("/xml/Rows/Row");
		for (Element ele : list) {
			// BM needs at least five characters, or substring throws and makeObject fails; rows
			// sharing those five characters share one inner map, where a repeated MC keeps the
			// last row.
			String key = ele.attributeValue("BM").substring(0, 5);
			
			Map<String, Element> map1 = ptymap.get(key);
			if(map1 == null){
				map1 = new HashMap<String, Element>();
				ptymap.put(key, map1);
			}
			map1.put(ele.attributeValue("MC"), ele);
		}
	}
	
	/**
	 * 获取表名   存储过程
	 * @throws Exception
	 */
	private void getTBSYSTABLES() throws Exception{
		//初始化数据库操作对象
		uDBOpr udbo = new uDBOpr();
		// Only rows with a non-empty CJCBBM are read; the finally returns the connection whether
		// or not the query throws, and an exception still reaches makeObject.
		try{
			//从数据库中获取过程名和表名的对应关系
			ResultSet rs = udbo.ExecSysQry("SELECT CBM,CJCBBM FROM AHISTER" + SysDef.ADBFix + "..TBSYSTABLES With(NoLock) WHERE CJCBBM<>''", null);
			//循环处理查询结果
			while(rs.next()){
				//过程名、表名存在map内存中
				tablesmap.put(rs.getString("CBM"), rs.getString("CJCBBM"));
			}
			if(rs!=null){
				rs.close();
			}
		}finally{
			//释放数据库连接
			udbo.ReturnConnection();
			udbo = null;
		}
	}
	
	/**
	 * 获取通用报表
	 * @param node 传入需要处理的数据行DOM
	 * @return 返回通用报表的部分SQL
	 * @throws Exception
	 */
	private Object[] getQueryBB(Element node) throws Exception{
		// Only slot 0 is filled; slot 1 stays null for every report.
		Object[] obj = new Object[2];
		Document dom = DocumentHelper.createDocument();
		dom.setXMLEncoding("GBK");		
		//判断DOM不为空
		if(node != null){
			Element xml = dom.addElement("XML");
			//判断表字段 是否为空
			if (!"".equals(node.attributeValue("BGJGSQL"))) {
				//初始化数据库处理对象
				uDBOpr udbo = new uDBOpr();
				// Runs the row's own BGJGSQL; each result row must expose CBM and CMC and becomes
				// a JG child placed before the VALUE node.
				try{
					//执行配置的SQL获取结果字段的编码与名称
					ResultSet rs = udbo.ExecSysQry(node.attributeValue("BGJGSQL"), null);
					while (rs.next()) {
						//加子节点JG
						Element valuejg = xml.addElement("JG");
						//JG 加BM属性
						valuejg.addAttribute("BM", rs.getString("CBM"));
						//JG 加MC属性
						valuejg.addAttribute("MC", rs.getString("CMC"));
					}
					if(rs!=null){
						rs.close();
					}
				}finally{
					//释放数据库连接
					udbo.ReturnConnection();
					udbo = null;
				}
			}
			Element value = xml.addElement("VALUE");
			String objbm = node.attributeValue("OBJBM");
			//从对应的存储过程中获取表名
			if(tablesmap.get(objbm)!=null){
				objbm = tablesmap.get(objbm);
			}
			value.addAttribute("OBJBM", objbm);
			// Looked up by the resolved table name; a missing entry gives an empty map, so
			// getQueryBBFields emits names without code or type instead of failing.
			Map<String, Element> map = ptymap.get(objbm)==null ? new HashMap<String, Element>() : ptymap.get(objbm);//SYSPTY
			String[] jg = getQueryBBFields(node.attributeValue("JG"), map);
			value.addAttribute("JG", jg[0]);
			// XSSJ receives the plain name list from index 1, for example Total| .
			value.addAttribute("XSSJ", jg[1]);
			String[] keys = new String[]{"MC", "TYPE", "BENABLE", "XZXNR", "SJCJLX", "BTYGS", "CLASSMC", 
					"SJJGBM", "SJL", "BTHTML", "SJJGMC", "BHJH", "JGKD", "TSGSL", "JGSBCCGS"};
			for (String key : keys) {
				value.addAttribute(key, node.attributeValue(key));
			}
			keys = null;
			obj[0] = dom;
			
		}else{
			node = null;
			return null;
		}
		return obj;
	}
	
	/**
	 * 字符串的组装
	 * @param arg 传入需要处理的字段
	 * @param objbm 传入存储过程名
	 * @param BTjsx true 是处理统计筛选(TJSX)字段，同时收集排序信息       false 是处理结果或条件字段
	 * @return 返回{字段拼接串, 逗号分割的字段列表, 排序对应关系}
	 * @throws Exception
	 */
	private String[] getTyCxTjFields(String arg, String objbm,boolean BTjsx) throws Exception
	{
		// May be null; that only matters for one-part pieces, which then throw below.
		Map<String, Element> map = ptymap.get(objbm);//SYSPTY
		//声明 返回字符串数组
		String[] result = new String[] { "", "","" };//[m,n,x]
		//判断传入的参数， 是否为空
		if ("".equalsIgnoreCase(arg.trim())) {
			return result;
		}
		//将arg 按照|号分割成字符串数组
		String[] string = arg.replace("||", "@").split("\\|");
		for(String piece : string){
			//特殊字符处理
			String[] split =  piece.replace("[=]", "!！").split("=");
			for(int k=0;k<split.length;k++){
				split[k]=split[k].replace("!！", "=");
			}
			// bs counts the parts; with BTjsx and exactly five parts, the unshortened first part
			// and the fifth part are added to index 2.
			int bs = split.length;
			//统计筛选字段分割为5段时， 记录排序信息
			if (BTjsx&&bs==5) {
				//每次拼接给result[2]
				result[2]+=split[0]+"="+split[4]+"|";
			}
			//判断 分割的长度 如果长度大于2， 说明应该处理JG字段
			if (bs>2) {
				//是处理条件数组
				int b = BTjsx ? 0 : bs - 3;
				
				// b is the index of the column part: 0 for TJSX, otherwise three from the end. A
				// star in part 3 adds its text after the first star to index 1 and shortens that
				// text to its last dotted segment for index 0; for example x=t.CMC=Name=A*u.CNM
				// adds ,u.CNM then ,x=t.CMC to index 1 and CMC=Name=A*CNM to index 0.
				if (split.length >= 4 && split[3].split("\\*").length > 1) {
					//是： 根据"*" 进行分割 JG 字段的第四位字符串
					String[] split3 = split[3].split("\\*");
					result[1]+=","+split3[1];
					if (split3[1].indexOf(".")>-1) {
						split[3]=split3[0]+"*"+split3[1].substring(split3[1].lastIndexOf(".")+1);
					}
				}
				//将分割的字段加逗号， 拼给result[1]
				result[1] += "," + split[0];
				//拼上前b位字符串
				for (int k = 1; k <= b; k++) {
					// Index 1 keeps parts 0 to b unshortened, because part b is trimmed only after
					// this loop.
					result[1] += "=" + split[k];
				}
				//去掉对应分隔字符
				if (split[b].indexOf(" ")>-1) {
					// For index 0 the column keeps only the text after its last space or, with no
					// space, after its last dot.
					split[b] = split[b].substring(split[b].lastIndexOf(" ")+1);
				} else if(split[b].indexOf(".")>-1) {
					split[b] = split[b].substring(split[b].lastIndexOf(".")+1);
				}
				//给result[0]中拼上 b位字符串
				result[0] += split[b];
				for (int j = b + 1; j < split.length; j++) {
					result[0] += "=" + split[j];
				}
				
			} else {
				//字段加上逗号， 拼给result[1]
				result[1] += "," + split[0];
				//去掉对应分隔字符
				if (split[0].indexOf(" ")>-1) {
					split[0] = split[0].substring(split[0].lastIndexOf(" ")+1);
				} else if(split[0].indexOf(".")>-1) {
					split[0] = split[0].substring(split[0].lastIndexOf(".")+1);
				}
				//拼字段
				result[0] += split[0] + "=";
				//判断长度 长度是2 拼第一个字段
				if (bs==2) {
					// Two parts supply name and label; one part needs ptymap for label and type,
					// so a missing objbm entry throws here.
					result[0] += split[1] + "=";
				}
				//map为空，
				else if(map==null){
					throw new Exception("在TBZDELE中找不到编码为："+objbm+"的记录: 配置通用查询统计的时候请将(显示名称、字段类型配置完整)");
				}
				//设置 result[0]的值
				if (map!=null&&map.get(split[0])!=null) {
					// Matched by the shortened name against MC; for one part, e.g. t.CBM whose row
					// has MC2 Code and an element typed 1, the piece becomes CBM=Code=1, and a
					// missing element type appends the text null.
					Element node=map.get(split[0]);
					if (bs==1) {
						result[0]+=node.attributeValue("MC2")+"=";
					}
					result[0]+=(elemap.get(node.attributeValue("ELEBM")));
					node=null;
				}
			}
			//释放split
			split=null;
			// Every piece ends with a pipe, the last one included.
			result[0]+="|";
		}
		//如果result[1] 字段大于0， 去掉第一个逗号
		if (result[1].length()>0) {
			// Drops the leading comma from the first append; indices 0 and 2 keep their trailing
			// pipe.
			result[1]=result[1].substring(1);
		}
		return result;
	}
	
	/**
	 * 获取JG条件
	 * 
	 * @param arg 传入JG 字段
	 * @param map 传入SYSPTY表
	 * @return 返回拼接的JG,并表名+|+对应关系
	 * @throws Exception
	 */
	private String[] getQueryBBFields(String arg, Map<String, Element> map) throws Exception
	{
		String[] str = new String[] { "", "" };
		// If any piece has an equals sign, every piece must have one, since part 1 is read from
		// each; e.g. Amount=Total, with Total mapping to code B1 of type N, gives
		// Amount=Total=B1=N| at index 0 and Total| at index 1. Doubled pipes get no special
		// handling here.
		if (arg.indexOf("=") > -1) {//判断JG 字段是否存在"=",存在
			//将arg解析成 字符串数组
			String[] string = arg.split("\\|");
			for(String key : string){
				String strsplit = key.split("\\=")[1];
				Element node = map.get(strsplit);
				//JG的值 为 key + "=" , 类似： 值1=
				str[0] += key + "=";
				//元素存在
				if (node!=null) {
					//获取JG 第一个字段 字段类型 例如： 值1=编码1=数字
					str[0] += node.attributeValue("BM")+"="+(elemap.get(node.attributeValue("ELEBM")));
				}
				//释放element
				node=null;
				//为JG 拼上 标号|
				str[0]+= "|";
				//设置 str[1]=值1|
				str[1] += strsplit+"|";
			}
		}else {//JG 字段中 不存在 "="， 为array 数组赋值
			//将arg 用|字符分割成数组
			String[] string = arg.split("\\|");
			// Each piece is itself the looked-up name, so Total gives Total=B1=N| and Total|, and
			// an unknown name leaves just Total=| .
			for(String key : string){
				Element node = map.get(key);
				//地址拼接 str[0]=值1=
				str[0] += key+ "=";
				//元素存在
				if (node!=null) {
					//地址继续拼接
					str[0] += node.attributeValue("BM")+"="+(elemap.get(node.attributeValue("ELEBM")));
				}
				node=null;
				//地址继续拼接、
				str[0]+= "|";
				str[1] += key+"|";
			}
		}
		return str;
	}
	
	
	/**
	 * 获取表外区域的信息
	 * @return
	 * @throws Exception
	 */
	private Map<String, String[]> getAreaMsgName() throws Exception{
		Map<String, String[]> map = new HashMap<String, String[]>();
		//初始化数据库连接
		uDBOpr udbo = new uDBOpr();
		try{
			//从数据库 查询表外区域配置信息
			ResultSet rs = udbo.ExecSysQry("SELECT CBH,CMC,CZBDW,CURL FROM AHISTER" + SysDef.ADBFix + "..TBZDZHWSZXZB WITH(NOLOCK)", null);
			// Keyed by CBH; each value holds CMC, CZBDW and CURL in that order, which
			// getAreaSumMsg reads as info[0] to info[2].
			while(rs.next()){
				//区域编号,区域名称,统计指标,url
				map.put(rs.getString("CBH"), new String[]{rs.getString("CMC"), rs.getString("CZBDW"), rs.getString("CURL")});
			}
			if(rs!=null){
				rs.close();
			}
		}finally{
			// Returns the connection even if the query throws; the exception still reaches the
			// caller.
			udbo.ReturnConnection();
		}
		return map;
	}
	
	/**
	 * 获取超链接里面的数据
	 * @return
	 * @throws Exception
	 */
	private Object[] getAreaSumMsg() throws Exception{
		// Slot 0 lists category names in first-seen order, slot 1 maps each to its accumulated
		// HTML and slot 2 to its concatenated CVALUE codes; all stay null if the query fails,
		// since the catch only logs.
		Object[] obj = new Object[3];
		Map<String, String> map = new HashMap<String, String>();
		Map<String, String> mapValue = new HashMap<String, String>();
		List<String> list = new ArrayList<String>();
		//初始化数据库连接
		uDBOpr udbo = new uDBOpr();
		// Called outside the try, so its exceptions are not logged here and propagate to
		// makeObject.
		Map<String, String[]> valueMap = getAreaMsgName();
		ResultSet rs;
		try{
			//从数据库中获取统计明细配置信息
			rs = udbo.ExecSysQry("SELECT CXSMC,CVALUE,CFLMC FROM AHISTER" + SysDef.ADBFix + "..TBZDZHWSZSZB With(NoLock) "
					+ "WHERE CXSFW1 LIKE '1__' AND CXSFW2 LIKE '__1' and BENABLE=1 ORDER BY IFLSX,ISORT", null);
			// Rows come ordered by IFLSX then ISORT, which fixes both the category order in the
			// list and the paragraph order inside each category.
			while(rs.next()){
				String flmc = rs.getString("CFLMC");//分类名称
				String html = map.get(flmc);//取统计的显示的值
				String values = mapValue.get(flmc);//取统计超级连接里的值
				// A category with no HTML yet is new: it is listed once and both accumulators
				// start empty.
				if(html == null){//如果统计显示的值为空
					list.add(flmc);//分类名称
					values = "";
					html = "";
				}
				
				String key = rs.getString("CVALUE");//详细信息里面的值
				String value = rs.getString("CXSMC");//取详细信息里的内容
				String[] keys = key.split("-");//将值拆分，一般是 XX-XX-XX-格式
				for(String s : keys){
					// Codes absent from TBZDZHWSZXZB are skipped and their placeholders stay as
					// written; e.g. CXSMC [A1Name]: [A1Value] with A1 named Beds, CZBDW pcs and no
					// URL becomes Beds: [A1Value]&nbsp;pcs.
					String[] info = valueMap.get(s);//取其表外区域的详细数据
					if(info == null){//表外区域中没有该编号
						continue;
					}
					// The replacement still contains the [codeValue] placeholder; with a URL it is
					// wrapped in an underlined clickable span calling SendRedirect with the URL
					// and name.
					String sValue = "["+s+"Value]";
					if(info[2] != null){//如果表外区域,针对有超链接的数据
						sValue = "<span style=\"cursor: pointer;color: #0055F1;\" onclick=\"SendRedirect('" + info[2] + "', '" + info[0] +"')\"><u>"+sValue+"</u></span>";
					}
					//替换表外区域里原始的显示的值
					value = value.replace("["+s+"Name]", info[0]).replace("["+s+"Value]", sValue+"&nbsp;"+info[1]);
				}
				map.put(flmc, html + "<p>" + value + "</p>");
				// Each row's CVALUE gets a trailing dash, so A1-A2 then B1 gives A1-A2-B1- .
				mapValue.put(flmc, values+ key + "-");
				keys = null;
				flmc = null;
				html = null;
				value = null;
			}
			if(rs!=null){
				rs.close();
			}
			// Closes each category's HTML once all rows are read.
			for(String key : list){
				map.put(key, map.get(key) + "</table>");
			}
			obj[0] = list;
			obj[1] = map;
			obj[2] = mapValue;
		}catch (Exception e) {
			//记录系统调试日志
			TLogError.WriteLog(e,null);
		} finally{
			udbo.ReturnConnection();
			udbo = null;
			valueMap = null;
		}
		return obj;
	}
	
	/**
	 * 获取医疗机构信息
	 * 
	 * @return
	 * @throws Exception
	 */
	private Object[] getYljg() throws Exception {
		// Slot 0 maps CBM to CMC and slot 1 maps the same CBM to CJC; a repeated CBM keeps the
		// last row.
		Object[] obj = new Object[2];
		Map map = new HashMap();
		Map map1 = new HashMap();
		uDBOpr udbo = new uDBOpr();
		ResultSet rs = null;
		try {
			rs = udbo.ExecQry("SELECT CBM,CMC,CJC FROM AHISTER"
					+ SysDef.ADBFix + "..TBZDYLJG With(NoLock)", null, null);
			String bm = null;
			while (rs.next()) {
				bm = rs.getString("CBM");
				map.put(bm, rs.getString("CMC"));
				map1.put(bm, rs.getString("CJC"));
			}
			obj[0] = map;
			obj[1] = map1;
			// The finally still closes the result set and returns the connection before this value
			// leaves; on an exception the method logs it and returns null.
			return obj;
		} catch (Exception e) {
			TLogError.WriteLog(e, null);
		} finally {
			if (rs != null) {
				rs.close();
			}
			udbo.ReturnConnection();
			udbo = null;
		}
		return null;
	}

}
