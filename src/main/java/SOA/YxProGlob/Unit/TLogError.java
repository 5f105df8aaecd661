/*
 * Writes formatted error, SQL debug and free-text messages into dated text files under
 * per-operator folders of a fixed root directory. The static entry points are synchronized on the
 * class, so only one of them runs at a time; each builds a fresh instance and delegates to an
 * instance method. Those methods pick a folder name, wrap the message in a timestamped banner and
 * append it through a file helper. Debug output depends on shared static flags in SysDef, which
 * SQL logging switches off once its time window passes.
 */
package SOA.YxProGlob.Unit;

import SOA.Basic.FunFuns.TFileFuns;
import SOA.Basic.SysMain.TBasic;
import SOA.Basic.Util.SysDef;
import SOA.YxProGlob.BaseOpr.BaseOpr;

import java.io.File;
import java.util.Date;

public class TLogError extends TBasic {

    /**
     *
     * 该方法用于记录错误日志
     *
     * @param e
     * @param inOpr
     * @return
     */
    public static synchronized boolean WriteLog(Exception e, BaseOpr inOpr) {
        return new TLogError().WriteLogFun(e, inOpr);
    }

    /**
     *
     * 该方法用于记录SQL调试日志
     *
     * @param CSQL
     * @param inOpr
     * @return
     */
    public static synchronized boolean WriteLogSql(String CSQL, BaseOpr inOpr) {
        return new TLogError().WriteSqlLog(CSQL, inOpr);
    }

    public static synchronized boolean WriteLogInfo(String ErrorInfo, String FilePath) {
        boolean bol = false;
        TLogError ALogError = new TLogError();
        ErrorInfo = ALogError.StrStr(ErrorInfo, "doEsb");
        // A null or empty FilePath falls back to the folder "Log".
        FilePath = ((FilePath == null) ? "" : FilePath).equals("") ? "Log" : FilePath;
        bol = ALogError.Write(ErrorInfo, FilePath);
        return bol;
    }

    /**
     *
     * 该方法用于记录错误信息
     *
     * @param e
     * @param inOpr
     * @return
     */
    public boolean WriteLogFun(Exception e, BaseOpr inOpr) {
        String LogPath = getLogFileName(inOpr);
        try {
            if (SysDef.Debug && e != null && inOpr != null) {
                // DebugInfo is a pipe-separated list of operator codes; the leading "|" lets the
                // first entry match too, e.g. "A01|B02|" becomes "|A01|B02|", which contains
                // "|B02|".
                if (("|" + SysDef.DebugInfo).indexOf("|" + inOpr.getCGH() + "|") > -1) {
                    StringBuffer Msg = new StringBuffer();
                    StackTraceElement[] Stack = e.getStackTrace();
                    Msg.append("Exception : " + e.toString() + Enter);
                    for (int i = 0; i < Stack.length; i++) {
                        Msg.append("   " + Stack[i].getClassName() + "." + Stack[i].getMethodName() + "(" + Stack[i].getFileName() + ":" + Stack[i].getLineNumber() + ")" + Enter);
                    }
                    WriteDebug(StrStr(Msg.toString(), ""), LogPath);
                    Msg = null;
                }
            }
            // The normal log entry is written whether or not the debug trace above was written.
            if (e != null) {
                String Str = e.toString();
                // A message containing six asterisks is written raw from its first "***" onward,
                // without the banner; any other message is wrapped and labelled with the class of
                // the top stack frame.
                if (Str.indexOf("******") > -1) {
                    Write(Str.substring(Str.indexOf("***"), Str.length()), LogPath);
                } else {
                    Write(StrStr(Str, e.getStackTrace()[0].getClassName()), LogPath);
                }
            } else {
                Write(StrStr("异常为空！", ""), LogPath);
            }
        } catch (Exception e1) {
            // Any failure while logging is only printed to the console, and the method still
            // returns true.
            System.out.print("【" + NowStr("yyyy-MM-dd") + "】日志记录失败，记录人工号：" + ((inOpr == null) ? "System" : inOpr.getCGH()) + "，日志：" + e1.getMessage());
        }
        return true;
    }

