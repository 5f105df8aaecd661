/*
 * 替身（stand-in）：JCom 的 COM 桥 IDispatch。Windows 的 COM 和它背后的设备在本机都不存在。
 * - 网络狗（加密锁，YXLOCKYW.TYXLOCKYW）是许可设备：本替身永远拒绝，Execute / Sysinit 答 false，
 *   InitStatus 为 0（未初始化），Errorinfo 说明没有找到网络狗，ReturnValue 为空串。不产生、不接受任何密钥。
 * - 其他 COM 对象（读卡器等设备）：调用任何方法都抛出 JComException，说明设备不存在。
 */
package jp.ne.so_net.ga2.no_ji.jcom;

public class IDispatch {
	private static final String NET_DOG = "YXLOCKYW.TYXLOCKYW";

	private final String progId;

	public IDispatch(ReleaseManager rm, String progId) throws JComException {
		this.progId = progId;
	}

	public Object method(String name, Object[] params) throws JComException {
		if (NET_DOG.equalsIgnoreCase(progId)) {
			return Boolean.FALSE;
		}
		throw new JComException(progId + "." + name + "：未检测到设备");
	}

	public Object get(String name) throws JComException {
		if (!NET_DOG.equalsIgnoreCase(progId)) {
			throw new JComException(progId + "." + name + "：未检测到设备");
		}
		if ("InitStatus".equalsIgnoreCase(name)) {
			return Integer.valueOf(0);
		}
		if ("Errorinfo".equalsIgnoreCase(name)) {
			return "没有找到网络狗";
		}
		return "";
	}
}
