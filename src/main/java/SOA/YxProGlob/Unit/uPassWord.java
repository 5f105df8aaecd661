/*
 * Calls COM components through the jcom IDispatch bridge to encrypt, decode and convert strings.
 * encrypt and decode use the dispatch object that InitNetDog supplies and throw an exception when
 * the call fails. Ylkdecode and SFZHcode create their own component on each call. Encrypt2 and
 * Decrypt2 simply forward to uCrypt.
 */
package SOA.YxProGlob.Unit;

import SOA.YxProGlob.Busy.InitNetDog;

import jp.ne.so_net.ga2.no_ji.jcom.IDispatch;
import jp.ne.so_net.ga2.no_ji.jcom.JComException;
import jp.ne.so_net.ga2.no_ji.jcom.ReleaseManager;

public class uPassWord {
	//加密
	public static String encrypt(String pstr) throws Exception {
		IDispatch vbcom = InitNetDog.getNetInface();
		// Execute takes six positional arguments: a function code, a key, and the input string at
		// index 3, with the other slots sent as empty strings.
		Object[] param = new Object[6];
		param[0] = "FUN01";
		// key
		param[1] = "NETDOG_ENCRYPT_KEY_PLACEHOLDER";
		param[2] = "";
		param[3] = pstr;
		param[4] = "";
		param[5] = ""; 
		// Execute reports success as text, so its string form is compared case-insensitively with
		// "true". Only then is ReturnValue read; otherwise an exception is thrown.
		if (vbcom.method("Execute", param).toString().equalsIgnoreCase("true")) {
			return (String) vbcom.get("ReturnValue");
		} else {
			throw new Exception("没有找到网络狗");
		}
	}

	//解密
	public static String decode(String pstr) throws Exception {
		IDispatch vbcom = InitNetDog.getNetInface();
		Object[] param = new Object[6];
		param[0] = "FUN02";
		// key
		param[1] = "NETDOG_DECODE_KEY_PLACEHOLDER";
		param[2] = "";
		param[3] = pstr;
		param[4] = "";
		param[5] = "";
		if (vbcom.method("Execute", param).toString().equalsIgnoreCase("true")) {
			return (String)vbcom.get("ReturnValue");
		} else {
			throw new Exception("没有找到网络狗");
		}
	}
	
	public static String Encrypt2(String inStr,String KeyStr,int Key) throws Exception{
		return uCrypt.Encrypt2(inStr, KeyStr, Key);		
	}
	
	public static String Decrypt2(String inStr,String KeyStr,int Key) throws Exception{
		return uCrypt.Decrypt2(inStr, KeyStr, Key);		
	}
	public static String Ylkdecode(String pstr) throws Exception{
			String rs = "";
		// Unlike encrypt and decode, this creates its own ReleaseManager and component on every
		// call.
		ReleaseManager rm = new ReleaseManager();
			IDispatch vbcom = new IDispatch(rm, "AHisYLK.JK");
			Object[] param = new Object[4];
			param[0] = "YLK_KEY_PLACEHOLDER";
			param[1] = "";
			param[2] = pstr;
			param[3] = "";
			// The value that checked returns is not used; the output is read afterwards from the
			// Rstr property.
			vbcom.method("checked",param);
			rs = (String) vbcom.get("Rstr");
			return rs;
	}
    
    
    public static String SFZHcode(String PstrSFZH) throws JComException
    {
        ReleaseManager rm = new ReleaseManager();
        IDispatch vbcom = new IDispatch(rm, "YXEDSFZ.TYXEDSFZ");
        Object[] obj = new Object[0];
        // INIT is called with an empty argument array before EXECUTE, which gets a fixed code and
        // two empty strings.
        vbcom.method("INIT",obj);
        Object[] param = new Object[3];
        param[0] = "001";
        param[1] = "";
        param[2] = "";
        vbcom.method("EXECUTE",param);
        // The result is read from the ReturnValue property once EXECUTE has run.
        return (String) vbcom.get("ReturnValue");
    }
	
}
