package SOA.YxProGlob.Unit;

import SOA.Basic.SysMain.TPersistent;
import SOA.Basic.Util.SysDef;
import SOA.YxProGlob.BaseOpr.BaseOpr;
import SOA.YxProGlob.ConnPool.TDBConnPool;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Wraps JDBC calls. Methods that take a Connection leave commit and close to the caller; the
 * others take a connection from TDBConnPool on SysDef.MasterConn themselves.
 */
public class uDBOpr extends TPersistent
{

    /**
     * Shared query connection. ExecQry(String, ...) fills it on first use and reuses it until
     * ReturnConnection, so result sets from that method stay readable only until then.
     */
    private Connection qryconn = null;

    /**
     * SQL 查询用
     *
     * <p>这个 ExecQry 函数使用外部传入的conn 连接</p>
     *
     * @param Connection conn 传入的连接
     * @param String CSQL 传入的SQL 语句
     * @param List Cvalue 传入的List , 为预编译语句问号对应（可空）
     *
     * @param BaseOpr inOpr 传入的BaseOpr , (可空)
     *
     * @return ResultSet 返回一个ResultSet
     */
    @SuppressWarnings("null")
    public ResultSet ExecQry(Connection conn, String CSQL, List<?> Cvalue, BaseOpr inOpr) throws Exception
    {
        PreparedStatement ps = null;
        ResultSet rs = null;

        try
        {
            ps = conn.prepareStatement(CSQL);
            if (Cvalue != null)
            {
                // JDBC parameter indexes start at 1, so list element i-1 binds to placeholder i.
                // The list size should match the number of ?.
                for (int i = 1; i <= Cvalue.size(); i++)
                {
                    ps.setObject(i, Cvalue.get(i - 1));
                }
            }
            rs = ps.executeQuery();
        }
        catch (Exception e)
        {
            // The error text always carries the SQL with the values filled in, whatever the debug
            // setting.
            throw new Exception(e.getMessage() + Enter + "   SQL:  " + LogSQL(CSQL, Cvalue));
        }
        finally
        {
            // Runs on success and on failure. With SysDef.Debug off, LogDebugSQL returns an empty
            // string, so no SQL text is logged.
            TLogError.WriteLogSql(LogDebugSQL(CSQL, Cvalue), inOpr);
        }

        return rs;
    }

    /**
     *
     * UPDATE
     *
     * <p>这个 ExecuteUpdate 函数使用外部传入的conn 连接</p>
     *
     * @param Connection conn 传入的连接
     *
     * @param String CSQL 传入的SQL 语句
     *
     * @param List Cvalue 传入的List , 为预编译语句问号对应（可空）
     *
     * @param BaseOpr inOpr 传入的BaseOpr , (可空)
     *
     * @return int 更新的行数
     */
    @SuppressWarnings("null")
    public int ExecuteUpdate(Connection conn, String CSQL, List<?> Cvalue, BaseOpr inOpr) throws Exception
    {
        PreparedStatement ps = null;
        int UpdateCnt = 0;

        try
        {
            ps = conn.prepareStatement(CSQL);
            if (Cvalue != null)
            {
                for (int i = 1; i <= Cvalue.size(); i++)
                {
                    ps.setObject(i, Cvalue.get(i - 1));
                }
            }
            UpdateCnt = ps.executeUpdate();
        }
        catch (Exception e)
        {
            throw new Exception(e.getMessage() + Enter + "   SQL:  " + LogSQL(CSQL, Cvalue));
        }
        finally
        {
            TLogError.WriteLogSql(LogDebugSQL(CSQL, Cvalue), inOpr);
        }

        return UpdateCnt;
    }

    /**
     * 值检查,防止有 null 或空字串传入
     *
     * <p> null、空字串或 "NULL" 均返回 ""</p>
     *
     * @param String Value 传入的要检查的值
     * @return Str 返回检查后的值
     */
    public String ValueCheck(String Value)
    {
        // "NULL" in any letter case is treated like null and becomes "".
        if (Value == null || Value.equalsIgnoreCase("") || Value.equalsIgnoreCase("NULL"))
        {
            Value = "";
        }
        return Value;
    }