    /**
     *
     * 该方法用于记录SQL调试信息
     *
     * @param CSQL
     * @param inOpr
     * @return
     */
    public boolean WriteSqlLog(String CSQL, BaseOpr inOpr) {
        String LogPath = getLogFileName(inOpr);
        if (inOpr != null) {
            if (SysDef.Debug) {
                try {
                    if (("|" + SysDef.DebugInfo).indexOf("|" + inOpr.getCGH() + "|") > -1) {
                        WriteDebug(StrStr(CSQL, ""), LogPath);
                        // Once more than 60 seconds have passed since DebugStartTime, all three
                        // shared debug settings are reset, which turns debug logging off for every
                        // operator. This check runs only after a listed operator's SQL is written.
                        if (new Date().getTime() - 60 * 1000 > SysDef.DebugStartTime) {
                            SysDef.DebugStartTime = 0;
                            SysDef.DebugInfo = "";
                            SysDef.Debug = false;
                        }
                    }
                } catch (Exception e) {
                    System.out.print("【" + NowStr("yyyy-MM-dd") + "】日志记录失败，记录人工号：" + inOpr.getCGH());
                }
            }
        }
        return true;
    }

    /**
     *
     * 该方法用于获取日志文件名称
     *
     * @param inOpr
     * @return
     */
    public String getLogFileName(BaseOpr inOpr) {
        if (inOpr == null) {
            return "System";
        } else {
            // The result is used as a subfolder name: the operator's LogName property if it is not
            // empty, otherwise name and code, e.g. "Li(A01)".
            return "".equals(inOpr.PtyGetString("LogName")) ? inOpr.getCXM() + "(" + inOpr.getCGH() + ")" : inOpr.PtyGetString("LogName");
        }
    }

    public boolean WriteLog(String Msg) {
        try {
            String LogPath = "C:\\AreaLog";
            if (!IsDir(LogPath)) {
                return false;
            }
            if (!IsDir(LogPath + "\\" + "System")) {
                return false;
            }
            // The file is named by the current day, so every day starts a new file, e.g.
            // "2024-05-01Log.txt" under the System folder.
            new TFileFuns().WriterFile(Msg, LogPath + "\\" + "System" + "\\" + NowStr("yyyy-MM-dd") + "Log.txt");
        } catch (Exception e) {
            System.out.println("时间：" + NowStr("yyyy-MM-dd HH:mm") + ",日志记录异常！");
        }
        return true;
    }

    /**
     *
     * 该方法用于写入错误日志
     *
     * @param Msg
     * @param LogName
     * @return
     */
    public boolean Write(String Msg, String LogName) {
        String LogPath = "C:\\AreaLog";
        if (!IsDir(LogPath)) {
            return false;
        }
        // The root must exist before the subfolder check, because mkdir in IsDir creates only the
        // last level of the path.
        if (!IsDir(LogPath + "\\" + LogName)) {
            return false;
        }
        new TFileFuns().WriterFile(Msg, LogPath + "\\" + LogName + "\\" + NowStr("yyyy-MM-dd") + "Log.txt");
        return true;
    }

    /**
     *
     * 该方法用于写入调试日志
     *
     * @param Msg
     * @param LogName
     * @return
     */
    private boolean WriteDebug(String Msg, String LogName) throws Exception {
        String LogPath = "C:\\AreaLog";
        if (!IsDir(LogPath)) {
            return false;
        }
        if (!IsDir(LogPath + "\\" + LogName)) {
            return false;
        }
        // Debug output goes to a separate "DebugLog.txt" file next to the normal daily log.
        new TFileFuns().WriterFile(Msg, LogPath + "\\" + LogName + "\\" + NowStr("yyyy-MM-dd") + "DebugLog.txt");
        return true;
    }

    /**
     * 
     * 判断文件夹是否存在，无的话就新建
     * 
     * @param LogPath
     * @return
     */
    private boolean IsDir(String LogPath) {
        File dir = new File(LogPath);
        if (!dir.exists()) {
            // The result of mkdir is ignored, and the method returns true even if the folder could
            // not be created.
            dir.mkdir();
        }
        return true;
    }

    /**
     *
     * 将字符串转换为标准的日志格式
     *
     * @param msg
     * @param fun
     * @return
     */
    private String StrStr(String msg, String fun) {
        String str = "**********************************【WEB系统】**********************************" + Enter;
        // The start and end times are read separately, so they can differ by a second if the write
        // crosses one.
        str += "【日志开始：" + NowStr("yyyy-MM-dd HH:mm:ss") + "】  在函数" + fun + Enter;
        str += "   " + msg + Enter;
        str += "【日志结束：" + NowStr("yyyy-MM-dd HH:mm:ss") + "】  " + Enter;
        return str;
    }
}
