/*
 * Tests the message centre on the test database after initUuo. TMsgQueue.add stores a message,
 * built from XML or from a TMsgDef, under the next MS001 number and appends it to the in-memory
 * MsgQueue, and MsgQueue.InitQueue rebuilds that list from TBMSG and TBMSGQUEUE. THIPBusy forwards
 * a service result to each configured address, and TMsgCache holds the message dictionary plus a
 * keyed store. The calls in the first two tests run as the operator set up once in setUp.
 */
package SOA.YxProGlob.MsgCenter;

import static org.junit.Assert.*;

import SOA.TestEnv;
import SOA.ESB.UDP.TMsgCache;
import SOA.YxProGlob.BaseOpr.BaseOpr;
import SOA.YxProGlob.Busy.THIPBusy;
import SOA.YxProGlob.Unit.uDBOpr;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.BeforeClass;
import org.junit.Test;

public class MsgCenterTest {
	private static BaseOpr Opr = new BaseOpr();

	@BeforeClass
	public static void setUp() throws Exception {
		TestEnv.initUuo();
		Opr.setData("CGH", "0001");
		Opr.setData("CXM", "张医生");
	}

	private static Element Xml(String Text) throws Exception {
		return DocumentHelper.parseText(Text).getRootElement();
	}

	private static Document Rows(String Sql) throws Exception {
		return new uDBOpr().ExecQryXml(Sql, null, null);
	}

	/**
	 * Builds a message with receiver R1 of type 2 and sender code 0001. The sender element is
	 * passed in so that a case can leave it out.
	 */
	private static String Msg(String Sender) {
		return "<MSG><MSH><receiver>R1</receiver><receiverType>2</receiverType>" + Sender
				+ "<senderCode>0001</senderCode></MSH><ASK><Message>挂号完成</Message></ASK></MSG>";
	}

	@Test
	public void xmlMessageIsStoredUnderTheNextNumberAndQueued() throws Exception {
		// The current MS001 value is read first so the stored CBH can be checked as that value
		// plus one.
		String Last = Rows("SELECT CVALUE FROM TBSYSXTCS WHERE CBM='MS001'").valueOf("xml/Rows/Row/@CVALUE");
		TMsgPty Pty = TMsgQueue.add(1, Xml(Msg("<sender>张医生</sender>")), Opr);
		assertTrue(Pty.getState());
		Element Row = (Element) Rows("SELECT * FROM TBMSG").selectSingleNode("xml/Rows/Row[@CMSGID='" + Pty.getMessageId() + "']");
		assertEquals(String.valueOf(Long.parseLong(Last) + 1), Row.attributeValue("CBH"));
		assertEquals("挂号完成", Row.attributeValue("CMSGLR"));
		assertEquals("2", Row.attributeValue("IJSRLX"));
		// The new message is the last entry of the in-memory queue, so add appends to it.
		assertEquals(Pty.getMessageId(), MsgQueue.getQueue().get(MsgQueue.getQueue().size() - 1).getMessageId());

		// Each case breaks one rule (message type 0, no sender, empty receiver, empty message
		// text) and must be refused with its own message.
		String[][] Bad = { { "0", Msg("<sender>张医生</sender>"), "传入参数中，IMsgType不合法！" }, { "1", Msg(""), "传入XML中，MSH节点sender参数不能为空！" },
				{ "1", Msg("<sender>张医生</sender>").replace("R1", ""), "传入XML中，MSH节点receiver参数不能为空！" },
				{ "1", Msg("<sender>张医生</sender>").replace("挂号完成", ""), "传入XML中，MSH节点Message参数不能为空！" } };
		for (String[] Case : Bad) {
			try {
				TMsgQueue.add(Integer.parseInt(Case[0]), Xml(Case[1]), Opr);
				fail();
			} catch (Exception e) {
				assertEquals(Case[2], e.getMessage());
			}
		}
	}

