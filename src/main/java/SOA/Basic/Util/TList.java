/*
 * Reads a named result-set column as text and turns SQL NULL into an empty string.
 */
package SOA.Basic.Util;

import java.sql.ResultSet;

/**列表基类*/
public class TList {

	/**取结果集字段值，空值返回空串*/
	public String CheckString(ResultSet rs, String FieldName) throws Exception {
		String Value = rs.getString(FieldName);
		return Value == null ? "" : Value;
	}
}
