/*
 * Turns numbers into Chinese text. NumToch maps each decimal digit to its formal numeral.
 * NumToMoney spells an amount string digit by digit with place units, then jiao and fen. AgeDivide
 * pulls the number out of an age string that ends in a unit.
 */
package SOA.Basic.FunFuns;

import SOA.Basic.SysMain.TBasic;

public class TBusyFuns extends TBasic {

	/**
	 * @Function TBusyFuns.java
	 * @Title: NumToch
	 * @Description: 数字转换成中文
	 * @param num
	 * @return String
	 */
	public String NumToch(int num) {
		String result = "";
		String digitChar = "";
		String digits = String.valueOf(num);
		for (int i = 0; i < digits.length(); i++) {
			String digit = String.valueOf(digits.charAt(i));
			// Each character is parsed as one digit, so the '-' of a negative number throws
			// NumberFormatException.
			switch (Integer.valueOf(digit)) {
			case 1:
				digitChar = "壹";
				break;
			case 2:
				digitChar = "贰";
				break;
			case 3:
				digitChar = "叁";
				break;
			case 4:
				digitChar = "肆";
				break;
			case 5:
				digitChar = "伍";
				break;
			case 6:
				digitChar = "陆";
				break;
			case 7:
				digitChar = "柒";
				break;
			case 8:
				digitChar = "捌";
				break;
			case 9:
				digitChar = "玖";
				break;
			}
			if (Integer.valueOf(digit).intValue() == 0){
				digitChar = "零";
			}
			result += digitChar;
		}
		return result;
	}

	/**
	 * @Function TBusyFuns.java
	 * @Title: NumToMoney
	 * @Description: 金额转换成中文
	 * @param amount
	 * @return String
	 */
	public String NumToMoney(String amount) {
		String digit = "";
		String unit = "";
		String result = "";
		int len;
		// Amounts longer than 13 characters come back unchanged.
		if (amount.length() > 13)
			return amount;
		if (amount.indexOf(".") >= 0)
			len = amount.substring(0, amount.indexOf(".")).length();
		else
			len = amount.length();
		for (int i = 0; i < len; i++) {
			digit = String.valueOf(amount.charAt(i));
			// len - i is this digit's place counted from the yuan digit, e.g. "1234.5" gives
			// 1千2百3拾4元 and then 5角0分.
			switch (len - i) {
			case 1:
				unit = digit + "元";
				break;
			case 2:
				unit = digit + "拾";
				break;
			case 3:
				unit = digit + "百";
				break;
			case 4:
				unit = digit + "千";
				break;
			case 5:
				unit = digit + "万";
				break;
			case 6:
				unit = digit;
				break;
			case 7:
				unit = digit;
				break;
			case 8:
				unit = digit;
				break;
			case 9:
				unit = digit + "亿";
				break;
			case 10:
				unit = digit;
				break;
			case 11:
				unit = digit;
				break;
			case 12:
				unit = digit;
				break;
			}
			result += unit;
		}
		if (amount.indexOf(".") == -1)
			result += "整";
		else {
			amount = amount.substring(amount.indexOf(".") + 1,
					amount.length());
			result += amount.substring(0, 1) + "角";// 角
			// A single decimal digit gets an explicit 0 fen.
			if (amount.length() == 1)
				result += "0分";
			else
				result += amount.substring(1, 2) + "分";// 分
		}
		return result;
	}
	
	public int AgeDivide(String CNL){
		String Cunit = "";
		if("".equals(CNL)) {
			Cunit = "岁";
			return 0;
		}
		// indexOf > 0 requires the unit to follow at least one character, e.g. "3天" yields 3. A
		// string with no known unit is parsed whole, so "12" yields 12.
		if(CNL.indexOf("岁") >0)
			Cunit = "岁";
		else if(CNL.indexOf("天") >0)
			Cunit = "天";
		else if(CNL.indexOf("日") >0)
			Cunit = "日";
		else if(CNL.indexOf("小时") >0)
			Cunit = "小时";
		else if(CNL.indexOf("分钟") >0)
			Cunit = "分钟";
		return Integer.valueOf("".equals(Cunit) ? CNL : CNL.substring(0,CNL.indexOf(Cunit)));
	}
	
}
