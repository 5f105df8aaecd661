package SOA.YxProGlob.MsgCenter;

import SOA.YxProGlob.BaseOpr.BaseOpr;

import org.dom4j.Element;

/**
 * 消息基础类，定义需要实现的接口规范
 */
public abstract class TMsgBase {
	/**
	 * 消息发送接口
	 * 
	 * @param sessionGuid
	 *            消息会话编码
	 * @param inEle
	 *            输入的XML
	 * @param inOpr
	 *            BaseOpr对象
	 * @return 返回处理对象
	 * @throws Exception
	 */
	public abstract Object send(String sessionGuid, Element inEle, BaseOpr inOpr) throws Exception;

}
