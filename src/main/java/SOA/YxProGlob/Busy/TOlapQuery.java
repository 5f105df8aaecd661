/*
 * Base class for OLAP queries. ICommand.Execute forwards every call, whatever its OprType, to the
 * abstract Query, and uOlapOpr provides the OLAP access.
 */
package SOA.YxProGlob.Busy;

import SOA.Basic.Interface.ICommand;
import SOA.YxProGlob.BaseOpr.BaseOpr;
import SOA.YxProGlob.Drivers.olap4j.uOlapOpr;

import org.dom4j.Element;

/**
 * 服务平台IBQuery业务实现基类 继承并实现Query方法
 *
*/
public abstract class TOlapQuery extends uOlapOpr implements ICommand{
	
	//执行过程
	@Override
	public Object Execute(String OprType, Element inEle,BaseOpr inOpr) throws Exception {	
		return Query(OprType,inEle,inOpr) ;
	}
	public abstract Object Query( String OprType,Element inEle,BaseOpr inOpr) throws Exception;
    
}
