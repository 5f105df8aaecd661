/*
 * Unit-of-work base class that dispatches OprType to a public method of the same name, like the
 * other reflective handlers. It also gives subclasses helpers: a system-parameter lookup and
 * builders for XML elements.
 */
package SOA.YxProGlob.Busy;

import SOA.Basic.Interface.ICommand;
import SOA.YxProGlob.BaseOpr.BaseOpr;
import SOA.YxProGlob.Parameter.GetXTCS;
import SOA.YxProGlob.Uuo.TUuo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 *服务平台unit of work业务处理基类
 *按OprType反射调用同名方法
 *
*/
public class TUuoBusy  extends TUuo implements ICommand{

	public TUuoBusy(String CBM) throws Exception{
		// Only the first five characters reach TUuo. A code shorter than five characters throws
		// StringIndexOutOfBoundsException.
		super(CBM.substring(0, 5));
	}
	public TUuoBusy() throws Exception{
		super();
	}
	
	@Override
	public Object Execute(String OprType, Element inEle, BaseOpr inOpr)
			throws Exception {
		try{
			Method method = getClass().getMethod(OprType,Element.class,BaseOpr.class);
			return method.invoke(this, inEle, inOpr);
		}catch(InvocationTargetException ex){
			throw (new Exception(ex.getTargetException().getMessage()));
		}
	}
	
	protected String GetSysBm(String BM){
		return GetXTCS.GetSysParameter(BM,1);
	}
	
	/**
	 * Each call creates a new document and returns its root element named RootName.
	 */
	protected Element CreateXml(String RootName){
		Document document=DocumentHelper.createDocument(); 
		return document.addElement(RootName);
	}
	
	/**
	 * The result is an "r" element with one attribute per entry whose value is non-null; for
	 * example, {a=1, b=null} gives an element with only a="1". Attribute order follows HashMap
	 * iteration.
	 */
	protected Element AddAttribute(HashMap<String, String> PtyList){
		Element ele = CreateXml("r");
		for(String PtyName : PtyList.keySet()){
			if ( PtyList.get(PtyName) != null ){
				ele.addAttribute(PtyName, PtyList.get(PtyName));
			}
		}
		return ele;
	}
}
