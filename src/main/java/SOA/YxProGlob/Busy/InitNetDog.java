/*
 * Keeps one lazily created COM dispatch object for the YXLOCKYW.TYXLOCKYW component and exposes
 * its status and init calls. All three methods synchronize on the class. getInitStates and InitNet
 * both go through getNetInface, so whichever runs first creates the object.
 */
package SOA.YxProGlob.Busy;

import jp.ne.so_net.ga2.no_ji.jcom.IDispatch;
import jp.ne.so_net.ga2.no_ji.jcom.JComException;
import jp.ne.so_net.ga2.no_ji.jcom.ReleaseManager;

public class InitNetDog {
	/**
	 * Stays null after a failed creation, so every later call retries the creation.
	 */
	private static IDispatch NetInface = null ;
	private static int InitStates = 0 ;
	public synchronized static IDispatch getNetInface() {
		if(NetInface == null ){
			try{
				ReleaseManager rm = new ReleaseManager(); 	
				NetInface =  new IDispatch(rm, "YXLOCKYW.TYXLOCKYW");
				System.out.println("--接口初始化成功");
			}
	        catch(JComException e) {
	            e.printStackTrace();
	            System.out.println("--接口初始化失败！");
	            NetInface = null ;
	        }
		}
		
		return NetInface;
	}
	public synchronized static int getInitStates(){
		try{
			IDispatch vbcom  = getNetInface();
			// If the dispatch is null or the property cannot be parsed as an integer, the
			// exception is caught and the state becomes 0.
			InitStates = Integer.valueOf(vbcom.get("InitStatus").toString());
		}catch(Exception e){
			InitStates = 0 ;
		}
		return InitStates;
	}
	//初始化网络锁
	public synchronized static boolean InitNet() {
		boolean bol = false;
		try{
			Object[] param={"YOUR_NET_DOG_INIT_KEY",""};
			IDispatch vbcom  = getNetInface();
			String InitSta = vbcom.method("Sysinit", param).toString();
			// Boolean.valueOf is true only for the text "true" in any case; any other reply prints
			// the component's Errorinfo.
			if (Boolean.valueOf(InitSta)){
				System.out.println("--找到网络狗");
				bol = true;
			}else{
				System.out.println((String) vbcom.get("Errorinfo"));
			}
		}catch(Exception e){
			
		}
		return bol;
	}
}
