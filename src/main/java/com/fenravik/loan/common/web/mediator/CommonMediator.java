/*
 * Base class for database access that keeps one connection and a transaction flag per instance.
 * Query methods open a connection when none is live. In their finally block they release and clear
 * it unless transactionBegin set the flag, so outside a transaction each query gets its own
 * connection. execUpdate and executeInsert use whatever conn holds and never open or release it,
 * so writes rely on a connection left open by transactionBegin. Query failures are rethrown as
 * RuntimeException.
 */
package com.fenravik.loan.common.web.mediator;

import com.cn.wicket.common.common.context.HImRequestContext;
import com.pro.common.db.Exception.DbException;
import com.pro.common.db.jdbc.IDbContext;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.ConvUtil;
import com.pro.common.util.FWBeanManager;
import com.pro.common.web.AppSession;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;

import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 公共动作类(DB操作)
 *
 */
@RequestScoped
public abstract class CommonMediator implements Serializable {
    /**
     * 
     * 日志设置<br />
     * 
     */
	protected static final Logger logger= LoggerFactory.getLogger(CommonMediator.class);
    
    /** serial version uid */
    private static final long serialVersionUID = 1L;
    
    /** 数据库连接 */
    private IDbContext dbContext=FWBeanManager.getBean(IDbContext.class);
    
    /**
     * Looked up once when the instance is created, and returned by getAppSession.
     */
    protected AppSession appSession=FWBeanManager.getBean(AppSession.class);
   
    @Inject
    protected HImRequestContext requestContext;

    /** 数据库连接 */
    protected Connection conn = null;

    /** 事务开始标识 */
    protected boolean transaction = false;

    /**
     * Overwrites conn without releasing any connection it already held; transactionBegin calls it
     * unconditionally.
     */
    protected void getConn() {
        this.conn = this.dbContext.getConnection();
    }

    /**
     * 提交处理
     * 
     */
    protected void commit() {
        try {
            // Null or closed connections are skipped. An SQLException from the check or the commit
            // is only logged, so callers cannot tell the commit failed.
            if (this.conn != null && !this.conn.isClosed()) {
                this.dbContext.commit(this.conn);
            }
        } catch (SQLException e) {
            logger.error("commit实行时异常发生：" , e);
        }
    }

    /**
     * 回溯处理
     * 
     */
    protected void rollback() {
        try {
            // Uses the same guard and logging as commit, so a rollback after transactionEnd does
            // nothing, because conn is then null.
            if (this.conn != null && !this.conn.isClosed()) {
                this.dbContext.rollback(this.conn);
            }
        } catch (SQLException e) {
            logger.error("rollback实行时异常发生：" , e);
        }
    }

    /**
     * 开启事务
     */
    protected void transactionBegin() {
        // The flag is set first so that later query calls keep this connection open instead of
        // releasing it in their finally blocks.
        this.transaction = true;
        getConn();
    }

    /**
     * 结束事务
     */
    protected void transactionEnd() {
        // Neither commits nor rolls back. Once conn is cleared here, commit and rollback find null
        // and skip, so call them before this.
        this.transaction = false;
        /** 释放数据库连接 */
        this.dbContext.releasedConn(conn);

        this.conn = null;
    }

    /**
     * 执行查询SQL
     * 
     * @param expression SQL
     * @param params     参数数组<br />
     * @return ModelList对象
     */
    public ModelList<Model<String, Object>> executeQuery(String expression, Object... params) {
        try {
            // A missing or closed connection means no live transaction, so the flag is cleared and
            // this call opens a connection that the finally block releases once the query returns.
            if (this.conn == null || this.conn.isClosed()) {
                this.transaction = false;
                getConn();
            }
            ModelList<Model<String, Object>> resultList = this.dbContext.executeQuery(this.conn, expression, params);
            return resultList;
        } catch (SQLException e) {
            // Both checked and unchecked failures become RuntimeException. The finally block still
            // runs, so a non-transactional connection is released even on error.
            throw new RuntimeException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (!this.transaction) {
                /** 释放数据库连接 */
                this.dbContext.releasedConn(conn);

                // Clearing the field makes the next call fetch a fresh connection instead of
                // reusing a released one.
                this.conn = null;

            }
        }
    }

    /**
     * 执行查询SQL
     * 
     * @param expression SQL
     * @param first      开始条数
     * @param max        最大条数<br />
     * @return ModelList对象
     */
    public ModelList<Model<String, Object>> executeQuery(String expression, long first, int max) {
        try {
            if (this.conn == null || this.conn.isClosed()) {
                this.transaction = false;
                getConn();
            }
            // The long start row is narrowed with ConvUtil.convToInt before the paging call, and
            // max is passed as given.
            ModelList<Model<String, Object>> resultList = this.dbContext.executePagingQuery(this.conn, expression, ConvUtil.convToInt(first), max);
            return resultList;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (!this.transaction) {
                /** 释放数据库连接 */
                this.dbContext.releasedConn(conn);

                this.conn = null;

            }
        }
    }

