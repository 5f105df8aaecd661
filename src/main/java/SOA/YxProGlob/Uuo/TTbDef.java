/*
 * Describes one data table: metadata read from a result-set row by ReadByDb or copied by Assign,
 * plus lists of key, parent-link and field properties. ITYPE picks the table's own key column in
 * getFBKey and getFBKeyPty and the naming rule in GetTbName, which turns a key value into a
 * "database..table" name for yearly, monthly, partitioned or key-suffixed tables. The property
 * lists are handed out directly by their getters, so callers fill and read them in place.
 */
package SOA.YxProGlob.Uuo;

import SOA.Basic.SysMain.TPersistent;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TTbDef extends TPersistent {

    protected String CBM; //表编码
    protected String CMC; //实体名称
    protected String CMC2; //快速输入编码 
    /**
     * Ranges used below: 0 has a single key from KEYLst, 1–6 use the time key CSJKEY, 7–10 use the
     * partition key CFQKEY, and other values have no key.
     */
    protected int ITYPE; //表类型
    protected String CDATABASE; //数据库名
    protected boolean BENABLE; //启用标识
    protected String CKEY; //关键字段
    protected String CFK; //父关联字段
    protected String CSJKEY; //时间关键字段
    /**
     * Used as the modulus in GetTbName types 7 and 8; zero there throws ArithmeticException.
     */
    protected int IFQSL; //分区数量
    protected String CFQKEY; //分区关键字段
    protected String CWZ; //位置
    /**
     * ReadByDb falls back to this table's own CBM when the column is empty.
     */
    protected String CJCBBM; //检查表编码  
    protected String CTGBBM; //特殊表管理
    protected TTbDef JCBDef; //检查表定义属性
    protected int IZTXH; //主题序号
    protected TProperty FQKeyFiled = null;

    protected List<TProperty> KEYLst = new ArrayList(); //关键字段对象列表
    protected List<TProperty> FKLst = new ArrayList(); //总父对象关联字段(第一个为直接父对象关联字段)
    protected List<TProperty> FDLst = new ArrayList(); //字段列表
    /**
     * getFBKeyPty looks entries up by the names held in CSJKEY or CFQKEY.
     */
    protected HashMap<String, TProperty> FDMap = new HashMap(); //字段列表

    public TTbDef() throws Exception {
        super();
    }

    public String getCBM() {
        return CBM;
    }

    public void setCBM(String cbm) {
        CBM = cbm;
    }

    public String getCMC() {
        return CMC;
    }

    public void setCMC(String cmc2) {
        CMC = cmc2;
    }

    public String getCMC2() {
        return CMC2;
    }

    public void setCMC2(String cmc2) {
        CMC2 = cmc2;
    }

    public int getITYPE() {
        return ITYPE;
    }

    public void setITYPE(int itype) {
        ITYPE = itype;
    }

    public String getCDATABASE() {
        return CDATABASE;
    }

    public void setCDATABASE(String cdatabase) {
        CDATABASE = cdatabase;
    }

    public boolean getBENABLE() {
        return BENABLE;
    }

    public void setBENABLE(boolean benable) {
        BENABLE = benable;
    }

    public String getCKEY() {
        return CKEY;
    }

    public void setCKEY(String ckey) {
        CKEY = ckey;
    }

    public String getCFK() {
        return CFK;
    }

    public void setCFK(String cfk) {
        CFK = cfk;
    }

    public String getCSJKEY() {
        return CSJKEY;
    }

    public void setCSJKEY(String csjkey) {
        CSJKEY = csjkey;
    }

    public int getIFQSL() {
        return IFQSL;
    }

    public void setIFQSL(int ifqsl) {
        IFQSL = ifqsl;
    }

    public String getCFQKEY() {
        return CFQKEY;
    }

    public void setCFQKEY(String cfqkey) {
        CFQKEY = cfqkey;
    }

    public String getCWZ() {
        return CWZ;
    }

    public void setCWZ(String cwz) {
        CWZ = cwz;
    }

    public String getCJCBBM() {
        return CJCBBM;
    }

    public void setCJCBBM(String cjcbbm) {
        CJCBBM = cjcbbm;
    }

    public String getCTGBBM() {
        return CTGBBM;
    }

    public void setCTGBBM(String ctgbbm) {
        CTGBBM = ctgbbm;
    }

    public TTbDef getJCBDef() {
        return JCBDef;
    }

    public void setJCBDef(TTbDef def) {
        JCBDef = def;
    }

    public int getIZTXH() {
        return IZTXH;
    }

    public void setIZTXH(int iztxh) {
        IZTXH = iztxh;
    }

    public TProperty getFQKeyFiled() {
        return FQKeyFiled;
    }

    public List<TProperty> getKEYLst() {
        return KEYLst;
    }

    public List<TProperty> getFKLst() {
        return FKLst;
    }

    public List<TProperty> getFDLst() {
        return FDLst;
    }

    public HashMap<String, TProperty> getFDMap() {
        return FDMap;
    }

    /**
     * 获取表的自身关键字段名称（如果是单字段，则返回该关键字段）
     * @throws Exception
     */
    public String getFBKey() throws Exception {
        // Type 0 returns the name of the first key property and throws IndexOutOfBoundsException
        // when KEYLst is empty; for example ITYPE 3 returns CSJKEY, 8 returns CFQKEY, and 11 or a
        // negative value returns "".
        if (ITYPE == 0) {
            return KEYLst.get(0).getCMC();
        } else if (ITYPE > 0 && ITYPE < 7) {
            return CSJKEY;
        } else if (ITYPE > 6 && ITYPE < 11) {
            return CFQKEY;
        } else {
            return "";
        }
    }

    /**
     * 获取表的自身关键字段属性（如果是单字段，则返回该关键字段）
     * @throws Exception
     */
    public TProperty getFBKeyPty() throws Exception {
        // Same ranges as getFBKey, but returns the property; null comes back when FDMap lacks the
        // key name or ITYPE is out of range.
        if (ITYPE == 0) {
            return KEYLst.get(0);
        } else if (ITYPE > 0 && ITYPE < 7) {
            return FDMap.get(CSJKEY);
        } else if (ITYPE > 6 && ITYPE < 11) {
            return FDMap.get(CFQKEY);
        } else {
            return null;
        }
    }

    /**
     * 获取sql返回的rs的某个字段的值
     * @param inRs rs集
     * @param inFd 字段名称
     * @return 字段值，为空时返回空串
     * @throws Exception
     */
    public String GetRSString(ResultSet inRs, String inFd) throws Exception {
        String Value = "";
        Value = inRs.getString(inFd);
        // SQL NULL and the literal text "null" both come back as "".
        return (Value != null && !"null".equals(Value)) ? Value : "";
    }

    /**
     ***********************关于TbDef的操作***********************/

    /**
     * 从当前的查询结果中读取数据表定义，数据集要考虑防空处理
     * @param inResultSet 定义信息的所在的结果集
     */
    public void ReadByDb(ResultSet inResultSet) throws Exception {
        // CBM must be read before CJCBBM, because an empty CJCBBM is replaced by CBM below.
        // Numeric columns use getInt, which yields 0 for SQL NULL, and getBoolean yields false for
        // SQL NULL.
        setCBM(GetRSString(inResultSet, "CBM"));
        setCMC(GetRSString(inResultSet, "CMC"));
        setCMC2(GetRSString(inResultSet, "CMC2"));
        setITYPE(inResultSet.getInt("ITYPE"));
        setCDATABASE(GetRSString(inResultSet, "CDATABASE"));
        setBENABLE(inResultSet.getBoolean("BENABLE"));
        setCKEY(GetRSString(inResultSet, "CKEY"));
        setCFK(GetRSString(inResultSet, "CFK"));

        setCSJKEY(GetRSString(inResultSet, "CSJKEY"));
        setIFQSL(inResultSet.getInt("IFQSL"));
        setCFQKEY(GetRSString(inResultSet, "CFQKEY"));

        setCWZ(GetRSString(inResultSet, "CWZ"));
        setCJCBBM(GetRSString(inResultSet, "CJCBBM"));
        //未指定检查表时，以自身为检查表
        if ("".equals(getCJCBBM())) {
            setCJCBBM(this.CBM);
        }
        setCTGBBM(GetRSString(inResultSet, "CTGBBM"));
        setIZTXH(inResultSet.getInt("IZTXH"));

    }

    /**
     * 清空关键字段对象列表、父关联字段对象列表和字段列表
     * @param Source 源表定义
     */
    public void AssignGJInfo(TTbDef Source) throws Exception {
        // Only clears the three lists; FDMap and FQKeyFiled keep their contents.
        KEYLst.clear();
        FKLst.clear();
        FDLst.clear();
    }

    /**
     * 复制整个TTbDef
     * @param Source 源表定义
     */
    public void Assign(TTbDef Source) throws Exception {
        // Copies only the scalar metadata; JCBDef, the property lists and FDMap are not copied.
        setCBM(Source.getCBM());
        setCMC(Source.getCMC());
        setCMC2(Source.getCMC2());
        setITYPE(Source.getITYPE());
        setCDATABASE(Source.getCDATABASE());
        setBENABLE(Source.getBENABLE());
        setCKEY(Source.getCKEY());
        setCFK(Source.getCFK());

        setCSJKEY(Source.getCSJKEY());
        setIFQSL(Source.getIFQSL());
        setCFQKEY(Source.getCFQKEY());

        setCWZ(Source.getCWZ());
        setCJCBBM(Source.getCJCBBM()); //检查表编码
        setCTGBBM(Source.getCTGBBM());
        setIZTXH(Source.getIZTXH());
    }

    /**
     * 从数据表定义中获得一个属性的定义，不包括检查表对应的属性
     * @param FDName 属性中文名称
     * @return TProperty对应的属性，没有时返回nil
     */
    public TProperty GetFDByName(String FDName) throws Exception {
        return null;
    }

    /**
     * 从数据表定义中获得一个属性的定义，不包括检查表对应的属性
     * @param FDBm 属性编码
     * @return TProperty对应的属性，没有时返回nil
     */
    public TProperty GetFDByBm(String FDBm) throws Exception {
        return null;
    }

    /**
     * 根据关键字段值获取实际的数据表名（含数据库名）
     * @param FKeyValue 关键字段(不包括表导头的)
     * @param ForcePostfix 强制使用的表名后缀
     * @return 相应的数据表名
     */
    public String GetTbName(String FKeyValue, String ForcePostfix) throws Exception {
        String Result = "";
        String Tmp = "";
        // A non-empty forced postfix overrides every type rule, e.g. CDATABASE "DB", CMC "T" and
        // postfix "_01" give "DB..T_01".
        if (ForcePostfix != null && !"".equals(ForcePostfix)) {
            Result = CMC + ForcePostfix;
            Result = CDATABASE + ".." + Result;
            return Result;
        }
        // && binds tighter than ||, so type 0 builds a name even with a null or empty key, while
        // every other type returns "" for such a key.
        if (!"".equals(FKeyValue) && FKeyValue != null || ITYPE == 0) {
            switch (ITYPE) {
            case 0:
                // Strips a single leading or trailing "+" from the name, e.g. "+ABC" or "ABC+"
                // becomes "ABC".
                if (CMC.startsWith("+")) {
                    Result = CMC.substring(1);
                } else if (CMC.endsWith("+")) {
                    Result = CMC.substring(0, CMC.length() - 1);
                } else {
                    Result = CMC;
                }
                Result = CDATABASE + ".." + Result;
                break;
            case 1:
                //　表名*annual
                Result = CDATABASE + ".." + CMC + FKeyValue.substring(0, 4);
                break;
            case 2:
                //　表名*month
                Result = CDATABASE + ".." + CMC + FKeyValue.substring(0, 4) + FKeyValue.substring(5, 7);
                break;
            case 4:
                //　库名*annual..表名*month
                Result =
                    CDATABASE + FKeyValue.substring(0, 4) + ".." + CMC + FKeyValue.substring(0, 4) + FKeyValue.substring(5, 7);
                break;
            case 5:
                //　库名*annual..表名*annual
                Result = CDATABASE + FKeyValue.substring(0, 4) + ".." + CMC + FKeyValue.substring(0, 4);
                break;
            case 7:
                //　表名*随机分区查询的SQL  （要算出是哪个分区号）
                if (FKeyValue.toUpperCase().startsWith("W")) {
                    Result = CMC + "_W";
                } else {
                    Tmp = FKeyValue.substring((FKeyValue.length() < 2 ? 0 : FKeyValue.length() - 2));
                    Tmp = IntToStr(Integer.valueOf(Tmp) % IFQSL); //分区个数
                    if (Tmp.length() == 1) {
                        Tmp = "0" + Tmp;
                    }
                    Result = CMC + "_" + Tmp;
                }
                Result = CDATABASE + ".." + Result;
                // Collapses the double underscore that appears when CMC already ends in "_".
                Result = Result.replace("__", "_");
                break;
            case 8:
                //　表名*一级分区
                Tmp = FKeyValue.substring(FKeyValue.length() - 2);
                Tmp = IntToStr(Integer.valueOf(Tmp) % IFQSL);
                if (Tmp.length() == 1) {
                    Tmp = "0" + Tmp;
                }
                Result =
                    CDATABASE + "20" + FKeyValue.substring(0, 2) + ".." + CMC + "_" + Tmp;
                break;
            case 9:
                //表名*关键字段值（一位时补0）
                Tmp = FKeyValue;
                // A one-character key is padded, e.g. CMC "T" and key "7" give "DB..T07".
                if (Tmp.length() == 1) {
                    Tmp = "0" + Tmp;
                }
                Result = CMC + Tmp;
                Result = CDATABASE + ".." + Result;
                break;
            case 10:
                //表名*BQ*关键字段值
                Tmp = CMC.toUpperCase();
                if (Tmp.substring(Tmp.length() - 2).equals("BQ")) {
                    Result = CDATABASE + ".." + CMC + FKeyValue;
                } else {
                    Result = CDATABASE + ".." + CMC + "BQ" + FKeyValue;
                }
                break;
            default:
                // Types 3, 6 and any value outside the listed cases yield "" even when a key is
                // given.
                Result = "";
            }
            return Result;
        } else {
            return "";
        }
    }

}
