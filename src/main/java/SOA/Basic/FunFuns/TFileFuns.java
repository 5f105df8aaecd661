/*
 * Reads and writes local text files: whole-file reads, lookup of fixed-length sections in an
 * INI-style config file, appended log text, and checks or creation of files and nested
 * directories. mkDir builds a path one level at a time through IsDir. Config read failures are
 * logged through TLogError rather than thrown.
 */
package SOA.Basic.FunFuns;

import SOA.Basic.SysMain.TBasic;
import SOA.YxProGlob.Unit.TLogError;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * @Title: TFileFuns.java
 * @Package SOA.Basic.FunFuns
 * @Description: 文件处理类
 */
public class TFileFuns extends TBasic {

	
	public String ReadFile(String Filepath) throws Exception{
		BufferedReader reader = new BufferedReader(new FileReader(Filepath));
		String line, content= "";
		// Lines are joined with no separator, so line breaks are lost.
		while((line=reader.readLine()) != null) 
		   content+=line;
		reader.close();
		return content;
	}
	
	/**
	 * @Function TFileFuns.java
	 * @Title: ReadHQFile
	 * @Description: YXCONFIG文件中hornetQ的数据节点
	 * @param Filepath YXCONFIG文件路径
	 * @return Hashtable<String,Object>
	 */
	public static Hashtable<String, Object> ReadHQFile(String Filepath)
	{
		Hashtable<String, Object> hm = null;
		
		String cvalue[] = null;
		try 
		{	
		  BufferedReader reader = new BufferedReader(new FileReader(Filepath));
		  String line;
		  while((line=reader.readLine()) != null)
		  {
			  // The header match ignores case, and the map stays null until the header is found,
			  // so a file without it returns null.
			  if(line.equalsIgnoreCase("[hornetQ]"))
			  {
				  hm = new Hashtable<String, Object>();
				  // Exactly the three lines after the header are read. If a line is missing,
				  // readLine returns null, the split throws, and the partly filled map is returned
				  // after logging.
				  for(int i =0 ;i<3; i++)
				  {
					  // Only the text before the first '=' and between the first and second '=' is
					  // kept; a line without '=' maps its whole text to an empty value.
					  cvalue = reader.readLine().split("=");				   
					  if(cvalue.length == 1)
					   hm.put(cvalue[0], "");
					  else
					   hm.put(cvalue[0], cvalue[1]);
				  }
				  break ;
			  }
		  }
		  reader.close();
		  return hm;
		} 
		catch(Exception e)
		{
		   TLogError.WriteLog(new Exception("读取YXCONFIGJ里面的hornetQ失败！" + e.getMessage()), null);
		}
	
        return hm;
	}
	
	
	/**
	 * @Function TFileFuns.java
	 * @Title: ReadIniFile
	 * @Description: YXCONFIG文件中的数据节点
	 * @param Filepath YXCONFIG文件路径
	 * @return HashMap<String,String>
	 */
	public static HashMap<String,String> ReadIniFile(String Filepath)
	{
		HashMap<String ,String> hm = new HashMap<String, String>();
		String cvalue[] = null;
		try 
		{	
		  BufferedReader reader = new BufferedReader(new FileReader(Filepath));
		  String line;
		  while((line=reader.readLine()) != null)
		  {
			  if(line.equalsIgnoreCase("[YXCONFIG]"))
			  {
				  // i runs from 0 to 6, so seven lines are read; without the header the map comes
				  // back empty.
				  for(int i =0 ;i<=6; i++)
				  {
					  cvalue = reader.readLine().split("=");				   
					  if(cvalue.length == 1)
					   hm.put(cvalue[0], "");
					  else
					   hm.put(cvalue[0], cvalue[1]);
				  }
				  break ;
			  }
		  }
		  reader.close();
		  return hm;
		} 
		catch(Exception e)
		{
			TLogError.WriteLog(new Exception("读取YXCONFIGJ失败！" + e.getMessage()), null);
		}
        return hm;
	}
	
	
	/**
	 * @Function TFileFuns.java
	 * @Title: WriterFile
	 * @Description: 日志记录
	 * @param cont 记录日志内容
	 * @return Boolean
	 */
	public Boolean WriterFile(String cont, String Filepath)
	{
       try
       {  //在原有的文件后继续写入
		  // Append mode adds to the end of the file, writing bytes in the platform default
		  // charset.
		  FileOutputStream out = new FileOutputStream(Filepath, true);
		  out.write(cont.getBytes());
	      out.close();
       }
       catch(Exception e)
       {    
    	System.out.println("日志记录失败！");
        return false;
       }
       return true;
	}
	
	
	/**
	 * @Function TFileFuns.java
	 * @Title: IsFileOp
	 * @Description: 文件是否存在	 
	 * @return Boolean
	 */
	public Boolean IsFileOp(String FileName){
		   File file=new File(FileName);   
		   //是否存在此文件
		   if(!file.exists()){
			 try {
				//创建新文件
				file.createNewFile();
			 } catch (Exception e) {
				TLogError.WriteLog(e, null);
			 }
			 // Returns false whenever the file did not exist beforehand, even if it was just
			 // created.
			 return false;
		   }
		   else
		    return true;
	}
	
	/**
	 * @Function TFileFuns.java
	 * @Title: IsDir
	 * @Description: 路径是否存在
	 * @param LogPath
	 * @return boolean
	 */
	protected boolean IsDir(String LogPath)
	{
		File dir = new File(LogPath);
        if(!dir.exists())//如果路径不存在
         dir.mkdir();//创建目录
        return true;
	}
	
	/**
	 * @Function TFileFuns.java
	 * @Title: mkDir
	 * @Description: 创建目录
	 * @param Path
	 * @return boolean
	 */
	public boolean mkDir(String Path) {
	   String PathDir[] = Path.split("/");
	   Path = PathDir[0];
	   // Prefixes are created from the top down so each parent exists first, e.g. "/x/y" splits
	   // into "", "x" and "y" and creates "/x" then "/x/y". The first piece is never created on
	   // its own.
	   for(int i=1;i<PathDir.length;i++) 
	   {
		   Path+="/"+PathDir[i];
		   IsDir(Path);
	   }
	   return true;
	}
}
