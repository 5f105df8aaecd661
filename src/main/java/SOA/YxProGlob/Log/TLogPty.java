/*
 * Holds one log record as a string-keyed map, exposing typed getters and setters plus generic
 * setData/PtyGet access to any key. Getters cast the stored value back to the expected type.
 * Storing a value of another type under the same key, such as through setData, makes that getter
 * throw ClassCastException. Time getters format stored epoch milliseconds with a pattern, falling
 * back to the current time.
 */
package SOA.YxProGlob.Log;

import SOA.YxProGlob.BaseOpr.BaseOpr;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class TLogPty
{
    
    //定义LogData属性，采用HashMap来存储对象的所有属性
    private HashMap<String,Object> LogData = new HashMap<String,Object>();
    
    //日期格式定义,定义日志输出的时间格式
    private String DateDef="yyyy-MM-dd HH:mm:ss.SSS";
    
   
	
	  //设置业务领域属性
    public void setData(String KeyValue,Object Value)
    {
    	// Overwrites any earlier value under the same key, including keys the typed setters use.
    	LogData.put(KeyValue, Value);
    }
    
  //获取业务领域属性
    public Object PtyGet(String KeyValue)
    {
    	return LogData.get(KeyValue);
    } 
	
    //服务ID
    public String getServiceId()
    {
    	return (String)LogData.get("ServiceId");
    }
    
    public void setServiceId(String serviceId)
    {
    	// log.writeCacheLog uses this value as the key when it adds the record to TLogCache.
    	LogData.put("ServiceId", serviceId);
    }
    
    
    //调用方法
    
    public String getMsgFmtType()
    {
    	return (String)LogData.get("MsgFmtType");
    }
    
    public void setMsgFmtType(String funName)
    {
    	LogData.put("MsgFmtType", funName);
    }
    
    //日志唯一编码
    
    public String getMsgId()
    {
    	return (String)LogData.get("MsgId");
    }
    
    public void  setMsgId(String msgId)
    {
    	LogData.put("MsgId", msgId);
    }
    
    //日志类型
    public  int  getMsgType()
    {
    	// An unset MsgType reads as 1; otherwise the stored Integer is unboxed.
    	return LogData.get("MsgType") == null ? 1 : (Integer) LogData.get("MsgType");
    	
    }
    
    public void  setMsgType(int msgType)
    {
    	LogData.put("MsgType", msgType);
    }
    
    //获取开始时间
    public  String   getBeginTime(String dateDef)
    {
       // When BeginTime was never set, the current time is used, so repeated calls can return
       // different strings.
       long bTime = LogData.get("BeginTime") == null ? System.currentTimeMillis() : (Long) LogData.get("BeginTime");
       			 
       // A new SimpleDateFormat per call formats in the JVM default time zone; an invalid pattern
       // throws IllegalArgumentException.
       return  new SimpleDateFormat(dateDef).format(bTime);
    }
    
    //获取开始时间
    public String   getBeginTime()
    {
    	// Uses the default pattern, which includes milliseconds.
    	return  getBeginTime(this.DateDef);
    }
    
    //设置开始时间
    public void  setBeginTime(long beginTime)
    {
    	LogData.put("BeginTime", beginTime);
    }
    
    //获取结束时间
    public String   getEndTime(String dateDef)
    {
    	 // As with the begin time, an unset EndTime falls back to the current time.
    	 long eTime = LogData.get("EndTime") == null ? System.currentTimeMillis() : (Long) LogData.get("EndTime");
         return  new SimpleDateFormat(dateDef).format(eTime);
    }
    
    //获取结束时间
    public String   getEndTime()
    {
    	return  getEndTime(this.DateDef);
    }
    
    //设置结束时间
    public void  setEndTime(long endTime)
    {
    	LogData.put("EndTime", endTime);
    }
    
    
    //获取BaseOpr对象
    public  BaseOpr   getInOpr()
    {
    	// Returns null if no BaseOpr was set; log.writeCacheLog passes this value on to the error
    	// log.
    	return (BaseOpr)LogData.get("InOpr");
    }
    
  //设置BaseOpr对象
    public  void  setInOpr(BaseOpr inOpr)
    {
    	LogData.put("InOpr", inOpr);
    }
    
    //获取错误码信息
    public  String   getErrCode()
    {
    	return  (String)LogData.get("ErrCode");
    }
    
  //设置错误码信息
    public  void  setErrCode(String  errCode)
    {
    	LogData.put("ErrCode", errCode);
    }
    
    //获取错误信息Exception
    public Exception   getErrInfo()
    {
    	return (Exception)LogData.get("ErrInfo");
    }
    
  //设置错误信息Exception
    public  void  setErrInfo(Exception  errInfo)
    {
    	LogData.put("ErrInfo", errInfo);
    }
   
  //获取入参信息String
    public String  getInParam()
    {
    	return (String)LogData.get("InParam");
    }
    
  //设置入参信息String
    public  void  setInParam(String   inParam)
    {
    	LogData.put("InParam", inParam);
    }
    
  //获取出参信息String
    public String  getOutParam()
    {
    	return (String)LogData.get("OutParam");
    }
    
  //设置出参信息String
    public  void  setOutParam(String   outParam)
    {
    	LogData.put("OutParam", outParam);
    }

}
