/*
 * Moves values between text keys and the properties of a TUuo. Any key whose uppercase form
 * contains "D" is treated as a date: the text before the first "D" is the property code, and the
 * value is parsed with StrToDateTime. For example, the key "KSDate" sets property "KS". The read
 * methods fill the key properties from a map, call ReadByKey, and report the loaded record either
 * as "code=value|" text or as XML.
 */
package SOA.YxProGlob.Uuo;

import SOA.Basic.SysMain.TPersistent;

import java.util.Iterator;
import java.util.Map;

public class TUuoStr extends TPersistent{
	/**
	 * Pairs are separated by "|" and key from value by "="; a pair without "=" is skipped, only
	 * the text between the first and second "=" is used as the value, and a null input does
	 * nothing.
	 */
	public void splitStr(String strParameter,TUuo tuo)throws Exception{
		

		if ( strParameter == null){
			
		
		}else{
			String[] str = strParameter.split("\\|");
			for (int i=0; i <str.length; i++) {

			 	String[] str1 = str[i].split("=");
			 	int i2 = 0;
				if ( str1.length >= 2){
				
					
					i2 = str1[0].toUpperCase().indexOf("D");
					if ( i2 != -1){
					 tuo.PtyGet2(str1[0].substring(0,i2)).setValue(tuo.StrToDateTime(str1[1]));
					}else{
					  tuo.PtyGet2(str1[0]).setValue(str1[1]);
					}
	
				}
		  }
		}

	}
	
	
	public String getDateToStr(Map<?, ?> map,TUuo tuo)throws Exception{
		Iterator<?> itKey = map.keySet().iterator();
		int i;
		String keyStr="";
		while(itKey.hasNext()){	
			keyStr = (String)itKey.next();
			 i = keyStr.toUpperCase().indexOf("D");
			if ( i != -1){
				String cbm  = keyStr.substring(0,i);
				tuo.PtyGet2(cbm).setValue(tuo.StrToDateTime((String)map.get(keyStr)));
			}else{
			  tuo.PtyGet2(keyStr).setValue(map.get(keyStr));
			}
			
		}
		
		String dataInfo = "";
		// Only a ReadByKey result of 1 builds text; any other result gives an empty string. Each
		// value is fetched by the property's CMC, but its CBM is written as the key.
		if ( tuo.ReadByKey() == 1 ){
				for (int j=0; j<tuo.PtyList.size(); j++) {
					dataInfo = dataInfo + tuo.PtyList.get(j).getCBM() + "=" + tuo.PtyGet(tuo.PtyList.get(j).CMC).getValue() + "|";			 
				}
			return dataInfo;
		}else{ 
			return dataInfo;
		}
	}
	
	
	public String getXmldate(Map<String, String> map,TUuo tuo)throws Exception{
		Iterator<String> itKey = map.keySet().iterator();
		int i;
		String keyStr="";
		while(itKey.hasNext()){	
			keyStr = itKey.next();
			 i = keyStr.toUpperCase().indexOf("D");
			if ( i != -1){
				String cbm  = keyStr.substring(0,i);
				tuo.PtyGet2(cbm).setValue(tuo.StrToDateTime(map.get(keyStr)));
			}else{
			  tuo.PtyGet2(keyStr).setValue(map.get(keyStr));
			}
			
		}
		
		String strr = "";
		// A result of 0 gives "false", 2 gives the XML with a HasData="2" root attribute, and any
		// other value gives an empty string.
		switch (tuo.ReadByKey()){
			case 0:
				strr = "false";
		 		break;
			case 1:
				TUuoXml xml = new TUuoXml();
				xml.RefreshXML(tuo);	
				strr = tuo.XML.asXML();
				break;
			case 2:
				TUuoXml xml1 = new TUuoXml();
				xml1.RefreshXML(tuo);	  
				// 读取结果为 2 时标记 HasData=2
				tuo.XML.getRootElement().addAttribute("HasData", "2");
				strr = tuo.XML.asXML();
				break;
		}
		return strr;
	}
	
	public void saveDate1(Map<String, String> map,TUuo tuo)throws Exception{
		Iterator<String> itKey = map.keySet().iterator();
		int i;
		String keyStr="";
		while(itKey.hasNext()){	
			keyStr = itKey.next();
			String st = map.get(keyStr);
			// Null or empty values are skipped, so they never overwrite a property.
			if ( st == null || "".equals(st)) continue;
			 i = keyStr.toUpperCase().indexOf("D");
			 switch(i){
			 	case -1:
			 		tuo.PtySet(keyStr,st);
			 		System.out.println("----key-----" + keyStr + "---Value----"+ map.get(keyStr) + "-----");
			 		break;
			 	default:
			 		// Date text is passed through timeManage before parsing.
			 		tuo.PtySet(keyStr.substring(0,i),tuo.StrToDateTime(timeManage(st)));
			 		System.out.println("----key-----" + keyStr + "---Value----"+ map.get(keyStr) + "-----");
			 		break;
			 }
			
			
			
		}
	}
	
	public String timeManage(String timeStr){
		String str = "";
		// Input without a colon gets " 00:00:00 0" appended, which supplies a midnight time; input
		// with a colon gets only " 0".
		switch(timeStr.lastIndexOf(":")){
		case -1:
			str = timeStr + " 00:00:00 0";
			break;
		default:
			str = timeStr + " 0";
			break;
		}
		return str;
	}
}
