/*
 * Exercises TTest1, a main object of type 70005 whose detail rows of type 70006 are linked by
 * CCFH. NewTest1 builds a complete object with two details, and Value reads the database directly
 * to verify what each operation wrote. The tests cover printing, add, read, modify and delete with
 * details, and the codes that Check returns. They also cover number counters, both XML layouts,
 * string and map setters, pool reuse, table-name building and where XML nodes are placed. Some
 * tests change shared element definitions or table maps, and each restores them in finally blocks.
 */
package SOA.YxProGlob.Uuo;

import static org.junit.Assert.*;

import SOA.TestEnv;
import SOA.YxProGlob.Unit.uDBOpr;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

public class UuoTest {

	@BeforeClass
	public static void setUp() throws Exception {
		TestEnv.initUuo();
	}

	/**
	 * Returns the first column of the first row, or null when there is none, and gives the
	 * connection back in any case.
	 */
	private static String Value(String Sql) throws Exception {
		uDBOpr Db = new uDBOpr();
		try {
			ResultSet rs = Db.ExecSysQry(Sql, null);
			return rs.next() ? rs.getString(1) : null;
		} finally {
			Db.ReturnConnection();
		}
	}

	private static TTest1 NewTest1(String CCFH) throws Exception {
		TTest1 Test1 = new TTest1();
		Test1.PtyGet("CMZH").setValue("20090600081");
		Test1.PtyGet("CJGID").setValue("51082");
		Test1.PtyGet("CCFH").setValue(CCFH);
		// StrToDateTime takes a date, a time and a three-digit millisecond part separated by
		// spaces.
		Test1.PtyGet("DCFSJ").setValue(Test1.StrToDateTime("2009-04-01 09:36:48 000"));
		// IXH runs 1 and 2, and getItem is 0-based, so getItem(1) is the detail with IXH 2, 药品2.
		for (int I = 1; I <= 2; I++) {
			TUuo Item = Test1.AddItem();
			Item.PtyGet("IXH").setValue(I);
			Item.PtyGet("CYPMC").setValue("药品" + I);
		}
		return Test1;
	}

	@Test
	public void test1MainPrintsTheObjectXml() throws Exception {
		PrintStream Out = System.out;
		ByteArrayOutputStream Buf = new ByteArrayOutputStream();
		// main prints to System.out, so output is captured as UTF-8 and the original stream is
		// restored in finally.
		System.setOut(new PrintStream(Buf, true, "UTF-8"));
		try {
			TTest1.main(new String[0]);
		} finally {
			System.setOut(Out);
		}
		String Xml = Buf.toString("UTF-8");
		// Printed element names are P plus the property code, with the label and element codes as
		// attributes.
		assertTrue(Xml.contains("<P70005001 Name=\"门诊号\" Ele=\"M01.1\" EleName=\"门诊号\">20090600081</P70005001>"));
		assertTrue(Xml.contains(">51082</P70005002>"));
		assertTrue(Xml.contains(">0突然Dd01d6a</P70005003>"));
		assertTrue(Xml.contains(">2009-04-01 09:36:48.0</P70005004>"));
		assertTrue(Xml.contains("<P70006002 Name=\"序号\" Ele=\"M02.1\" EleName=\"序号\">2</P70006002>"));
		assertTrue(Xml.contains(">测d试要平1第2</P70006003>"));
	}