    /**
     * 系统调试日志
     *
     * <p> 将List中所有元素替换到SQL语句中的?, 用于记录日志; 非调试模式下返回 "" </p>
     *
     * @param String CSQL 传入的 SQL 语句如:   Select xxxxxx where a=? and b=?
     *
     * @param List<?> List 传入的参数 List (可空)
     *
     * @return CSQL 返回的 SQL 替换后的语句: Select xxxxxx where a= '字段1' and b= '字段2'
     */
    protected String LogDebugSQL(String CSQL, List<?> List)
    {
        // Only in debug mode is the filled-in SQL built; otherwise "" is returned.
        if (SysDef.Debug)
        {
            if (List == null) return CSQL;
            for (int i = 0; i < List.size(); i++)
            {
                try
                {
                    // replaceFirst fills the leftmost remaining ?, so value i lands in the i-th
                    // placeholder. Example: "a=? and b=?" with [1, null] gives "a= '1' and b= ''".
                    // The replacement text is read as a regex replacement, so a value holding $ or
                    // \ can throw; that slot then gets the fixed message instead.
                    CSQL = CSQL.replaceFirst("\\?", " " + (List.get(i) == null ? "''" : "'" + List.get(i) + "'"));
                }
                catch (Exception e)
                {
                    CSQL = CSQL.replaceFirst("\\?", "'数据中含有非法字符，未替换成功'");
                }
            }
            return CSQL;
        }
        else
        {
            return "";
        }
    }

    /**
     * 系统错误日志
     *
     * <p> 将List中所有元素替换到SQL语句中的?, 用于记录日志 </p>
     *
     * @param String CSQL 传入的 SQL 语句如:   Select xxxxxx where a=? and b=?
     *
     * @param List<?> List 传入的参数 List (可空)
     *
     * @return CSQL 返回的 SQL 替换后的语句: Select xxxxxx where a= '字段1' and b= '字段2'
     */
    protected String LogSQL(String CSQL, List<?> List)
    {
        if (List == null) return CSQL;
        for (int i = 0; i < List.size(); i++)
        {
            try
            {
                CSQL = CSQL.replaceFirst("\\?", " " + (List.get(i) == null ? "''" : "'" + List.get(i) + "'"));
            }
            catch (Exception e)
            {
                CSQL = CSQL.replaceFirst("\\?", "'数据中含有非法字符，未替换成功'");
            }
        }
        return CSQL;
    }

    /**
     * Runs on the shared connection with no operator; the caller must call ReturnConnection
     * afterwards.
     */
    public ResultSet ExecSysQry(String CSQL, List<?> Cvalue) throws Exception
    {
        return ExecQry(CSQL, Cvalue, null);
    }

    /**
     * SQL 查询用
     *
     * <p>这个 ExecQry 函数使用共享的查询连接, 没有时从连接池获取</p>
     *
     * @param String CSQL 传入的SQL 语句
     * @param List Cvalue 传入的List , 为预编译语句问号对应（可空）
     *
     * @param BaseOpr operator 传入的BaseOpr , (可空)
     *
     * @return ResultSet 返回一个ResultSet
     */
    public ResultSet ExecQry(String CSQL, List<?> Cvalue, BaseOpr operator) throws Exception
    {
        PreparedStatement ps = null;
        ResultSet rs = null;
        // The connection is reused across calls, so several open result sets can share one
        // connection.
        if (qryconn == null)
        {
            qryconn = TDBConnPool.getConnection(SysDef.MasterConn);
        }

        try
        {
            ps = qryconn.prepareStatement(CSQL);
            if (Cvalue != null)
            {
                for (int i = 0; i < Cvalue.size(); i++)
                {
                    ps.setObject(i + 1, Cvalue.get(i));
                }
            }
            rs = ps.executeQuery();
            if (rs == null)
            {
                qryconn.close();
            }
        }
        catch (Exception e)
        {
            // On failure the shared connection is closed before rethrowing.
            qryconn.close();
            throw new Exception(e.getMessage() + Enter + "   SQL:  " + LogSQL(CSQL, Cvalue));
        }
        finally
        {
            TLogError.WriteLogSql(LogDebugSQL(CSQL, Cvalue), operator);
        }

        return rs;
    }

