/*
 * Provides one lazily created TMsgRoute; synchronized getInstance lets only one first caller
 * create it.
 */
package SOA.YxProGlob.MsgCenter;

/**
 * 消息路由类
 */
public class TMsgRoute {
	/**
	 * 单例MsgRoute访问
	 */
	private static TMsgRoute _instance;

	/*********************************************************************
	 * 取得单例的MsgRoute对象
	 */
	public static synchronized TMsgRoute getInstance() {
		if (_instance == null) {
			_instance = new TMsgRoute();
		}
		return _instance;
	}

}
