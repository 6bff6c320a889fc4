// Stand-in for the com.pro.common framework (not served by any registry): database access used by CommonMediator.
package com.pro.common.db.jdbc;

import com.pro.common.db.Exception.DbException;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 数据库操作接口
 */
public interface IDbContext {

    /** new connection with auto-commit off (one transaction) */
    Connection getConnection();

    void commit(Connection conn) throws SQLException;

    void rollback(Connection conn) throws SQLException;

    /** closes the connection; null is ignored */
    void releasedConn(Connection conn);

    ModelList<Model<String, Object>> executeQuery(Connection conn, String sql, Object... params) throws SQLException;

    /** rows first .. first+max-1 (0-based) */
    ModelList<Model<String, Object>> executePagingQuery(Connection conn, String sql, int first, int max, Object... params)
            throws SQLException;

    /** conn == null: runs on its own auto-commit connection */
    int execUpdate(Connection conn, String sql, Object... params) throws DbException;

    /** INSERT of the model's attributes into the table named by the model (see insert-tables.properties) */
    int executeInsert(Connection conn, Model<String, Object> model) throws DbException;
}
