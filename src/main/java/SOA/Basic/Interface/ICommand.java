/*
 * Business entry point that the ESB host creates by class name and then calls with the operation
 * type, the request XML and the operator.
 */
package SOA.Basic.Interface;

import SOA.YxProGlob.BaseOpr.BaseOpr;

import org.dom4j.Element;

/**ESB调用的业务接口*/
public interface ICommand {
	public Object Execute(String OprType, Element inEle, BaseOpr inOpr) throws Exception;
}
