/*
 * Holds one attribute of a data object: its codes and names, a field address, a main and an
 * auxiliary value (plain or XML), and the element definition whose data type, default and limits
 * drive initialisation and validation. ReadDefByRs fills the definition from a result-set row,
 * resolves the element, then calls InitPtyValue so values start from the element default. Assign
 * copies another property's definition and optionally its values. CheckData validates Value
 * against the element's empty, type, minimum, maximum and regex rules. ResetPtyValue restores
 * defaults. setUuoObj links the parent object and caches its table definition in TbDef.
 */
package SOA.YxProGlob.Uuo;

import SOA.Basic.FunFuns.TFunFuns;
import SOA.Basic.SysMain.TPersistent;

import java.sql.ResultSet;
import java.sql.Timestamp;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;

public class TProperty extends TPersistent {
    static Timestamp TimestampDef = new Timestamp(0);
    static Timestamp TimestampError = new Timestamp(99999);

    protected String CBM; //属性编码
    protected String CMC; //属性名称
    protected String CMC2; //属性辅助名称
    protected String CFDBM; //在对象中的字段编码
    protected String HRCODE;

    protected String CZDDZ = ""; //字段地址，可能是数据包对应的fd地址
    /**
     * Parts before and after the first dot of CZDDZ, set only by setCZDDZ; without a dot they keep
     * whatever they held before.
     */
    protected String CZDDZ1 = "";
    protected String CZDDZ2 = "";

    /**
     * Its Java type follows the element data type: InitPtyValue stores StrToFloat's result for
     * type 3, StrToIntDef's result for type 7 and the raw default string for most other types.
     */
    public Object Value;
    protected Object Value2; //辅助值
    protected Document XMLValue; //XML类型值
    protected Document XMLValue2; //辅助XML类型值
    protected TElement Element; //元素定义
    protected TUuo UuoObj; //父对象
    /**
     * ReadDefByRs sets this false when the row's CFDBM is exactly "*".
     */
    protected boolean BDBFied = true; //是否插入到数据库中

    /**
     * Cached from the parent by setUuoObj; setTbdef replaces it until the next setUuoObj call.
     */
    protected TTbDef TbDef;

    public String getCBM() {
        return CBM;
    }

    public void setCBM(String cbm) {
        CBM = cbm;
    }

    public String getCMC() {
        return CMC;
    }

    public String getCMC2() {
        return CMC2;
    }

    public void setCMC2(String cmc2) {
        CMC2 = cmc2;
    }

    public void setCMC(String cmc) {
        CMC = cmc;
    } 
    
    public void setHRCODE(String hrcode) {
        HRCODE = hrcode;
    }

    public String getHRCODE() {
        return HRCODE;
    }

    /**
     * Splits on the first dot only, e.g. "A.B.C" gives CZDDZ1 "A" and CZDDZ2 "B.C"; a null
     * argument throws at indexOf.
     */
    public void setCZDDZ(String czddz) {
        CZDDZ = czddz;
        int Tmp = CZDDZ.indexOf(".");
        if (Tmp > -1) {
            CZDDZ1 = CZDDZ.substring(0, Tmp);
            CZDDZ2 = CZDDZ.substring(Tmp + 1);
        }
    }

    public String getCZDDZ() {
        return CZDDZ;
    }

    public String getCZDDZ1() {
        return CZDDZ1;
    }

    public String getCZDDZ2() {
        return CZDDZ2;
    }

    public String getCFDBM() {
        return CFDBM;
    }

    public void setCFDBM(String cfdbm) {
        CFDBM = cfdbm;
    }

    public Object getValue() {
        return Value;
    }

    public void setValue(Object value) {
        Value = value;
    }

    public Object getValue2() {
        return Value2;
    }

    public void setValue2(Object value2) {
        Value2 = value2;
    }

    public Document getXMLValue() {
        return XMLValue;
    }

    public void setXMLValue(Document value) {
        XMLValue = value;
    }

    public Document getXMLValue2() {
        return XMLValue2;
    }

    public void setXMLValue2(Document value2) {
        XMLValue2 = value2;
    }

    public TElement getElement() {
        return Element;
    }

    public void setElement(TElement element) {
        Element = element;
    }

    public TUuo getUuoObj() {
        return UuoObj;
    }

    public void setUuoObj(TUuo uuoObj) {
        UuoObj = uuoObj;
        // Dereferences uuoObj, so a null parent throws NullPointerException.
        TbDef = uuoObj.getTbdef();
    }

    public boolean getBDBFied() {
        return BDBFied;
    }

    public void setBDBFied(boolean fied) {
        BDBFied = fied;
    }

    public TTbDef getTbdef() {
        return TbDef;
    }

    public void setTbdef(TTbDef tbdef) {
        TbDef = tbdef;
    }

