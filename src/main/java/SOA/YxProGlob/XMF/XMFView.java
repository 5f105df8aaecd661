/*
 * Reads template header rows and related element codes through uDBOpr, building SQL by string
 * concatenation with single quotes doubled by SqlStr. ReadXMF loads one active header (ISTATUS=1)
 * joined to its kind table and, given an object code, calls ReadMXEle for detail element codes.
 * ReadXMFZL returns the template number for a kind code. Each method opens its own uDBOpr and
 * returns the connection in finally; the public readers log errors and return null or an empty
 * string instead of throwing.
 */
package SOA.YxProGlob.XMF;

import SOA.Basic.Util.SysDef;
import SOA.YxProGlob.BaseOpr.BaseOpr;
import SOA.YxProGlob.Unit.TLogError;
import SOA.YxProGlob.Unit.uDBOpr;

import java.sql.ResultSet;

public class XMFView
{
	public XMFView()
	{
	}

	// 读取模板格式信息
	public TBXMFMBHZ ReadXMF(String MBBH, String ObjBm, BaseOpr inOpr)
	{
		String CSQL = "SELECT CMBBH,CMBMC,CMBZLBM,TDFMBY,CUseJs,CYMDM,CPAM,NVERSION,B.CZJELEBM FROM AHISTER" + SysDef.ADBFix + "..TBXMFMBHZ A With(NoLock),AHISTER..TBZDWSMBZL B With(NoLock) WHERE A.CMBZLBM=B.CBM AND ISTATUS=1 AND CMBBH='" + SqlStr(MBBH) + "' ";
		uDBOpr AuDBOpr = new uDBOpr();
		ResultSet rs;
		TBXMFMBHZ XMFHZ = null;
		try
		{
			rs = AuDBOpr.ExecQry(CSQL, null, inOpr);
			// Only the first matching row is used; no match leaves the result null.
			if(rs.next())
			{
				XMFHZ = new TBXMFMBHZ();
				XMFHZ.setCMBBH(CheckStr(rs, "CMBBH"));
				XMFHZ.setCMBMC(CheckStr(rs, "CMBMC"));
				XMFHZ.setCMBZLBM(CheckStr(rs, "CMBZLBM"));
				XMFHZ.setTDFMBY(CheckStr(rs, "TDFMBY"));
				XMFHZ.setCUseJs(CheckStr(rs, "CUseJs"));
				XMFHZ.setCYMDM(CheckStr(rs, "CYMDM"));
				XMFHZ.setCPAM(CheckStr(rs, "CPAM"));
				XMFHZ.setNVERSION(rs.getFloat("NVERSION"));
				XMFHZ.setCZJELEBM(CheckStr(rs, "CZJELEBM"));
				if(ObjBm != null && !"".equals(ObjBm))
				{
					XMFHZ.setCMXELEBM(ReadMXEle(ObjBm, inOpr));
				}
			}
			if(rs != null)
			{
				rs.close();
				rs = null;
			}
		}
		catch(Exception e)
		{
			TLogError.WriteLog(e, inOpr);
		}
		finally
		{
			AuDBOpr.ReturnConnection();
		}
		return XMFHZ;
	}

	/**
	 * Looks up the object's pipe-separated detail object codes and turns them into a quoted IN
	 * list. It then concatenates each matching CZJELEBM with a trailing pipe. Exceptions propagate
	 * to ReadXMF's catch.
	 */
	private String ReadMXEle(String ObjBm, BaseOpr inOpr) throws Exception
	{
		uDBOpr AuDBOpr = new uDBOpr();
		ResultSet rs, rs1;
		String EleBm = "";
		String CSQL = "SELECT CMXOBJBM FROM AHISTER..TBZDXMFOBJ With(NoLock) WHERE CBM='" + SqlStr(ObjBm) + "'";
		try
		{
			rs = AuDBOpr.ExecQry(CSQL, null, inOpr);
			if(rs.next())
			{
				String MxBm = rs.getString("CMXOBJBM");
				if(MxBm != null && !"".equals(MxBm))
				{
					// For example A|B becomes 'A','B' after quotes inside each code are doubled.
					MxBm = "'" + SqlStr(MxBm).replaceAll("\\|", "','") + "'";
					CSQL = "SELECT CZJELEBM FROM AHISTER..TBSYSOBJ With(NoLock) WHERE CBM IN (" + MxBm + ")";
					rs1 = AuDBOpr.ExecQry(CSQL, null, inOpr);
					while(rs1.next())
					{
						EleBm = EleBm + rs1.getString("CZJELEBM") + "|";
					}
				}
			}
			if(rs != null)
			{
				rs.close();
				rs = null;
			}
		}
		finally
		{
			AuDBOpr.ReturnConnection();
		}
		return EleBm;
	}

	// 按模板种类编码读取模板编号
	public String ReadXMFZL(String MBZLBM, BaseOpr inOpr)
	{
		String CSQL = "SELECT CMBBH,CMBZLBM FROM AHISTER" + SysDef.ADBFix + "..TBXMFMBHZ With(NoLock) WHERE ISTATUS=1 AND CMBZLBM='" + SqlStr(MBZLBM) + "' ";
		uDBOpr AuDBOpr = new uDBOpr();
		ResultSet rs;
		String CMBBH = "";
		try
		{
			rs = AuDBOpr.ExecQry(CSQL, null, inOpr);
			if(rs.next())
			{
				CMBBH = rs.getString("CMBBH");
			}
			if(rs != null)
			{
				rs.close();
				rs = null;
			}
		}
		catch(Exception e)
		{
			TLogError.WriteLog(e, inOpr);
		}
		finally
		{
			AuDBOpr.ReturnConnection();
		}
		return CMBBH;
	}

	public String CheckStr(ResultSet rs, String FieldName) throws Exception
	{
		// Reads the column up to three times; SQL null and the literal text NULL both become an
		// empty string.
		return (rs.getString(FieldName) == null || "NULL".equals(rs.getString(FieldName))) ? "" : rs.getString(FieldName);
	}

	// 转义SQL字符串中的单引号
	private static String SqlStr(String inStr)
	{
		return inStr == null ? null : inStr.replace("'", "''");
	}
}
