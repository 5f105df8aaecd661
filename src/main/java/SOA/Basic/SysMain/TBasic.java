package SOA.Basic.SysMain;

import java.text.SimpleDateFormat;
import java.util.Date;

/**所有业务类的基类*/
public class TBasic {

	/**换行符*/
	public static final String Enter = "\r\n";

	/**按格式返回当前时间
	 * @param fmt 时间格式，如yyyy-MM-dd
	 */
	public String NowStr(String fmt) {
		return new SimpleDateFormat(fmt).format(new Date());
	}

	/**系统初始化，供子类重写*/
	public void systemInit() {
	}

	/**初始化，供子类重写*/
	public void init() {
	}
}
