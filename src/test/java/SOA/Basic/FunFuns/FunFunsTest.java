/*
 * Exercises the utility classes of the FunFuns package against fixed inputs: number and money
 * conversion, age parsing, string checks and splitting, INI reading, directory and file writing,
 * the DateTime wrapper and the function-object pool. The INI test writes its own file under target
 * and then reads the day's system log under C:\AreaLog\System to find the messages logged for a
 * missing file, so it depends on that path and on the log being appended to. The string test first
 * asserts that the JVM default charset is GBK, so on any other platform it stops there.
 */
package SOA.Basic.FunFuns;

import static org.junit.Assert.*;

import SOA.Basic.SysMain.TBasic;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.junit.Test;

public class FunFunsTest {

	@Test
	public void busyFunsConvertNumbersMoneyAndAges() {
		TBusyFuns Funs = new TBusyFuns();
		assertEquals("壹零伍", Funs.NumToch(105));
		// NumToMoney keeps the digits as Arabic numerals and puts a unit character after each; one
		// decimal place is padded with 0分, no decimals ends in 整, and a 14-digit value comes back
		// unchanged.
		assertEquals("1百2拾3元4角5分", Funs.NumToMoney("123.45"));
		assertEquals("1拾2元3角0分", Funs.NumToMoney("12.3"));
		assertEquals("1拾2元整", Funs.NumToMoney("12"));
		assertEquals("12345678901234", Funs.NumToMoney("12345678901234"));
		assertEquals(25, Funs.AgeDivide("25岁"));
		// AgeDivide takes the leading number whatever unit follows it, so 3小时 gives 3, a bare 30
		// gives 30 and an empty string gives 0.
		assertEquals(3, Funs.AgeDivide("3小时"));
		assertEquals(0, Funs.AgeDivide(""));
		assertEquals(30, Funs.AgeDivide("30"));
	}

	@Test
	public void funFunsCheckAndSplitStrings() throws Exception {
		assertEquals("GBK", Charset.defaultCharset().name());
		TFunFuns Funs = new TFunFuns();
		assertArrayEquals(new String[] { "a", "b", "c" }, Funs.DataFJ("a|b|c", "|"));
		assertTrue(Funs.IsStrWord("ab中"));
		assertFalse(Funs.IsStrWord("ab1"));
		// With a count, IsStrWord returns an array of that length holding only the Chinese
		// characters in order: 3 slots with 2 matches leaves the last slot null, and 2 slots with
		// 3 matches stops once the array is full.
		assertArrayEquals(new String[] { "中", "文", null }, Funs.IsStrWord("a中b文", 3));
		assertArrayEquals(new String[] { "中", "文" }, Funs.IsStrWord("中文字", 2));
		assertTrue(Funs.IsStrNum("ab1"));
		assertFalse(Funs.IsStrNum("ab"));
		assertTrue(Funs.IsStr("123"));
		assertFalse(Funs.IsStr("12a"));
		assertTrue(Funs.IsStrDef("A123", "^A\\d+$"));
		assertTrue(Funs.IsInheritsFrom(TFunFuns.class, TBasic.class));
		assertFalse(Funs.IsInheritsFrom(TBasic.class, TFunFuns.class));
		assertEquals("AB", Funs.decodeStr("65D66"));
		assertEquals("5Lit5paH", Funs.getBase64("中文"));
		// 100 'a' characters give 136 Base64 characters, which the encoder breaks into two lines
		// separated by CRLF.
		assertEquals(2, Funs.getBase64(new String(new char[100]).replace('\0', 'a')).split("\r\n").length);
	}

