/*
 * Checks the network lock through InitNetDog and returns numeric status codes, then queries the
 * lock component for a business code. Serch initializes the lock once when the reported state is 0
 * or 2. GetInfo calls the component's Execute and returns its ReturnValue, or an empty string
 * after logging any failure.
 */
package SOA.YxProGlob.Busy;

import SOA.YxProGlob.Unit.TLogError;

import jp.ne.so_net.ga2.no_ji.jcom.IDispatch;

public class SerchDog {

	/**
	 * 1 until InitNet succeeds, then 2. After that, Serch returns 100 without contacting the
	 * component.
	 */
	private static int NoSerch = 1; 

	public static int Serch(){
		int SerchStatus = 0;
		try {
			if(NoSerch == 1) {
				int Status = InitNetDog.getInitStates();
				// States other than 0 or 2 skip initialization and also return 100.
				if (Status == 0  || Status == 2 ) {
					if(InitNetDog.InitNet()) {
						NoSerch = 2;
					}else{
						NoSerch = 1;
						return 97; //表示连接找不到网络狗
					}
				}
			} 
			SerchStatus = 100;
		} catch (Exception e) {
			SerchStatus = 96;   //表示连接不上网络狗
		} 
		return SerchStatus;
	}
	
	//提供查询功能
	public static String GetInfo(String CYWBM){
		String Resulet = "";
		try {
			IDispatch vbcom  = InitNetDog.getNetInface();
			Object[] param={CYWBM,"","","","",""};
			// The code goes in the first of six arguments. A reply other than "true" becomes an
			// exception carrying Errorinfo, which is logged.
			if (vbcom.method("Execute", param).toString().equalsIgnoreCase("true")){
				//成功
				Resulet = (String) vbcom.get("ReturnValue");
			}else{
				throw new Exception((String) vbcom.get("Errorinfo"));
			}
		} catch (Exception e) {
			TLogError.WriteLog(e, null);
		} 
		return Resulet ;
	}
	
}