    /**
     * 关闭连接
     *
     * <p>结束操作之后 , 关闭连接释放连接</p>
     *
     *
     * @return void
     */
    public void ReturnConnection()
    {
        try
        {
            // Safe to call repeatedly. Setting the field to null makes the next ExecQry take a
            // fresh pool connection. Errors are logged, not thrown.
            if (qryconn != null && qryconn.isClosed()==false)
            {
                qryconn.close();

            }
            qryconn = null;
        }
        catch (Exception e)
        {
            TLogError.WriteLog(e, null);
        }
    }

    /**
     * SQL 查询数据
     *
     *
     * <p>ExecQry函数获取连接后对数据进行操作 , 然后关闭连接</p>
     *
     * @param String QuerySql 传入的SQL 语句
     * @param List Cvalue 传入的List , 为预编译语句问号对应（可空）
     * @param BaseOpr inOpr 传入的BaseOpr , (可空)
     *
     * @return Document 返回查询结果
     */
    public Document QueryData(String QuerySql, List<?> Cvalue, BaseOpr inOpr) throws Exception
    {
        ResultSet rs = null;
        Document resDoc = DocumentHelper.createDocument();
        Element msg = resDoc.addElement("MSG");
        Element res = msg.addElement("RES");
        try
        {
            // Uses the shared connection. The finally block releases it even if the caller had
            // other result sets open on it.
            rs = this.ExecQry(QuerySql, Cvalue, inOpr);
            // 适配rs
            ResultSetMetaData rstr = rs.getMetaData();
            // 创建行元素
            Element rows = res.addElement("Rows");
            // 遍历所有字段名,添加属性
            String field = "";

            int len = (rstr.getColumnCount());
            for (int i = 1; i <= len; i++)
            {
                // Column names joined by "|", e.g. "ID|NAME|". The substring below drops the
                // trailing "|", so at least one column is required.
                field += rstr.getColumnName(i) + "|";
            }
            rows.addAttribute("Field", field.substring(0, field.length() - 1));

            while (rs.next())
            {
                Element row = rows.addElement("Row");
                int len1 = (rstr.getColumnCount());
                for (int i = 1; i <= len1; i++)
                {
                    // Cells are named C1..Cn in the same order as the Field list; a null cell
                    // becomes "".
                    row.addAttribute("C" + i, rs.getString(i) == null ? "" : rs.getString(i));

                }
            }
            return resDoc;
        }
        finally
        {
            if (rs != null) rs.close();
            this.ReturnConnection();
        }
    }

    /**
     * ExecPrintQry函数用于查询数据，并把数据集按一定的格式组成XML格式
     *
     * @param String CSQL 传入的 SQL 语句如:   Select xxxxxx where a=? and b=?
     *
     * @param List Cvalue 传入参数的List值如: List list = new ArrayList(); list.add("a");list.add("b");
     *
     * @param BaseOpr operator 传入的BaseOpr , (可空)
     *
     * @return doc 返回的文档对象如下：
     *            <xml>	 <Fields>		<Field ColName="AABB" TypeName="Varchar" MaxLength="100"/>	 </Fields>	 <Fieldsvalue>		<Fieldvalue AABB="" CCDD=""/>	 </Fieldsvalue>  </xml>
     */

