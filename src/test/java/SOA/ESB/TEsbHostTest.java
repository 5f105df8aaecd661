/*
 * Runs the ESB host entry point with the test resource folder, a user code and a request file,
 * capturing standard output as UTF-8 and restoring it in finally, then checks that the printed
 * reply reports a successful save.
 */
package SOA.ESB;

import static org.junit.Assert.*;

import SOA.TestEnv;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class TEsbHostTest {

	@Test
	public void startRunsTheServiceNamedByTheRequest() throws Exception {
		TestEnv.init();
		PrintStream Out = System.out;
		ByteArrayOutputStream Buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(Buf, true, "UTF-8"));
		try {
			TEsbHost.main(new String[] { "src/test/resources", "HIS_01", "conf/requests/stAdd.xml" });
		} finally {
			System.setOut(Out);
		}
		assertTrue(Buf.toString("UTF-8").contains("<SUCCESS>保存成功！</SUCCESS>"));
	}
}
