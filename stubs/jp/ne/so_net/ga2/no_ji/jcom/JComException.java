/*
 * 替身（stand-in）：JCom 的 COM 调用异常。
 */
package jp.ne.so_net.ga2.no_ji.jcom;

public class JComException extends Exception {
	private static final long serialVersionUID = 1L;

	public JComException(String message) {
		super(message);
	}
}
