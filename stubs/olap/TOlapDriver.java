/*
 * 替身（stand-in）：OLAP 服务器和它的 olap4j 驱动。本机没有 OLAP 引擎，也没有能用的 olap4j 驱动。
 * 连接串以 jdbc:yxolap: 开头（其余部分不用），连接可 unwrap 为 OlapConnection，上面只有一个固定的小立方体 Sales：
 *   度量 Amount（金额）、Visits（人次）；
 *   维度 Time，层级 (All)/Year/Quarter/Month（多于两层）；维度 Dept，层级 (All)/Dept（两层）；
 *   事实数据为 FACTS 中的几行，单元格按所在成员汇总度量。
 * 只执行 SELECT {集合} ON COLUMNS [, {集合} ON ROWS] FROM [Sales]，集合项为成员唯一名或 [维度].Members；
 * 空查询和其他写法被拒绝。单元格序号按行优先；ordinalToCoordinates 按 uOlapOpr 的断言给出（行, 列）。
 * 由 META-INF/services/java.sql.Driver 注册。
 */
package olap;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.olap4j.Cell;
import org.olap4j.CellSet;
import org.olap4j.CellSetAxis;
import org.olap4j.OlapConnection;
import org.olap4j.OlapException;
import org.olap4j.OlapStatement;
import org.olap4j.Position;
import org.olap4j.impl.ArrayNamedListImpl;
import org.olap4j.metadata.Catalog;
import org.olap4j.metadata.Cube;
import org.olap4j.metadata.Dimension;
import org.olap4j.metadata.Hierarchy;
import org.olap4j.metadata.Level;
import org.olap4j.metadata.Measure;
import org.olap4j.metadata.Member;
import org.olap4j.metadata.MetadataElement;
import org.olap4j.metadata.NamedList;
import org.olap4j.metadata.Schema;

public class TOlapDriver implements Driver {

	/** 事实数据：年、季、月、科室、金额、人次 */
	private static final String[][] FACTS = { { "2025", "Q4", "12", "内科", "120", "3" }, { "2026", "Q1", "1", "内科", "100", "2" },
			{ "2026", "Q1", "2", "外科", "200", "4" }, { "2026", "Q2", "4", "内科", "50", "1" } };
	private static final String[] MEASURES = { "Amount", "Visits" };
	private static final Pattern SELECT = Pattern.compile(
			"(?is)^SELECT\\s+(.+?)\\s+ON\\s+COLUMNS\\s*(?:,\\s*(.+?)\\s+ON\\s+ROWS\\s*)?FROM\\s+\\[?([^\\]\\s]+)\\]?$");

