/*
 * Builds objects for a keyed pool whose key is itself a Class, and records each class it
 * instantiates in TFunsObjPool's shared map.
 */
package SOA.Basic.FunFuns;

import org.apache.commons.pool.BaseKeyedPoolableObjectFactory;

/**
 * 缓存工厂类
 */
class ObjectFactory extends BaseKeyedPoolableObjectFactory {

	/**
	 * @Title: makeObject
	 * @Description: 在这里做对象池中的对象初始化工作
	 * @param inClass
	 * @return Object
	 * @throws Exception
	 */
	public Object makeObject(Object inClass) throws Exception {
		Class<?> clsobj = (Class<?>)inClass;
		
		try {
			// Keyed by Class.toString(); only the first class seen under a name is stored.
			if(TFunsObjPool.getPoolObj().get(clsobj.toString()) == null) {
			  TFunsObjPool.getPoolObj().put(clsobj.toString(), clsobj);
			}
		} catch(Exception e) {
			System.out.println("FunsObjPool对象池工厂错误！");
		}
		
		// Needs an accessible no-argument constructor; its exceptions propagate to the pool.
		return clsobj.newInstance();
	}

}
