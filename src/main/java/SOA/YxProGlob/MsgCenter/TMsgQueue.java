/*
 * Accepts outgoing messages, either from an XML request or from a prebuilt TMsgDef, and gives each
 * a random UUID message id. After validation, InsertData writes the message to a database table,
 * and only a successful write appends it to the shared QueueList. Type 3 messages go to the queue
 * table with a URL, and all other types go to the message table. Both add methods log a failure,
 * set the returned TMsgPty to false with the message id, and rethrow.
 */
package SOA.YxProGlob.MsgCenter;

import SOA.YxProGlob.BaseOpr.BaseOpr;
import SOA.YxProGlob.Parameter.GetXTCS;
import SOA.YxProGlob.Unit.TLogError;
import SOA.YxProGlob.Unit.uDBOpr;
import SOA.YxProGlob.Uuo.TTbDefList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * 消息中心：输入消息，组织消息写入缓存队列
 * 
 */
public class TMsgQueue {
	/**
	 * 消息存储队列
	 */
	protected static List<TMsgDef> QueueList = Collections.synchronizedList(new ArrayList<TMsgDef>());

	/**
	 * 【供外部调用】消息添加方法，XML消息添加 点对点消息通知
	 * 
	 * @param IMsgType
	 *            消息类型
	 * @param inEle
	 *            消息报文头部内容
	 * @param inOpr
	 *            BaseOpr对象
	 * @return 消息通讯对象
	 * @throws Exception
	 */
	public static TMsgPty add(int IMsgType, Element inEle, BaseOpr inOpr)
			throws Exception {
		Element mshEle = inEle.element("MSH");
		Element askEle = inEle.element("ASK");
		TMsgPty tmsgpty = new TMsgPty();
		// The id is generated before the try block, so the failure path can still report it.
		String MessageId = UUID.randomUUID().toString();
		try {
			if (0 == IMsgType) {
				throw new Exception("传入参数中，IMsgType不合法！");
			}
			// Each of these MSH children must exist and be non-empty. A missing MSH element also
			// fails inside the try and is logged like the others.
			String[] mshKey = { "receiver", "receiverType", "sender",
					"senderCode" };
			for (int i = 0; i < mshKey.length; i++) {
				if (mshEle.element(mshKey[i]) == null
						|| "".equals(mshEle.elementText(mshKey[i]))) {
					throw new Exception("传入XML中，MSH节点" + mshKey[i] + "参数不能为空！");
				}
			}
			if (askEle.element("Message") == null
					|| "".equals(askEle.elementText("Message"))) {
				throw new Exception("传入XML中，MSH节点Message参数不能为空！");
			}
			TMsgDef tmsgdef = new TMsgDef();
			tmsgdef.setMessage(askEle.elementText("Message"));
			tmsgdef.setMessageId(MessageId);
			tmsgdef.setMessageType(IMsgType);
			tmsgdef.setReceiver(mshEle.elementText("receiver"));
			// A non-numeric receiverType throws NumberFormatException, which is logged and
			// rethrown like a validation error.
			tmsgdef.setReceiverType(Integer.parseInt(mshEle
					.elementText("receiverType")));
			tmsgdef.setSender(mshEle.elementText("sender"));
			tmsgdef.setSenderCode(mshEle.elementText("senderCode"));
			// A missing url element becomes an empty string rather than null.
			tmsgdef.setUrl(mshEle.element("url") == null ? "" : mshEle.elementText("url"));
			// The message is queued only after the database write succeeds, so this path queues
			// only stored messages.
			boolean b = InsertData(tmsgdef, inOpr);
			if (b) {
				QueueList.add(tmsgdef);
				tmsgpty.setState(true);
				tmsgpty.setMessageId(MessageId);
			} else {
				tmsgpty.setState(b);
				throw new Exception("消息记录添加失败！");
			}
		} catch (Exception e) {
			TLogError.WriteLogInfo("消息缓存添加失败！【Step2】" + e.getMessage(), null);
			tmsgpty.setState(false);
			tmsgpty.setMessageId(MessageId);
			throw e;
		}
		return tmsgpty;
	}

