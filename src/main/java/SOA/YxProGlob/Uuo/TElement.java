/*
 * Holds one element definition row and derives parsed forms from its coded string columns. Each
 * setter for a coded column (CGC, CZZS, CMIN, CMAX, CNNull, CGRP, CGRPHZ) also fills the matching
 * parsed fields, so ReadFromDb and Assign route every value through those setters. ReadFromDb
 * loads a row and applies defaults: three-character codes are treated as group heads that get NUL
 * added to their component list and BCP set. Assign copies another element's definition the same
 * way, re-deriving parsed fields from its strings. GcElements is filled from outside, by
 * TElementList.LoadGcEle.
 */
package SOA.YxProGlob.Uuo;

import SOA.Basic.SysMain.TPersistent;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class TElement extends TPersistent {
	protected String CBM;
	protected String CMC;
	protected String CMS;
	protected boolean BFZJ;
	protected String CFBM;
	protected Byte IDATATYPE;
	protected String CGC;
	protected String CPYM;
	protected boolean BENABLE;
	protected String CZZS;
	protected String CGRP;
	protected String CGRPHZ;
	protected String CMIN;
	protected String CMAX;
	protected String CDEF;
	protected String CZDBM;
	protected String CFJELE;
	protected String CDYZDELE;
	protected String CNNull;

	protected boolean BNNull;
	protected boolean BMustNull;
	protected double NMIN;
	protected boolean BMustMin;
	protected double NMAX;
	protected boolean BMustMAX;
	protected String ZZS;
	protected boolean BMustZZS;
	protected boolean BMustGRP;

	protected String NewGc;

	protected String DYZDELE;
	protected String CYSELE;
	protected boolean BFYYY;
	protected boolean BCP;
	/**
	 * Filled by TElementList.LoadGcEle with the resolved component elements; no setter or method
	 * here clears it, and Assign does not copy it.
	 */
	protected List<TElement> GcElements = new ArrayList<TElement>();

	/**
	 * Group codes parsed from CGRP by setCGRP; GRPHZ is parsed from CGRPHZ by setCGRPHZ.
	 */
	protected String Grp[];
	protected String GRPHZ[];

	public String[] getGrp() {
		return Grp;
	}

	public void setGrp(String[] grp) {
		Grp = grp;
	}

	public List<TElement> getGcElements() {
		return GcElements;
	}

	/**
	 * Component codes split from CGC on "|"; TElementList.LoadGcEle looks each one up in its map.
	 */
	protected String GcEle[];

	public String getCBM() {
		return CBM;
	}

	public void setCBM(String cbm) {
		CBM = cbm;
	}

	public String getCMC() {
		return CMC;
	}

	public void setCMC(String cmc) {
		CMC = cmc;
	}

	public String getCMS() {
		return CMS;
	}

	public void setCMS(String cms) {
		CMS = cms;
	}

	public boolean getBFZJ() {
		return BFZJ;
	}

	public void setBFZJ(boolean bfzj) {
		BFZJ = bfzj;
	}

	public String getCFBM() {
		return CFBM;
	}

	public void setCFBM(String cfbm) {
		CFBM = cfbm;
	}

	public Byte getIDATATYPE() {
		return IDATATYPE;
	}

	public void setIDATATYPE(Byte idatatype) {
		IDATATYPE = idatatype;
	}

	public String getCGC() {
		return CGC;
	}

	public void setCGC(String cgc) {
		// The pipe is escaped because split takes a regex; "A|B" gives ["A","B"], and "" gives one
		// empty entry. A null argument throws before CGC is assigned.
		GcEle = cgc.split("\\|");
		CGC = cgc;
	}

	public String getCPYM() {
		return CPYM;
	}

	public void setCPYM(String cpym) {
		CPYM = cpym;
	}

	public boolean getBENABLE() {
		return BENABLE;
	}

	public void setBENABLE(boolean benable) {
		BENABLE = benable;
	}

	public String getCZZS() {
		return CZZS;
	}

	/**
	 * Only a two-character code is parsed: "A+" gives ZZS "A" and BMustZZS true, "A-" gives
	 * BMustZZS false. Any other length leaves ZZS and BMustZZS unchanged.
	 */
	public void setCZZS(String czzs) {
		if (czzs.length() == 2) {
			ZZS = czzs.substring(0, czzs.length() - 1);
			BMustZZS = "+".equals(czzs.substring(czzs.length() - 1, czzs.length()));
		}
		CZZS = czzs;
	}

	public String getCGRPHZ() {
		return CGRPHZ;
	}

	public void setCGRPHZ(String cgrphz) {
		GRPHZ = cgrphz.split("\\|");
		CGRPHZ = cgrphz;
	}

	public String getCMIN() {
		return CMIN;
	}

	/**
	 * The last character is a flag and the rest a number: "10+" gives NMIN from StrToFloat("10",
	 * 0) and BMustMin true. Strings of length 0 or 1 leave NMIN and BMustMin unchanged; null
	 * throws.
	 */
	public void setCMIN(String cmin) {
		if (cmin.length() > 1) {
			NMIN = StrToFloat(cmin.substring(0, cmin.length() - 1), 0);
			BMustMin = "+".equals(cmin.substring(cmin.length() - 1, cmin.length()));
		}
		CMIN = cmin;
	}

	public String getCMAX() {
		return CMAX;
	}

	/**
	 * Same layout as CMIN: "99-" gives NMAX from StrToFloat("99", 0) and BMustMAX false; length 0
	 * or 1 leaves both unchanged.
	 */
	public void setCMAX(String cmax) {
		if (cmax.length() > 1) {
			NMAX = StrToFloat(cmax.substring(0, cmax.length() - 1), 0);
			BMustMAX = "+".equals(cmax.substring(cmax.length() - 1, cmax.length()));
		}
		CMAX = cmax;
	}

	public String getCDEF() {
		return CDEF;
	}

	public void setCDEF(String cdef) {
		CDEF = cdef;
	}

	public String getCZDBM() {
		return CZDBM;
	}

	public void setCZDBM(String czdbm) {
		CZDBM = czdbm;
	}

	public String getCFJELE() {
		return CFJELE;
	}

	public void setCFJELE(String cfjele) {
		CFJELE = cfjele;
	}

	public String getCDYZDELE() {
		return CDYZDELE;
	}

	public void setCDYZDELE(String cdyzdele) {
		CDYZDELE = cdyzdele;
	}

	public String getCNNull() {
		return CNNull;
	}

	/**
	 * A two-character code sets both flags: "1+" gives BNNull true and BMustNull true, "0-" gives
	 * both false. Any other length keeps the earlier flag values.
	 */
	public void setCNNull(String cnNull) {
		if (cnNull.length() == 2) {
			BNNull = "1".equals(cnNull.substring(0, 1));
			BMustNull = "+".equals(cnNull.substring(1, 2));
		}
		CNNull = cnNull;
	}

	public boolean getBNNull() {
		return BNNull;
	}

	public void setBNNull(boolean bNull) {
		BNNull = bNull;
	}

	public boolean getBMustNull() {
		return BMustNull;
	}

	public void setBMustNull(boolean mustNull) {
		BMustNull = mustNull;
	}

	public double getNMIN() {
		return NMIN;
	}

	public void setNMIN(double nmin) {
		NMIN = nmin;
	}

	public boolean getBMustMin() {
		return BMustMin;
	}

	public void setBMustMin(boolean mustMin) {
		BMustMin = mustMin;
	}

	public double getNMAX() {
		return NMAX;
	}

	public void setNMAX(double nmax) {
		NMAX = nmax;
	}

	public boolean getBMustMAX() {
		return BMustMAX;
	}

	public void setBMustMAX(boolean mustMAX) {
		BMustMAX = mustMAX;
	}

	public String getZZS() {
		return ZZS;
	}

	public void setZZS(String zzs) {
		ZZS = zzs;
	}

	public boolean getBMustZZS() {
		return BMustZZS;
	}

	public void setBMustZZS(boolean mustZZS) {
		BMustZZS = mustZZS;
	}

	public boolean getBMustGRP() {
		return BMustGRP;
	}

	public void setBMustGRP(boolean mustGRP) {
		BMustGRP = mustGRP;
	}

	public String getNewGc() {
		return NewGc;
	}

	public void setNewGc(String newGc) {
		NewGc = newGc;
	}

	public String getCGRP() {
		return CGRP;
	}

	/**
	 * The last character is dropped before splitting, so "a|b+" gives Grp ["a","b"]; length 0 or 1
	 * leaves Grp unchanged.
	 */
	public void setCGRP(String cgrp) {
		if (cgrp.length() > 1)
			Grp = cgrp.substring(0, cgrp.length() - 1).split("\\|");
		CGRP = cgrp;
	}

	public String[] getGRPHZ() {
		return GRPHZ;
	}

	public void setGRPHZ(String[] grphz) {
		GRPHZ = grphz;
	}

	public String[] getGcEle() {
		return GcEle;
	}

	public void setGcEle(String[] gcEle) {
		GcEle = gcEle;
	}

	public String getDYZDELE() {
		return DYZDELE;
	}

	public void setDYZDELE(String dyzdele) {
		DYZDELE = dyzdele;
	}

	public String getCYSELE() {
		return CYSELE;
	}

	public void setCYSELE(String cysele) {
		CYSELE = cysele;
	}

	public boolean getBFYYY() {
		return BFYYY;
	}

	public void setBFYYY(boolean bfyyy) {
		BFYYY = bfyyy;
	}

	public boolean getBCP() {
		return BCP;
	}

	public void setBCP(boolean bcp) {
		BCP = bcp;
	}

	/**
	 * Maps both SQL NULL and the literal text "null" to "", so the parsing setters it feeds never
	 * receive null. Columns read with getString directly can still be null.
	 */
	public String GetRSString(ResultSet inRs, String inFd) throws Exception {
		String Value = "";
		Value = inRs.getString(inFd);
		if (Value == null) {
			Value = "";
		} else if ("null".equals(Value)) {
			Value = "";
		}
		return Value;
	}

	/**
	 * Same effect as setCGC but assigns CGC first, so CGC is set even if the split throws.
	 */
	public void SetCGC(String Value) throws Exception {
		CGC = Value;
		GcEle = CGC.split("\\|");
	}

	public void ReadFromDb(ResultSet inResultSet) throws Exception {
		setCBM(GetRSString(inResultSet, "CBM"));
		setCMC(inResultSet.getString("CMC"));
		setCMS(inResultSet.getString("CMS"));
		setCFBM(inResultSet.getString("CFBM"));
		setBFZJ(inResultSet.getBoolean("BFZJ"));
		// JDBC getByte returns 0 for SQL NULL, so IDATATYPE is never null after a load.
		setIDATATYPE(inResultSet.getByte("IDATATYPE"));
		SetCGC(GetRSString(inResultSet, "CGC"));
		// A three-character code other than NUL gets NUL appended as a component: CBM "D30" with
		// CGC "X" becomes "X|NUL", and an empty CGC becomes "NUL".
		if ((this.getCBM().length() == 3) && !TElementList.ELE_NUL.equals(this.getCBM())) {
			if ("".equals(this.getCGC())) {
				this.setCGC(TElementList.ELE_NUL);
			} else {
				this.setCGC(this.CGC + '|' + TElementList.ELE_NUL);
			}
		}

		setBENABLE(inResultSet.getBoolean("BENABLE"));
		setCNNull(GetRSString(inResultSet, "CNNull"));
		setCZZS(GetRSString(inResultSet, "CZZS"));
		setCGRP(GetRSString(inResultSet, "CGRP"));
		setCGRPHZ(GetRSString(inResultSet, "CGRPHZ"));
		setCMIN(GetRSString(inResultSet, "CMIN"));
		setCMAX(GetRSString(inResultSet, "CMAX"));
		setCDEF(GetRSString(inResultSet, "CDEF"));
		setCZDBM(inResultSet.getString("CZDBM"));
		setCFJELE(inResultSet.getString("CFJELE"));
		setCDYZDELE(inResultSet.getString("CDYZDELE"));
		setCYSELE(GetRSString(inResultSet, "CYSELE"));
		setBFYYY(inResultSet.getBoolean("BFYYY"));
		setBCP(inResultSet.getBoolean("BCP"));
		// Three-character codes are always flagged BCP, overriding the column value.
		if (getCBM().length() == 3)
			setBCP(true);
		// An empty CYSELE falls back to this element's own code.
		if ("".equals(getCYSELE()))
			setCYSELE(getCBM());
		// data types 3, 5 and 7 carry no default value
		if ((getIDATATYPE().byteValue() == 3)
				|| (getIDATATYPE().byteValue() == 5)
				|| (getIDATATYPE().byteValue() == 7)) {
			setCDEF(null);
		}

	}

	/**
	 * Parsed fields are rebuilt by the setters from Source's strings, so Source must hold non-null
	 * CGC, CNNull, CZZS, CGRP, CGRPHZ, CMIN and CMAX, which ReadFromDb guarantees.
	 */
	public void Assign(TElement Source) throws Exception {
		setCBM(Source.getCBM());
		setCMC(Source.getCMC());
		setCMS(Source.getCMS());
		setCFBM(Source.getCFBM());
		setBFZJ(Source.getBFZJ());
		setIDATATYPE(Source.getIDATATYPE());
		SetCGC(Source.getCGC());
		// Unlike ReadFromDb this checks for an existing NUL token first; wrapping in pipes matches
		// whole tokens only, so "X|NUL" becomes "|X|NUL|", contains "|NUL|" and is left unchanged.
		if ((this.getCBM().length() == 3) && !TElementList.ELE_NUL.equals(this.getCBM()) && ("|" + this.getCGC() + "|").indexOf("|" + TElementList.ELE_NUL + "|") == -1) {
			if ("".equals(this.getCGC())) {
				this.setCGC(TElementList.ELE_NUL);
			} else {
				this.setCGC(this.getCGC() + '|' + TElementList.ELE_NUL);
			}
		}
		setBENABLE(Source.getBENABLE());
		setCNNull(Source.getCNNull());
		setCZZS(Source.getCZZS());
		setCGRP(Source.getCGRP());
		setCGRPHZ(Source.getCGRPHZ());
		setCMIN(Source.getCMIN());
		setCMAX(Source.getCMAX());
		setCDEF(Source.getCDEF());
		setCZDBM(Source.getCZDBM());
		setCFJELE(Source.getCFJELE());
		setCDYZDELE(Source.getCDYZDELE());
		setCYSELE(Source.getCYSELE());
		setBFYYY(Source.getBFYYY());
		setBCP(Source.getBCP());
	}
}
