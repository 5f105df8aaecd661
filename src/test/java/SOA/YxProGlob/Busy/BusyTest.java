/*
 * Checks how the service base classes dispatch a call by reflection to a method of a subclass,
 * using small nested subclasses that return recognisable values. TBusy calls the method named by
 * the operation type. TQuery sends a request without a Version attribute to Query and one with
 * Version 1.1 to the named method. TUuoBusy adds system numbering from the database and XML
 * building, and THL7Busy passes a HAPI message to Execute.
 */
package SOA.YxProGlob.Busy;

import static org.junit.Assert.*;

import SOA.TestEnv;
import SOA.YxProGlob.BaseOpr.BaseOpr;

import java.util.LinkedHashMap;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Test;

import ca.uhn.hl7v2.model.GenericMessage;
import ca.uhn.hl7v2.model.Message;
import ca.uhn.hl7v2.parser.GenericModelClassFactory;

/** 服务基类按 ESB 的调用方式分派到子类的方法 */
public class BusyTest {
	/**
	 * One BaseOpr serves every test, since none of the nested services reads it.
	 */
	private static BaseOpr Opr = new BaseOpr();

	public static class Busy extends TBusy {
		public Object Hello(Element inEle, BaseOpr inOpr) {
			return "Hello " + inEle.attributeValue("N");
		}

		public Object Bad(Element inEle, BaseOpr inOpr) throws Exception {
			throw new Exception("业务失败");
		}
	}

	public static class Query extends TQuery {
		public Object Query(String OprType, Element inEle, BaseOpr inOpr) {
			return "Query " + OprType;
		}

		public Object List(Element inEle, BaseOpr inOpr) {
			return "List";
		}
	}

	public static class UuoBusy extends TUuoBusy {
		public UuoBusy() throws Exception {
		}

		public Object NewBm(Element inEle, BaseOpr inOpr) {
			return GetSysBm(inEle.attributeValue("BM"));
		}
	}

	public static class Hl7 extends THL7Busy {
		public Object Execute(Message hapiMsg, BaseOpr inOpr) {
			return hapiMsg.getVersion();
		}
	}

	private static Element Xml(String Text) throws Exception {
		return DocumentHelper.parseText(Text).getRootElement();
	}

	@Test
	public void busyCallsTheMethodNamedByOprType() throws Exception {
		assertEquals("Hello 1", new Busy().Execute("Hello", Xml("<R N='1'/>"), Opr));
		// An exception thrown inside the target method reaches the caller with its own message,
		// not wrapped in a reflection exception.
		try {
			new Busy().Execute("Bad", Xml("<R/>"), Opr);
			fail();
		} catch (Exception e) {
			assertEquals("业务失败", e.getMessage());
		}
		try {
			// An operation type with no matching method surfaces as NoSuchMethodException.
			new Busy().Execute("None", Xml("<R/>"), Opr);
			fail();
		} catch (NoSuchMethodException e) {
		}
	}

	@Test
	public void queryGoesToQueryForVersion10OrQueryElseToTheNamedMethod() throws Exception {
		// Without a Version attribute, every type goes to Query, which receives the type string.
		assertEquals("Query List", new Query().Execute("List", Xml("<R/>"), Opr));
		// With Version 1.1 the named method is called directly, and a type of Query still lands on
		// Query.
		assertEquals("Query Query", new Query().Execute("Query", Xml("<R Version='1.1'/>"), Opr));
		assertEquals("List", new Query().Execute("List", Xml("<R Version='1.1'/>"), Opr));
	}

	@Test
	public void uuoBusyCallsTheNamedMethodAndBuildsXml() throws Exception {
		TestEnv.init();
		// GetSysBm returns the next number for code MS001 as text, so it is parsed, and the next
		// call must give that number plus one.
		int First = Integer.parseInt((String) new UuoBusy().Execute("NewBm", Xml("<R BM='MS001'/>"), Opr));
		assertEquals(String.valueOf(First + 1), new UuoBusy().Execute("NewBm", Xml("<R BM='MS001'/>"), Opr));
		LinkedHashMap<String, String> Ptys = new LinkedHashMap<String, String>();
		Ptys.put("CBM", "01");
		Ptys.put("CMC", null);
		// AddAttribute puts each entry with a non-null value onto an element named r and drops
		// entries whose value is null.
		assertEquals("<r CBM=\"01\"/>", new UuoBusy().AddAttribute(Ptys).asXML());
	}

	@Test
	public void hl7BusyPassesTheHapiMessage() throws Exception {
		// A generic HAPI v2.5 message reports version 2.5, which shows the message reached Execute
		// unchanged.
		Message Msg = new GenericMessage.V25(new GenericModelClassFactory());
		assertEquals("2.5", new Hl7().Execute("2.5", Msg, Opr));
	}
}
