/*
 * Loads all element definitions into a static list and map keyed by code, shared by every
 * instance. LoadData runs the query, fills both collections through ReadFromDb, then links each
 * element to its components with LoadGcEle and caches three well-known elements. GetElement hands
 * out either the shared definition or a copy.
 */
package SOA.YxProGlob.Uuo;

import SOA.Basic.SysMain.TPersistent;
import SOA.Basic.Util.SysDef;
import SOA.YxProGlob.Unit.uDBOpr;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TElementList extends TPersistent {
	final static String ELE_SFXM = "SQD.26";
	final static String ELE_NUL = "NUL";
	final static String ELE_BQBM = "D30.1";
	protected static TElement PELE_SFXM;
	protected static TElement PELE_NUL;
	protected static TElement PELE_BQBM;

	private boolean BLoaded;

	public boolean isBLoaded() {
		return BLoaded;
	}

	public void setBLoaded(boolean loaded) {
		BLoaded = loaded;
	}

	private static HashMap<String, TElement> FMapList = new HashMap<String, TElement>();
	private static List<TElement> FList = new ArrayList<TElement>();

	public TElementList() throws Exception {

	}

	public static TElement getELE_SFXM() {
		return PELE_SFXM;
	}

	public static TElement getELE_NUL() {
		return PELE_NUL;
	}

	public static TElement getELE_BQBM() {
		return PELE_BQBM;
	}

	public void ReadFromDb(ResultSet inRs) throws Exception {
		// Only the list is cleared; map entries with the same code are overwritten, others stay.
		FList.clear();
		while (inRs.next()) {
			TElement AYxElement = new TElement();
			// 读取定义信息
			AYxElement.ReadFromDb(inRs);
			FList.add(AYxElement);
			FMapList.put(AYxElement.getCBM(), AYxElement);
		}
	}

	public static synchronized List<TElement> getList() {
		return FList;
	}

	public static synchronized HashMap<String, TElement> getHMap() {
		return FMapList;
	}

	/**
	 * Run once after ReadFromDb: components are appended to GcElements without clearing. Besides
	 * the CGC-listed codes, a three-character head gains every later non-BFZJ element whose code
	 * starts with it, e.g. "D30" gains "D30.1".
	 */
	public static synchronized void LoadGcEle() throws Exception {
		for (int I = 0; I < FList.size(); I++) {
			TElement AElement = FList.get(I);
			// 加载字符组成信息
			for (int N = 0; N < AElement.getGcEle().length; N++) {
				TElement TmpEle = FMapList.get(AElement.getGcEle()[N]);
				if (TmpEle != null) {
					AElement.GcElements.add(TmpEle);
				}
			}

			if (AElement.getCBM().length() == 3) {
				// Scanning only later rows relies on the query ordering each head before its
				// members.
				for (int M = I + 1; M < FList.size(); M++) {
					if (AElement.getCBM().equals(FList.get(M).getCBM().substring(0, 3))) {
						if (!FList.get(M).getBFZJ()) {
							AElement.GcElements.add(FList.get(M));
						}
					}
				}
			}
		}

		PELE_SFXM = FMapList.get(ELE_SFXM);
		PELE_NUL = FMapList.get(ELE_NUL);
		PELE_BQBM = FMapList.get(ELE_BQBM);
	}

	/**
	 * The BLoaded flag belongs to this instance while the data is static, so another instance
	 * reloads it. A null result set returns false without linking or setting BLoaded.
	 */
	public boolean LoadData() throws Exception {
		boolean B = false;
		if (BLoaded)
			return true;
		uDBOpr ADbOpr = new uDBOpr();
		// 构造定义SQL
		String SqlString = "select * from AHISTER" + SysDef.ADBFix + ".." + "TBZDELE order by Substring(cbm,1,3)," +
				"Convert(int, SubString(cbm,5,3))";
		try {
			ResultSet Rs = ADbOpr.ExecSysQry(SqlString, null);
			if (Rs == null)
				return B;
			ReadFromDb(Rs);
		} catch (Exception e) {
			throw e;
		} finally {
			// The connection is returned on every path, including the early return.
			ADbOpr.ReturnConnection();
			ADbOpr = null;
		}
		LoadGcEle();
		BLoaded = true;// 设置成功加载
		return true;
	}

	/**
	 * With BNew a fresh copy made by Assign is returned, which starts with empty GcElements;
	 * otherwise the shared instance is returned and changes to it affect all callers.
	 */
	public static synchronized TElement GetElement(String inBm, boolean BNew) throws Exception {
		TElement tmpYxElement = FMapList.get(inBm);
		if (tmpYxElement == null)
			return null;
		else {
			TElement RYxElement;
			if (BNew) {
				RYxElement = new TElement();
				RYxElement.Assign(tmpYxElement);
			} else {
				RYxElement = tmpYxElement;
			}
			return RYxElement;
		}
	}
}
