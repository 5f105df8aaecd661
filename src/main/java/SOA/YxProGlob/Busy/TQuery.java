/*
 * Base class for database queries that chooses between the abstract Query and a reflective call. A
 * version-1.0 message or the operation name "Query" goes to Query. Any other operation calls the
 * public subclass method named by OprType with the parameters (Element, BaseOpr).
 */
package SOA.YxProGlob.Busy;

import SOA.Basic.Interface.ICommand;
import SOA.YxProGlob.BaseOpr.BaseOpr;
import SOA.YxProGlob.Unit.uDBOpr;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.dom4j.Element;

/**
 * 服务平台查询业务实现基类 继承并实现Query方法
 * 1.0版本或Query操作直接调用Query
 * 其他版本按OprType反射调用同名方法
 *
*/
public abstract class TQuery extends uDBOpr implements ICommand{
	
	//执行过程
	@Override
	public Object Execute(String OprType, Element inEle,BaseOpr inOpr) throws Exception {	
		// A missing Version attribute counts as "1.0". For example, Version="2.0" with OprType
		// "List" invokes List(inEle, inOpr).
		String MSG_V = (inEle.attributeValue("Version") == null ? "1.0" : inEle.attributeValue("Version"));
		if( "1.0".equals(MSG_V) || "Query".equals(OprType)){
			return Query(OprType,inEle,inOpr) ;
		}else{
			//java的反射机制，根据OprType传递进来的字符串的方法名，利用反射获取此方法
			try{
				Method method=getClass().getMethod(OprType,Element.class,BaseOpr.class);
				return method.invoke(this,inEle,inOpr);
			}catch(InvocationTargetException ex){
				throw (new Exception(ex.getTargetException().getMessage()));
			}catch(Exception e){
				// A NoSuchMethodException or an IllegalAccessException is rethrown unchanged.
				throw e;
			}
		}
	}
	public abstract Object Query( String OprType,Element inEle,BaseOpr inOpr) throws Exception;

}