    public Document ExecPrintQry(String CSQL, List<?> Cvalue, BaseOpr operator) throws Exception
    {
        ResultSet rs = null;
        ResultSetMetaData rstr = null;
        Document document = null;
        // Takes its own pool connection, separate from qryconn, and closes it in finally. The
        // document is complete before that happens.
        Connection xmlconn = TDBConnPool.getConnection(SysDef.MasterConn);

        try
        {
            PreparedStatement ps = xmlconn.prepareStatement(CSQL);
            if (Cvalue != null)
            {
                for (int i = 1; i <= Cvalue.size(); i++)
                {
                    ps.setObject(i, Cvalue.get(i - 1));
                }
            }
            rs = ps.executeQuery();

            // 1. 这个是用来创建document 文档对象的
            document = DocumentHelper.createDocument();
            // 2. 给document 文档对象添加新节点 , 在这里是根节点 , 是创建的Element 节点,
            Element rsElement = document.addElement("xml");
            rstr = rs.getMetaData();
            //创建子节点
            Element fields = rsElement.addElement("Fields");
            for (int i = 1; i <= rstr.getColumnCount(); i++) {
                Element field = fields.addElement("Field");
                //在创建的节点上添加属性
                field.addAttribute("ColName", rstr.getColumnName(i));
                field.addAttribute("TypeName", rstr.getColumnTypeName(i));
                // MaxLength is the display size reported by the driver, not a declared column
                // length.
                field.addAttribute("MaxLength", String.valueOf(rstr.getColumnDisplaySize(i)));
            }
            //创建一个数据的节点

            Element value = rsElement.addElement("Fieldsvalue");
            while (rs.next()) {
                //创建一个数值的节点
                Element fieldvalue = value.addElement("Fieldvalue");
                for (int i = 1; i <= rstr.getColumnCount(); i++) {
                    // Attributes are keyed by column name, and dom4j replaces an existing
                    // attribute of the same name, so a repeated column name keeps only its last
                    // value.
                    fieldvalue.addAttribute(rstr.getColumnName(i),rs.getString(i)==null?"":rs.getString(i));
                }
            }
           return document;
        }
        catch (Exception e)
        {
            throw new Exception(e.getMessage() + Enter + "   SQL:  " + LogSQL(CSQL, Cvalue));
        }
        finally
        {
            if (rs != null) rs.close();
            xmlconn.close();
            TLogError.WriteLogSql(LogDebugSQL(CSQL, Cvalue), operator);
        }
    }

    /**
     * ExecQryXml函数用于查询数据，并把数据集按一定的格式组成XML格式
     *
     * @param String CSQL 传入的 SQL 语句如:   Select xxxxxx where a=? and b=?
     *
     * @param List Cvalue 传入参数的List值如: List list = new ArrayList(); list.add("a");list.add("b");
     *
     * @param BaseOpr operator 传入的BaseOpr , (可空)
     *
     * @return doc 返回的文档对象如下：
     *            <xml Version="1.2">	 <Fields>		<Field ColName="AABB" TypeName="Varchar" MaxLength="100"/>	 </Fields>	 <Rows>		<Row AABB="" CCDD=""/>	 </Rows>  </xml>
     */
    public Document ExecQryXml(String CSQL, List<?> Cvalue, BaseOpr operator) throws Exception
    {
        ResultSet rs = null;
        ResultSetMetaData rstr = null;
        Document document = null;
        // Same layout as ExecPrintQry, except that the root carries Version="1.2" and rows are
        // Rows/Row instead of Fieldsvalue/Fieldvalue.
        Connection xmlconn = TDBConnPool.getConnection(SysDef.MasterConn);

        try
        {
            PreparedStatement ps = xmlconn.prepareStatement(CSQL);
            if (Cvalue != null)
            {
                for (int i = 1; i <= Cvalue.size(); i++)
                {
                    ps.setObject(i, Cvalue.get(i - 1));
                }
            }
            rs = ps.executeQuery();

            // 1. 这个是用来创建document 文档对象的
            document = DocumentHelper.createDocument();
            // 2. 给document 文档对象添加新节点 , 在这里是根节点 , 是创建的Element 节点,
            Element rsElement = document.addElement("xml");

            rsElement.addAttribute("Version", "1.2");
            rstr = rs.getMetaData();
            //创建子节点
            Element fields = rsElement.addElement("Fields");
            for (int i = 1; i <= rstr.getColumnCount(); i++) {
                Element field = fields.addElement("Field");
                //在创建的节点上添加属性
                field.addAttribute("ColName", rstr.getColumnName(i));
                field.addAttribute("TypeName", rstr.getColumnTypeName(i));
                field.addAttribute("MaxLength", String.valueOf(rstr.getColumnDisplaySize(i)));
            }

            //创建一个数据的节点

            Element value = rsElement.addElement("Rows");
            while (rs.next()) {
                //创建一个数值的节点
                Element fieldvalue = value.addElement("Row");
                for (int i = 1; i <= rstr.getColumnCount(); i++) {
                    fieldvalue.addAttribute(rstr.getColumnName(i),rs.getString(i)==null?"":rs.getString(i));
                }
            }

            return document;
        }
        catch (Exception e)
        {
            throw new Exception(e.getMessage() + Enter + "   SQL:  " + LogSQL(CSQL, Cvalue));
        }
        finally
        {
            if (rs != null) rs.close();
            xmlconn.close();
            TLogError.WriteLogSql(LogDebugSQL(CSQL, Cvalue), operator);
        }
    }

