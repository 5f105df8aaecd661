/*
 * Holds stateless helpers for splitting strings, byte-level tests for non-ASCII text and ASCII
 * digits, and membership tests over arrays. It also covers null-safe ResultSet reads,
 * superclass-chain checks, regex tests, conversion of a ResultSet into a dom4j document, and
 * decoding of a D-separated list of character codes.
 */
package SOA.Basic.FunFuns;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * @Title: TFunFuns.java
 * @Description: 自定义函数类
 */
public class TFunFuns extends TBaseFuns {
	/**
	 * Anchored at both ends, so a match needs the whole string to be ASCII digits, and an empty
	 * string fails.
	 */
	private String P_IsNum = "^[0123456789]+$";
	public TFunFuns() { 
	 
	}

    public String[] DataFJ(String str,String Fgf)  {  
    	// The backslash makes a one-character separator such as '|' or '.' match literally, e.g.
    	// ("a|b", "|") gives "a" and "b".
    	return str.split("\\"+Fgf);
    }
    
    public Boolean IsStrWord(String str) { //判断是否包含汉字
       // Uses the platform default charset, and any byte above 127 returns true, not only bytes of
       // Chinese text.
       ByteArrayInputStream sin = new ByteArrayInputStream(str.getBytes()); 
       int c;   
       while ((c = sin.read()) != -1) {
         if (c != 0 && c > 127) {
           break;	
         }
       }
       if (c == -1)
         return false;
       sin = null;
       return true;
    }
     
    public String[] IsStrWord(String str,int len){   //分解字符串并取出汉字
       String[] arrstr = new String[len];
       ByteArrayInputStream sin = new ByteArrayInputStream(str.getBytes(Charset.forName("GBK")));   
       int c;   
       int i =0;
       int j = 0;
       byte []word = new byte[2];
       // Bytes above 127 are paired and each pair is decoded as one GBK character until len are
       // collected. ASCII bytes are skipped and unfilled slots stay null, e.g. ("a中b", 2) gives 中
       // and null.
       while (j < len && (c = sin.read()) != -1) { 
         if (c != 0 && c > 127) {
           word[i] = (byte)c;
           if (i == 1) {
             arrstr[j] = new String(word, Charset.forName("GBK"));
             i = 0;
             j++;
           } else {
             i++;
           }
          } 
       } 
       sin = null;
       return arrstr; 
    } 
    
    public Boolean IsStrNum(String str) { //判断是否包含数字
       ByteArrayInputStream sin = new ByteArrayInputStream(str.getBytes());
       int c; 
       while ((c = sin.read()) != -1) {
         // 48 to 57 are the ASCII codes of '0' to '9'.
         if (c != 0 && c >= 48 && c <= 57) { 
          break;	
         }
       }
       if (c == -1)
         return false;
       sin = null;
       return true;
    }
    
    public boolean IsIncludeFloat(double inValue,int [] ValueArry){
      for(int i=0;i<ValueArry.length;i++){
        // The int element is widened to double, so 2.0 matches 2 while 2.5 matches nothing.
        if(ValueArry[i] == inValue)
          return true;
      }
      return false;
    }
    
    public boolean IsIncludeInt(int inValue,int [] ValueArry){
      for(int i=0;i<ValueArry.length;i++){
        if(ValueArry[i] == inValue)
          return true;
      }
      return false;
    }
    
    public boolean IsIncludeStr(String inValue,String [] ValueArry){
      for(int i=0;i<ValueArry.length;i++){
        if(inValue.equals(ValueArry[i]))
          return true;
      }
      return false;
    }  
    
    //取ResultSet的字段值，空值返回空串
    public String GetRSString(ResultSet inRs,String inFd) throws Exception {
    	String Value = inRs.getString(inFd);
    	// Both SQL NULL and the literal text "null" become an empty string.
    	if("null".equals(Value) || Value == null)
    		return "";
    	return Value;
    }
    
    public boolean IsInheritsFrom(Class<?> inChild,Class<?> inSuper) throws Exception {
      Class<?> TmpClass = inChild;
      // Starts at inChild itself and follows getSuperclass only, so interfaces are never matched.
      while(TmpClass != null){
    	if(TmpClass == inSuper)
    		return true;
    	else 
    	  TmpClass = TmpClass.getSuperclass();
      }
      return false;
    }
    
    public boolean IsStr(String str) {//判断是否全为数字
    	 Pattern pattern = Pattern.compile(P_IsNum);
    	 Matcher matcher = pattern.matcher(str);
    	 return matcher.find();
    }
    
    public boolean IsStrDef(String Str,String RexFmt){
	    Pattern pattern = Pattern.compile(RexFmt);
	    Matcher matcher = pattern.matcher(Str);
	    // find matches anywhere in Str unless RexFmt anchors itself.
	    return matcher.find();
    }
    
    
    /**
	 * @param rs resultSet 结果集对象
	 * @return xml文档
	 * @Description:将结果集转为xml
	 */
	public Document ResultToXml(ResultSet rs) throws Exception{
		Document document=DocumentHelper.createDocument();
		document.setXMLEncoding("GBK");
		Element rsElement=document.addElement("xml");
		// Fieldsvalue is added before Fields, so row data comes before the column list in the
		// output even though it is filled later.
		Element value=rsElement.addElement("Fieldsvalue");
		ResultSetMetaData rstr=rs.getMetaData();
		Element Fields = rsElement.addElement("Fields");
		Element Field;
		for(int i=1;i<=rstr.getColumnCount();i++){
			Field = Fields.addElement("Field");
			Field.addAttribute("ColName", rstr.getColumnName(i));
			Field.addAttribute("TypeName", rstr.getColumnTypeName(i));
			Field.addAttribute("MaxLength", String.valueOf(rstr.getColumnDisplaySize(i)));
		}
		// Reads the ResultSet forward to its end, turning each row into a Fieldvalue element with
		// one attribute per column and NULL written as empty.
		while(rs.next()){
			Element fieldvalue=value.addElement("Fieldvalue");
			for(int i=1;i<=rstr.getColumnCount();i++){
					fieldvalue.addAttribute(rstr.getColumnName(i).toString(),(rs.getString(i)==null)?"":rs.getString(i));
			}	
		}
		return document;
	}
    
    
    public String decodeStr(String Str) {
    	// Each piece is a decimal char code, e.g. "72D105" gives "Hi". split drops trailing empty
    	// pieces, but an empty piece elsewhere makes parseInt throw.
    	String[] Strarr = Str.split("D");
    	String TStr = "";
    	for(int i=0;i<Strarr.length;i++) {
    		char ch=(char)Integer.parseInt(Strarr[i]);
    		TStr+=ch;
        }
    	return TStr;
    }
}