	@Test
	public void objectIsAddedReadModifiedAndDeletedWithItsList() throws Exception {
		// ExecuteAdd writes the header and both detail rows.
		assertTrue(NewTest1("CF001").ExecuteAdd(null, null));
		assertEquals("2", Value("SELECT COUNT(*) FROM TB70006 WHERE CCFH='CF001'"));

		TTest1 Read = new TTest1();
		Read.PtyGet("CCFH").setValue("CF001");
		// ReadByKey gives 1 when the key is found. After the delete below it gives 2.
		assertEquals(1, Read.ReadByKey());
		assertEquals("51082", Read.PtyGet("CJGID").getValue());
		assertEquals(2, Read.MxList.InnerObjCount());
		assertEquals("药品2", Read.getItem(1).PtyGet("CYPMC").getValue());

		Read.SavePtyValues();
		Read.PtyGet("CJGID").setValue("51083");
		// MakeModify compares the named properties with the snapshot from SavePtyValues. Only
		// CJGID changed, so it is the one property marked.
		assertTrue(Read.MakeModify("CJGID|CMZH"));
		assertEquals(1, Read.MakeedPtys.size());
		// CMZH is changed after the marking, so ExecuteModify does not save it, and the table
		// keeps 20090600081.
		Read.PtyGet("CMZH").setValue("20090600099");
		assertTrue(Read.ExecuteModify(null, "*", null));
		assertEquals("51083", Value("SELECT CJGID FROM TB70005 WHERE CCFH='CF001'"));
		assertEquals("20090600081", Value("SELECT CMZH FROM TB70005 WHERE CCFH='CF001'"));
		assertEquals("2", Value("SELECT COUNT(*) FROM TB70006 WHERE CCFH='CF001'"));

		/* 只改明细 */
		Read.SavePtyValues();
		Read.getItem(0).PtyGet("CYPMC").setValue("药品X");
		// Only a detail changed, yet MakeModify still reports true, and the update reaches the
		// detail row with IXH 1.
		assertTrue(Read.MakeModify("*"));
		assertTrue(Read.ExecuteModify(null, "*", null));
		assertEquals("药品X", Value("SELECT CYPMC FROM TB70006 WHERE CCFH='CF001' AND IXH=1"));

		/* 修改时新增的明细带上主键；"*" 比较有空值的属性 */
		Read.SavePtyValues();
		Read.PtyGet("CMZH").setValue("20090600088");
		assertTrue(Read.MakeModify("*"));
		assertTrue(Read.MakeedPtys.contains(Read.PtyGet("CMZH")));
		// A detail added after marking is inserted with the header's CCFH, so the count goes from
		// 2 to 3.
		TUuo Item = Read.AddItem();
		Item.PtyGet("IXH").setValue(3);
		Item.PtyGet("CYPMC").setValue("药品3");
		assertTrue(Read.ExecuteModify(null, "*", null));
		assertEquals("3", Value("SELECT COUNT(*) FROM TB70006 WHERE CCFH='CF001'"));
		assertEquals("20090600088", Value("SELECT CMZH FROM TB70005 WHERE CCFH='CF001'"));

		/* 未读取、只设主键即删除，连同明细 */
		TTest1 Del = new TTest1();
		Del.PtyGet("CCFH").setValue("CF001");
		// Setting only the key is enough for UuoDelete, which removes the header and its details.
		assertTrue(Del.UuoDelete(null));
		assertEquals("0", Value("SELECT COUNT(*) FROM TB70005 WHERE CCFH='CF001'"));
		assertEquals("0", Value("SELECT COUNT(*) FROM TB70006 WHERE CCFH='CF001'"));
		Read.PtyGet("CCFH").setValue("CF001");
		assertEquals(2, Read.ReadByKey());

		/* 两个列表的对象 */
		TTest1 Two = NewTest1("CF002");
		assertTrue(Two.ExecuteAdd(null, null));
		Two = new TTest1();
		// A second list of TestMx1 over 70006 is attached, and ExecuteDelete still clears CF002's
		// detail rows.
		Two.AddInnerObj(new TULuo("70006", TestMx1.class));
		Two.PtyGet("CCFH").setValue("CF002");
		assertTrue(Two.ExecuteDelete(null, null));
		assertEquals("0", Value("SELECT COUNT(*) FROM TB70006 WHERE CCFH='CF002'"));
	}

	@Test
	public void checkReportsAValueThatBreaksTheElementRule() throws Exception {
		TTest1 Test1 = NewTest1("CF009");
		// Check gives 1 when everything is valid, 2 when there are only ordinary-rule errors
		// (NormalInfo), and 3 when there are key-level errors (KeyInfo).
		assertEquals(1, Test1.Check("*"));
		Test1.PtyGet("CMZH").setValue("ABC");
		String[] KeyInfo = new String[1], NormalInfo = new String[1];
		assertEquals(2, Test1.Check("*", KeyInfo, NormalInfo));
		assertTrue(NormalInfo[0].contains("CMZH字符不合法(格式：\\d{11})"));
		assertEquals(1, Test1.getItem(0).Check("*"));
		TUuo Item = Test1.getItem(0);
		Item.PtyGet("IXH").setValue("1a");
		assertEquals(3, Item.Check("*"));
		TElement Xh = Item.PtyGet("IXH").getElement();
		// The element is changed in place, so it is set back to type 7 in finally for later
		// checks.
		Xh.setIDATATYPE((byte) 3);
		try {
			KeyInfo = new String[] { "" };
			assertEquals(3, Item.Check("*", KeyInfo, new String[] { "" }));
			assertEquals("IXH(值为1a)不是合法的小数！" + TUuo.Enter, KeyInfo[0]);
		} finally {
			Xh.setIDATATYPE((byte) 7);
		}

		/* 必须（+）规则报为主键级错误；按名称检查只查所列属性 */
		TElement Max = Test1.PtyGet("CJGID").getElement(), Null = Test1.PtyGet("DCFSJ").getElement();
		// A trailing '+' on a rule turns its failure into a key-level error. Check with a list of
		// names checks only those properties, so "CCFH" alone gives 1 even though CMZH is invalid.
		Max.setCMAX("3+");
		Null.setCNNull("1+");
		Test1.PtyGet("DCFSJ").setValue(null);
		try {
			KeyInfo = new String[1];
			NormalInfo = new String[1];
			assertEquals(3, Test1.Check("CMZH|CJGID|DCFSJ", KeyInfo, NormalInfo));
			assertTrue(KeyInfo[0].contains("CJGID字符长度大于了最大长度3+"));
			assertTrue(KeyInfo[0].contains("DCFSJ值为空"));
			assertTrue(NormalInfo[0].contains("CMZH字符不合法"));
			assertEquals(1, Test1.Check("CCFH"));
		} finally {
			Max.setCMAX("");
			Null.setCNNull("");
		}
	}

