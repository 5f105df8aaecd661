/*
 * Holds one loaded dictionary table: a list of dom4j row elements, plus up to three maps from a
 * key string to a row position in that list. Each getHashIndexN call turns a key into the row
 * element at that position. The list and the maps must be set before any lookup. The Over methods
 * return null here.
 */
package SOA.YxProGlob.Dictionary;

import java.util.HashMap;
import java.util.List;

import org.dom4j.Element;

public class TDictDef {
	// 由键值生成的索引
	protected HashMap<String,Integer>HashIndex1;
	protected HashMap<String,Integer>HashIndex2;
	protected HashMap<String,Integer>HashIndex3;
	// 数据
	protected List<?> DataList;
	
	
	public Element getHashIndex1(String KeyName){
		Object obj = HashIndex1.get(KeyName);
		if(obj==null){
			return null;
		}
		// The stored Integer is read back through its string form, so a key mapped to 5 returns
		// DataList's sixth element.
		int row = Integer.valueOf(obj.toString().trim());
		return (Element)DataList.get(row);
	}
	
	public  void setHashIndex1(HashMap<String,Integer> hashIndex1){
		this.HashIndex1=hashIndex1;
	}
	public Element getHashIndex2(String HashName){
		Object obj = HashIndex2.get(HashName);
		if(obj==null){
			return null;
		}
		int row = Integer.valueOf(obj.toString().trim());
		return (Element)DataList.get(row);
	}

	public void setHashIndex2(HashMap<String,Integer> hashIndex2){
		this.HashIndex2 = hashIndex2;
	}
	public Element getHashIndex3(String HashName){
		Object obj = HashIndex3.get(HashName);
		if(obj==null){
			return null;
		}
		int row = Integer.valueOf(obj.toString().trim());
		return (Element)DataList.get(row);
	}
	public void setHashIndex3(HashMap<String,Integer> hashIndex3){
		HashIndex3 = hashIndex3;
	}
	
	public List<?> getDataList(){
		return DataList;
	}
	public void setDataList(List<?> dataList){
		DataList = dataList;
	}
	/**
	 * 返回扩展的值（Element）
	 *
	 * @return Element
	 */
	public Element getOverData(){
		return null;
	}
	public Object getOverData1(){
		return null;
	}
	public String getOverData2(){
		return null;
	}
	/**
	 * 供重写
	 *
	 * @return Element
	 */
	public Element OverMethod(){
		return null;
	}
	public String OverMethod1(){
		return null;
	}
	public Object OverMethod2(){
		return null;
	}
	
}
