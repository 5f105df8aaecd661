/*
 * Fills TUserObjectPool once from the test database through systemInit. The tests then borrow
 * cached definitions by key and check how query, statistic, report, area, institution and property
 * data were parsed from their rows. initReloadsTheData edits rows and calls init to show that the
 * cache is rebuilt. Its finally block restores the rows and calls init again, because the cache is
 * static and shared by the other tests.
 */
package SOA.YxProGlob.UserPool;

import static org.junit.Assert.*;

import SOA.TestEnv;
import SOA.YxProGlob.TyCxTj.TyCxTjBean;
import SOA.YxProGlob.Unit.uDBOpr;

import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.junit.BeforeClass;
import org.junit.Test;

@SuppressWarnings("unchecked")
public class TUserObjectPoolTest {

	@BeforeClass
	public static void setUp() throws Exception {
		TestEnv.init();
		new TUserObjectPool().systemInit();
	}

	@Test
	public void queryAndStatisticDefinitionsAreBuilt() throws Exception {
		// Each query entry is an Object[] holding the definition Document, the TyCxTjBean with the
		// generated SQL parts, and the InitTyCxTj.
		Object[] Cx = ((Map<String, Object[]>) TUserObjectPool.BorrowObject("TBZDTYCX")).get("CX001");
		Element Value = ((Document) Cx[0]).getRootElement().element("VALUE");
		assertEquals("70005", Value.attributeValue("OBJBM"));
		// JG lists pipe-terminated entries, each made of three '='-separated parts.
		assertEquals("CMZH=门诊号=1|CJGID=机构=1|IZT=状态=|", Value.attributeValue("JG"));
		TyCxTjBean Tct = (TyCxTjBean) Cx[1];
		// IZT has a lookup list, so its column becomes a CASE over the listed values, with the
		// column name kept as the alias.
		assertEquals("OBJ.CMZH,OBJ.CJGID,CASE OBJ.IZT when 0 then '未收费' when 1 then '已收费' END IZT", Tct.getJg());
		// The joined tables come as one string that starts with a space and is separated by
		// commas.
		assertEquals(" LEFT JOIN TBZDYLJG B With(NoLock) ON OBJ.CJGID=B.CBM,AHISTER..TB70006 C With(NoLock)", Tct.getGlb());
		assertEquals(" OBJ.CMZH<>'' and OBJ.CCFH=C.CCFH", Tct.getWhere());
		assertEquals("OBJ.CMZH", Tct.getTjMap().get("CMZH"));
		assertEquals("cx.js", ((InitTyCxTj) Cx[2]).getJsPath());

		Object[] Tj = ((Map<String, Object[]>) TUserObjectPool.BorrowObject("TBZDTYTJ")).get("TJ001");
		assertEquals("0", ((Document) Tj[0]).valueOf("XML/VALUE/@ZDSL"));
		Tct = (TyCxTjBean) Tj[1];
		assertEquals("COUNT(*) SL", Tct.getJg());
		// TjsxMap is keyed both by the column expression, which gives its CASE text, and by the
		// bare name, which gives the expression.
		assertEquals("CASE OBJ.CJGID when 51082 then '演示医院' when 51083 then '分院' END CJGID", Tct.getTjsxMap().get("OBJ.CJGID"));
		assertEquals("OBJ.CJGID", Tct.getTjsxMap().get("CJGID"));
		assertEquals("DESC", Tct.getTjsxOrderMap().get("OBJ.CJGID"));
		assertEquals("COUNT(*)", Tct.getTjMap().get("SL"));
		assertEquals("OBJ.CJGID", Tct.getGroup());
	}