	@Test
	public void newNumberComesFromTheSystemCounter() throws Exception {
		TUuo Uuo = new TUuo("70010");
		// GetNewBH(n) reserves n numbers from counter XMF01, stores the last one in CBH and
		// returns it. Starting from BH, a request for 2 gives BH+2, and the counter holds BH+2.
		// Object 70005 gives an empty string.
		int BH = Integer.parseInt(Uuo.GetNewBH(1));
		assertEquals(String.valueOf(BH), Uuo.PtyGet("CBH").getValue());
		assertEquals(String.valueOf(BH + 2), Uuo.GetNewBH(2));
		assertEquals(String.valueOf(BH + 2), Value("SELECT CVALUE FROM TBSYSXTCS WHERE CBM='XMF01'"));
		assertEquals("", new TUuo("70005").GetNewBH(1));
	}

	@Test
	public void xmlOfBothTypesIsReadBackIntoAnObject() throws Exception {
		TTest1 Test1 = NewTest1("CF003");
		// The default layout names nodes by element code. Details go under M02.GRP with 1-based
		// Index values.
		new TUuoXml().RefreshXML(Test1);
		assertEquals("20090600081", Test1.XML.valueOf("M01/M01.1"));
		assertEquals("", Test1.XML.valueOf("M01/M01.4"));
		assertEquals("药品2", Test1.XML.valueOf("M01/M02.GRP/M02[@Index='2']/M02.2"));
		TTest1 Back = new TTest1();
		assertTrue(new TUuoXml().AssignFromXML(Back, Test1.XML.getRootElement()));
		assertEquals("CF003", Back.PtyGet("CCFH").getValue());
		assertEquals("药品2", Back.getItem(1).PtyGet("CYPMC").getValue());

		// These flags give the property-code layout instead, and AssignFromXML reads either layout
		// back.
		new TUuoXml().RefreshXML(Test1, false, false, false, true, 1);
		assertEquals("2009-04-01 09:36:48.0", Test1.XML.valueOf("P70005/P70005004"));
		Back = new TTest1();
		new TUuoXml().AssignFromXML(Back, Test1.XML.getRootElement());
		assertEquals("2009-04-01 09:36:48.0", Back.PtyGet("DCFSJ").getValue());
		assertEquals("1", Back.getItem(0).PtyGet("IXH").getValue());
	}

	@Test
	public void stringsAndMapsSetReadAndSaveProperties() throws Exception {
		TTest1 Test1 = new TTest1();
		// Entries are code=value separated by '|'. A code ending in D is parsed as a date and
		// time.
		Test1.propertyManager("70005003=CF004|70005001=20090600082|70005002=51082|70005004D=2009-04-02 10:00:00 000");
		assertEquals("CF004", Test1.PtyGet("CCFH").getValue());
		assertEquals(Test1.StrToDateTime("2009-04-02 10:00:00 000"), Test1.PtyGet("DCFSJ").getValue());
		assertTrue(Test1.ExecuteAdd(null, null));

		HashMap<String, String> Map = new HashMap<String, String>();
		Map.put("70005003", "CF004");
		// Loads the object by the key in the map and returns its XML by element code. When no row
		// matches, the root has HasData="2".
		String Xml = new TTest1().getXMLStr(Map);
		assertTrue(Xml.contains("<M01.1>20090600082</M01.1>"));
		HashMap<String, String> None = new HashMap<String, String>();
		None.put("70005003", "NONE");
		assertTrue(new TTest1().getXMLStr(None).contains("HasData=\"2\""));

		Map.put("70005002", "51083");
		// A date with no time part is read as midnight.
		Map.put("70005004D", "2009-04-03");
		Test1.saveData(Map);
		assertEquals("51083", Test1.PtyGet("CJGID").getValue());
		assertEquals(Test1.StrToDateTime("2009-04-03 00:00:00 000"), Test1.PtyGet("DCFSJ").getValue());
	}

