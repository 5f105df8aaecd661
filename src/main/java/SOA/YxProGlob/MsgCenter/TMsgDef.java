/*
 * Plain holder for one message: content, id, type, receiver, sender and forwarding address, each
 * with a getter and setter and no checks. String fields start as null and int fields as 0 until
 * they are set.
 */
package SOA.YxProGlob.MsgCenter;

/**消息定义*/
public class TMsgDef {
	private Object Message;//消息内容（字符串或Document）
	private String MessageId;//消息ID
	private int MessageType;//消息类型，3为转发到服务地址
	private int ReceiverType;//接收者类型
	private String Receiver;//接收者
	private String Sender;//发送者名称
	private String SenderCode;//发送者编号
	private String Url;//转发地址

	public Object getMessage() {
		return Message;
	}

	/**
	 * Any object is kept as given, with no check that it is the String or Document the field
	 * comment names.
	 */
	public void setMessage(Object message) {
		Message = message;
	}

	public String getMessageId() {
		return MessageId;
	}

	public void setMessageId(String messageId) {
		MessageId = messageId;
	}

	public int getMessageType() {
		return MessageType;
	}

	public void setMessageType(int messageType) {
		MessageType = messageType;
	}

	public int getReceiverType() {
		return ReceiverType;
	}

	public void setReceiverType(int receiverType) {
		ReceiverType = receiverType;
	}

	public String getReceiver() {
		return Receiver;
	}

	public void setReceiver(String receiver) {
		Receiver = receiver;
	}

	public String getSender() {
		return Sender;
	}

	public void setSender(String sender) {
		Sender = sender;
	}

	public String getSenderCode() {
		return SenderCode;
	}

	public void setSenderCode(String senderCode) {
		SenderCode = senderCode;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}
}
