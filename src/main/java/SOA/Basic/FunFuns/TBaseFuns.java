/*
 * Helper functions for subclasses: Base64 encoding of text and a pinyin lookup delegated to the
 * COM dispatch object from InitNetDog.
 */
package SOA.Basic.FunFuns;

import SOA.Basic.SysMain.TBasic;
import SOA.YxProGlob.Busy.InitNetDog;

import jp.ne.so_net.ga2.no_ji.jcom.IDispatch;


public class TBaseFuns extends TBasic {
	
	//Base64编码
	public String getBase64(String Str) throws Exception{
		if (Str == null)
			return null;
		// MIME encoding of the UTF-8 bytes, so long output is wrapped with CRLF line breaks.
		return java.util.Base64.getMimeEncoder().encodeToString(Str.getBytes("utf-8"));
	}
	
	
	/**
	 * @Function TBaseFuns.java
	 * @Title: GetHzPy
	 * @Description: 获取字符串的汉字拼音
	 * @param AHzStr
	 * @return String
	 * @throws Exception
	 */
	public String GetHzPy(String AHzStr) throws Exception {
		String Result = "";
		IDispatch vbcom = InitNetDog.getNetInface();
		Object[] param = { "000A", AHzStr, "",  "", "",""};
		// Execute's result is compared as text; "true" in any case reads ReturnValue, otherwise
		// Errorinfo becomes the exception message.
		if (vbcom.method("Execute",param).toString().equalsIgnoreCase("true"))
			 Result = ((String) (vbcom.get("ReturnValue")));
		else
			throw  new Exception((String) vbcom.get("Errorinfo"));
		return Result;
	}

}
