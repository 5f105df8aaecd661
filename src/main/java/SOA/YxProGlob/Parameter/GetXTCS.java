/*
 * Works on the system parameter table. GetSysParameter adds to a numeric counter, found by code,
 * inside its own transaction. GetDefParamter reads a value by name. Both get connections and run
 * parameterized SQL through uDBOpr.
 */
package SOA.YxProGlob.Parameter;

import SOA.YxProGlob.BaseOpr.BaseOpr;
import SOA.YxProGlob.Unit.TLogError;
import SOA.YxProGlob.Unit.uDBOpr;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;

/**系统参数（AHISTER..TBSYSXTCS）*/
public class GetXTCS {

	/**
	 * 系统编号：将编码为BM的参数值加上Diff，保存后返回新值
	 * @param BM 参数编码
	 * @param Diff 增量
	 * @return 新的编号，失败时返回空串
	 */
	public static synchronized String GetSysParameter(String BM, int Diff) {
		// The static lock lets only one caller at a time in this JVM run the read, add and write
		// sequence.
		uDBOpr AuDBOpr = new uDBOpr();
		Connection conn = null;
		String Value = "";
		try {
			conn = AuDBOpr.InitCommit();
			ArrayList<Object> Cvalue = new ArrayList<Object>();
			Cvalue.add(BM);
			ResultSet rs = AuDBOpr.ExecQry(conn, "SELECT CVALUE FROM AHISTER..TBSYSXTCS WHERE CBM=?", Cvalue, null);
			if (!rs.next()) throw new Exception("系统参数中缺少参数：" + BM);
			// CVALUE must hold a whole number: a stored "41" with Diff 1 gives "42", and trim
			// drops padding. Null or non-numeric text throws and is handled below.
			Value = String.valueOf(Long.parseLong(rs.getString("CVALUE").trim()) + Diff);
			rs.close();
			// Inserting at index 0 turns the list into [Value, BM], matching the UPDATE's two
			// placeholders in order.
			Cvalue.add(0, Value);
			AuDBOpr.ExecuteUpdate(conn, "UPDATE AHISTER..TBSYSXTCS SET CVALUE=? WHERE CBM=?", Cvalue, null);
			conn.commit();
		} catch (Exception e) {
			// Any failure, including a missing code, is logged, the change is rolled back, and an
			// empty string is returned.
			Value = "";
			TLogError.WriteLog(e, null);
			try {
				if (conn != null) conn.rollback();
			} catch (Exception e1) {
				TLogError.WriteLog(e1, null);
			}
		} finally {
			try {
				if (conn != null) conn.close();
			} catch (Exception e) {
				TLogError.WriteLog(e, null);
			}
		}
		return Value;
	}

	/**
	 * 取名称为name的系统参数值
	 * @return 参数值，没有时返回null
	 */
	public static String GetDefParamter(String name, BaseOpr inOpr) throws Exception {
		uDBOpr AuDBOpr = new uDBOpr();
		try {
			ArrayList<Object> Cvalue = new ArrayList<Object>();
			Cvalue.add(name);
			ResultSet rs = AuDBOpr.ExecQry("SELECT CVALUE FROM AHISTER..TBSYSXTCS WHERE CMC=?", Cvalue, inOpr);
			// Only the first matching row is read and a miss gives null; ReturnConnection runs
			// after success or failure.
			return rs.next() ? rs.getString("CVALUE") : null;
		} finally {
			AuDBOpr.ReturnConnection();
		}
	}
}
