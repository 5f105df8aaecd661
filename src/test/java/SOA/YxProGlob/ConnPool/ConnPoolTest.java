/*
 * Tests configuration loading and the connection pools against the test database. ReadConfig fills
 * SysDef from YxWConfig.xml, TDBConnPool and ConnPool hand out DBCP connections and report counts,
 * and a JNDI-backed pool is looked up by name. Several tests change shared static state (SysDef
 * fields, a database row, pools) and put it back in finally, because other test classes run after
 * them in the same JVM.
 */
package SOA.YxProGlob.ConnPool;

import static org.junit.Assert.*;

import SOA.TestEnv;
import SOA.Basic.Util.SysDef;
import SOA.YxProGlob.Unit.uDBOpr;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.naming.InitialContext;

import org.apache.commons.dbcp.BasicDataSource;
import org.dom4j.Element;
import org.junit.BeforeClass;
import org.junit.Test;

public class ConnPoolTest {

	@BeforeClass
	public static void setUp() throws Exception {
		TestEnv.init();
	}

	/**
	 * Reads a fixed organisation name and always closes the connection, so once Name returns the
	 * pool counts are back where they were.
	 */
	private static String Name(Connection conn) throws Exception {
		try {
			ResultSet rs = conn.createStatement().executeQuery("SELECT CMC FROM AHISTER..TBZDYLJG WHERE CBM='51082'");
			rs.next();
			return rs.getString(1);
		} finally {
			conn.close();
		}
	}

	@Test
	public void readConfigInfoFillsSysDef() throws Exception {
		// With AhisMode 1 in the test configuration, the prefix is read from TBZDYHJG. The row is
		// set to X and read back, then reset together with SysDef.ADBFix so that later tests see
		// an empty prefix.
		new uDBOpr().Execute("UPDATE AHISTER..TBZDYHJG SET CFIX='X' WHERE CBM='HIS'", null, null);
		try {
			assertTrue(ReadConfig.ReadConfigInfo("HIS_01"));
			assertEquals("X", SysDef.ADBFix);
		} finally {
			new uDBOpr().Execute("UPDATE AHISTER..TBZDYHJG SET CFIX='' WHERE CBM='HIS'", null, null);
			SysDef.ADBFix = "";
		}
		assertEquals("1", SysDef.AhisMode);
		assertTrue(SysDef.WriteEsbLog);
		assertEquals("演示医院服务平台", SysDef.WConfig.getProperty("SYSNAME"));
		assertEquals("jdbc:yxolap:Sales", SysDef.WConfig.getProperty("OLAP01"));
		assertEquals("9100", SysDef.ServersCfg.get("esb_udp").elementText("Port"));
	}

	@Test
	public void readConfigRefusesAnUnknownUserAndAMissingFile() throws Exception {
		try {
			ReadConfig.ReadConfigInfo("NOBODY");
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("在配置文件中未找到NOBODY"));
		}
		// With ServerPath pointing at a folder that does not exist, getConfig reports the
		// configuration file as missing; finally restores the test folder.
		SysDef.ServerPath = "target/nowhere";
		try {
			ReadConfig.getConfig("HIS_01");
			fail();
		} catch (Exception e) {
			assertEquals("缺少必要的系统数据库配置文件[YxWConfig]！", e.getMessage());
		} finally {
			SysDef.ServerPath = "src/test/resources";
		}
	}

	@Test
	public void dbcpPoolsGiveConnectionsAndStats() throws Exception {
		assertEquals("1", SysDef.WConfig.getProperty(SysDef.MasterConn));
		// GetDriverStats returns counts separated by |. The first count rises by one while a
		// connection is borrowed and drops back once Name closes it.
		String Before = TDBConnPool.GetDriverStats(SysDef.MasterConn);
		Connection conn = TDBConnPool.getConnection();
		assertEquals(Integer.parseInt(Before.split("\\|")[0]) + 1, Integer.parseInt(TDBConnPool.GetDriverStats(SysDef.MasterConn).split("\\|")[0]));
		assertEquals("演示医院", Name(conn));
		assertEquals(Before.split("\\|")[0], TDBConnPool.GetDriverStats(SysDef.MasterConn).split("\\|")[0]);

		assertEquals("演示医院", Name(TDBConnPool.getConnection("Report")));
		// After closePool the name no longer resolves, so getConnection throws.
		TDBConnPool.closePool("Report");
		try {
			TDBConnPool.getConnection("Report");
			fail();
		} catch (Exception e) {
		}

		//debug 0：连接设置为密文
		Element YxConfig = (Element) ReadConfig.getConfig("HIS_02").selectSingleNode("DataSources/DataSource/YxConfig");
		// getDBConfig turns the HIS_02 settings into an array whose index 1 is the plain JDBC URL,
		// which setupPool can use directly.
		String[] Cfg = ReadConfig.getDBConfig(YxConfig, "0");
		assertEquals("jdbc:sqlserver://localhost:1433;Databasename=AHISTER;", Cfg[1]);
		ConnPool.setupPool("Enc", Cfg);
		assertEquals("演示医院", Name(ConnPool.getConnection("Enc")));
		// Name borrowed one connection and closed it, so the stats now read 0|1.
		assertEquals("0|1", ConnPool.GetDriverStats("Enc"));
		ConnPool.closePool("Enc");
		try {
			ConnPool.getConnection("Enc");
			fail();
		} catch (Exception e) {
		}

		HashMap<String, String> Hm = new HashMap<String, String>();
		Hm.put("DataBaseDriver", "sqlserver.TSqlServerDriver");
		Hm.put("DataBaseType", "jdbc:sqlserver");
		Hm.put("ServerName", "localhost");
		Hm.put("TCP", "1433");
		Hm.put("DataBaseName", "AHISTER");
		Hm.put("UserName", "sa");
		// DeBugConn builds a connection from the same keys that ReadIniFile produces, here with no
		// PassWord entry, and returns true when it succeeds.
		assertTrue(new TConnection().DeBugConn(Hm));
	}

	@Test
	public void poolWithoutSettingsIsSkippedAndJndiPoolIsLookedUp() throws Exception {
		// NoCfg has no entry in WConfig, so its pool is never set up. The day's system log must
		// name it, and getConnection fails with just the pool name as its message.
		assertNull(SysDef.WConfig.getProperty("NoCfg"));
		String Log = new String(Files.readAllBytes(new File("C:\\AreaLog\\System\\" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "Log.txt").toPath()));
		assertTrue(Log.contains("连接名称[NoCfg]"));
		try {
			TDBConnPool.getConnection("NoCfg");
			fail();
		} catch (Exception e) {
			assertEquals("NoCfg", e.getMessage());
		}

		assertEquals("0", SysDef.WConfig.getProperty("JndiPool"));
		// Binds a DBCP data source under a JNDI name before JndiPool is asked for a connection. A
		// pool found this way has no DBCP counts, so GetDriverStats gives an empty string.
		BasicDataSource Ds = new BasicDataSource();
		Ds.setDriverClassName("sqlserver.TSqlServerDriver");
		Ds.setUrl("jdbc:sqlserver://localhost:1433;Databasename=AHISTER;");
		Ds.setUsername("sa");
		new InitialContext().rebind("java:jboss/YxDS", Ds);
		assertEquals("演示医院", Name(TDBConnPool.getConnection("JndiPool")));
		assertEquals("", TDBConnPool.GetDriverStats("JndiPool"));
		TDBConnPool.closePool("JndiPool");
	}
}