	@Test
	public void reportsAreasInstitutionsAndPropertiesAreBuilt() throws Exception {
		Document Bb = (Document) ((Map<String, Object[]>) TUserObjectPool.BorrowObject("TBZDTBXBB")).get("BB001")[0];
		assertEquals(3, Bb.selectNodes("XML/JG").size());
		// In report definitions, JG refers to columns by property code, such as 70005001, rather
		// than by label.
		assertEquals("CMZH=70005001=1|CCFH=70005003=1|", Bb.valueOf("XML/VALUE/@JG"));
		assertEquals("CMZH|CCFH|", Bb.valueOf("XML/VALUE/@XSSJ"));

		Object[] Area = (Object[]) TUserObjectPool.BorrowObject("AREASUMMSG");
		// The area entry holds the area names in order, the HTML per area, and a code per area
		// with a trailing '-'.
		assertEquals("[门诊, 住院]", ((List<String>) Area[0]).toString());
		Map<String, String> Html = (Map<String, String>) Area[1];
		// Only the 门诊 line wraps its value in a clickable span that opens mz.html. Each area's
		// HTML ends with "</table>".
		assertEquals("<p>门诊人次:<span style=\"cursor: pointer;color: #0055F1;\" onclick=\"SendRedirect('mz.html', '门诊人次')\"><u>[01Value]</u></span>&nbsp;人次</p></table>", Html.get("门诊"));
		assertEquals("<p>住院人数:[02Value]&nbsp;人</p></table>", Html.get("住院"));
		assertEquals("01-", ((Map<String, String>) Area[2]).get("门诊"));

		assertEquals("演示", ((Map<String, String>) ((Object[]) TUserObjectPool.BorrowObject("YLJG"))[1]).get("51082"));
		Map<String, Map<String, Element>> Pty = (Map<String, Map<String, Element>>) TUserObjectPool.BorrowObject("TBSYSPTY");
		// The property map goes from object code to property code to the XML element, which
		// carries ELEBM.
		assertEquals("M01.1", Pty.get("70005").get("CMZH").attributeValue("ELEBM"));
	}

	@Test
	public void initReloadsTheData() throws Exception {
		uDBOpr Db = new uDBOpr();
		Db.Execute("UPDATE TBZDYLJG SET CMC='演示医院总院' WHERE CBM='51082'", null, null);
		// In CJG, '[=]' stands for a literal '='. CXLK's '(0=未收费+1=已收费)' uses '+' between pairs
		// and becomes a CASE (see the assertion on Cx[1]).
		Db.Execute("INSERT INTO TBZDTYCX (CBM, CMC, COBJBM, CJG, CXLK) VALUES ('CX002', '状态查询', '70005', "
				+ "'CASE WHEN OBJ.CJGID[=]51082 THEN 1 END BZ=标志|OBJ.IZTX|OBJ.IZT', 'OBJ.IZT=(0=未收费+1=已收费)')", null, null);
		// Object 79999 gives CMZH no code, so JG keeps an empty value after '=' (asserted as
		// "CMZH=|").
		Db.Execute("INSERT INTO TBZDTBXBB (CBM, CMC, COBJBM, CJG) VALUES ('BB002', '空报表', '79999', 'CMZH')", null, null);
		// The new area has no link, so its HTML is a plain paragraph.
		Db.Execute("INSERT INTO TBZDZHWSZSZB VALUES ('[09Name]:[09Value]', '09', '其他', '100', '001', 1, 3, 1)", null, null);
		try {
			new TUserObjectPool().init();
			assertEquals("演示医院总院", ((Map<String, String>) ((Object[]) TUserObjectPool.BorrowObject("YLJG"))[0]).get("51082"));
			Object[] Cx = ((Map<String, Object[]>) TUserObjectPool.BorrowObject("TBZDTYCX")).get("CX002");
			assertEquals("CASE WHEN OBJ.CJGID=51082 THEN 1 END BZ,OBJ.IZTX,CASE OBJ.IZT when 0 then '未收费' when 1 then '已收费' END IZT",
					((TyCxTjBean) Cx[1]).getJg());
			Document Bb = (Document) ((Map<String, Object[]>) TUserObjectPool.BorrowObject("TBZDTBXBB")).get("BB002")[0];
			assertEquals("CMZH=|", Bb.valueOf("XML/VALUE/@JG"));
			Map<String, String> Html = (Map<String, String>) ((Object[]) TUserObjectPool.BorrowObject("AREASUMMSG"))[1];
			assertEquals("<p>[09Name]:[09Value]</p></table>", Html.get("其他"));
		} finally {
			Db.Execute("UPDATE TBZDYLJG SET CMC='演示医院' WHERE CBM='51082'", null, null);
			Db.Execute("DELETE FROM TBZDTYCX WHERE CBM='CX002'", null, null);
			Db.Execute("DELETE FROM TBZDTBXBB WHERE CBM='BB002'", null, null);
			Db.Execute("DELETE FROM TBZDZHWSZSZB WHERE CVALUE='09'", null, null);
			new TUserObjectPool().init();
		}
	}
}
