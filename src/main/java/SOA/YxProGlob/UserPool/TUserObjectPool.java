/*
 * Keeps one process-wide Commons Pool object pool whose pooled items are treated as HashMaps of
 * named objects. systemInit builds the pool once, guarded by the static initBool flag, and init
 * either builds it or, when already built, borrows one item and returns a new one made by
 * ObjectFactory. BorrowObject borrows a map, hands it straight back, and returns the entry stored
 * under the given name. Failures in init are logged through TLogError rather than thrown.
 */
package SOA.YxProGlob.UserPool;

import SOA.Basic.SysMain.TBasic;
import SOA.YxProGlob.Unit.TLogError;

import java.util.HashMap;

import org.apache.commons.pool.ObjectPool;
import org.apache.commons.pool.ObjectPoolFactory;
import org.apache.commons.pool.PoolableObjectFactory;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.apache.commons.pool.impl.GenericObjectPoolFactory;

public class TUserObjectPool extends TBasic {

    protected static ObjectPool UserObjectPool = null;

    private static boolean initBool = false;

    @Override
    public void systemInit() {
        if (initBool) {
            return;
        }
        PoolableObjectFactory factory = new ObjectFactory();
        // Positional settings: at most 100 active, block up to 100 ms when exhausted, 100 max
        // idle, 10 min idle, no tests on borrow or return, an eviction run every 60 s testing a
        // share of idle items (negative count), and eviction after one hour idle.
        ObjectPoolFactory poolFactory = new GenericObjectPoolFactory(factory, 100, GenericObjectPool.WHEN_EXHAUSTED_BLOCK, 100, 100, 10, false,
                false, 60000, -10, 3600000, false);

        UserObjectPool = poolFactory.createPool();
        initBool = true;

    }

    @Override
    public void init() {
        try {
            if (initBool) {
                UserObjectPool.borrowObject();
                UserObjectPool.returnObject(new ObjectFactory().makeObject());
            } else {
                systemInit();
            }
        } catch (Exception e) {
            TLogError.WriteLog(e, null);
        }
    }

    /**
     * Writes the static flag, so setting it to false makes the next systemInit or init build a
     * fresh pool.
     */
    public void setInitBool(boolean bool) {
        initBool = bool;
    }

    /**
     * The map is returned before its entry is read, so the caller gets the value while the map may
     * already be lent to another thread; the static synchronized modifier orders calls to this
     * method only.
     */
    public synchronized static Object BorrowObject(String ObjectName) throws Exception {
        HashMap mp = (HashMap) UserObjectPool.borrowObject();
        UserObjectPool.returnObject(mp);
        return mp.get(ObjectName);
    }
}
