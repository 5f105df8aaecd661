/*
 * Adds lenient string-to-number conversions that fall back to a caller's default, plus a timestamp
 * parse with a fixed pattern, on top of TBasic.
 */
package SOA.Basic.SysMain;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

/**带类型转换函数的基类*/
public class TPersistent extends TBasic {

	/**字符串转小数，失败时返回默认值*/
	public double StrToFloat(String Str, double Def) {
		// Null, blank or non-numeric input all return Def, because trim on null throws inside the
		// try; " 3.5 " gives 3.5.
		try {
			return Double.parseDouble(Str.trim());
		} catch (Exception e) {
			return Def;
		}
	}

	/**字符串转整数，失败时返回默认值*/
	public Integer StrToIntDef(String Str, int Def) {
		try {
			return Integer.valueOf(Str.trim());
		} catch (Exception e) {
			return Def;
		}
	}

	/**整数转字符串*/
	public String IntToStr(int Value) {
		return String.valueOf(Value);
	}

	/**字符串转时间，格式：yyyy-MM-dd HH:mm:ss SSS*/
	public Timestamp StrToDateTime(String Str) throws Exception {
		// Input without the trailing space and millisecond field does not match the pattern, so
		// parse throws ParseException.
		return new Timestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS").parse(Str).getTime());
	}
}