	/**
	 * 【供外部调用】消息添加方法
	 * 
	 * @param tmsgdef
	 *            消息编写对象模型
	 * @param Opr
	 *            消息BaseOpr对象
	 * @return 消息通讯对象
	 * @throws Exception
	 */
	public static TMsgPty add(TMsgDef tmsgdef, BaseOpr Opr) throws Exception {
		TMsgPty tmsgpty = new TMsgPty();
		String MessageId = UUID.randomUUID().toString();
		try {
			// Any message id already on the object is overwritten, even when validation then
			// fails.
			tmsgdef.setMessageId(MessageId);
			if (tmsgdef.getMessage() == null) {
				throw new Exception("传入对象未设置Message属性");
			}
			if (tmsgdef.getMessageType() == 0) {
				throw new Exception("传入对象未设置messageType属性");
			}
			if (tmsgdef.getSenderCode() == null) {
				throw new Exception("传入对象未设置SenderCode属性");
			}
			if (tmsgdef.getSender() == null) {
				throw new Exception("传入对象未设置Sender属性");
			}
			if (tmsgdef.getReceiver() == null) {
				throw new Exception("传入对象未设置Receiver属性");
			}
			// Only type 3 needs a URL, because InsertData writes it to the queue table's CURL
			// column.
			if (tmsgdef.getMessageType() == 3) {
				if (tmsgdef.getUrl() == null) {
					throw new Exception("传入对象未设置URL属性");
				}
			}
			boolean b = InsertData(tmsgdef, Opr);
			// When the insert returns false, nothing is thrown and neither state nor message id is
			// set here.
			if (b == true) {
				QueueList.add(tmsgdef);
				tmsgpty.setState(true);
				tmsgpty.setMessageId(MessageId);
			}
		} catch (Exception e) {
			TLogError.WriteLogInfo("消息Bean对象缓存添加失败！【Step2】" + e.getMessage(), null);
			tmsgpty.setState(false);
			tmsgpty.setMessageId(MessageId);
			throw e;
		}
		return tmsgpty;
	}

	/**
	 * 【内部调用】根据传入信息，将消息写入消息表
	 * 
	 * @param tmsgdef
	 *            添加对象
	 * @param inOpr
	 *            BaseOpr对象
	 * @return 是否写入成功
	 * @throws Exception
	 */
	private static boolean InsertData(TMsgDef tmsgdef, BaseOpr inOpr)
			throws Exception {
		boolean bool = false;
		int IMsgType = tmsgdef.getMessageType();
		List<String> list = new ArrayList<String>();
		String Sql = "", DJLSJ = "", MQJL = "", MSGJL = "";
		DJLSJ = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(System.currentTimeMillis());
		MQJL = TTbDefList.GetNkTables("IP058", DJLSJ, DJLSJ).get(0);// 消息被缓存入队列表
		MSGJL = TTbDefList.GetNkTables("IP059", DJLSJ, DJLSJ).get(0);// 插入消息表中的表名称
		// The first parameter depends on the type: the URL for type 3, or the type code otherwise.
		// This matches the first column of each INSERT, and later parameters follow the remaining
		// columns in order.
		if (3 == IMsgType) {
			Sql = "INSERT INTO "
					+ MQJL
					+ "(CURL,CBH,DJLSJ,CMSGID,IJSRLX,CJSZ,CMSGLR,CFSZBH,CFSZMC) VALUES(?,?,?,?,?,?,?,?,?)";
			list.add(tmsgdef.getUrl());
		} else {
			Sql = "INSERT INTO "
					+ MSGJL
					+ "(IJSZLX,CBH,DJLSJ,CMSGID,IJSRLX,CJSZ,CMSGLR,CFSZBH,CFSZMC) VALUES(?,?,?,?,?,?,?,?,?)";
			list.add(Integer.toString(IMsgType));
		}
		String CBH = GetXTCS.GetSysParameter("MS001", 1);
		list.add(CBH); // 编号
		list.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(System.currentTimeMillis()));// 当前系统时间
		list.add(tmsgdef.getMessageId()); // 消息ID
		list.add(Integer.toString(tmsgdef.getReceiverType()));
		list.add(tmsgdef.getReceiver());
		Object msgObj = tmsgdef.getMessage();
		// A String message is stored as is, and a dom4j Document is stored as its XML text.
		if ("java.lang.String".equals(msgObj.getClass().getName())) {
			list.add(msgObj.toString());
		} else if (msgObj instanceof Document) {
			list.add(((Document) msgObj).asXML());
		}
		list.add(tmsgdef.getSenderCode());
		list.add(tmsgdef.getSender());
		uDBOpr udb = new uDBOpr();
		try {
			// Execute's result is returned unchanged, and an exception is rethrown to the add
			// methods, which log it.
			bool = udb.Execute(Sql, list, inOpr);
		} catch (Exception ex) {
			bool = false;
			throw ex;
		} finally {
			udb = null;
		}
		return bool;
	}

}
