// Stand-in for the com.pro.common framework (not served by any registry): IDbContext on plain JDBC.
// Settings: classpath /jdbc.properties (jdbc.url, jdbc.user, jdbc.password, optional jdbc.driver);
// executeInsert table names: classpath /insert-tables.properties (MODEL_NAME=TABLE_NAME).
package com.pro.common.db.jdbc;

import com.pro.common.db.Exception.DbException;
import com.pro.common.model.Attribute;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.enterprise.context.ApplicationScoped;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JDBC实现。
 * Rows: keys = column labels upper-cased (as Oracle returns them); DATETIME/TIMESTAMP values become
 * "yyyy-MM-dd HH:mm:ss" strings and DATE values "yyyy-MM-dd"; other values stay JDBC objects.
 * Bind parameters: "" is bound as NULL (Oracle treats '' as NULL, the code was written for it).
 */
@ApplicationScoped
public class JdbcDbContext implements IDbContext {

    private static final Logger logger = LoggerFactory.getLogger(JdbcDbContext.class);

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** settings, loaded on first use */
    private static final class Settings {
        static final Properties JDBC = load("/jdbc.properties");
        static final Properties TABLES = load("/insert-tables.properties");

        static {
            try {
                Class.forName(JDBC.getProperty("jdbc.driver", "org.mariadb.jdbc.Driver"));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("JDBC driver not found", e);
            }
        }

        private static Properties load(String resource) {
            Properties p = new Properties();
            try (InputStream in = JdbcDbContext.class.getResourceAsStream(resource)) {
                if (in == null) {
                    throw new IllegalStateException(resource + " not found on the classpath");
                }
                p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + resource, e);
            }
            return p;
        }
    }

    private static Connection open() throws SQLException {
        Properties p = Settings.JDBC;
        return DriverManager.getConnection(p.getProperty("jdbc.url"), p.getProperty("jdbc.user"),
                p.getProperty("jdbc.password"));
    }

    @Override
    public Connection getConnection() {
        try {
            Connection conn = open();
            conn.setAutoCommit(false);
            return conn;
        } catch (SQLException e) {
            throw new IllegalStateException("cannot open a database connection", e);
        }
    }

    @Override
    public void commit(Connection conn) throws SQLException {
        conn.commit();
    }

    @Override
    public void rollback(Connection conn) throws SQLException {
        conn.rollback();
    }

    @Override
    public void releasedConn(Connection conn) {
        if (conn == null) {
            return;
        }
        try {
            conn.close();
        } catch (SQLException e) {
            logger.warn("closing the connection failed", e);
        }
    }

    @Override
    public ModelList<Model<String, Object>> executeQuery(Connection conn, String sql, Object... params) throws SQLException {
        logger.debug("query: {} {}", sql, Arrays.toString(params));
        ModelList<Model<String, Object>> rows = new ModelList<Model<String, Object>>();
        try (PreparedStatement ps = prepare(conn, trim(sql), params); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                Model<String, Object> row = new Model<String, Object>();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    row.addAttribute(md.getColumnLabel(i).toUpperCase(Locale.ROOT), value(rs.getObject(i)));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    @Override
    public ModelList<Model<String, Object>> executePagingQuery(Connection conn, String sql, int first, int max,
            Object... params) throws SQLException {
        return executeQuery(conn, trim(sql) + " LIMIT " + Math.max(first, 0) + ", " + Math.max(max, 0), params);
    }

    @Override
    public int execUpdate(Connection conn, String sql, Object... params) throws DbException {
        logger.debug("update: {} {}", sql, Arrays.toString(params));
        try {
            if (conn != null) {
                return update(conn, sql, params);
            }
            try (Connection own = open()) {
                return update(own, sql, params);
            }
        } catch (SQLException e) {
            throw new DbException("SQL failed: " + sql, e);
        }
    }

    @Override
    public int executeInsert(Connection conn, Model<String, Object> model) throws DbException {
        String name = model.getName();
        if (StringUtils.isEmpty(name)) {
            throw new DbException("executeInsert: the model has no name (insert-tables.properties key)");
        }
        StringBuilder cols = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> values = new ArrayList<Object>();
        for (Map.Entry<String, Attribute> e : model.getAttributes().entrySet()) {
            cols.append(cols.length() == 0 ? "" : ", ").append(e.getKey());
            marks.append(marks.length() == 0 ? "?" : ", ?");
            values.add(e.getValue() == null ? null : e.getValue().getValue());
        }
        String table = Settings.TABLES.getProperty(name, name);
        return execUpdate(conn, "INSERT INTO " + table + " (" + cols + ") VALUES (" + marks + ")", values.toArray());
    }

    private static int update(Connection conn, String sql, Object[] params) throws SQLException {
        try (PreparedStatement ps = prepare(conn, trim(sql), params)) {
            return ps.executeUpdate();
        }
    }

    private static PreparedStatement prepare(Connection conn, String sql, Object[] params) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(sql);
        try {
            for (int i = 0; params != null && i < params.length; i++) {
                Object p = params[i];
                ps.setObject(i + 1, "".equals(p) ? null : p);
            }
            return ps;
        } catch (SQLException e) {
            ps.close();
            throw e;
        }
    }

    /** drops trailing blanks and ';' (some statements end with one) */
    private static String trim(String sql) {
        String s = sql.trim();
        while (s.endsWith(";")) {
            s = s.substring(0, s.length() - 1).trim();
        }
        return s;
    }

    private static Object value(Object v) {
        if (v instanceof Timestamp) {
            return ((Timestamp) v).toLocalDateTime().format(DATE_TIME);
        }
        if (v instanceof java.sql.Date) {
            return ((java.sql.Date) v).toLocalDate().toString();
        }
        return v;
    }
}