	static {
		try {
			DriverManager.registerDriver(new TOlapDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** 代理对象的方法实现 */
	interface Call {
		Object call(Object[] args) throws Exception;
	}

	/** 成员：维度、层次路径（度量为度量名） */
	static class TMember {
		final String Dim;
		final String[] Path;

		TMember(String Dim, String... Path) {
			this.Dim = Dim;
			this.Path = Path;
		}

		String UniqueName() {
			return "[" + Dim + "].[" + String.join("].[", Path) + "]";
		}

		Member Proxy() {
			return (Member) Obj(new Class<?>[] { "Measures".equals(Dim) ? Measure.class : Member.class }, "getName", Path[Path.length - 1],
					"getUniqueName", UniqueName(), "getDepth", "Measures".equals(Dim) ? 0 : Path.length);
		}
	}

	/** 以接口代理一个对象：参数为 方法名, 值（或 Call） 成对给出 */
	static Object Obj(Class<?>[] Types, Object... Pairs) {
		Map<String, Object> Values = new LinkedHashMap<String, Object>();
		for (int i = 0; i < Pairs.length; i += 2) Values.put((String) Pairs[i], Pairs[i + 1]);
		return Proxy.newProxyInstance(TOlapDriver.class.getClassLoader(), Types, (proxy, method, args) -> {
			String Name = method.getName();
			if (Values.containsKey(Name)) {
				Object Value = Values.get(Name);
				return Value instanceof Call ? ((Call) Value).call(args) : Value;
			}
			switch (Name) {
			// isWrapperFor answers true for any interface and unwrap returns the proxy itself.
			// JDBC objects answer only for interfaces they actually support, and here any method
			// not listed throws UnsupportedOperationException.
			case "unwrap":
				return proxy;
			case "isWrapperFor":
				return true;
			case "close":
				return null;
			case "hashCode":
				return System.identityHashCode(proxy);
			case "equals":
				return proxy == args[0];
			case "toString":
				return String.valueOf(Values.get("getUniqueName"));
			}
			throw new UnsupportedOperationException(Name);
		});
	}

	static <T> NamedList<T> Named(List<T> Items) {
		return new ArrayNamedListImpl<T>(Items) {
			private static final long serialVersionUID = 1L;

			public String getName(Object Element) {
				return ((MetadataElement) Element).getName();
			}
		};
	}

	static Level Level(String Dim, String Name, int Depth) {
		return (Level) Obj(new Class<?>[] { Level.class }, "getName", Name, "getUniqueName", "[" + Dim + "].[" + Name + "]", "getDepth", Depth);
	}

	static Dimension Dimension(String Name, String... Levels) {
		List<Level> LevelList = new ArrayList<Level>();
		for (int i = 0; i < Levels.length; i++) LevelList.add(Level(Name, Levels[i], i));
		Hierarchy Hier = (Hierarchy) Obj(new Class<?>[] { Hierarchy.class }, "getName", Name, "getUniqueName", "[" + Name + "]", "getLevels", Named(LevelList));
		return (Dimension) Obj(new Class<?>[] { Dimension.class }, "getName", Name, "getUniqueName", "[" + Name + "]", "getHierarchies",
				Named(Arrays.asList(Hier)));
	}

	/** 立方体的全部成员（唯一名 → 成员） */
	static Map<String, TMember> Members() {
		Map<String, TMember> Map = new LinkedHashMap<String, TMember>();
		for (String M : MEASURES) Map.put(new TMember("Measures", M).UniqueName(), new TMember("Measures", M));
		for (String[] Fact : FACTS) {
			for (int Depth = 1; Depth <= 3; Depth++) {
				TMember M = new TMember("Time", Arrays.copyOf(Fact, Depth));
				Map.put(M.UniqueName(), M);
			}
			Map.put(new TMember("Dept", Fact[3]).UniqueName(), new TMember("Dept", Fact[3]));
		}
		return Map;
	}

	static Cube Cube() {
		List<Measure> MeasureList = new ArrayList<Measure>();
		for (String M : MEASURES) MeasureList.add((Measure) new TMember("Measures", M).Proxy());
		List<Dimension> Dims = Arrays.asList(Dimension("Measures", "MeasuresLevel"), Dimension("Time", "(All)", "Year", "Quarter", "Month"),
				Dimension("Dept", "(All)", "Dept"));
		return (Cube) Obj(new Class<?>[] { Cube.class }, "getName", "Sales", "getUniqueName", "[Sales]", "getMeasures", MeasureList,
				"getDimensions", Named(Dims));
	}

	/** 解析集合：{项, 项}，项为成员唯一名或 [维度].Members（该维度第一层的成员） */
	static List<TMember> Set(String Text) throws OlapException {
		Map<String, TMember> All = Members();
		List<TMember> Result = new ArrayList<TMember>();
		for (String Item : Text.trim().replaceAll("^\\{|\\}$", "").split(",")) {
			Item = Item.trim();
			if (Item.toUpperCase().endsWith(".MEMBERS")) {
				// [Dim].Members yields only one-part members, such as years or departments, with
				// no All member and no deeper levels. In MDX, a hierarchy's Members covers every
				// level.
				String Dim = Item.substring(0, Item.length() - 8).replaceAll("[\\[\\]]", "");
				for (TMember M : All.values()) {
					if (M.Dim.equals(Dim) && M.Path.length == 1) Result.add(M);
				}
			} else if (All.containsKey(Item)) {
				Result.add(All.get(Item));
			} else {
				throw new OlapException("立方体 Sales 中没有成员：" + Item);
			}
		}
		return Result;
	}

	/** 汇总一个单元格：列成员与行成员中的度量（无则取第一个度量），按其他成员筛选事实数据 */
	static String Value(TMember... Coords) {
		int Measure = 4;
		double Sum = 0;
		for (TMember M : Coords) {
			if (M != null && "Measures".equals(M.Dim)) Measure = 4 + Arrays.asList(MEASURES).indexOf(M.Path[0]);
		}
		for (String[] Fact : FACTS) {
			boolean Match = true;
			for (TMember M : Coords) {
				if (M == null || "Measures".equals(M.Dim)) continue;
				String[] Key = "Time".equals(M.Dim) ? Arrays.copyOf(Fact, M.Path.length) : new String[] { Fact[3] };
				Match = Match && Arrays.equals(Key, M.Path);
			}
			if (Match) Sum += Double.parseDouble(Fact[Measure]);
		}
		return new DecimalFormat("0.##").format(Sum);
	}

	static CellSetAxis Axis(List<TMember> Members) {
		List<Position> Positions = new ArrayList<Position>();
		for (int i = 0; i < Members.size(); i++) {
			Positions.add((Position) Obj(new Class<?>[] { Position.class }, "getMembers", Arrays.asList(Members.get(i).Proxy()), "getOrdinal", i));
		}
		return (CellSetAxis) Obj(new Class<?>[] { CellSetAxis.class }, "getPositions", Positions, "iterator", (Call) args -> Positions.iterator());
	}

	static CellSet Execute(String Mdx) throws OlapException {
		if (Mdx == null || Mdx.trim().isEmpty()) throw new OlapException("MDX 查询为空");
		Matcher M = SELECT.matcher(Mdx.trim());
		if (!M.find()) throw new OlapException("不支持的 MDX 查询");
		if (!"Sales".equalsIgnoreCase(M.group(3))) throw new OlapException("没有立方体：" + M.group(3));
		List<TMember> Cols = Set(M.group(1));
		List<TMember> Rows = M.group(2) == null ? null : Set(M.group(2));
		List<CellSetAxis> Axes = new ArrayList<CellSetAxis>(Arrays.asList(Axis(Cols)));
		if (Rows != null) Axes.add(Axis(Rows));
		// olap4j orders the list from ordinalToCoordinates by axis, with COLUMNS first, while this
		// stub puts the row first: with 3 columns, ordinal 5 gives [1, 2] here but [2, 1] in
		// olap4j.
		return (CellSet) Obj(new Class<?>[] { CellSet.class }, "getAxes", Axes, "getCell", (Call) args -> {
			int Ordinal = (Integer) args[0];
			String Value = Value(Cols.get(Ordinal % Cols.size()), Rows == null ? null : Rows.get(Ordinal / Cols.size()));
			return Obj(new Class<?>[] { Cell.class }, "getOrdinal", Ordinal, "getFormattedValue", Value);
		}, "ordinalToCoordinates", (Call) args -> Arrays.asList((Integer) args[0] / Cols.size(), (Integer) args[0] % Cols.size()));
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith("jdbc:yxolap:");
	}

	public Connection connect(String url, Properties info) {
		if (!acceptsURL(url)) return null;
		Catalog Cat = (Catalog) Obj(new Class<?>[] { Catalog.class }, "getName", "YxOlap", "getSchemas",
				Named(Arrays.asList((Schema) Obj(new Class<?>[] { Schema.class }, "getName", "YxOlap", "getCubes", Named(Arrays.asList(Cube()))))));
		OlapStatement Stmt = (OlapStatement) Obj(new Class<?>[] { OlapStatement.class }, "executeOlapQuery", (Call) args -> Execute((String) args[0]));
		return (OlapConnection) Obj(new Class<?>[] { OlapConnection.class }, "getOlapCatalog", Cat, "createStatement", Stmt);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
