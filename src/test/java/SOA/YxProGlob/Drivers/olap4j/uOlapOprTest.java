/*
 * Tests uOlapOpr and TOlapQuery. uOlapOpr borrows olap4j connections from a named pool (OLAP01 in
 * the test configuration), runs MDX, and turns the results or the cube metadata into dom4j
 * documents; TOlapQuery sends every service call to Query. The assertions rest on fixed figures in
 * the test cube: Amount is 270 and 200 for the two departments, and for the two time members
 * Amount is 120 and 300 with Visits 3 and 6. Connections must go back through returnOlapConnection
 * or the pool runs out, which the repeated cube calls check.
 */
package SOA.YxProGlob.Drivers.olap4j;

import static org.junit.Assert.*;

import SOA.TestEnv;
import SOA.Basic.SysMain.TBasic;
import SOA.YxProGlob.BaseOpr.BaseOpr;
import SOA.YxProGlob.Busy.TOlapQuery;

import java.lang.reflect.Proxy;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.BeforeClass;
import org.junit.Test;
import org.olap4j.CellSet;
import org.olap4j.OlapConnection;
import org.olap4j.OlapStatement;

public class uOlapOprTest {
	private static final String BY_DEPT = "SELECT {[Measures].[Amount]} ON COLUMNS, {[Dept].Members} ON ROWS FROM [Sales]";

	@BeforeClass
	public static void setUp() throws Exception {
		TestEnv.init();
	}

	@Test
	public void mdxGivesACellSetAndTheConnectionGoesBackToThePool() throws Exception {
		uOlapOpr Opr = new uOlapOpr();
		OlapConnection Conn = Opr.getOlapConnection("OLAP01");
		Opr.returnOlapConnection("OLAP01", Conn);
		// ExecuteMdx borrows and returns its own connection, so afterwards the same pooled
		// connection is handed out again.
		CellSet Set = Opr.ExecuteMdx("OLAP01", BY_DEPT, null);
		assertEquals(2, Set.getAxes().size());
		assertEquals("270", Set.getCell(0).getFormattedValue());
		assertEquals("200", Set.getCell(1).getFormattedValue());
		assertSame(Conn, Opr.getOlapConnection("OLAP01"));
		Opr.returnOlapConnection("OLAP01", Conn);
	}