    /**
     * Needs Element set beforehand. Both values are cleared first, so types with no default stay
     * null. For most types Value2 mirrors Value, except types 6 and 8, which stay null, and type
     * 9, which leaves Value untouched and builds two fresh XML documents instead.
     */
    public void InitPtyValue() {
        setValue(null);
        setValue2(null);
        switch (getElement().getIDATATYPE()) {
            //小数型值
            case 3:
                if (getElement().getCDEF() != null && !"".equals(getElement().getCDEF())) {
                    // A non-empty default is parsed; 0.0 is passed as the second argument for text
                    // that does not parse.
                    setValue(StrToFloat(getElement().getCDEF(), 0.0));
                } else {
                    setValue(null);
                }
                setValue2(getValue());
                break;
                //用户型值
            case 4:
                setValue2(getValue());
                break;
                //日期型值
            case 5:
                // Unlike the other types, the date default is copied as-is, so an empty default
                // stays "" instead of becoming null.
                setValue(getElement().getCDEF());
                setValue2(getValue());
                break;
            case 6:
            case 8:
                break;
                //整数型
            case 7:
                if (getElement().getCDEF() != null && !"".equals(getElement().getCDEF())) {
                    setValue(StrToIntDef(getElement().getCDEF(), 0));
                } else {
                    setValue(null);
                }
                setValue2(getValue());
                break;
            case 9: //xml类型
                // Each XML value starts as a new document with a single root element "r".
                XMLValue = DocumentHelper.createDocument();
                XMLValue.addElement("r");
                XMLValue2 = DocumentHelper.createDocument();
                XMLValue2.addElement("r");
                break;

            default:
                if (getElement().getCDEF() != null && !"".equals(getElement().getCDEF())) {
                    setValue(getElement().getCDEF());
                } else {
                    setValue(null);
                }
                setValue2(getValue());
        }

    }

    /**
     * 从数据库中读取属性的定义
     */
    public void ReadDefByRs(ResultSet inRsObjs) throws Exception {
        TFunFuns AFunFuns = new TFunFuns();
        try {
            setCBM(AFunFuns.GetRSString(inRsObjs, "CBM").toUpperCase());
            setCMC(AFunFuns.GetRSString(inRsObjs, "CMC").toUpperCase());
            setCMC2(AFunFuns.GetRSString(inRsObjs, "CMC2").toUpperCase());
            setHRCODE(AFunFuns.GetRSString(inRsObjs, "HRCODE").toUpperCase());

            setCFDBM(AFunFuns.GetRSString(inRsObjs, "CFDBM").toUpperCase());
            // The element code is looked up without upper-casing, unlike the other columns.
            setElement(TElementList.GetElement(AFunFuns.GetRSString(inRsObjs, "CELEBM"), false));
            setCZDDZ(AFunFuns.GetRSString(inRsObjs, "CZDDZ").toUpperCase());
            // Compares the raw CFDBM column, before upper-casing, with "*".
            setBDBFied(!"*".equals(AFunFuns.GetRSString(inRsObjs, "CFDBM")));
        } finally {
            AFunFuns = null;
        }
        // Checked only after all setters have run, so on this exception the property is left
        // partly filled.
        if (Element == null) {
            throw new Exception("贵院的对象属性定义表定义的元素有错误，" + "(属性编码:" + CBM);
        }
        // Must follow the null check because InitPtyValue reads the element's data type and
        // default.
        InitPtyValue();
    }

    /**
     * 复制另一个属性的定义，includeValue为真时同时复制其值，否则重新初始化值
     * @param Source 源属性
     * @param includeValue 是否复制值
     */
    public void Assign(TProperty Source, boolean includeValue) throws Exception {
        // Copies neither HRCODE, UuoObj nor TbDef; those keep this object's current values.
        setCBM(Source.getCBM());
        setCMC(Source.getCMC());
        setCMC2(Source.getCMC2());
        setCFDBM(Source.getCFDBM());
        setElement(Source.getElement());
        setBDBFied(Source.getBDBFied());
        setCZDDZ(Source.getCZDDZ());
        if (includeValue == true) {
            // The branch follows the source's element type. XML is serialised and reparsed, so
            // each side gets its own document, while plain values are shared by reference.
            if (Source.getElement().getIDATATYPE() == 9) {
                setXMLValue(DocumentHelper.parseText(Source.getXMLValue().asXML()));
                setXMLValue2(DocumentHelper.parseText(Source.getXMLValue2().asXML()));
            } else {
                setValue(Source.getValue());
                setValue2(Source.getValue2());
            }
        } else {
            InitPtyValue();
        }
    }

