/*
 * Defines a test object bound to code "70005" whose detail list uses "70006". Its main loads
 * element definitions, table definitions and the factory before borrowing an instance from the
 * pool. It then fills one detail row and the header fields and prints the resulting XML.
 */
package SOA.YxProGlob.Uuo;

public class TTest1 extends TUuo{

public TULuo MxList = new TULuo("70006", TestMx1.class);
	
	public TTest1() throws Exception {
		super("70005");
		
		MxList.ForceBind = true;
		AddInnerObj(MxList);	
	}
	
	public static void main(String[] args)throws Exception {
		TElementList a = new TElementList();
		a.LoadData();
		TTbDefList b = new TTbDefList();
		if (!b.LoadData()) throw new Exception("表信息加载失败！");
		
		TUuoFactory c = new TUuoFactory();
		c.InitFactory();
		
		TTest1 Test1 = (TTest1)TOprObjPool.BorrowObject(TTest1.class);
		
				
		Test1 = (TTest1)TOprObjPool.BorrowObject(TTest1.class);
		
		TUuo Test3 = Test1.AddItem();
		Test3.PtyGet("IXH").setValue(2);
		Test3.PtyGet("CYPMC").setValue("测d试要平1第2");
		
		Test1.PtyGet("CMZH").setValue("20090600081");
		Test1.PtyGet("CJGID").setValue("51082");
		Test1.PtyGet("CCFH").setValue("0突然Dd01d6a");
		Test1.PtyGet("DCFSJ").setValue(Test1.StrToDateTime("2009-04-01 09:36:48 000"));
		
		TUuoXml AUuoXml = new TUuoXml();
		AUuoXml.RefreshXML(Test1,true,true,true,true,1);
		System.out.println(Test1.XML.asXML());
	}

}
