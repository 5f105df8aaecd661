/*
 * 替身（stand-in）：JCom 的 COM 桥 ReleaseManager。
 * Windows 的 COM 在本机不存在；本类只为 IDispatch 提供构造参数，不管理任何 COM 对象。
 */
package jp.ne.so_net.ga2.no_ji.jcom;

public class ReleaseManager {
}
