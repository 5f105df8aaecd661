/*
 * Adds a log record to TLogCache under its service id. For message types 11 and 3 it also writes
 * the error log.
 */
package SOA.YxProGlob.Log;

import SOA.Basic.SysMain.TBasic;
import SOA.YxProGlob.Unit.TLogError;

public class log extends TBasic
{
	public static boolean writeCacheLog(TLogPty logPty)
	   {
		   try
		   {
			   TLogCache.addLogCache(logPty.getServiceId(),logPty);
		   }
		   catch(Exception e)
		   {
			   // A cache failure is only printed and does not change the returned result.
			   System.out.println("日志记入缓存失败");
		   }
		   
		   if(logPty.getMsgType()==11||logPty.getMsgType()==3)
		   {
		
			// 写入错误日志
			return TLogError.WriteLog(logPty.getErrInfo(),logPty.getInOpr());
		   } 
		   else
		   {
			   return true;
		   }
		
		   
	   }
}
