/*
 * Shares one keyed object pool across the process: callers borrow an instance by its Class,
 * ObjectFactory creates it on demand, and callers hand the same object back afterwards. PoolObj
 * collects each class the factory has instantiated. The pool is built once in the static
 * initializer, before any method runs, and borrow or return failures are logged, not thrown.
 */
package SOA.Basic.FunFuns;

import SOA.Basic.SysMain.TBasic;
import SOA.YxProGlob.Unit.TLogError;

import java.util.HashMap;

import org.apache.commons.pool.KeyedObjectPool;
import org.apache.commons.pool.KeyedObjectPoolFactory;
import org.apache.commons.pool.KeyedPoolableObjectFactory;
import org.apache.commons.pool.impl.GenericKeyedObjectPool;
import org.apache.commons.pool.impl.GenericKeyedObjectPoolFactory;

/**
 * @Title: TFunsObjPool.java
 * @Description: 自定义方法对象池
 */
public class TFunsObjPool extends TBasic {
    
	private static KeyedObjectPool actionPoolOpr;
	
	private static HashMap<String, Class<?>> PoolObj = new HashMap<String,Class<?>>();
	
	
	static
	{
		KeyedPoolableObjectFactory factory = new ObjectFactory();
		
		// At most 100 active objects per class key; when a key is exhausted, borrowers block
		// instead of failing at once.
		KeyedObjectPoolFactory poolFactory = new GenericKeyedObjectPoolFactory(factory, 100, GenericKeyedObjectPool.WHEN_EXHAUSTED_BLOCK, 100, 100, 10, false, false, 60000, -10, 3600000, false);  
		
		actionPoolOpr = poolFactory.createPool();
	}

	public static Object borrowObject(Class<?> inClass)
	{
		Object RObj = null;
		
		try
		{
		   RObj =  actionPoolOpr.borrowObject(inClass);
		   
		}catch(Exception e)
		{
			TLogError.WriteLog(new Exception("借对象失败："+inClass.getName()+"类"), null);
		}
		
		// Null when borrowing failed, so callers must check.
		return RObj;
	}
	
	public static void returnObject(Object Obj)
	{
		try
		{
		   // The key is the runtime class, which matches the borrow key because the factory
		   // instantiates exactly that class.
		   actionPoolOpr.returnObject(Obj.getClass(), Obj);
		}catch(Exception e)
		{
			TLogError.WriteLog(new Exception("归还类对象失败："+Obj.getClass().getName()+"类"), null);
		}
	}
	
	public static KeyedObjectPool getPool()
	{
		return actionPoolOpr;
	}
	
	public static HashMap<String,Class<?>> getPoolObj()
	{
		return PoolObj;
	}
}
