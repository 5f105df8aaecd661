/*
 * Base class for HL7 handlers: subclasses implement the two-argument Execute, and the
 * three-argument form forwards to it. sendHL7Msg returns true without sending anything.
 */
package SOA.YxProGlob.Busy;

import SOA.YxProGlob.BaseOpr.BaseOpr;

import ca.uhn.hl7v2.model.Message;

/**
 * 服务平台HL7业务实现基类 继承并实现Execute方法
 *
*/
public abstract class THL7Busy{

	//执行过程
	public Object Execute(String V,Message hapiMsg, BaseOpr inOpr) throws Exception {
		// The version argument V is ignored.
		return Execute(hapiMsg, inOpr);
	}
	public abstract Object Execute(Message hapiMsg,BaseOpr inOpr) throws Exception;
	
	public boolean sendHL7Msg(String MsgId,String MsgContent){
		return true;
	}
	
}
