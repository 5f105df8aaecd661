/*
 * Command-line entry point. It first stores the server path and user code in SysDef's static
 * fields, and the configuration and metadata loads that follow depend on that state. Each load
 * must report success, or startup stops with an exception. Only after that does it parse the
 * request file, copy the Opr child's attributes into a BaseOpr, and dispatch to the command class
 * named on the root element.
 */
package SOA.ESB;

import SOA.Basic.Interface.ICommand;
import SOA.Basic.Util.SysDef;
import SOA.YxProGlob.BaseOpr.BaseOpr;
import SOA.YxProGlob.ConnPool.ReadConfig;
import SOA.YxProGlob.Uuo.TElementList;
import SOA.YxProGlob.Uuo.TTbDefList;
import SOA.YxProGlob.Uuo.TUuoFactory;

import java.io.File;
import java.util.Iterator;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * ESB宿主启动：读取配置，加载元数据，按请求文件创建业务类并调用其Execute，输出结果
 * 参数：服务器路径（YxWConfig.xml所在目录） 用户编码 请求文件
 * 请求文件根节点的Class为业务类，OprType为操作类型，子节点Opr的属性为调用的操作员数据
 */
public class TEsbHost {

	public static void main(String[] args) throws Exception {
		SysDef.ServerPath = args[0];
		SysDef.UserID = args[1];
		ReadConfig.ReadConfigInfo(SysDef.UserID);
		if (!new TElementList().LoadData()) throw new Exception("元素信息加载失败！");
		if (!new TTbDefList().LoadData()) throw new Exception("表信息加载失败！");
		if (!new TUuoFactory().InitFactory()) throw new Exception("对象信息加载失败！");

		Element Root = new SAXReader().read(new File(args[2])).getRootElement();
		BaseOpr Opr = new BaseOpr();
		// Without an Opr child the operator stays empty, so its getters return empty strings.
		if (Root.element("Opr") != null) {
			for (Iterator<?> Ite = Root.element("Opr").attributeIterator(); Ite.hasNext();) {
				Attribute Att = (Attribute) Ite.next();
				Opr.setData(Att.getName(), Att.getValue());
			}
		}
		ICommand Command = (ICommand) Class.forName(Root.attributeValue("Class")).getDeclaredConstructor().newInstance();
		Object Result = Command.Execute(Root.attributeValue("OprType"), Root, Opr);
		// A returned Document is printed as XML text; any other result goes through println's
		// string conversion, so null prints "null".
		System.out.println(Result instanceof Document ? ((Document) Result).asXML() : Result);
	}
}