    /**
     * <p>执行多条SQL查询语句, 返回一个Document对象</p>
     *
     *
     * @param String[] CSQL 传入的 SQL 语句数组如:   Select xxxxxx where a=? and b=?
     *
     * @param Object[] Cvalue 传入Object对象数组, 每项为对应语句的参数 ArrayList (可空)
     *
     * @param BaseOpr Opr 传入的BaseOpr , (可空)
     *
     * @return doc 返回的文档对象如下：    <r>	 <DATA Index="0">		<Row AABB="" CCDD=""/>	 </DATA>   </r>
     */
    public Document QryJoinXml(String[] CSQL, Object[] Cvalue, Object[] CVALUE1, BaseOpr Opr) throws Exception
    {
        ResultSet rs = null;
        Document document = null;
        try
        {
            // 1. 这个是用来创建document 文档对象的
            document = DocumentHelper.createDocument();
            // 2. 给document 文档对象添加新节点 , 在这里是根节点 , 是创建的Element 节点,
            Element rsElement = document.addElement("r");

            // Index is the statement's position in CSQL. A DATA element is added only when that
            // query returns rows, so indexes can skip numbers. Each Cvalue[i] must be a List.
            for (int i = 0; i < CSQL.length; i++)
            {
                boolean selflag = false;
                if (Cvalue != null && Cvalue[i] != null)
                {
                    // All statements run on the shared connection, which the finally block
                    // releases once at the end.
                    rs = this.ExecQry(CSQL[i], (List<?>) Cvalue[i], Opr);
                }
                else
                {
                    rs = this.ExecQry(CSQL[i], null, Opr);
                }
                // 创建一个元数据
                ResultSetMetaData rstr = rs.getMetaData();
                Element value = null;
                while (rs.next())
                {
                    //创建一个数据的数值的节点
                    if (selflag == false)
                    {
                        value = rsElement.addElement("DATA").addAttribute("Index", String.valueOf(i));
                        selflag = true;
                    }
                    Element fieldvalue = value.addElement("Row");
                    for (int j = 1; j <= rstr.getColumnCount(); j++)
                    {
                        //获取字段名称做key, 字段数据做value
                        fieldvalue.addAttribute(rstr.getColumnName(j), this.ValueCheck(rs.getString(j)));
                    }
                }
                // Each result set is closed before the next statement runs.
                if (rs != null) rs.close();
            }
            return document;
        }
        catch (Exception e)
        {
            // Lists every statement but no values.
            throw new Exception(e.getMessage() + Enter + "   SQL:  " + Arrays.toString(CSQL));
        }
        finally
        {
            this.ReturnConnection();
            // Only the first statement is logged, without values.
            TLogError.WriteLogSql(LogDebugSQL(CSQL[0], null), Opr);
        }
    }


    /**
     * Returns a pool connection with auto-commit off. The caller must commit or roll back and
     * close it. Any pool error is replaced by a fixed message without the cause.
     */
    public Connection InitCommit() throws Exception
    {
        Connection conn = null;
        try
        {
            conn = TDBConnPool.getConnection(SysDef.MasterConn);
            conn.setAutoCommit(false);
            return conn;
        }
        catch (Exception e)
        {
            throw new Exception("建立连接失败");
        }

    }

