/*
 * Tests uDBOpr against a table TBTEST created once for the class, seeded with rows A and B, and an
 * SQL alias for SetTest. Each test opens its own uDBOpr, and Count reads the table on a separate
 * pooled connection that it returns afterwards. The tests share the rows:
 * updatesCommitAndFailedBatchesRollBack adds C and H and raises A's ISL, and the debug test
 * rewrites B's ISL. For that reason the query test only asserts lower bounds where other tests may
 * have added rows. The debug test writes a per-operator log under C:\AreaLog, and it turns
 * SysDef.Debug off again in finally blocks.
 */
package SOA.YxProGlob.Unit;

import static org.junit.Assert.*;

import SOA.TestEnv;
import SOA.Basic.FunFuns.TFunFuns;
import SOA.Basic.Util.SysDef;
import SOA.YxProGlob.BaseOpr.BaseOpr;
import SOA.YxProGlob.ConnPool.TDBConnPool;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.dom4j.Document;
import org.dom4j.Element;
import org.junit.BeforeClass;
import org.junit.Test;

public class uDBOprTest {

	@BeforeClass
	public static void setUp() throws Exception {
		TestEnv.init();
		uDBOpr Db = new uDBOpr();
		// CMC is NOT NULL, and the failing batch in the update test relies on this to make its
		// second insert fail.
		assertTrue(Db.ExecBatch("CREATE TABLE TBTEST (CBM VARCHAR(10) PRIMARY KEY, CMC NVARCHAR(20) NOT NULL, ISL INT)", null));
		// Maps the name SETTEST to the static SetTest method below, so ExecProc can call it as a
		// procedure.
		Db.ExecBatch("CREATE ALIAS SETTEST FOR \"SOA.YxProGlob.Unit.uDBOprTest.SetTest\"", null);
		assertTrue(Db.Execute("INSERT INTO TBTEST VALUES(?,?,?)", List("A", "甲", 1), null));
		assertTrue(Db.TransExecute("INSERT INTO TBTEST VALUES(?,?,?)", List("B", "乙", 2), null));
	}

	/**
	 * The database passes its own connection as the first argument, so the update and the returned
	 * row are in the same session. The result is the row for CBM with CMC set to '过程'.
	 */
	public static ResultSet SetTest(Connection conn, String CBM) throws SQLException {
		conn.createStatement().executeUpdate("UPDATE TBTEST SET CMC='过程' WHERE CBM='" + CBM + "'");
		return conn.createStatement().executeQuery("SELECT * FROM TBTEST WHERE CBM='" + CBM + "'");
	}

	/**
	 * Builds a mutable ArrayList of parameters for the placeholders in order. The insert of H
	 * passes Arrays.asList directly, which shows that a plain List is accepted too.
	 */
	private static ArrayList<Object> List(Object... Values) {
		return new ArrayList<Object>(Arrays.asList(Values));
	}

	/**
	 * Counts TBTEST rows matching the raw WHERE text. The connection is returned in finally, so a
	 * failed query does not keep a pooled connection.
	 */
	private static int Count(String Where) throws Exception {
		uDBOpr Db = new uDBOpr();
		try {
			ResultSet rs = Db.ExecSysQry("SELECT COUNT(*) FROM TBTEST WHERE " + Where, null);
			rs.next();
			return rs.getInt(1);
		} finally {
			Db.ReturnConnection();
		}
	}

	@Test
	public void queriesGiveRowsAndXml() throws Exception {
		uDBOpr Db = new uDBOpr();
		// Without an explicit connection, Db keeps the one it used, and ReturnConnection must be
		// called before reusing it.
		ResultSet rs = Db.ExecQry("SELECT CMC FROM TBTEST WHERE CBM=?", List("A"), null);
		assertTrue(rs.next());
		assertEquals("甲", rs.getString("CMC"));
		Db.ReturnConnection();
		// When the caller passes the connection in, the caller owns it and closes it afterwards.
		Connection conn = Db.getConnection();
		rs = Db.ExecQry(conn, "SELECT * FROM TBTEST WHERE CBM IN (?,?)", List("A", "B"), null);
		Document Doc = new TFunFuns().ResultToXml(rs);
		conn.close();
		assertEquals(2, Doc.selectNodes("xml/Fieldsvalue/Fieldvalue").size());
		assertEquals("INTEGER", ((Element) Doc.selectSingleNode("xml/Fields/Field[@ColName='ISL']")).attributeValue("TypeName"));

		Doc = Db.QueryData("SELECT CBM,CMC FROM TBTEST WHERE CBM=?", List("B"), null);
		// QueryData joins the column names with '|' in Rows@Field and names row attributes by
		// position, so CMC, the second column, is C2.
		assertEquals("CBM|CMC", ((Element) Doc.selectSingleNode("MSG/RES/Rows")).attributeValue("Field"));
		assertEquals("乙", ((Element) Doc.selectSingleNode("MSG/RES/Rows/Row")).attributeValue("C2"));

		Doc = Db.ExecQryXml("SELECT * FROM TBTEST WHERE CBM=?", List("A"), null);
		assertEquals("1.2", Doc.getRootElement().attributeValue("Version"));
		assertEquals("甲", ((Element) Doc.selectSingleNode("xml/Rows/Row")).attributeValue("CMC"));
		// There is one Field per table column: CBM, CMC and ISL.
		assertEquals(3, Doc.selectNodes("xml/Fields/Field").size());

		Doc = Db.ExecPrintQry("SELECT * FROM TBTEST WHERE CBM=?", List("B"), null);
		assertEquals("乙", ((Element) Doc.selectSingleNode("xml/Fieldsvalue/Fieldvalue")).attributeValue("CMC"));

		// SQL and parameter lists are parallel arrays, with null for statements that have no
		// placeholders. Each result becomes a DATA node with its Index, and the empty result of
		// statement 1 produces no node. Statement 2 is asserted as ">= 2" because the other tests
		// add rows.
		Doc = Db.QryJoinXml(new String[] { "SELECT CBM FROM TBTEST WHERE CBM=?", "SELECT CMC FROM TBTEST WHERE CBM='none'", "SELECT CMC FROM TBTEST" },
				new Object[] { Arrays.asList("A"), null, null }, null, null);
		assertEquals("A", ((Element) Doc.selectSingleNode("r/DATA[@Index='0']/Row")).attributeValue("CBM"));
		assertNull(Doc.selectSingleNode("r/DATA[@Index='1']"));
		assertTrue(Doc.selectNodes("r/DATA[@Index='2']/Row").size() >= 2);
		try {
			Db.ExecQryXml("SELECT NOCOL FROM TBTEST WHERE CBM=?", List("A"), null);
			fail();
		} catch (Exception e) {
			// The error text repeats the SQL with each placeholder replaced by the quoted value
			// and a leading space, so CBM=? becomes CBM= 'A'.
			assertTrue(e.getMessage().contains("SQL:  SELECT NOCOL FROM TBTEST WHERE CBM= 'A'"));
		}
	}

