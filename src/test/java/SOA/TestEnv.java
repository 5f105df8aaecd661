/*
 * Builds the shared test environment once per JVM. init recreates an H2 database in MSSQLServer
 * mode from db/AHISTER.sql, points JNDI at a shared in-memory context and loads the test
 * configuration through ReadConfig. initUuo then loads the element, table and object definitions
 * on top of that. Both methods are synchronized and guarded by flags, so repeated calls from
 * different test classes do nothing.
 */
package SOA;

import SOA.Basic.Util.SysDef;
import SOA.YxProGlob.ConnPool.ReadConfig;
import SOA.YxProGlob.Uuo.TElementList;
import SOA.YxProGlob.Uuo.TTbDefList;
import SOA.YxProGlob.Uuo.TUuoFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.naming.Context;

import org.h2.tools.DeleteDbFiles;
import org.h2.tools.RunScript;

/** 测试环境：SQL Server 替身的库由 db/AHISTER.sql 新建，再按测试用 YxWConfig.xml 读取配置（每个 JVM 一次） */
public class TestEnv {
	public static final String DIR = "target/test-db";
	private static boolean Ready = false;
	private static boolean UuoReady = false;

	public static synchronized void init() throws Exception {
		if (Ready) return;
		System.setProperty("SqlServerDir", DIR);
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.osjava.sj.MemoryContextFactory");
		System.setProperty("org.osjava.sj.jndi.shared", "true");
		// Deleting the old files first means every run starts from the script's data, not from
		// rows left behind by earlier runs.
		DeleteDbFiles.execute(DIR, "AHISTER", true);
		try (Connection conn = DriverManager.getConnection("jdbc:h2:" + new File(DIR, "AHISTER").getAbsolutePath() + ";MODE=MSSQLServer", "sa", "");
				InputStreamReader Script = new InputStreamReader(new FileInputStream("db/AHISTER.sql"), StandardCharsets.UTF_8)) {
			RunScript.execute(conn, Script);
		}
		// ServerPath and UserID are set here because the SysDef static fields are filled from
		// system properties, which a test JVM may not have.
		SysDef.ServerPath = "src/test/resources";
		SysDef.UserID = "HIS_01";
		ReadConfig.ReadConfigInfo(SysDef.UserID);
		Ready = true;
	}

	/** 再加载元素、表和对象定义（ESB 宿主启动时做的） */
	public static synchronized void initUuo() throws Exception {
		// init is called before the UuoReady check because the definitions are read from the
		// database it builds. They load in the order elements, table definitions, then the object
		// factory.
		init();
		if (UuoReady) return;
		new TElementList().LoadData();
		new TTbDefList().LoadData();
		new TUuoFactory().InitFactory();
		UuoReady = true;
	}
}