    /**
     * Returns a pool connection with auto-commit unchanged; the caller closes it.
     */
    public Connection getConnection() throws Exception
    {
        Connection conn = null;
        try
        {
            conn = TDBConnPool.getConnection(SysDef.MasterConn);
            return conn;
        }
        catch (Exception e)
        {
            throw new Exception("建立连接失败");
        }

    }

    /**
     * 出错返回并回滚!
     *
     * <p>执行更新语句函数 , 这个函数使用有事务 , </p>
     *
     *
     * @return boolean
     */
    public boolean TransExecute(String CSQL, List<?> Cvalue, BaseOpr operator) throws Exception
    {
        // Same as Execute: its own connection and its own single-statement transaction.
        return this.Execute(CSQL, Cvalue, operator);
    }

    /**
     * 执行更新语句函数
     *
     * <p>执行更新语句函数 , 新建连接 , 在事务中执行 , 出错回滚 , 关闭连接</p>
     *
     *
     * @return boolean 返回布尔类型true or false
     */
    public boolean Execute(String CSQL, List<?> Cvalue, BaseOpr operator) throws Exception
    {
        // Opens, commits and closes its own connection, so it cannot join a caller's transaction.
        // It returns true on success; any failure is rethrown rather than returned as false.
        Connection execconn = TDBConnPool.getConnection(SysDef.MasterConn);
        boolean bool = false;

        try
        {
            execconn.setAutoCommit(false);
            PreparedStatement ps = execconn.prepareStatement(CSQL);
            if (Cvalue != null)
            {
                for (int i = 1; i <= Cvalue.size(); i++)
                {
                    ps.setObject(i, Cvalue.get(i - 1));
                }
            }
            ps.executeUpdate();
            execconn.commit();
            bool = true;
        }
        catch (Exception e)
        {
            // Undoes the statement before rethrowing with the filled-in SQL.
            execconn.rollback();
            bool = false;
            throw new Exception(e.getMessage() + Enter + "   SQL:  " + LogSQL(CSQL, Cvalue));
        }
        finally
        {
            // Auto-commit is restored before close, so the connection goes back to the pool in its
            // default mode.
            execconn.setAutoCommit(true);
            execconn.close();
            TLogError.WriteLogSql(LogDebugSQL(CSQL, Cvalue), operator);
        }

        return bool;
    }

    /**
     * 执行更新语句函数 (返回布尔)
     *
     * <p>执行更新语句函数 , 使用外部传入的 conn , 事务由外部处理</p>
     *
     * @param Connection conn 传入的外部 conn
     *
     * @param String CSQL 传入的SQL 语句
     *
     * @param List Cvalue 传入的List , 为预编译语句问号对应（可空）
     *
     * @param BaseOpr inOpr 传入的BaseOpr , (可空)
     *
     * @return boolean 返回布尔类型true or false
     */
    @SuppressWarnings("null")
    public boolean Execute(Connection conn, String CSQL, List<?> Cvalue, BaseOpr inOpr) throws Exception
    {
        // Never commits; the result is part of whatever transaction the caller holds on conn.
        // Returns true or throws.
        PreparedStatement ps = null;
        boolean bool = false;

        try
        {
            ps = conn.prepareStatement(CSQL);
            if (Cvalue != null)
            {
                for (int i = 1; i <= Cvalue.size(); i++)
                {
                    ps.setObject(i, Cvalue.get(i - 1));
                }
            }
            ps.executeUpdate();
            bool = true;
        }
        catch (Exception e)
        {
            bool = false;
            throw new Exception(e.getMessage() + Enter + "   SQL:  " + LogSQL(CSQL, Cvalue));
        }
        finally
        {
            TLogError.WriteLogSql(LogDebugSQL(CSQL, Cvalue), inOpr);
        }

        return bool;
    }

