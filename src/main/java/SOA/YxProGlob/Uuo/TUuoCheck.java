/*
 * An empty TPersistent subclass whose constructor only calls the superclass.
 */
package SOA.YxProGlob.Uuo;

import SOA.Basic.SysMain.TPersistent;

public class TUuoCheck extends TPersistent{
	
	public TUuoCheck() throws Exception{
		super();
	}	
}