	@Test
	public void fileFunsReadIniFilesAndLogAMissingOne() throws Exception {
		File Ini = new File("target/YxConfig.ini");
		// The INI text has a junk line before the first section, an empty PassWord value and a
		// User line without '='. ReadIniFile must return only the seven YXCONFIG keys, and
		// ReadHQFile must return the hornetQ section with User mapped to an empty string.
		Files.write(Ini.toPath(), "x\n[YXCONFIG]\nDataBaseDriver=D\nDataBaseType=T\nServerName=S\nTCP=1\nDataBaseName=N\nUserName=U\nPassWord=\n[hornetQ]\nHost=h\nPort=5445\nUser\n".getBytes());
		HashMap<String, String> Hm = TFileFuns.ReadIniFile(Ini.getPath());
		assertEquals(7, Hm.size());
		assertEquals("N", Hm.get("DataBaseName"));
		assertEquals("", Hm.get("PassWord"));
		assertEquals("5445", TFileFuns.ReadHQFile(Ini.getPath()).get("Port"));
		assertEquals("", TFileFuns.ReadHQFile(Ini.getPath()).get("User"));

		File LogFile = new File("C:\\AreaLog\\System\\" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "Log.txt");
		// The log length is taken first so that only text appended by the two failing reads below
		// is searched; length() gives 0 when the file is not there yet.
		int Before = (int) LogFile.length();
		// A missing file gives an empty map from ReadIniFile but null from ReadHQFile.
		assertTrue(TFileFuns.ReadIniFile("target/none.ini").isEmpty());
		assertNull(TFileFuns.ReadHQFile("target/none.ini"));
		byte[] Bytes = Files.readAllBytes(LogFile.toPath());
		String Log = new String(Bytes, Before, Bytes.length - Before);
		assertTrue(Log.contains("读取YXCONFIGJ失败！"));
		assertTrue(Log.contains("读取YXCONFIGJ里面的hornetQ失败！"));

		TFileFuns Funs = new TFileFuns();
		assertTrue(Funs.mkDir("target/f1/f2/f3"));
		assertTrue(new File("target/f1/f2/f3").isDirectory());
		File Out = new File("target/f1/out.txt");
		// The output is deleted first because WriterFile appends, so the two writes must read back
		// as 中文.
		Out.delete();
		Funs.WriterFile("中", Out.getPath());
		Funs.WriterFile("文", Out.getPath());
		assertEquals("中文", Funs.ReadFile(Out.getPath()));
	}

	@Test
	public void dateTimeParsesItsThreeLengthsAndMovesTheHour() throws Exception {
		// A date-only string prints back in its short form, and a date with minutes keeps the
		// minute form after the setters run, as the later toString check shows.
		assertEquals("2024-01-02", new DateTime("2024-01-02").toString());
		DateTime Time = new DateTime("2024-01-02 03:04");
		assertEquals(3, Time.getHours());
		assertEquals(4, Time.getMinutes());
		Time.setHours(10);
		assertEquals(10, Time.getHours());
		Time.setHours(12);
		Time.setMinutes(30);
		assertEquals(30, Time.getMinutes());
		Time.setSeconds(7);
		assertEquals(7, Time.getSeconds());
		assertEquals("2024-01-02 12:30", Time.toString());
		Time = new DateTime("2024-01-02 03:04:05");
		assertEquals(5, Time.getSeconds());
		assertEquals(2024, Time.getYear());
		assertEquals("20240102", Time.toStyleString("yyyyMMdd"));
	}

	@Test
	public void funsObjPoolLendsAndTakesBackFunctionObjects() {
		// borrowObject keys the pool by Class.toString(), and after an instance is returned the
		// next borrow of the same class hands back that very instance.
		TBusyFuns Funs = (TBusyFuns) TFunsObjPool.borrowObject(TBusyFuns.class);
		assertEquals("壹", Funs.NumToch(1));
		assertEquals(TBusyFuns.class, TFunsObjPool.getPoolObj().get(TBusyFuns.class.toString()));
		TFunsObjPool.returnObject(Funs);
		assertSame(Funs, TFunsObjPool.borrowObject(TBusyFuns.class));
	}
}
