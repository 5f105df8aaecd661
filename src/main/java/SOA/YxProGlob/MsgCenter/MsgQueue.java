/*
 * Gives static access to the queue list inherited from TMsgQueue and rebuilds it from the
 * database. InitQueue reads pending messages from the two tables resolved for the current time and
 * appends one TMsgDef per row. setQueue replaces the contents in place, so a list obtained earlier
 * from getQueue sees the new entries.
 */
package SOA.YxProGlob.MsgCenter;

import SOA.YxProGlob.Unit.TLogError;
import SOA.YxProGlob.Unit.uDBOpr;
import SOA.YxProGlob.Uuo.TTbDefList;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 消息等待队列
 */
public class MsgQueue extends TMsgQueue {
	
	public static List<TMsgDef> getQueue() {
		return QueueList;
	}

	public static void setQueue(List<TMsgDef> list) {
		QueueList.clear();
		QueueList.addAll(list);
	}
	
	public boolean InitQueue() {
		boolean bool = false;
		String Sql = "", MQJL = "", MSGJL = "";
		String DJLSJ = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis());
		uDBOpr udbOpr = new uDBOpr();
		ResultSet res = null;
		try {
			// Each table code is resolved against the current timestamp, and the first name
			// returned is used.
			MQJL = TTbDefList.GetNkTables("IP058", DJLSJ, DJLSJ).get(0);// 消息被缓存入队列表
			MSGJL = TTbDefList.GetNkTables("IP059", DJLSJ, DJLSJ).get(0);// 插入消息表中的表名称
			Sql = "SELECT CMSGLR,CMSGID,IJSZLX,CJSZ,CFSZMC,CFSZBH,'' CURL FROM " + MSGJL + " With(NoLock) ";
			Sql += " UNION ALL ";
			// Queue-table rows are forced to type 3 and carry their URL, and only rows whose IFSZT
			// is 2 or null are read.
			Sql += "SELECT CMSGLR,CMSGID,3 IJSZLX,CJSZ,CFSZMC,CFSZBH,CURL FROM " + MQJL + " With(NoLock) WHERE ISNULL(IFSZT,2)=2";
			res = udbOpr.ExecQry(Sql, null, null);
			while (res.next()) {
				TMsgDef Msg = new TMsgDef();
				Msg.setMessage(res.getString("CMSGLR"));
				Msg.setMessageId(res.getString("CMSGID"));
				Msg.setMessageType(res.getInt("IJSZLX"));
				if (Msg.getMessageType() == 3) {
					Msg.setUrl(res.getString("CURL"));
				}
				Msg.setReceiver(res.getString("CJSZ"));
				Msg.setSender(res.getString("CFSZMC"));
				Msg.setSenderCode(res.getString("CFSZBH"));
				// Rows are appended without clearing the list first, and rows added before a
				// failure stay in the queue.
				QueueList.add(Msg);
			}
			bool = true;
		} catch (Exception e) {
			bool = false;
			TLogError.WriteLogInfo(":消息缓存初始化失败！【Step1】" + e.getMessage(), null);
		} finally {
			udbOpr.ReturnConnection();
			res = null;
		}
		return bool;
	}
}