    /**
     * 批量执行更新语句函数
     * Connection没有提交的时候需要自己提交  conn.commit();
     * <p>执行批量更新语句函数 , 这个函数使用外部传入的 conn 连接</p>
     *
     * @param Connection conn 传入的 conn
     *
     * @param String CSQL 传入的SQL 语句
     *
     * @param List Cvalue 传入的List , 为预编译语句问号对应（可空）
     *
     * @param BaseOpr inOpr 传入的BaseOpr , (可空)
     *
     * @return boolean 返回布尔类型true or false
     */
    @SuppressWarnings("null")
    public boolean ExecuteBatch(Connection conn, String CSQL, List<?> Cvalue, BaseOpr inOpr) throws Exception
    {
        // Binds one parameter set and sends it as a single batch entry. When conn has auto-commit
        // off, the caller must commit.
        PreparedStatement ps = null;

        boolean bool = false;

        try
        {
            ps = conn.prepareStatement(CSQL);
            if (Cvalue != null)
            {
                for (int i = 1; i <= Cvalue.size(); i++)
                {
                    ps.setObject(i, Cvalue.get(i - 1));
                }
            }
            ps.addBatch();

            int result[] = ps.executeBatch();
            if (result.length < 0) throw new Exception("语句执行失败");
            bool = true;

        }
        catch (Exception e)
        {
            bool = false;
            throw new Exception(e.getMessage() + Enter + "   SQL:  " + LogSQL(CSQL, Cvalue));
        }
        finally
        {
            TLogError.WriteLogSql(LogDebugSQL(CSQL, Cvalue), inOpr);
        }

        return bool;
    }

    /**
     *
     * 批量执行语句函数
     *
     * <p>新建连接执行批量语句 , 执行后关闭连接</p>
     *
     * @param String CSQL 传入的SQL 语句
     *
     * @param BaseOpr inOpr 传入的BaseOpr , (可空)
     *
     * @return boolean 返回布尔类型true or false
     */
    public boolean ExecBatch(String CSQL, BaseOpr inOpr) throws Exception
    {
        // CSQL is sent as one batch entry on a plain Statement with no parameters. It is logged
        // verbatim whatever the debug setting.
        boolean bool = false;
        Statement ps = null;
        Connection execconn = TDBConnPool.getConnection(SysDef.MasterConn);
        try
        {
            ps = execconn.createStatement();
            ps.addBatch(CSQL);
            int result[] = ps.executeBatch();
            if (result.length < 0) throw new Exception("语句执行失败");
            bool = true;
        }
        catch (Exception e)
        {
            bool = false;
            throw new Exception(e.getMessage() + Enter + "   SQL:  " + CSQL);
        }
        finally
        {
            execconn.close();
            TLogError.WriteLogSql(CSQL, inOpr);
        }

        return bool;
    }

    /**
     *
     * 存储过程
     *
     * <p>执行存储过程 , 遍历所有结果 , 返回最后取得的结果集</p>
     *
     * @param String CSQL 传入的调用语句
     *
     * @param BaseOpr inOpr 传入的BaseOpr , (可空)
     *
     * @return Object 返回的结果集 (可空)
     */
    public Object ExecProc(String CSQL, BaseOpr inOpr) throws Exception
    {
        Object obj = null;
        Connection execconn = TDBConnPool.getConnection(SysDef.MasterConn);
        try
        {
            CallableStatement ps = execconn.prepareCall(CSQL);
            boolean isRs = ps.execute();
            // Per JDBC, results are exhausted when there is no result set and the update count is
            // -1. Update counts in between are skipped.
            while (true)
            {
                if (!isRs && ps.getUpdateCount() == -1)
                {
                    break;
                }
                if (isRs)
                {
                    // The rows are copied into a CachedRowSet so they stay readable after the
                    // connection closes. A later result set replaces an earlier one; the return
                    // value is null if there were none.
                    CachedRowSet crs = RowSetProvider.newFactory().createCachedRowSet();
                    crs.populate(ps.getResultSet());
                    obj = crs;
                }
                isRs = ps.getMoreResults();
            }
            return obj;
        }
        catch (Exception e)
        {
            throw new Exception(e.getMessage() + Enter + "   SQL:  " + CSQL);
        }
        finally
        {
            execconn.close();
            TLogError.WriteLogSql(CSQL, inOpr);
        }
    }

}