	@Test
	public void updatesCommitAndFailedBatchesRollBack() throws Exception {
		uDBOpr Db = new uDBOpr();
		// One Execute string holds two statements, and the parameters are consumed in order: C, 丙,
		// 3 go to the insert, and 10, A go to the update. A's ISL therefore goes from 1 to 11.
		assertTrue(Db.Execute("INSERT INTO TBTEST VALUES(?,?,?) UPDATE TBTEST SET ISL=ISL+? WHERE CBM=?", List("C", "丙", 3, 10, "A"), null));
		assertEquals(1, Count("CBM='C'"));
		assertEquals(1, Count("CBM='A' AND ISL=11"));
		try {
			// The second insert gives CMC null and breaks NOT NULL. The message names the first
			// statement, with the integer 4 quoted as '4'. A count of 0 for D shows that
			// TransExecute rolled back the whole call.
			Db.TransExecute("INSERT INTO TBTEST VALUES(?,?,?) INSERT INTO TBTEST VALUES(?,?,?)", List("D", "丁", 4, "E", null, 5), null);
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("SQL:  INSERT INTO TBTEST VALUES( 'D', '丁', '4')"));
		}
		assertEquals(0, Count("CBM='D'"));
		assertTrue(Db.Execute("INSERT INTO TBTEST VALUES(?,?,?)", Arrays.asList("H", "庚", 8), null));
		assertEquals(1, Count("CBM='H'"));

		// The connection from InitCommit carries an open transaction for the three calls below.
		// The rollback undoes all of them, so C's ISL of 30 and the rows F and G are gone.
		Connection conn = Db.InitCommit();
		assertEquals(1, Db.ExecuteUpdate(conn, "UPDATE TBTEST SET ISL=? WHERE CBM=?", List(30, "C"), null));
		assertTrue(Db.Execute(conn, "INSERT INTO TBTEST VALUES(?,?,?)", List("F", "戊", 6), null));
		assertTrue(Db.ExecuteBatch(conn, "INSERT INTO TBTEST VALUES(?,?,?)", List("G", "己", 7), null));
		conn.rollback();
		conn.close();
		assertEquals(0, Count("CBM IN ('F','G') OR ISL=30"));

		assertTrue(Db.ExecBatch("UPDATE TBTEST SET ISL=0 WHERE CBM='C'", null));
		assertEquals(1, Count("CBM='C' AND ISL=0"));
		// The pool's driver statistics are compared before and after the procedure call, and they
		// must be the same.
		String Stats = TDBConnPool.GetDriverStats(SysDef.MasterConn);
		ResultSet Proc = (ResultSet) Db.ExecProc("{call SETTEST('C')}", null);
		assertTrue(Proc.next());
		assertEquals("过程", Proc.getString("CMC"));
		assertEquals(Stats, TDBConnPool.GetDriverStats(SysDef.MasterConn));
	}

	@Test
	public void debugLogRecordsTheSqlOfTheOperatorBeingDebugged() throws Exception {
		BaseOpr Opr = new BaseOpr();
		Opr.setData("CGH", "0001");
		Opr.setData("CXM", "测试");
		// The log path is built from CXM, CGH in brackets, and today's date.
		File Log = new File("C:\\AreaLog\\测试(0001)\\" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "DebugLog.txt");
		// Deletes any earlier log, so the text found later comes from this run.
		Log.delete();
		SysDef.Debug = true;
		// The debug filter lists operator codes ending with '|'. 0001 matches, and 0002 below does
		// not, so no folder is created for it.
		SysDef.DebugInfo = "0001|";
		SysDef.DebugStartTime = System.currentTimeMillis();
		try {
			new uDBOpr().Execute("UPDATE TBTEST SET ISL=? WHERE CBM=?", List(9, "B"), Opr);
		} finally {
			SysDef.Debug = false;
		}
		assertTrue(new String(Files.readAllBytes(Log.toPath())).contains("UPDATE TBTEST SET ISL= '9' WHERE CBM= 'B'"));
		Opr.setData("CGH", "0002");
		SysDef.Debug = true;
		try {
			new uDBOpr().Execute("UPDATE TBTEST SET ISL=? WHERE CBM=?", List(8, "B"), Opr);
		} finally {
			SysDef.Debug = false;
		}
		assertFalse(new File("C:\\AreaLog\\测试(0002)").exists());
	}
}
