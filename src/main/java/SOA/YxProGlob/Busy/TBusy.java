/*
 * Dispatches a command by reflection to a public method of the runtime subclass whose name equals
 * OprType and which takes (Element, BaseOpr). It inherits database access from uDBOpr.
 */
package SOA.YxProGlob.Busy;

import SOA.Basic.Interface.ICommand;
import SOA.YxProGlob.BaseOpr.BaseOpr;
import SOA.YxProGlob.Unit.uDBOpr;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.dom4j.Element;

public class TBusy extends uDBOpr implements ICommand {


	@Override
	public Object Execute(String OprType, Element inEle,BaseOpr inOpr) throws Exception {
		//按OprType反射调用同名方法
		try {
			// Only public methods match. A missing method throws NoSuchMethodException unwrapped.
			Method method=getClass().getMethod(OprType,Element.class,BaseOpr.class);
			return method.invoke(this,inEle,inOpr);
		}catch(InvocationTargetException ex){
			// Only the cause's message is kept; its type and stack trace are dropped.
			throw (new Exception(ex.getTargetException().getMessage()));
		}
	}
}
