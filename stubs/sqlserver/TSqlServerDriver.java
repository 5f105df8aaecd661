/*
 * 替身（stand-in）：SQL Server 的 JDBC 驱动。SQL Server 不能在本机运行。
 * 接受代码拼出的连接串 jdbc:sqlserver://HOST:PORT;Databasename=NAME; （HOST 和 PORT 不用），
 * 把每条语句交给嵌入式 H2 数据库 NAME（MODE=MSSQLServer），数据库文件放在系统属性 SqlServerDir
 * 指定的目录（缺省 target/sqlserver）。H2 已能执行 AHISTER..表名、With(NoLock)、ISNULL；
 * 本替身只改写代码的 SQL 需要的两处：
 *   1. 不带分号的多条语句（TUuo、TULuo 拼出的 T-SQL 批）：拆成多条语句依次执行，参数按 ? 的位置分配；
 *   2. CONVERT(int, '') 按 SQL Server 的规则得 0（TElementList.LoadData 的排序）。
 */
package sqlserver;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TSqlServerDriver implements Driver {

	private static final Pattern DB_NAME = Pattern.compile("(?i);\\s*databasename=([^;]+)");
	private static final Pattern DML = Pattern.compile("(?i)(insert|update|delete)\\b");
	private static final Pattern CONVERT_INT = Pattern.compile("(?i)convert\\s*\\(\\s*int\\s*,");

	static {
		try {
			DriverManager.registerDriver(new TSqlServerDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith("jdbc:sqlserver:");
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) return null;
		Matcher m = DB_NAME.matcher(url);
		if (!m.find()) throw new SQLException("连接串中缺少Databasename：" + url);
		File dir = new File(System.getProperty("SqlServerDir", "target/sqlserver"));
		Properties h2Info = new Properties();
		h2Info.setProperty("user", info.getProperty("user", "sa"));
		h2Info.setProperty("password", info.getProperty("password", ""));
		Connection conn = org.h2.Driver.load().connect("jdbc:h2:" + new File(dir, m.group(1).trim()).getAbsolutePath()
				+ ";MODE=MSSQLServer", h2Info);
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] { Connection.class },
				(proxy, method, args) -> {
					if ("prepareStatement".equals(method.getName()) && args.length == 1) {
						return prepare(conn, adapt((String) args[0]));
					}
					if (("prepareStatement".equals(method.getName()) || "prepareCall".equals(method.getName()))) {
						args[0] = adapt((String) args[0]);
					}
					return call(conn, method, args);
				});
	}

	private static Object call(Object target, Method method, Object[] args) throws Throwable {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	/** CONVERT(int, x) 改写为：x 为空串时得 0，否则转成整数 */
	static String adapt(String sql) {
		Matcher m = CONVERT_INT.matcher(sql);
		StringBuilder result = new StringBuilder();
		int pos = 0;
		while (m.find(pos)) {
			int depth = 1, i = m.end();
			while (i < sql.length() && depth > 0) {
				char c = sql.charAt(i++);
				if (c == '(') depth++;
				else if (c == ')') depth--;
			}
			String expr = adapt(sql.substring(m.end(), i - 1));
			result.append(sql, pos, m.start()).append("CASE WHEN (").append(expr).append(")='' THEN 0 ELSE CAST((")
					.append(expr).append(") AS INT) END");
			pos = i;
		}
		return result.append(sql.substring(pos)).toString();
	}

	/** 按引号和括号外的 INSERT / UPDATE / DELETE 把 T-SQL 批拆成多条语句 */
	static List<String> split(String sql) {
		List<String> list = new ArrayList<String>();
		int depth = 0, start = 0;
		boolean quote = false;
		for (int i = 0; i < sql.length(); i++) {
			char c = sql.charAt(i);
			if (c == '\'') quote = !quote;
			else if (!quote && c == '(') depth++;
			else if (!quote && c == ')') depth--;
			else if (!quote && depth == 0 && i > start && Character.isWhitespace(sql.charAt(i - 1))
					&& DML.matcher(sql).region(i, sql.length()).lookingAt()
					&& DML.matcher(sql.trim()).lookingAt()) {
				list.add(sql.substring(start, i));
				start = i;
			}
		}
		list.add(sql.substring(start));
		return list;
	}

	private static int countParams(String sql) {
		int n = 0;
		boolean quote = false;
		for (char c : sql.toCharArray()) {
			if (c == '\'') quote = !quote;
			else if (c == '?' && !quote) n++;
		}
		return n;
	}

	private static PreparedStatement prepare(Connection conn, String sql) throws SQLException {
		List<String> parts = split(sql);
		if (parts.size() == 1) return conn.prepareStatement(sql);
		List<PreparedStatement> stmts = new ArrayList<PreparedStatement>();
		int[] first = new int[parts.size()];
		int index = 1;
		for (int i = 0; i < parts.size(); i++) {
			stmts.add(conn.prepareStatement(parts.get(i)));
			first[i] = index;
			index += countParams(parts.get(i));
		}
		return (PreparedStatement) Proxy.newProxyInstance(PreparedStatement.class.getClassLoader(),
				new Class<?>[] { PreparedStatement.class }, (proxy, method, args) -> {
					String name = method.getName();
					if (name.startsWith("set") && args != null && args.length > 1 && args[0] instanceof Integer) {
						int p = (Integer) args[0], i = first.length - 1;
						while (first[i] > p) i--;
						args[0] = p - first[i] + 1;
						return call(stmts.get(i), method, args);
					}
					if ("executeUpdate".equals(name) && args == null) {
						int count = 0;
						for (PreparedStatement ps : stmts) count += ps.executeUpdate();
						return count;
					}
					// A split batch runs every part except the last as a separate H2 statement,
					// and only the last part's result set is returned. The SQL Server driver sends
					// the whole batch as one request.
					if ("executeQuery".equals(name) && args == null) {
						for (int i = 0; i < stmts.size() - 1; i++) stmts.get(i).execute();
						return stmts.get(stmts.size() - 1).executeQuery();
					}
					Object result = null;
					for (PreparedStatement ps : stmts) result = call(ps, method, args);
					return result;
				});
	}

	/**
	 * Returns no properties, whereas the SQL Server driver describes its connection properties.
	 */
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	/**
	 * Fixed version numbers, unlike the real driver, which reports its own release.
	 */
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
