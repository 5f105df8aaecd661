/*
 * Handles XML-driven add, modify and query requests for a business object whose definition is
 * chosen by the request's COBJBM attribute. Execute initialises that definition, then sends
 * stQuery to Query and every other function to SaveData, turning the save result into a fixed
 * success or failure XML string. SaveData and Query both copy request attributes into the object's
 * properties before handing off to the inherited add, modify or read-by-key calls, checking first
 * that each property exists. GetExpValue separately resolves property placeholders in expression
 * strings.
 */
package SOA.YxProGlob.XMF;

import SOA.YxProGlob.BaseOpr.BaseOpr;
import SOA.YxProGlob.Busy.TUuoBusy;
import SOA.YxProGlob.Uuo.TUuoXml;

import java.sql.Connection;

import org.dom4j.Element;

public class TOprBase extends TUuoBusy
{
	public TOprBase(String CBM) throws Exception
	{
		super(CBM);
	}

	public TOprBase() throws Exception
	{
	}

	@Override
	public Object Execute(String Fun, Element inEle, BaseOpr inOpr) throws Exception
	{
		String inBM = inEle.attributeValue("COBJBM");
		// InitDef runs first for every function, and a false result aborts with an exception
		// naming the requested code.
		if(!InitDef(inBM))
		{
			throw new Exception(inBM + "对象初始化失败！");
		}
		if("stQuery".equals(Fun))
		{
			return Query(Fun, inEle, inOpr);
		}
		else
		{
			// Any Fun other than stQuery, stAdd or stModify reaches SaveData, which returns false,
			// so the caller gets the failure string.
			String RtnStr = "";
			// A null Connection is passed, and SaveData forwards it unchanged to ExecuteAdd or
			// ExecuteModify.
			if(SaveData(null, Fun, inEle, inOpr))
			{
				RtnStr = TOprBase.RtnStrSaveSuccess();
			}
			else
			{
				RtnStr = TOprBase.RtnStrFail();
			}
			return RtnStr;
		}
	}

	public boolean SaveData(Connection conn, String Fun, Element inEle, BaseOpr inOpr) throws Exception
	{
		boolean RtnTag = false;
		if("stAdd".equals(Fun))
		{
			String CBRID = inEle.attributeValue("CBRID");
			String CMBBH = inEle.attributeValue("CMBBH");
			String ZJELE = inEle.attributeValue("ZJELE");
			String CBH = inEle.attributeValue("CBH");
			String CZYH = inEle.attributeValue("CZYH");
			// The child element named by the ZJELE attribute is loaded first, so the attribute
			// values set below override any same-named values it carried.
			UUoXml(Fun, inEle.element(ZJELE), inOpr);
			if(PtyGet("CBRID") != null)
			{
				PtyGet("CBRID").setValue(CBRID);
			}
			if(PtyGet("CMBBH") != null)
			{
				PtyGet("CMBBH").setValue(CMBBH);
			}
			if(PtyGet("CZYH") != null)
			{
				PtyGet("CZYH").setValue(CZYH);
			}
			if(PtyGet("CBH") != null)
			{
				// A missing or empty CBH gets a fresh number from GetNewBH(1), and a supplied one
				// is kept as given.
				if(CBH == null || "".equals(CBH))
				{
					PtyGet("CBH").setValue(GetNewBH(1));
				}
				else
				{
					PtyGet("CBH").setValue(CBH);
				}
			}
			RtnTag = ExecuteAdd(conn, inOpr);
		}
		else if("stModify".equals(Fun))
		{
			String CBRID = inEle.attributeValue("CBRID");
			String CMBBH = inEle.attributeValue("CMBBH");
			String CBH = inEle.attributeValue("CBH");
			String ZJELE = inEle.attributeValue("ZJELE");
			String CZYH = inEle.attributeValue("CZYH");
			UUoXml(Fun, inEle.element(ZJELE), inOpr);
			// Unlike stAdd, CBH is copied as given, and no new number is generated when it is
			// absent.
			if(PtyGet("CBH") != null)
			{
				PtyGet("CBH").setValue(CBH);
			}
			if(PtyGet("CBRID") != null)
			{
				PtyGet("CBRID").setValue(CBRID);
			}
			if(PtyGet("CMBBH") != null)
			{
				PtyGet("CMBBH").setValue(CMBBH);
			}
			if(PtyGet("CZYH") != null)
			{
				PtyGet("CZYH").setValue(CZYH);
			}
			RtnTag = ExecuteModify(conn, "*", inOpr);
		}
		return RtnTag;
	}

