/*
 * Runs TOprBase requests for object 70010 through Execute, with an action name, an XML request and
 * the operator Czy, who carries a staff code, a name and an institution code. A record is added
 * from the child elements of the ZJELE element, queried, and modified, and the modify keeps fields
 * it was not sent. Requests without an object code, or with an unknown one, are refused. The file
 * also checks GetExpValue templates and how XMFView reads templates and their detail elements.
 */
package SOA.YxProGlob.XMF;

import static org.junit.Assert.*;

import SOA.TestEnv;
import SOA.YxProGlob.BaseOpr.BaseOpr;
import SOA.YxProGlob.Unit.uDBOpr;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.BeforeClass;
import org.junit.Test;

public class TOprBaseTest {
	private static BaseOpr Czy = new BaseOpr();

	@BeforeClass
	public static void setUp() throws Exception {
		TestEnv.initUuo();
		Czy.setData("CGH", "0001");
		Czy.setData("CXM", "张医生");
		Czy.setData("CJGBM", "51082");
	}

	private static Element Xml(String Text) throws Exception {
		return DocumentHelper.parseText(Text).getRootElement();
	}

	@Test
	public void templateRecordIsAddedQueriedAndModified() throws Exception {
		TOprBase Opr = new TOprBase();
		assertEquals(TOprBase.RtnStrSaveSuccess(), Opr.Execute("stAdd",
				Xml("<R COBJBM='70010' ZJELE='X01' CBRID='P9' CMBBH='MB001'><X01><X01.4>咳嗽</X01.4><X01.5>无</X01.5></X01></R>"), Czy));
		// stAdd assigns the new number to the CBH property of the TOprBase that ran it.
		String CBH = (String) Opr.PtyGet("CBH").getValue();

		String Query = "<R COBJBM='70010' CBH='" + CBH + "'/>";
		Element Rec = Xml((String) new TOprBase().Execute("stQuery", Xml(Query), Czy));
		assertEquals("咳嗽", Rec.elementText("P70010004"));
		assertEquals("P9", Rec.elementText("P70010002"));
		// The operator's code and institution are filled in from Czy, not from the request.
		assertEquals("0001", Rec.elementText("P70010008"));
		assertEquals("51082", Rec.elementText("P70010009"));
		// Backdates DZHXGSJ so the check after the modify can show that the timestamp was
		// rewritten.
		new uDBOpr().ExecBatch("UPDATE TBXMFJL SET DZHXGSJ='2000-01-01' WHERE CBH='" + CBH + "'", null);

		assertEquals(TOprBase.RtnStrSaveSuccess(), new TOprBase().Execute("stModify",
				Xml("<R COBJBM='70010' ZJELE='X01' CBH='" + CBH + "'><X01><X01.4>咳嗽两天</X01.4></X01></R>"), Czy));
		Rec = Xml((String) new TOprBase().Execute("stQuery", Xml(Query), Czy));
		assertEquals("咳嗽两天", Rec.elementText("P70010004"));
		// X01.5 is not sent in the modify, so its earlier value 无 is kept.
		assertEquals("无", Rec.elementText("P70010005"));
		assertFalse(Rec.elementText("P70010007").startsWith("2000"));

		assertEquals("<?xml version='1.0' encoding='UTF-8'?><P70010/>", new TOprBase().Execute("stQuery", Xml("<R COBJBM='70010' CBH='none'/>"), Czy));
	}

	@Test
	public void unknownObjectIsRefused() throws Exception {
		for (String Req : new String[] { "<R CBH='1'/>", "<R COBJBM='99999' CBH='1'/>" }) {
			try {
				new TOprBase().Execute("stQuery", Xml(Req), Czy);
				fail();
			} catch (Exception e) {
				// The request without COBJBM gets null from attributeValue, so the expected text
				// holds null in that place.
				assertTrue(e.getMessage().contains("贵院的业务对象表中没有编码或名称为：" + Xml(Req).attributeValue("COBJBM") + "的业务对象"));
			}
		}
	}

	@Test
	public void expressionsTakePropertyValues() throws Exception {
		TOprBase Opr = new TOprBase("70010");
		Opr.PtyGet("CBRID").setValue("P9");
		Opr.PtyGet("CZS").setValue("咳嗽");
		Opr.PtyGet("DZHXGSJ").setValue(Opr.StrToDateTime("2024-01-02 03:04:05 000"));
		// Each [name] is replaced by the property's value. The unknown NONE and the unset DJLSJ
		// give empty text, and the date prints with a .0 millisecond part.
		assertEquals("P9:咳嗽::2024-01-02 03:04:05.0", Opr.GetExpValue("[CBRID]:[CZS]:[NONE]:[DJLSJ][DZHXGSJ]"));
		// {[X](a=b|c=d)} picks the branch whose key equals X's value, and the branch text may
		// itself contain [name] references.
		assertEquals("咳嗽", Opr.GetExpValue("{[CBRID](P8=无|P9=[CZS])}"));
		assertEquals("有", Opr.GetExpValue("{[CBRID](P8=无|P9=有)}"));
		assertEquals("", Opr.GetExpValue(""));
	}

	@Test
	public void viewReadsTemplatesAndTheirDetailElements() {
		XMFView View = new XMFView();
		TBXMFMBHZ Mb = View.ReadXMF("MB001", "70005", null);
		assertEquals("门诊病历模板", Mb.getCMBMC());
		assertEquals("X01", Mb.getCZJELEBM());
		assertEquals(1.2f, Mb.getNVERSION(), 0.001);
		assertEquals("M02|", Mb.getCMXELEBM());
		// An unknown template gives null, while ReadXMFZL gives an empty string for an unknown
		// code.
		assertNull(View.ReadXMF("MB002", null, null));
		assertEquals("MB001", View.ReadXMFZL("BL01", null));
		assertEquals("", View.ReadXMFZL("NONE", null));
	}
}