    /**
     * 执行分页查询SQL
     * 
     * @param expression SQL
     * @param first      开始条数
     * @param max        最大条数
     * @param params     参数数组<br />
     * @return ModelList对象
     */
    public ModelList<Model<String, Object>> executePagingQuery(String expression, long first, int max, Object... params) {
        try {
            if (this.conn == null || this.conn.isClosed()) {
                this.transaction = false;
                getConn();
            }
            // Makes the same paging call as the overloads without parameters, with params bound to
            // the ? placeholders in expression.
            ModelList<Model<String, Object>> resultList = this.dbContext.executePagingQuery(this.conn, expression, ConvUtil.convToInt(first), max, params);
            return resultList;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (!this.transaction) {
                /** 释放数据库连接 */
                this.dbContext.releasedConn(conn);

                this.conn = null;

            }
        }
    }

    /**
     * 执行查询SQL
     * 
     * @param expression sql语句(对多个参数进行检索时，Where条件后面的参数使用?，参考PreparedStatement的使用方法)
     * @param first      检索开始件数
     * @param max        检索件数<br />
     * @return ModelList对象
     */
    public ModelList<Model<String, Object>> executeQuery(String expression, int first, int max) {
        // A call with int literals, such as executeQuery(sql, 0, 20), resolves here rather than to
        // the varargs overload, because Java tries fixed-arity matches first and this is the most
        // specific.
        try {
            if (this.conn == null || this.conn.isClosed()) {
                this.transaction = false;
                getConn();
            }
            ModelList<Model<String, Object>> resultList = this.dbContext.executePagingQuery(this.conn, expression, first, max);
            return resultList;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (!this.transaction) {
                /** 释放数据库连接 */
                this.dbContext.releasedConn(conn);

                this.conn = null;

            }
        }
    }

    /**
     * 执行查询SQL
     * 
     * @param expression sql语句(对多个参数进行检索时，Where条件后面的参数使用?，参考PreparedStatement的使用方法)
     * @param first      检索开始件数
     * @param max        检索件数<br />
     * @return ModelList对象
     */
    public ModelList<Model<String, Object>> executeQuery(String expression, long first, long max) {
        try {
            if (this.conn == null || this.conn.isClosed()) {
                this.transaction = false;
                getConn();
            }
            // Both the start and the count are narrowed to int before the paging call.
            ModelList<Model<String, Object>> resultList = this.dbContext.executePagingQuery(this.conn, expression, ConvUtil.convToInt(first), ConvUtil.convToInt(max));
            return resultList;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (!this.transaction) {
                /** 释放数据库连接 */
                this.dbContext.releasedConn(conn);

                this.conn = null;

            }
        }
    }

    /**
     * 执行SQL语句
     * 
     * @param expression SQL语句(对多个参数进行检索时，Where条件后面的参数使用?，参考PreparedStatement的使用方法)
     * @param params     参数数组<br />
     * @return int 更新的数据件数
     * @throws DbException 数据异常
     */
    public int execUpdate(String expression, Object... params) throws DbException {
        // Runs on conn exactly as it is, with no lookup or release. Outside a transaction, conn is
        // null after any query, because the query methods clear it.
        int count =dbContext.execUpdate(this.conn, expression, params);
        return count;
    }

    /**
     * 执行SQL(insert)
     * 
     * @param model
     * @return int 更新的数据件数
     * @throws DbException 数据异常
     */
    public int executeInsert(Model<String, Object> model) throws DbException {
        // Follows the same connection rule as execUpdate: the insert uses conn as held and does
        // not release it.
        int count = this.dbContext.executeInsert(this.conn, model);
        return count;
    }

    /**
     * OBJECT_ID 取得
     * 
     * @return OBJECT_ID
     * @throws DbException 数据异常
     */
    public String createObjectId() throws DbException {
        /** 查询结果 */
        ModelList<Model<String, Object>> wDt = null;

        /** 检索sql */
        StringBuilder wSql = new StringBuilder();
        // The database's UUID() value with its hyphens removed gives a 32-character hex id.
        wSql.append(" SELECT REPLACE(UUID(), '-', '') AS OBJECT_ID; ");

        /** 检索 */
        wDt = executeQuery(wSql.toString());

        // The query goes through the varargs executeQuery with no parameters, so its connection is
        // released afterwards unless a transaction is open. An empty result gives null.
        if (null != wDt && wDt.size() > 0) {
            /** 设定OBJECT_ID */
            return ConvUtil.convToString(wDt.get(0).get("OBJECT_ID"));
        }

        return null;
    }
    
    public AppSession getAppSession(){
    	return appSession;
    }

}
