/*
 * Result of adding a message: a success flag, false until set, and the message id, null until set.
 */
package SOA.YxProGlob.MsgCenter;

/**消息添加结果*/
public class TMsgPty {
	private boolean State;//是否添加成功
	private String MessageId;//消息ID

	public boolean getState() {
		return State;
	}

	public void setState(boolean state) {
		State = state;
	}

	public String getMessageId() {
		return MessageId;
	}

	public void setMessageId(String messageId) {
		MessageId = messageId;
	}
}
