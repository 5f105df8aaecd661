/*
 * Keeps one static keyed pool of TUuo objects built with ObjectFactory, keyed either by class name
 * or by "TUUO_" plus an object code. BorrowObject and BorrowObject2 take from the pool and reset
 * the object, falling back to building a new instance when borrowing yields nothing or fails. Each
 * ReturnObject variant must be paired with the borrow that used the same key form. All methods are
 * static synchronized, so calls are serialized on the class.
 */
package SOA.YxProGlob.Uuo;

import org.apache.commons.pool.KeyedObjectPool;
import org.apache.commons.pool.KeyedObjectPoolFactory;
import org.apache.commons.pool.KeyedPoolableObjectFactory;
import org.apache.commons.pool.impl.GenericKeyedObjectPool;
import org.apache.commons.pool.impl.GenericKeyedObjectPoolFactory;

public class TOprObjPool {

    protected static KeyedObjectPool actionPoolOpr = null;

    static {

        KeyedPoolableObjectFactory factory = new ObjectFactory();
        // Same positional settings as the user pool: 100 active per key, block up to 100 ms, 100
        // idle max, 10 min idle, eviction every 60 s, one-hour idle limit.
        KeyedObjectPoolFactory poolFactory = new GenericKeyedObjectPoolFactory(factory, 100, GenericKeyedObjectPool.WHEN_EXHAUSTED_BLOCK, 100, 100, 10,
                false, false, 60000, -10, 3600000, false);
        actionPoolOpr = poolFactory.createPool();
    }

    public synchronized static void ClearActionPoolOpr() throws Exception {
        actionPoolOpr.clear();
    }

    public synchronized static TUuo BorrowObject(Class<?> inClass) throws Exception {
        TUuo RObj = null;
        try {
            // The key is the full class name, matching what ReturnObject uses.
            RObj = (TUuo) actionPoolOpr.borrowObject(inClass.getName());
            if (RObj != null) {
                try {
                    RObj.ResetForReturn();
                } catch (Exception ee) {
                    // An object that fails its reset is removed from the pool; the rethrown error
                    // is caught below, so the caller still gets a new instance.
                    actionPoolOpr.invalidateObject(inClass.getName(), RObj);
                    throw ee;
                }
                System.out.println("借出对象:" + RObj.getClass().getName() + " hasecode:" + RObj.hashCode());
                return RObj;
            }
        } catch (Exception e) {}
        // Reached when the pool yields null or anything above throws; needs a public no-argument
        // constructor.
        RObj = (TUuo) inClass.newInstance();
        return RObj;
    }

    public synchronized static TUuo BorrowObject2(String ObjBm) throws Exception {
        TUuo RObj = null;
        try {
            RObj = (TUuo) actionPoolOpr.borrowObject("TUUO_" + ObjBm);
            if (RObj != null) {
                try {
                    RObj.ResetForReturn();
                } catch (Exception ee) {
                    actionPoolOpr.invalidateObject("TUUO_" + ObjBm, RObj);
                    throw ee;
                }
                System.out.println("借出对象:" + "TUUO_" + ObjBm + " hasecode:" + RObj.hashCode());
                return RObj;
            }
        } catch (Exception e) {}
        try {
            RObj = new TUuo(ObjBm);
            return RObj;
        } catch (Exception e) {
            // A failure to build the object gives the caller null, not an exception.
            return null;
        }

    }

    public synchronized static void ReturnObject(TUuo Obj) {
        try {
            // Errors are swallowed, so a failed return goes unnoticed by the caller.
            actionPoolOpr.returnObject(Obj.getClass().getName(), Obj);
        } catch (Exception e) {}

    }

    public synchronized static void ReturnObject2(TUuo Obj) {
        try {
            // Keyed by the object's CBM, so it matches BorrowObject2 only if CBM equals the code
            // used to borrow it.
            actionPoolOpr.returnObject("TUUO_" + Obj.CBM, Obj);
        } catch (Exception e) {}
    }
}