    /**
     * Checks run in a fixed order: empty, type, minimum, maximum, regex, and the first failure
     * returns. The result is 0 when the value passes, 2 when the failed rule's BMust flag is
     * false, and 3 when it is true or the type is wrong. ErrorStr needs at least one slot; slot 0
     * is reset and receives the message.
     */
    public byte CheckData(String[] ErrorStr) throws Exception {
        byte Result = 0;
        ErrorStr[0] = "";
        boolean B = false;

        // The empty check applies only when the element's CNNull is non-empty; for types 0 and 1
        // an empty string also counts as empty.
        if (!"".equals(getElement().getCNNull())) {
            if ((Value == null)) {
                B = true;
            } else if ((getElement().getIDATATYPE() == 0 || getElement().getIDATATYPE() == 1)) {
                B = "".equals(Value);
            }
            if (B) {
                ErrorStr[0] = ErrorStr[0] + CMC + "值为空";
                if (!getElement().getBMustNull()) {
                    return 2;
                }
                return 3;
            }
        }

        // A null value that passed or skipped the empty check is accepted without further checks.
        if (Value == null) {
            return Result;
        }

        switch (getElement().getIDATATYPE()) {
            //小数型值
        case 3:
            // -99999 is passed in and a matching result is treated as a failed parse unless the
            // text itself is "-99999"; for example "abc" yields code 3.
            if (StrToFloat(Value.toString(), -99999.00) == -99999.00) {
                if (!"-99999".equals(Value.toString())) {
                    ErrorStr[0] = ErrorStr[0] + CMC + "(值为" + Value + ")不是合法的小数！";
                    return 3;
                }
            }
            break;
            
        case 7:
            if (StrToIntDef(Value.toString(), -99999) == -99999) {
                if (!"-99999".equals(Value.toString())) {
                    ErrorStr[0] = ErrorStr[0] + CMC + "(值为" + Value + ")不是合法的整数！";
                    return 3;
                }
            }
            break;

        }

        B = false;
        // Only type 1 (string length) and type 7 (numeric value) are compared against NMIN; for
        // any other type B stays false, so the check never fails.
        if (!"".equals(getElement().getCMIN())) {
            switch (getElement().getIDATATYPE()) {
                //字符型值
            case 1:
                B = Value.toString().length() < getElement().getNMIN();
                break;
                //整数型值
            case 7:
                B = StrToFloat(Value.toString(), 0.0) < getElement().getNMIN();
                break;
            }
            if (B) {
                switch (getElement().getIDATATYPE()) {
                case 0:
                case 1:
                    ErrorStr[0] = ErrorStr[0] + CMC + "字符长度小于了最小长度" + getElement().getNMIN();
                    break;
                default:
                    ErrorStr[0] = ErrorStr[0] + CMC + "字符长度小于了最小值" + getElement().getNMIN();
                }
                if (!getElement().getBMustMin()) {
                    return 2;
                }
                return 3;
            }
        }

        // B is false here, because a true B in the minimum block has already returned.
        if (!"".equals(getElement().getCMAX())) {
            switch (getElement().getIDATATYPE()) {
                //字符型值
            case 1:
                B = Value.toString().length() > getElement().getNMAX();
                break;
                //整数型值
            case 7:
                B = StrToFloat(Value.toString(), 0.0) > getElement().getNMAX();
                break;
            }
            if (B) {
                switch (getElement().getIDATATYPE()) {
                case 0:
                case 1:
                    ErrorStr[0] = ErrorStr[0] + CMC + "字符长度大于了最大长度" + getElement().getCMAX();
                    break;
                default:
                    ErrorStr[0] = ErrorStr[0] + CMC + "字符长度大于了最大值" + getElement().getCMAX();
                }
                if (!getElement().getBMustMAX()) {
                    return 2;
                }
                return 3;
            }
        }

        //正则式校验
        if (!"".equals(getElement().getCZZS())) {
            // String.matches needs the whole value to match; for example the pattern "\d+" rejects
            // "12a".
            B = !Value.toString().matches(getElement().getCZZS());
            if (B) {
                switch (getElement().getIDATATYPE()) {
                case 0:
                case 1:
                    ErrorStr[0] = ErrorStr[0] + CMC + "字符不合法(格式：" + getElement().getCZZS() + ')';
                    break;
                default:
                    ErrorStr[0] = ErrorStr[0] + CMC + "值内容不合法(格式：" + getElement().getCZZS() + ")";
                }
                if (!getElement().getBMustZZS()) {
                    return 2;
                }
                return 3;
            }
        }

        return Result;
    }

    //重置属性的值
    public void ResetPtyValue(int IType) {
        Value = null;
        switch (getElement().getIDATATYPE()) {
        case 0:
            Value = getElement().getCDEF();
            break;
        case 1:
            Value = getElement().getCDEF();
            break;
            //小数型值
        case 3:
            if (getElement().getCDEF() != null && !"".equals(getElement().getCDEF())) {
                setValue(StrToFloat(getElement().getCDEF(), 0.0));
            } else {
                setValue(null);
            }
            break;
        case 6:
        case 8:
            Value = null;
            break;
        case 7:
            if (getElement().getCDEF() != null && !"".equals(getElement().getCDEF())) {
                setValue(StrToIntDef(getElement().getCDEF(), 0));
            } else {
                setValue(null);
            }
            break;
        case 9: //xml类型
            // Only the main XML document is rebuilt here; the auxiliary one is rebuilt below only
            // when IType is 1.
            XMLValue = DocumentHelper.createDocument();
            XMLValue.addElement("r");
            break;
        }
        //初始化辅助属性
        if (IType == 1) {
            //XML类型的属性没有V2
            if (getElement().getIDATATYPE() != 9) {
                Value2 = Value;
            } else {
                XMLValue2 = DocumentHelper.createDocument();
                XMLValue2.addElement("r");
            }
        }
    }

}
