/*
 * Converts a TUuo object to and from a dom4j XML tree. RefreshXML rebuilds inUuo.XML from its
 * property list, grouping property nodes under three-character group nodes and copying in the
 * roots of inner objects after rebuilding them recursively. Objects that inherit from ULuo take a
 * separate path whose root carries a ".GRP" suffix and whose items carry a 1-based Index.
 * AssignFromXML walks a source element's children, sends nested object nodes to the matching inner
 * objects and other nodes to properties, then calls SynKeyPtyValue and AfterRead. The XMLType
 * attribute written on each root tells the reader which naming scheme the writer used.
 */
package SOA.YxProGlob.Uuo;

import SOA.Basic.SysMain.TPersistent;

import java.util.Iterator;

import org.dom4j.Attribute;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * <p>Title: </p>
 * <p>Description: Uuo的工作UuoDataSet构造和互切 </p>
 */
public class TUuoXml extends TPersistent {
    public TUuoXml() {
    }
    /// <summary>
    /// 根据Uuo构造XML主数据模式-之一
    /// </summary>
    /// <param name="inUuo"></param>
    /// <returns></returns>
    public boolean RefreshXML(TUuo inUuo)throws Exception {
      // XMLType 0 with no Name, Pty or PtyName attributes, so the root is named after the main
      // element code.
      return RefreshXML( inUuo,false,false,false, false,0);
    }
    /// <summary>
    /// 根据Uuo构造XML主数据模式 -之二
    /// </summary>
    /// <param name="inUuo"></param>
    /// <returns></returns>
    public boolean RefreshXML1(TUuo inUuo)throws Exception {
        return RefreshXML(inUuo, false, false, false, false, 1);
    }
    /// <summary>
    /// 根据Uuo构造XML主数据模式 -之三
    /// </summary>
    /// <param name="inUuo"></param>
    /// <returns></returns>
    public boolean RefreshXML2(TUuo inUuo)throws Exception {
        return RefreshXML(inUuo, false, false, false, false, 2);
    }
    /// <summary>
    /// 根据Xml读取属性数值 以当前Uuo的各个XxxGet为依据
    /// </summary>
    /// <param name="inUuo">-以当前Uuo的各个XxxGet为依据--在此范围下,可忽略InitDefXML自动导入内部的dataset的情况；※意味着ReInitDef </param>
    /// <param name="SourceEle"></param>
    /// <returns></returns>
    public boolean AssignFromXML(TUuo inUuo, Element SourceEle) throws Exception
    {
       // Passes the object's own CBM and never re-initialises the definition, so the existing
       // PtyList and InnerObjList decide which nodes are read.
       return  this.AssignFromXML(inUuo, SourceEle, inUuo.CBM, false,false );
    }
    /// <summary>
    /// 根据对象构造XML主数据模式-核心流程
    /// </summary>
    /// <param name="HasName">XML中有无名称属性</param>
    /// <param name="HasPty">XML中有无属性属性</param>
    /// <param name="HasPtyName">XML中有无属性名属性</param>
    /// <param name="BXMLProNData">是否以Xml 中属性名字构造 属性数组</param>
    /// <param name="XMLType">产生XML类型 1:产生XxxGet里的Grp结构XML; 0 or缺省:产生Uuo的GrpUuoDT生成的XML结构  2: 产生GetXml1结构 </param>
    /// <returns></returns>
    @SuppressWarnings("unchecked")
    public boolean RefreshXML(TUuo inUuo, boolean HasName, boolean HasPty, boolean HasPtyName, boolean BXMLProNData, int XMLType)throws Exception {
        String PtyBM3,InnerObjOK;
        // The document is reused across calls, and a dom4j document holds one root, so the old
        // root is removed before any addElement call below creates a new one.
        if (inUuo.XML == null) { inUuo.XML = DocumentHelper.createDocument(); }
        else
        {
            inUuo.XML.remove(inUuo.XML.getRootElement());
        }
        //--特殊处理--------
        if (inUuo.InheritsFromULuo()) {
            // Group objects branch only after the old root is gone, so the group method always
            // starts from an empty document.
            return RefreshXMLForUluo(inUuo, HasName, HasPty, HasPtyName, BXMLProNData, XMLType);
        }
        Element Root,ANode,BNode;
        TProperty APty;
        ANode = null;
        PtyBM3 = ""; InnerObjOK = ""; Root = null; BNode = null; APty = null;
        //--主动成员属性加入节点--------------
        switch (XMLType) {
            case 1: Root = inUuo.XML.addElement("P" + inUuo.CBM); break;
            case 2: Root = inUuo.XML.addElement("P" + inUuo.CBM); break;
            default: Root = inUuo.XML.addElement(inUuo.ZJELE.CBM); break;
        }
        if (HasName) { Root.addAttribute("Name", inUuo.ZJELE.CMC); }
        // For non-zero types the root name no longer shows the element code, so it is kept in
        // "Ele".
        if (XMLType != 0) { Root.addAttribute("Ele", inUuo.ZJELE.CBM); }
        // AssignFromXML reads XMLType and OprType back; XMLType on a nested root also lets the
        // reader tell object nodes from property nodes.
        Root.addAttribute("XMLType", String.valueOf(XMLType));
        Root.addAttribute("OprType", String.valueOf(inUuo.OprType));
        TElement SubEle;
        // The outer loop fixes output order: nodes come grouped by child element, and inner
        // objects tied to a child element follow that element's properties.
        for (int I = 0; I < inUuo.ZJELE.GcElements.size(); I++) {
            SubEle = inUuo.ZJELE.GcElements.get(I);
            // A child element is used when its first three characters equal the main element code
            // or its code appears in CGC; codes shorter than three characters make substring
            // throw.
            if (inUuo.ZJELE.CBM.equals(SubEle.CBM.substring(0,3))||( inUuo.ZJELE.CGC.indexOf(SubEle.CBM) > -1)) {
            for (int N = 0; N < inUuo.PtyList.size(); N++) {
                APty = inUuo.PtyList.get(N);
                PtyBM3 = APty.Element.CBM.substring(0, 3);
                // Only properties flagged BDBFied are written.
                if (!(APty.BDBFied)) { continue; }
                if (!BXMLProNData) {
                    switch (APty.Element.IDATATYPE) {
                        case 5:
                            if(APty.Value == null || APty.Value.toString()!="true") {continue;}
                   case 6: if (APty.Value == null) { continue; } break;
                    }
                    if (APty.Value != null) { if (APty.Value == "") { } }
                }
                // Two cases: SubEle is a three-character group code equal to the property's group
                // prefix, or SubEle is exactly the property's element.
                if (SubEle.CBM.length() == 3 && PtyBM3.equals(SubEle.CBM)) {
                        switch (XMLType) {
                            case 1: ANode = Root.addElement(APty.CMC); break;
                            case 2: ANode = Root.addElement("P" + APty.CBM); break;
                            default: ANode = Root.addElement(APty.Element.CBM); break;
                        }
                        if (APty.Value == null || APty.Value == "") { ANode.addText(""); }
                        if (HasName) { ANode.addAttribute("Name", APty.Element.CMC); }
                        if (HasPty)
                         if (XMLType == 0) { ANode.addAttribute("Pty", APty.CBM); }
                         else { ANode.addAttribute("Ele", APty.Element.CBM); }
                        if (HasPtyName)
                         if (XMLType == 0) { ANode.addAttribute("PtyName", APty.CMC); }
                         else { ANode.addAttribute("EleName", APty.Element.CMC); }
                        BNode = null;
                        // A three-character property element gets a fresh group node named by
                        // SubEle's prefix. Longer codes share one group node, so "abc01" and
                        // "abc02" both end up under "abc".
                        if (APty.Element.CBM.length() == 3) {
                            ANode.detach();
                            BNode = Root.addElement(SubEle.CBM.substring(0, 3));
                            if (HasName) { BNode.addAttribute("Name", SubEle.CMC); }
                            BNode.add(ANode);
                        }
                        else {
                            // The XPath "//abc" searches the whole document for an existing group
                            // node, and a new one is added under Root only when none is found.
                            BNode=(Element)inUuo.XML.selectSingleNode(("//" + APty.Element.CBM.substring(0, 3)));
                            if (BNode == null) { BNode = Root.addElement(APty.Element.CBM.substring(0, 3)); }
                            BNode.add(ANode.detach());
                        }
                    }
                else if (APty.Element.CBM.equals(SubEle.CBM)) {
                        // In this branch type 1 uses "P" plus the property code and type 2 uses
                        // the property caption, the reverse of the group branch above.
                        switch (XMLType) {
                            case 1: ANode = Root.addElement("P" + APty.CBM); break;
                            case 2: ANode = Root.addElement(APty.CMC); break;
                            default: ANode = Root.addElement(SubEle.CBM); break;
                        }
                        // Text is added only for a non-null, non-empty value; otherwise the node
                        // stays empty.
                        if (APty.Value != null) {
                            if (APty.Value != "") {
                                if (APty.Element.IDATATYPE != 4)
                                 ANode.addText(APty.Value.toString());
                                else ANode.addText(APty.Value.toString());
                            }
                        }
                            if (HasName) { ANode.addAttribute("Name", APty.Element.CMC); }
                            if (HasPty) {
                                if (XMLType == 0) { ANode.addAttribute("Pty", "P" + APty.CBM); } else { ANode.addAttribute("Ele", APty.Element.CBM); }
                            }
                            if (HasPtyName) {
                                if (XMLType == 0) { ANode.addAttribute("PtyName", APty.CMC); } else { ANode.addAttribute("EleName", APty.Element.CMC); }
                            }
                    }
                }
            }
            // InnerObjOK records written indices as "|N|" tokens, so each inner object is written
            // once. After indices 0 and 2 it holds "|0||2|", and the bars keep "|1|" from matching
            // inside "|10|".
            if (inUuo.BXMLInnerObj) {
                for (int N = 0; N < inUuo.InnerObjList.size(); N++) {
                    //--多个同类Item或者多类Item--------
                    if (!(InnerObjOK.indexOf("|" + N + "|") > -1)) {
                        TUuo TmpUuo = (inUuo.InnerObjList.get(N));
                        if (SubEle.CBM.equals(inUuo.InnerObjList.get(N).ZJELE.CBM)) {
                            // A failed nested rebuild returns false at once and leaves this
                            // document partly built.
                            if (!RefreshXML(TmpUuo, HasName, HasPty, HasPtyName, BXMLProNData, XMLType)) { return false; }
                            // The clone is needed because the inner object's own document keeps
                            // its root, and a dom4j node can have only one parent.
                            Root.add((Element)TmpUuo.XML.getRootElement().clone());
                            InnerObjOK = InnerObjOK + "|" + String.valueOf(N) + "|";
                            }
                        }
                    }
                }
            }
            //--非元素类型Item PC3---------------------------------------------------------------------S::::::
        if (inUuo.BXMLInnerObj) {
                // After all child elements, remaining unmarked inner objects are scanned. Only
                // group objects are written, at the end of Root; the others are marked done
                // without output.
                for (int N = 0; N < inUuo.InnerObjList.size(); N++) {
                    //--多个同类Item或者多类Item--------
                    if (!(InnerObjOK.indexOf("|" + N + "|") > -1)) {
                        TUuo TmpUuo = (inUuo.InnerObjList.get(N));
                        if (TmpUuo.InheritsFromULuo()) {
                            if (!RefreshXML(TmpUuo, HasName, HasPty, HasPtyName, BXMLProNData, XMLType)) { return false; }
                            Root.add((Element)TmpUuo.XML.getRootElement().clone());
                        }
                        InnerObjOK = InnerObjOK + "|" + String.valueOf(N) + "|";
                    }
                }
            }
        return true;
    }
    //--UuoGroup---------------------------------------------------
    private boolean RefreshXMLForUluo(TUuo inUuo,boolean HasName, boolean HasPty, boolean HasPtyName, boolean BXMLProNData, int XMLType)throws Exception {
        Element Root,ANode;
        TUuo TmpUuo;
        Root = null; ANode = null;
        //--主动成员属性加入节点--------------
        if (XMLType == 0) { Root = inUuo.XML.addElement(inUuo.ZJELE.CBM + ".GRP"); }
        else { Root = inUuo.XML.addElement("P" + inUuo.CBM + ".GRP"); Root.addAttribute("Ele", inUuo.ZJELE.CBM); }
        Root.addAttribute("XMLType", String.valueOf(XMLType));
        if (HasName) { Root.addAttribute("Name", inUuo.ZJELE.CMC); }
        for (int I = 0; I < inUuo.InnerObjList.size(); I++) {
            TmpUuo = (inUuo.InnerObjList.get(I));
            // Each item is rebuilt in its own document and its root copied in with a 1-based
            // Index; for example, the third item gets Index="3".
            if (!RefreshXML(TmpUuo, HasName, HasPty, HasPtyName, BXMLProNData, XMLType)) { return false; }
            ANode = (Element)TmpUuo.XML.getRootElement().clone();
            ANode.addAttribute("Index", IntToStr(I + 1));
            Root.add(ANode);
        }
        return true;
    }
    /// <summary>
    /// 根据Xml读取属性数值 以当前Uuo的各个XxxGet为依据
    /// </summary>
    /// <param name="inUuo">-以当前Uuo的各个XxxGet为依据--在此范围下,可忽略InitDefXML自动导入内部的dataset的情况；※意味着ReInitDef </param>
    /// <param name="SourceEle"></param>
    /// <param name="inObjbm"></param>
    /// <param name="BReInitDef">是否重新从StructDef生成uuo(包括GcElements,PtyList等全部属性)；※本法是以当前Uuo的各个XxxGet为依据的,据此考虑明确将本参数设为false</param>
    /// <param name="BXMLProNData">是否以Xml 中属性名字构造 数据数组</param>
    /// <returns></returns>
    @SuppressWarnings("unchecked")
    public boolean AssignFromXML(TUuo inUuo, Element SourceEle, String inObjbm, boolean BReInitDef, boolean BXMLProNData)throws Exception {
        //--特殊处理------
        Element Root = SourceEle;
        // A missing XMLType attribute means type 0; a non-numeric value makes Integer.valueOf
        // throw.
        Attribute Att = Root.attribute("XMLType"); int XMLType = 0;
        if(Att!=null) XMLType = Integer.valueOf(Att.getText());       
        if (inUuo.InheritsFromULuo()) { return AssignFromXMLForUluo(inUuo, SourceEle, inObjbm, BReInitDef, BXMLProNData, XMLType); }       
        String AObjbm = "";
        // The object code comes from inObjbm, or from the root name when inObjbm is empty. Only a
        // code for which StrToIntDef returns -1 goes through the factory mapping and InitDef.
        if (BReInitDef) {
            if ("".equals(inObjbm)) { AObjbm = Root.getName(); }
            else { AObjbm = inObjbm; }
            if (StrToIntDef(AObjbm, Integer.valueOf(-1)).intValue() == -1) {
                // The scan maps an element code to an object code and does not stop at a match, so
                // the last matching factory entry wins.
                for (int I = 0; I < TUuoFactory.getUuoLst().size(); I++) {
                    if (AObjbm.equals(TUuoFactory.getUuoLst().get(I).CZJELEBM))
                    { AObjbm = TUuoFactory.getUuoLst().get(I).CBM; }
                }
                if (!inUuo.InitDef(AObjbm)) { return false; }
            }
        }
        // Property values are reset through ResetPtyValue(1) before the XML values are read in.
        if (BXMLProNData) { inUuo.ResetPtyValue(1); }
        // OprType falls back to 0 when the attribute is absent.
        Attribute AttOprType = Root.attribute("OprType"); inUuo.OprType = 0;
        if (AttOprType != null) { inUuo.OprType = Integer.valueOf(AttOprType.getText()); }
        // MakeedPtys is cleared so it lists only the properties set by this call.
        inUuo.MakeedPtys.clear();
        Iterator<Element> Iter = Root.elementIterator();
        TProperty APty;
        Element ANode;
        while (Iter.hasNext()) {
            ANode = Iter.next();
            // Each root written by RefreshXML carries XMLType, and group roots also end in ".GRP",
            // so such children are treated as nested objects rather than properties.
            if (ANode.attribute("XMLType") != null || ANode.getName().indexOf(".GRP") >= 0) {
                for (int N = 0; N < inUuo.InnerObjList.size(); N++) {
                    boolean BMatch = false;
                    // For non-zero types the leading "P" is dropped before comparing with the
                    // inner object's CBM, so "P123.GRP" matches CBM "123". Type 0 compares with
                    // CZJELEBM instead. Every matching inner object is filled.
                    if (XMLType != 0)
                     BMatch = inUuo.InnerObj(N).CBM.equals(ANode.getName().substring(1)) || ANode.getName().substring(1).equals(inUuo.InnerObj(N).CBM + ".GRP");
                    else 
                    BMatch = (inUuo.InnerObj(N)).CZJELEBM.equals(ANode.getName()) || ANode.getName().equals((inUuo.InnerObj(N)).CZJELEBM + ".GRP");
                    if (BMatch) { if (!AssignFromXML(inUuo.InnerObjList.get(N), ANode, ANode.getName(), false, BXMLProNData)) { return false; } }
                }
            }
            else {
                APty = null;
                // The property is looked up by element code for type 0, or by the node name minus
                // its first character for other types.
                if(XMLType==0)
                 APty = inUuo.GetPtyByEle2(ANode.getName());
                else 
                APty = inUuo.PtyGet2(ANode.getName().substring(1) );
                if (APty != null) {
                    // Type 9 stores the first child element itself as the value, and get(0) throws
                    // when the node has no children; types 6 and 8 are never set from XML.
                    switch (APty.Element.IDATATYPE.byteValue()) {
                        case 9:
                            APty.Value=ANode.elements().get(0); break;
                        case 3: if("" ==ANode.getText()){ APty.setValue(null); } else{ APty.setValue(ANode.getText()); }
                        case 7: if("" == ANode.getText()){ APty.setValue(null); } else{ APty.setValue(ANode.getText()); } break;
                        case 6: 
                        case 8: break;
                        default: APty.setValue(ANode.getText()); 
                    }
                    // Only properties actually found are recorded, so MakeedPtys tells later code
                    // which values came from this element.
                    inUuo.MakeedPtys.add(APty);
                }
            }
        }
        // Key values are synchronised and AfterRead runs once, after every child node has been
        // applied.
        inUuo.SynKeyPtyValue(); inUuo.AfterRead();
        return true;
    }
    //--带特殊处理 UluoGroup---------------------------------------------------
    private boolean AssignFromXMLForUluo(TUuo inUuo, Element SourceDoc, String inObjbm, boolean BReInitDef, boolean BXMLProNData, int XMLType)throws Exception {
        // This path re-initialises only when asked. It then adds one new item per child element
        // through AddItem, so the new items follow any items already in the list.
        if (BReInitDef) { if (!inUuo.InitDef(inObjbm)) { return false; } }      
        //--特殊处理------
        Element Root = SourceDoc;
        Iterator<Element> Iter = Root.elementIterator();
        Element ANode;
        TUuo AItem;
        while (Iter.hasNext()){
            ANode = Iter.next();
            AItem =inUuo.AddItem();
            // BReInitDef is false for each item, so its CBM is passed along without rebuilding the
            // item's definition.
            if (!AssignFromXML(AItem, ANode, AItem.CBM, false, BXMLProNData)) { return false; }
        }
        return true;
    }
}