	@Test
	public void beanMessageOfType3IsStoredWithItsUrlAndReadBackIntoTheQueue() throws Exception {
		TMsgDef Def = new TMsgDef();
		Def.setMessage(DocumentHelper.parseText("<r>出院</r>"));
		Def.setMessageType(3);
		Def.setReceiver("R2");
		Def.setSender("张医生");
		Def.setSenderCode("0001");
		Def.setUrl("http://localhost:8080/hip/c");
		// A type-3 message keeps its URL in TBMSGQUEUE.
		String Id = TMsgQueue.add(Def, Opr).getMessageId();
		assertEquals("http://localhost:8080/hip/c", Rows("SELECT CURL FROM TBMSGQUEUE WHERE CMSGID='" + Id + "'").valueOf("xml/Rows/Row/@CURL"));

		// A null sender is refused with an exception that names the missing property.
		Def.setSender(null);
		try {
			TMsgQueue.add(Def, Opr);
			fail();
		} catch (Exception e) {
			assertEquals("传入对象未设置Sender属性", e.getMessage());
		}

		// The in-memory queue is cleared before InitQueue so that its size counts only the rows
		// read back.
		MsgQueue.setQueue(new ArrayList<TMsgDef>());
		assertTrue(new MsgQueue().InitQueue());
		List<TMsgDef> Queue = MsgQueue.getQueue();
		// The rebuilt queue holds every TBMSG row plus every TBMSGQUEUE row, so its size minus the
		// TBMSGQUEUE row count must equal the TBMSG count.
		assertEquals(Rows("SELECT COUNT(*) N FROM TBMSG").valueOf("xml/Rows/Row/@N"), String.valueOf(Queue.size() - Rows("SELECT CBH FROM TBMSGQUEUE").selectNodes("xml/Rows/Row").size()));
		TMsgDef Read = null;
		for (TMsgDef M : Queue) {
			if (Id.equals(M.getMessageId())) Read = M;
		}
		assertEquals(3, Read.getMessageType());
		assertEquals("http://localhost:8080/hip/c", Read.getUrl());
		// Read back, the message is XML text ending with the original element, and the type, URL
		// and sender survive the round trip.
		assertTrue(((String) Read.getMessage()).endsWith("<r>出院</r>"));
		assertEquals("张医生", Read.getSender());
	}

	public static class Hip extends THIPBusy {
		/**
		 * Returns a Document for Doc, a string for Str and null for anything else, which covers
		 * both accepted result kinds and the refused one.
		 */
		public Object ExecuteBusiness(String CMsgType, Element inEle, BaseOpr inOpr) throws Exception {
			if ("Doc".equals(CMsgType)) return DocumentHelper.parseText("<PATIENT ID='" + inEle.attributeValue("ID") + "'/>");
			if ("Str".equals(CMsgType)) return "<PATIENT ID='" + inEle.attributeValue("ID") + "'/>";
			return null;
		}
	}

	@Test
	public void hipBusyForwardsTheResultToEveryConfiguredAddress() throws Exception {
		BaseOpr Caller = new BaseOpr();
		Caller.setData("CGH", "0002");
		Caller.setData("action", "PATIENT_ADD");
		// The caller's CGH becomes the sender code CFSZBH and its action becomes CJSZ. Each of the
		// two calls stores one row per configured address, which gives four rows.
		new Hip().Execute("Doc", Xml("<R ID='H1'/>"), Caller);
		new Hip().Execute("Str", Xml("<R ID='H2'/>"), Caller);
		Document Doc = Rows("SELECT CURL,CMSGLR,CJSZ FROM TBMSGQUEUE WHERE CFSZBH='0002' ORDER BY CMSGLR,CURL");
		assertEquals(4, Doc.selectNodes("xml/Rows/Row").size());
		assertEquals("http://localhost:8080/hip/a", Doc.valueOf("xml/Rows/Row[1]/@CURL"));
		assertEquals("http://localhost:8080/hip/b", Doc.valueOf("xml/Rows/Row[2]/@CURL"));
		// Both results are stored as XML text with double quotes, so the string result is not kept
		// exactly as it was returned.
		assertEquals("<PATIENT ID=\"H1\"/>", Doc.valueOf("xml/Rows/Row[1]/@CMSGLR"));
		assertEquals("PATIENT_ADD", Doc.valueOf("xml/Rows/Row[1]/@CJSZ"));
		assertEquals("<PATIENT ID=\"H2\"/>", Doc.valueOf("xml/Rows/Row[3]/@CMSGLR"));
		try {
			// A null result is refused with a message asking for a string or dom4j XML.
			new Hip().Execute("None", Xml("<R/>"), Caller);
			fail();
		} catch (Exception e) {
			assertEquals("请返回字符串或者dom4j.xml格式！", e.getMessage());
		}
	}

	@Test
	public void messageDictionaryIsCached() throws Exception {
		// initData loads the message dictionary. getMsgCache and getMsgCenter both look up by
		// message code and return null for a code that was not loaded.
		assertTrue(new TMsgCache().initData());
		assertEquals("挂号通知", TMsgCache.getMsgCache("M001").attributeValue("CMC"));
		assertEquals("2.5", TMsgCache.getMsgCenter("M001").attributeValue("NVER"));
		assertNull(TMsgCache.getMsgCache("M002"));
		TMsgPty Pty = new TMsgPty();
		// setCache, getCache and removeCache work as a plain keyed store: the same object comes
		// back, and nothing comes back after removal.
		TMsgCache.setCache("S1", Pty);
		assertSame(Pty, TMsgCache.getCache("S1"));
		TMsgCache.removeCache("S1");
		assertNull(TMsgCache.getCache("S1"));
	}
}
