/*
 * Checks the logging helpers by reading the day's text files under C:\AreaLog, in a folder per
 * operator or the System, Log and MsgLog folders, and checks UDP delivery with a local socket.
 * writeCacheLog caches each entry under its service id. In these tests the operator's file gains a
 * line only when a message type is set, and the per-service cache starts over once it passes a
 * limit.
 */
package SOA.YxProGlob.Log;

import static org.junit.Assert.*;

import SOA.ESB.UDP.TUdpMsg;
import SOA.YxProGlob.BaseOpr.BaseOpr;
import SOA.YxProGlob.Unit.TLogError;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class LogTest {

	private static File LogFile(String Folder) {
		return new File("C:\\AreaLog\\" + Folder + "\\" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "Log.txt");
	}

	private static String Read(String Folder) throws Exception {
		File Log = LogFile(Folder);
		return Log.exists() ? new String(Files.readAllBytes(Log.toPath())) : "";
	}

	@Test
	public void serviceLogIsCachedPerServiceAndErrorsAreWritten() throws Exception {
		BaseOpr Opr = new BaseOpr();
		Opr.setData("CGH", "0003");
		Opr.setData("CXM", "日志");
		// The operator folder is named from CXM and CGH, here 日志(0003). Its file is deleted first
		// so the test can see that an entry without a message type writes nothing.
		LogFile("日志(0003)").delete();
		TLogPty Pty = new TLogPty();
		Pty.setServiceId("LogSvc");
		Pty.setInOpr(Opr);
		Pty.setErrInfo(new Exception("服务调用失败"));
		assertTrue(log.writeCacheLog(Pty));
		assertEquals("", Read("日志(0003)"));
		for (int MsgType : new int[] { 11, 3 }) {
			Pty = new TLogPty();
			Pty.setServiceId("LogSvc");
			Pty.setInOpr(Opr);
			Pty.setMsgType(MsgType);
			Pty.setErrInfo(new Exception("服务调用失败" + MsgType));
			assertTrue(log.writeCacheLog(Pty));
			assertTrue(Read("日志(0003)").contains("java.lang.Exception: 服务调用失败" + MsgType));
		}
		assertEquals(3, TLogCache.getLogCache("LogSvc").size());
		// getLastLogCache returns the newest entry, the one made for type 3.
		assertSame(Pty, TLogCache.getLastLogCache("LogSvc"));
		assertTrue(new TLogCache().getLogKeys().contains("LogSvc"));
		// Adding 299 more entries to the three already cached leaves only one, so the cache for a
		// service is emptied when it grows past its limit.
		for (int I = 0; I < 299; I++) TLogCache.addLogCache("LogSvc", new TLogPty());
		assertEquals(1, TLogCache.getLogCache("LogSvc").size());
	}

	@Test
	public void errorAndInfoLogsAreWritten() throws Exception {
		String Mark = String.valueOf(System.nanoTime());
		// System errors go to the System folder and info without a folder goes to Log. The
		// nanoTime marker separates this run's lines from earlier ones in the same day's file.
		assertTrue(TLogError.WriteLog(new Exception("系统错误" + Mark), null));
		assertTrue(Read("System").contains("java.lang.Exception: 系统错误" + Mark));
		assertTrue(TLogError.WriteLogInfo("消息缓存信息" + Mark, null));
		assertTrue(Read("Log").contains("消息缓存信息" + Mark));
		assertTrue(TLogError.WriteLogInfo("队列信息" + Mark, "MsgLog"));
		// Info written to a named folder is preceded by a line naming doEsb, and the message is
		// indented on the line after it.
		assertTrue(Read("MsgLog").contains("在函数doEsb" + TLogError.Enter + "   队列信息" + Mark));
	}

	@Test
	public void udpMessageIsDelivered() throws Exception {
		// Binds to a free loopback port with a 3-second timeout, so a lost datagram fails the test
		// instead of hanging; the text must arrive as UTF-8 bytes.
		try (DatagramSocket Socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
			Socket.setSoTimeout(3000);
			assertTrue(TUdpMsg.send("消息<MSG/>", "127.0.0.1", Socket.getLocalPort(), null));
			DatagramPacket Packet = new DatagramPacket(new byte[256], 256);
			Socket.receive(Packet);
			assertEquals("消息<MSG/>", new String(Packet.getData(), 0, Packet.getLength(), "UTF-8"));
		}
	}
}
