/*
 * Fixes the processing order for HIP handlers: BeginMessage, then ExecuteBusiness, then
 * EndMessage. The result is then routed to every service address configured for the message code
 * found in the caller's "action" property. Subclasses override the hook methods; getData and
 * convert are not called from the code here. Each address gets its own TMsgDef on MsgQueue.
 */
package SOA.YxProGlob.Busy;

import SOA.Basic.Interface.ICommand;
import SOA.YxProGlob.BaseOpr.BaseOpr;
import SOA.YxProGlob.MsgCenter.MsgQueue;
import SOA.YxProGlob.MsgCenter.TMsgDef;
import SOA.YxProGlob.Unit.TLogError;
import SOA.YxProGlob.Unit.uDBOpr;

import java.sql.ResultSet;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 通用HIP业务处理基类
 * 执行业务后，将返回的字符串或dom4j.xml结果作为消息转发到已配置的服务地址
 *
*/
public abstract class THIPBusy  implements ICommand{

	@Override	public Object Execute(String MsgFmtType, Element inEle, BaseOpr inOpr) throws Exception {
		//消息前置处理
		//初始化数据环境
		BeginMessage(inEle,inOpr);
		
		//准备业务处理数据
		Object obj=this.ExecuteBusiness(MsgFmtType, inEle, inOpr);
		
		//消息后处理 返回实现
		this.EndMessage(MsgFmtType,obj,inOpr);
		//返回执行结果
		return obj;
	}
	
	public Object getData(Element inEle, BaseOpr inOpr) throws Exception {
		return null;
	}
	public Element convert(int ParType,String MsgType,Element inEle, BaseOpr inOpr) throws Exception {
		return inEle;
	}
	public boolean BeginMessage(Element inEle, BaseOpr inOpr) throws Exception {
		return true;
	}
	public Object ExecuteBusiness(String CMsgType,Element inEle, BaseOpr inOpr) throws Exception {
		//根据入参 选择 处理对象
        return null;
    }
	/**
	 * A Document is sent as its root element and a String is parsed first. Null or any other type
	 * throws, which includes the default ExecuteBusiness result. Parse errors propagate from
	 * parseText.
	 */
	public void EndMessage(String CMsgBM,Object RtnObj, BaseOpr inOpr) throws Exception{
		//验证消息回传信息，无误后通过消息转发结构转发   出现异常 传导出去
		if(RtnObj != null && RtnObj instanceof Document ){
			// The route uses the "action" property, not the CMsgBM argument.
			this.sendMsg(inOpr.PtyGetString("action"), ((Document)RtnObj).getRootElement(), inOpr);
			return ;
		}else if(RtnObj != null && RtnObj instanceof String ){
			Document rtn = DocumentHelper.parseText((String)RtnObj);
			if(rtn != null ){
				this.sendMsg(inOpr.PtyGetString("action"), rtn.getRootElement(), inOpr);
			}else{
				throw (new Exception("字符串格式有误！"));
			}
		}
		else{
			throw (new Exception("请返回字符串或者dom4j.xml格式！"));
		}
    }
	
	public void sendMsg(String CMsgBM,Element inEle, BaseOpr inOpr) throws Exception{
		uDBOpr udb = null;
		ResultSet FWDZ = null;
		ResultSet XXDL = null;
		//单引号转义，防止SQL注入
		String getFWDZ = "SELECT * FROM AHISTER..TBZDFWDZ FWDZ WITH(NOLOCK) LEFT JOIN AHISTER..TBZDXXDY XXDY WITH(NOLOCK) ON FWDZ.CBZGYSBM = XXDY.CFWDZBM WHERE XXDY.CXXBM = '"+String.valueOf(CMsgBM).replace("'", "''")+"' AND FWDZ.ITXMS = '4' and XXDY.IWFDZBM = FWDZ.IFWDZBM";
		try{
			udb = new uDBOpr();
			FWDZ = udb.ExecQry(getFWDZ,null, inOpr);
			
			while(FWDZ.next()){
				// A failure on one address is logged and the remaining addresses are still queued.
				try {
					String DZ = FWDZ.getString("CDZ1");
					TMsgDef tmsgdef = new TMsgDef();
					tmsgdef.setMessage(inEle.asXML());
					// The same XML and sender details go to each row; only the URL from CDZ1
					// changes.
					tmsgdef.setMessageType(3);
					tmsgdef.setReceiver(CMsgBM);
					tmsgdef.setSender(inOpr.getCXM());
					tmsgdef.setSenderCode(inOpr.getCGH());
					tmsgdef.setUrl(DZ);
					MsgQueue.add(tmsgdef, inOpr);
				} catch (Exception e) {
					TLogError.WriteLog(e, null);
				}
				
			}
			
		}catch(Exception e){
			throw e;
		}finally{
			//复用连接
			if(FWDZ!= null)FWDZ.close();
			if(XXDL!= null)XXDL.close();
			udb.ReturnConnection();
		}
		
	
		
	}
}
