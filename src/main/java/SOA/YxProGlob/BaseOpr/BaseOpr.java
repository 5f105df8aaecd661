/*
 * Keeps operator attributes in a map keyed by name and reads them back as text, int or boolean,
 * with a default when a key is absent. The named getters below read fixed keys through
 * CheckString.
 */
package SOA.YxProGlob.BaseOpr;

import java.util.HashMap;

/**操作员基类*/
public class BaseOpr {
	//操作员数据
	protected HashMap<String, Object> CZYData = new HashMap<String, Object>();

	public void setData(String KeyValue, Object Value) {
		CZYData.put(KeyValue, Value);
	}

	public String PtyGetString(String KeyValue) {
		return CheckString(KeyValue);
	}

	public String CheckString(String KeyValue) {
		Object Value = CZYData.get(KeyValue);
		return Value == null ? "" : Value.toString();
	}

	public int CheckInt(String KeyValue) {
		Object Value = CZYData.get(KeyValue);
		// An absent key gives 0, but a value that is present and blank or non-numeric throws
		// NumberFormatException.
		return Value == null ? 0 : Integer.parseInt(Value.toString().trim());
	}

	public boolean CheckBoolean(String KeyValue) {
		Object Value = CZYData.get(KeyValue);
		// Only "true" in any letter case, or exactly "1", counts as true; "yes" or " 1" give
		// false.
		return Value != null && ("true".equalsIgnoreCase(Value.toString()) || "1".equals(Value.toString()));
	}

	/**工号*/
	public String getCGH() {
		return CheckString("CGH");
	}

	/**姓名*/
	public String getCXM() {
		return CheckString("CXM");
	}

	/**机构编码*/
	public String getCJGBM() {
		return CheckString("CJGBM");
	}

	/**机构名称*/
	public String getCJGMC() {
		return CheckString("CJGMC");
	}
}