	public Object Query(String Fun, Element inEle, BaseOpr inOpr) throws Exception
	{
		String RtnStr = "";
		if(PtyGet("CBH") != null)
		{
			PtyGet("CBH").setValue(inEle.attributeValue("CBH"));
		}
		if(PtyGet("CBRID") != null)
		{
			PtyGet("CBRID").setValue(inEle.attributeValue("CBRID"));
		}
		if(PtyGet("CMBBH") != null)
		{
			PtyGet("CMBBH").setValue(inEle.attributeValue("CMBBH"));
		}
		if(PtyGet("DJLSJ2") != null)
		{
		PtyGet("DJLSJ2").setValue(inEle.attributeValue("DJLSJ2"));
		}
		if(PtyGet("CZYH") != null)
		{
			PtyGet("CZYH").setValue(inEle.attributeValue("CZYH"));
		}
		// 调用查询释义
		switch(ReadByKey())
		{
		// ReadByKey's result picks the reply: 0 throws, 1 serialises this object to UTF-8 XML
		// through TUuoXml, 2 returns an empty element named P plus COBJBM, so COBJBM ORD gives
		// <PORD/>, and any other value throws.
		case 0:
			throw new Exception("查询数据失败!模板编码为：" + inEle.attributeValue("CMBBH"));
		case 1:
			TUuoXml AUuoXml = new TUuoXml();
			AUuoXml.RefreshXML(this, false, true, false, true, 1);
			XML.setXMLEncoding("UTF-8");
			RtnStr = XML.asXML();
			break;
		case 2:
			RtnStr = "<?xml version='1.0' encoding='UTF-8'?><P" + inEle.attributeValue("COBJBM") + "/>";
			break;
		default:
			throw new Exception("未知异常!模板编码为：" + inEle.attributeValue("CMBBH"));
		}
		return RtnStr;
	}

	/**
	 * Fills properties from Ele through AssignFromXML, then stamps audit fields. On stAdd it sets
	 * the operator's CGH, the organisation code and name from inOpr, and both timestamps as
	 * yyyy-MM-dd HH:mm:ss. On stModify it sets only DZHXGSJ. Properties the definition lacks are
	 * skipped.
	 */
	protected void UUoXml(String inFun, Element Ele, BaseOpr inOpr) throws Exception
	{
		TUuoXml AUuoXml = new TUuoXml();
		try
		{
			AUuoXml.AssignFromXML(this, Ele);
			if("stAdd".equals(inFun))
			{
				if(PtyGet("CJLRGH") != null)
				{
					PtyGet("CJLRGH").setValue(inOpr.getCGH());
				}
				if(PtyGet("CJLRNBGH") != null)
				{
					PtyGet("CJLRNBGH").setValue("");
				}
				if(PtyGet("DJLSJ") != null)
				{
					PtyGet("DJLSJ").setValue(NowStr("yyyy-MM-dd HH:mm:ss"));
				}
				if(PtyGet("DZHXGSJ") != null)
				{
					PtyGet("DZHXGSJ").setValue(NowStr("yyyy-MM-dd HH:mm:ss"));
				}
				if(PtyGet("CJGID") != null)
				{
					PtyGet("CJGID").setValue(inOpr.PtyGetString("CJGBM"));
				}
				if(PtyGet("CJGMC") != null)
				{
					PtyGet("CJGMC").setValue(inOpr.PtyGetString("CJGMC"));
				}
			}
			else if("stModify".equals(inFun))
			{
				if(PtyGet("DZHXGSJ") != null)
				{
					PtyGet("DZHXGSJ").setValue(NowStr("yyyy-MM-dd HH:mm:ss"));
					// The contains check keeps DZHXGSJ in MakeedPtys at most once.
					if(!MakeedPtys.contains(PtyGet("DZHXGSJ"))) MakeedPtys.add(PtyGet("DZHXGSJ"));
				}
			}
		}
		finally
		{
			AUuoXml = null;
		}
	}