	@Test
	public void mdxXmlHasHeadsAndValuesForOneOrTwoAxes() throws Exception {
		Document Doc = new uOlapOpr().ExecuteMdxXML("OLAP01",
				"SELECT {[Measures].[Amount], [Measures].[Visits]} ON COLUMNS, {[Time].[2025], [Time].[2026].[Q1]} ON ROWS FROM [Sales]", null);
		assertEquals("OLAPRDATA", Doc.valueOf("xml/@Type"));
		// Column heads carry the member caption in C0 and its unique name in C0_Id. Row heads
		// carry the caption in R0 and the level depth, which is 2 for a quarter below a year.
		assertEquals("Visits", Doc.valueOf("xml/ColHead/Col[2]/@C0"));
		assertEquals("[Measures].[Amount]", Doc.valueOf("xml/ColHead/Col[1]/@C0_Id"));
		assertEquals("Q1", Doc.valueOf("xml/RowHead/Row[2]/@R0"));
		assertEquals("2", Doc.valueOf("xml/RowHead/Row[2]/@R0_LevelDepth"));
		// Each Value element is one row with one attribute per column: C0 for Amount and C1 for
		// Visits.
		assertEquals("120", Doc.valueOf("xml/Values/Value[1]/@C0"));
		assertEquals("3", Doc.valueOf("xml/Values/Value[1]/@C1"));
		assertEquals("300", Doc.valueOf("xml/Values/Value[2]/@C0"));
		assertEquals("6", Doc.valueOf("xml/Values/Value[2]/@C1"));

		Doc = new uOlapOpr().ExecuteMdxXML("OLAP01", "SELECT {[Dept].[内科], [Dept].[外科]} ON COLUMNS FROM [Sales]", null);
		// With only a column axis, the document still has one RowHead row at depth 0 and one Value
		// row.
		assertEquals(1, Doc.selectNodes("xml/RowHead/Row").size());
		assertEquals("0", Doc.valueOf("xml/RowHead/Row/@R0_LevelDepth"));
		assertEquals("270", Doc.valueOf("xml/Values/Value/@C0"));
		assertEquals("200", Doc.valueOf("xml/Values/Value/@C1"));

		/* 执行后关闭语句（及其结果集） */
		final boolean[] Closed = { false };
		uOlapOpr Opr = new uOlapOpr();
		OlapConnection Conn = Opr.getOlapConnection("OLAP01");
		try {
			// The proxy passes every call through to the pooled connection but wraps the statement
			// it creates so that a close on that statement is recorded. ExecuteMdxXML is handed
			// the proxy directly.
			OlapConnection Spy = (OlapConnection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { OlapConnection.class }, (p, m, a) -> {
				Object Stmt = m.invoke(Conn, a);
				return !"createStatement".equals(m.getName()) ? Stmt : Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { OlapStatement.class }, (p2, m2, a2) -> {
					Closed[0] |= "close".equals(m2.getName());
					return m2.invoke(Stmt, a2);
				});
			});
			assertEquals("270", Opr.ExecuteMdxXML(Spy, BY_DEPT, null).valueOf("xml/Values/Value[1]/@C0"));
			assertTrue(Closed[0]);
		} finally {
			Opr.returnOlapConnection("OLAP01", Conn);
		}
	}

	@Test
	public void badMdxGivesTheErrorWithTheMdx() throws Exception {
		// A blank query and a query on an unknown cube both fail with a message that ends in a
		// line break followed by the MDX text.
		for (String Mdx : new String[] { " ", "SELECT {[Measures].[Amount]} ON COLUMNS FROM [None]" }) {
			try {
				new uOlapOpr().ExecuteMdxXML("OLAP01", Mdx, null);
				fail();
			} catch (Exception e) {
				assertTrue(e.getMessage().endsWith(TBasic.Enter + " Mdx: " + Mdx));
			}
		}
	}

	@Test
	public void cubeXmlListsMeasuresDimensionsHierarchiesAndAttributes() throws Exception {
		// The cube name None yields the same metadata as Sales, so an unknown name raises no error
		// here.
		for (String Cube : new String[] { "Sales", "None" }) {
			Document Doc = new uOlapOpr().ExecuteCubeXML("OLAP01", Cube, null);
			assertEquals(2, Doc.selectNodes("xml/Measures/Obj").size());
			assertEquals("[Measures].[Visits]", Doc.valueOf("xml/Measures/Obj[2]/@UniqueName"));
			assertEquals(2, Doc.selectNodes("xml/Dimensions/Obj").size());
			assertEquals("3", Doc.valueOf("xml/Dimensions/Obj[@Name='Time']/Hierarchy/Levels/@LevelCount"));
			assertEquals(3, Doc.selectNodes("xml/Dimensions/Obj[@Name='Time']/Hierarchy/Levels/Level").size());
			assertEquals("[Time].[Quarter]", Doc.valueOf("xml/Dimensions/Obj[@Name='Time']/Hierarchy/Levels/Level[2]/@UniqueName"));
			assertEquals("Dept", Doc.valueOf("xml/Dimensions/Obj[@Name='Dept']/Attibutes/Attibute/@Name"));
			assertEquals("1", Doc.valueOf("xml/Dimensions/Obj[@Name='Dept']/Attibutes/Attibute/@Depth"));
		}
		/* 连接归还连接池：池中最多借出10个，再调用10次不会等待超时 */
		for (int i = 0; i < 10; i++) {
			new uOlapOpr().ExecuteCubeXML("OLAP01", "Sales", null);
		}
	}

	public static class Query extends TOlapQuery {
		public Object Query(String OprType, Element inEle, BaseOpr inOpr) throws Exception {
			// The pool name comes from the Conn attribute and the MDX from the element text.
			return ExecuteMdxXML(inEle.attributeValue("Conn"), inEle.getText(), inOpr);
		}
	}

	@Test
	public void olapQueryGoesToQuery() throws Exception {
		Element Req = DocumentHelper.parseText("<R Conn='OLAP01'>" + BY_DEPT + "</R>").getRootElement();
		// Any type string reaches Query, and its Document result is returned as is.
		Document Doc = (Document) new Query().Execute("Any", Req, new BaseOpr());
		assertEquals("内科", Doc.valueOf("xml/RowHead/Row[1]/@R0"));
	}
}