	@Test
	public void poolLendsAReturnedObjectAgainAfterResettingIt() throws Exception {
		TTest1 Test1 = (TTest1) TOprObjPool.BorrowObject(TTest1.class);
		Test1.PtyGet("CMZH").setValue("20090600083");
		Test1.AddItem();
		TOprObjPool.ReturnObject(Test1);
		TTest1 Again = (TTest1) TOprObjPool.BorrowObject(TTest1.class);
		// The pool hands back the same instance. Its values and detail rows are cleared, but the
		// detail list itself stays as the one inner object.
		assertSame(Test1, Again);
		assertEquals("", Again.PtyGet("CMZH").getValue());
		assertEquals(1, Again.InnerObjCount());
		assertEquals(0, Again.MxList.InnerObjCount());
		assertEquals(0, Again.MxList.GetInnerObjMap().size());
	}

	@Test
	public void definitionsGiveFieldsAndTableNames() throws Exception {
		uDBOpr Db = new uDBOpr();
		try {
			ResultSet rs = Db.ExecSysQry("SELECT '70005009' CBM, 'CBZ' CMC, '备注' CMC2, '' HRCODE, 'CBZ1' CFDBM, 'M01.2' CELEBM, '' CZDDZ", null);
			rs.next();
			TProperty Pty = new TProperty();
			// The field code comes from the CFDBM column, which is CBZ1 here.
			Pty.ReadDefByRs(rs);
			assertEquals("CBZ1", Pty.getCFDBM());
		} finally {
			Db.ReturnConnection();
		}
		assertNull(new TTest1().GetPtyByFd("NONE"));

		TTbDef Def = new TTbDef();
		Def.setCBM("T8");
		// A leading '+' in CMC prefixes the name with the database and two dots and drops the '+'.
		Def.setCMC("+TBFQ");
		Def.setCDATABASE("AHISTER");
		assertEquals("AHISTER..TBFQ", Def.GetTbName("", ""));
		Def.setCMC("TBFQ");
		Def.setITYPE(8);
		Def.setIFQSL(2);
		// The definition is registered in the static map only for this check and removed in
		// finally. Type 8 with IFQSL 2 gives, for each year from 2025 to 2026, the database name
		// plus the year and the suffixes _00 and _01.
		TTbDefList.getHMap().put("T8", Def);
		try {
			assertEquals(Arrays.asList("AHISTER2025..TBFQ_00", "AHISTER2025..TBFQ_01", "AHISTER2026..TBFQ_00", "AHISTER2026..TBFQ_01"),
					TTbDefList.GetNkTables("T8", "2025-01-01", "2026-06-01"));
		} finally {
			TTbDefList.getHMap().remove("T8");
		}
	}

	/**
	 * Builds a database property on the given element, named C plus the code.
	 */
	private static TProperty CustomPty(String CBM, TElement Ele) {
		TProperty Pty = new TProperty();
		Pty.setCBM(CBM);
		Pty.setCMC("C" + CBM);
		Pty.setElement(Ele);
		Pty.setBDBFied(true);
		return Pty;
	}

	@Test
	public void xmlPutsGroupPropertiesAndInnerObjectsUnderTheirElements() throws Exception {
		/* 三位元素（组）的属性带组节点；组节点不存在时新建 */
		TTest1 Test1 = NewTest1("CF006");
		// NUL is a group element, so its property sits in a NUL node within a NUL group node. The
		// sub-element NUL.1 below creates the group node when it is missing.
		Test1.AddPty(CustomPty("70005009", TElementList.GetElement("NUL", false)));
		new TUuoXml().RefreshXML(Test1);
		assertNotNull(Test1.XML.selectSingleNode("M01/NUL/NUL"));
		TElement Sub = new TElement();
		Sub.setCBM("NUL.1");
		Sub.setIDATATYPE((byte) 1);
		Test1 = NewTest1("CF006");
		Test1.AddPty(CustomPty("70005010", Sub));
		new TUuoXml().RefreshXML(Test1);
		assertNotNull(Test1.XML.selectSingleNode("M01/NUL/NUL.1"));

		/* 内部对象放在其元素之下，列表只出现一次 */
		Test1 = NewTest1("CF006");
		TUuo Inner = new TUuo("70006");
		Inner.ZJELE = new TElement();
		// new String gives an instance that is not shared with any literal, so placement works by
		// the code's value.
		Inner.ZJELE.setCBM(new String("M01.2"));
		Test1.AddInnerObj(Inner);
		Test1.MxList.ZJELE = TElementList.GetElement("M01.3", false);
		new TUuoXml().RefreshXML(Test1);
		// The inner object appears once under its own element M01.2 with an OprType attribute, and
		// the detail list appears once as M01.3.GRP.
		assertEquals(1, Test1.XML.selectNodes("M01/M01.2[@OprType]").size());
		assertEquals(1, Test1.XML.selectNodes("M01/M01.3.GRP").size());
	}
}