	/**
	 * 函数名：GetExpValue 获取表达式的值 参数：inExpStr 为要取值的表达式
	 * （1）不含{}时：将其中每个[xxx]替换为属性xxx的值
	 * （2）{[xxx](值1=结果1|值2=结果2)}：取属性xxx的值，返回与之相等的值对应的结果，结果为[yyy]时取属性yyy的值
	 */
	public String GetExpValue(String inExpStr) throws Exception {
		boolean IsExp = false;
		if ("".equals(inExpStr) || inExpStr == null) {
			return "";
		}
		String tmpStr;
		String tempStr = inExpStr;
		String tmpValue;
		// Any '{' switches to the lookup form; otherwise every [name] is substituted, so "[A]-[B]"
		// with A=x and B null gives "x-".
		if (tempStr.indexOf("{") == -1) { // 看是否为置换式
			IsExp = false;
		} else {
			IsExp = true;
		}
		if (!IsExp) {
			while (tempStr.indexOf("[") > -1) {
				tmpStr = tempStr.substring(tempStr.indexOf("[") + 1, tempStr
						.indexOf("]"));
				if (PtyGet(tmpStr) == null) {
					tmpValue = "";
				} else {
					tmpValue = PtyGet(tmpStr).getValue() == null ? "" : PtyGet(tmpStr).getValue().toString();
				}
				// replace works on the full input and swaps every copy of the placeholder, while
				// tempStr only advances past the current ']' to find the next one.
				inExpStr = inExpStr.replace("[" + tmpStr + "]", tmpValue);
				tempStr = tempStr.substring(tempStr.indexOf("]") + 1);
			}
		} else { // 取值
			tmpValue = "";
			tempStr = tempStr
					.substring(tempStr.indexOf("{") + 1, tempStr.indexOf("}"));
			tmpStr = tempStr.substring(tempStr.indexOf("[") + 1, tempStr
					.indexOf("]"));
			if (PtyGet(tmpStr) == null) {
				tmpValue = "";
			} else {
				tmpValue = (String) PtyGet(tmpStr).getValue();
				if (tmpValue != null && !"".equals(tmpValue)) {
					// The pairs inside the parentheses are split on | and on =. Every matching
					// pair overwrites tmpValue, so the last match wins, and with no match the
					// property's own value is returned. For example, "{[SEX](1=M|2=[NM])}" with
					// SEX equal to 2 returns the value of property NM.
					String[] tStr = tempStr.substring(
							tempStr.indexOf("(") + 1, tempStr.indexOf(")"))
							.split("\\|");
					String[] sVal;
					for (int i = 0; i < tStr.length; i++) {
						sVal = tStr[i].split("=");
						if (sVal[0].equals(tmpValue)) {
							if (sVal[1].indexOf("[") > -1) {
								sVal[1] = sVal[1].substring(sVal[1]
										.indexOf("[")
										+ 1, sVal[1].indexOf("]"));
								if (PtyGet(sVal[1]) == null) {
									tmpValue = "";
								} else {
									tmpValue = (String) PtyGet(sVal[1])
											.getValue();
								}
							} else {
								tmpValue = sVal[1];
							}
						}
					}
				}
			}
			// Text outside the braces is dropped, and only the looked-up value is returned.
			inExpStr = tmpValue;
		}
		return inExpStr;
	}
	
	/**
	 * Both reply builders return fixed XML under RES, with a SUCCESS or RESFAIL child that tells
	 * the two outcomes apart.
	 */
	public static final String RtnStrSaveSuccess()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8'?>");
		buffer.append("<RES>");
		buffer.append("<SUCCESS>保存成功！</SUCCESS>");
		buffer.append("</RES>");
		return buffer.toString();
	}

	public static final String RtnStrFail()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8'?>");
		buffer.append("<RES>");
		buffer.append("<RESFAIL>保存失败！</RESFAIL>");
		buffer.append("</RES>");
		return buffer.toString();
	}
}
