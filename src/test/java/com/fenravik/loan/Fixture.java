package com.fenravik.loan;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import com.pro.common.db.Exception.DbException;
import com.pro.common.db.jdbc.IDbContext;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.DesCodeUtil;
import com.pro.common.util.FWBeanManager;

/**
 * Rows the tests create for themselves (users with their account, loans) and reads them back.
 * Each test uses ids of its own; user and loan first remove what an earlier run left under the same id.
 */
public final class Fixture {

    /** this run's suffix of id(prefix) */
    public static final String RUN = Long.toString(System.currentTimeMillis() % 60466176L, 36);

    /** login, trade and cash password of every user */
    public static final String PWD = "pwlogin", TRADE = "pwtrade", CASH = "pwcash";

    /** the tables holding a user's rows, by USER_ID */
    private static final String[] USER_TABLES = {"USERS", "USERS_ACCOUNT", "USERS_ACCOUNT_LOG", "USERS_ACCOUNT_RECHARGE",
        "USERS_ACCOUNT_CASH", "USERS_ACCOUNT_BANK", "USERS_ACCOUNT_BANK_MOBILE", "USERS_MAIL", "USERS_VIP", "USERS_OPERATION_LOG",
        "USERS_CREDIT", "USERS_ATTESTATION", "USERS_ATTENTION", "USERS_UPFILES", "USERS_FILE_ATTESTATIONS", "USERS_RATING_INFO",
        "USERS_RATING_CONTACT", "USERS_RATING_JOB", "USERS_RATING_COMPANY", "USERS_RATING_FINANCE", "APPROVE_MOBILE",
        "APPROVE_REAL_NAME", "APPROVE_EDUCATION", "APPROVE_VIDEO", "BORROW", "BORROW_TENDER", "BORROW_RECOVER", "BORROW_REPAY",
        "BORROW_TRANSFER", "BORROW_ATTENTION", "BORROW_AUTO", "BORROW_COMMENTS", "BORROW_QUOTA", "BORROW_AMOUNT_APPLY",
        "BORROW_AMOUNT_LOG", "TRANSFER_RELATION", "CREDIT_GOLD_LOG", "COMMODITY_USERS_CREDIT", "COMMODITY_CREDIT_LOG",
        "TICKET_USER_RELATION", "TPA_JUJINBAO_SNAP", "TPA_USER_COIN", "TPA_USER_COIN_DETAIL", "INVEST_RANKING"};

    /** the tables holding a loan's rows, by BORROW_ID */
    private static final String[] LOAN_TABLES = {"BORROW", "BORROW_TENDER", "BORROW_RECOVER", "BORROW_REPAY", "BORROW_WENDER_REPAY",
        "BORROW_ATTENTION"};

    /**
     * Seconds modulo 9000000, times 10, so a run started a second later begins 10 numbers higher.
     * For example, 1234560 makes the first phone "13901234561".
     */
    private static int phones = (int) (System.currentTimeMillis() / 1000 % 9000000L) * 10;

    private Fixture() {
    }

    /** an id of this run: prefix + RUN */
    public static String id(String prefix) {
        return prefix + RUN;
    }

    /** a mobile number no other call of this run gives */
    public static String phone() {
        // The modulo keeps the number at 8 digits after "139", even if the counter passes
        // 99999999.
        return "139" + String.format("%08d", ++phones % 100000000);
    }

    private static IDbContext db() {
        return FWBeanManager.getBean(IDbContext.class);
    }

    public static void sql(String sql, Object... params) {
        try {
            db().execUpdate(null, sql, params);
        } catch (DbException e) {
            // The SQL text becomes the message, so a failing fixture statement shows which one it
            // was.
            throw new IllegalStateException(sql, e);
        }
    }

    /** deletes the rows whose column is value from the tables, in one transaction */
    private static void delete(String column, String value, String... tables) {
        IDbContext db = db();
        Connection conn = db.getConnection();
        try {
            for (String table : tables) {
                // Table and column are spliced into the SQL, so they must come from the constant
                // lists here and never from test data.
                db.execUpdate(conn, "DELETE FROM " + table + " WHERE " + column + " = ?", value);
            }
            // The commit comes only after every table has been processed; any failure throws
            // before it.
            db.commit(conn);
        } catch (DbException | SQLException e) {
            throw new IllegalStateException(e);
        } finally {
            db.releasedConn(conn);
        }
    }

    /** first row of a query, an empty model when there is none */
    public static Model<String, Object> row(String sql, Object... params) {
        IDbContext db = db();
        Connection conn = db.getConnection();
        try {
            ModelList<Model<String, Object>> rows = db.executeQuery(conn, sql, params);
            // Returns an empty model for no rows, so callers test isEmpty() instead of catching an
            // exception.
            return rows.isEmpty() ? new Model<String, Object>() : rows.get(0);
        } catch (SQLException e) {
            throw new IllegalStateException(sql, e);
        } finally {
            db.releasedConn(conn);
        }
    }

    /** first column of the first row as the driver reads it ("" for NULL), null when there is no row */
    public static String value(String sql, Object... params) {
        Model<String, Object> row = row(sql, params);
        // Intended for single-column queries. With several columns, the first attribute of the row
        // is returned.
        return row.isEmpty() ? null : Objects.toString(row.getAttributes().values().iterator().next().getValue(), "");
    }

    public static List<String> col(List<Model<String, Object>> rows, String column) {
        return rows.stream().map(r -> r.getStringValue(column)).collect(Collectors.toList());
    }

    /** a column (or an expression of columns) of the user's account, as the mediators read it */
    public static String account(String userId, String column) {
        // The column is spliced in as text, so an expression such as "BALANCE - BALANCE_CASH"
        // works too.
        return row("SELECT " + column + " AS V FROM USERS_ACCOUNT WHERE USER_ID = ?", userId).getStringValue("V");
    }

    /** removes the user's rows from every table that holds some */
    public static void clean(String userId) {
        delete("USER_ID", userId, USER_TABLES);
    }

    /** a fresh user (nick name = id, passwords PWD, TRADE and CASH, credit 0) holding balance, all of it recharged and withdrawable */
    public static String user(String userId, double balance) {
        // Clearing first means a rerun with the same id never meets leftover rows or duplicate
        // keys.
        clean(userId);
        sql("INSERT INTO USERS (USER_ID, NICK_NAME, USER_PWD) VALUES (?, ?, ?)", userId, userId, DesCodeUtil.encrypt(PWD));
        // The balance is written to balance, withdrawable balance, capital total and recharge
        // total alike.
        sql("INSERT INTO USERS_ACCOUNT (USER_ID, BALANCE, BALANCE_CASH, CAPITAL_TOTAL, RECHARGE_TOTAL, TRADE_PWD, CASH_PWD)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?)", userId, balance, balance, balance, balance, DesCodeUtil.encrypt(TRADE),
                DesCodeUtil.encrypt(CASH));
        sql("INSERT INTO USERS_CREDIT (USER_ID) VALUES (?)", userId);
        return userId;
    }

    /** a fresh user holding balance (see above) with this verified phone */
    public static String user(String userId, double balance, String phone) {
        user(userId, balance);
        mobile(userId, phone);
        return userId;
    }

    public static void mobile(String userId, String phone) {
        sql("INSERT INTO APPROVE_MOBILE (USER_ID, PHONE_NUMBER, VERIFY_FLG) VALUES (?, ?, '1')", userId, phone);
    }

    public static void realName(String userId, String name, String cardId) {
        sql("INSERT INTO APPROVE_REAL_NAME (USER_ID, REAL_NAME, CARD_ID, VERIFY_FLG) VALUES (?, ?, ?, '1')", userId, name, cardId);
    }

    /** the user's borrowing quota of each of the loan types */
    public static void quota(String userId, double amount, String... types) {
        for (String type : types) {
            sql("INSERT INTO BORROW_QUOTA (USER_ID, QUOTA_TYPE, QUOTA_AMOUNT, QUOTA_BALANCE) VALUES (?, ?, ?, ?)", userId, type, amount,
                    amount);
        }
    }

    /** an open verified loan "借款" + id at 12 % in monthly equal instalments, valid 10 days */
    public static void loan(String borrowId, String userId, String type, double amount, int period, double min) {
        // Rows of a transfer or of comments keyed by the same id as the loan are removed as well.
        delete("BORROW_ID", borrowId, LOAN_TABLES);
        delete("TRANSFER_ID", borrowId, "BORROW_TRANSFER");
        delete("ARTICLE_ID", borrowId, "BORROW_COMMENTS");
        sql("INSERT INTO BORROW (BORROW_ID, USER_ID, BORROW_TITLE, BORROW_TYPE, BORROW_ACCOUNT, BORROW_ACCOUNT_WAIT, BORROW_RATE,"
                + " BORROW_STYLE, BORROW_PERIOD, PERIOD_TYPE, REPAY_ACCOUNT_TIMES, TENDER_ACCOUNT_MIN, VERIFY_FLG, VERIFY_DATE,"
                + " BORROW_VALID_DAY) VALUES (?, ?, ?, ?, ?, ?, 12, '2', ?, '1', ?, ?, '1', SYSDATE, 10)", borrowId, userId,
                "借款" + borrowId, type, amount, amount, period, period, min);
    }

    /**
     * lender's successful tender of capital on the loan, to be recovered in times monthly parts of capital / times + interest
     * from firstRecover on; returns its SEQ
     */
    public static String tender(String borrowId, String lenderId, double capital, int times, double interest, LocalDate firstRecover) {
        // Example: capital 1200, times 3 and interest 10 give interests 30 and a total of 1230,
        // paid in three parts of 400 + 10 = 410.
        double interests = interest * times;
        sql("INSERT INTO BORROW_TENDER (BORROW_ID, USER_ID, ACCOUNT_TENDER, VALID_ACCOUNT_TENDER, TENDER_STATUS, RECOVER_ACCOUNT_ALL,"
                + " RECOVER_ACCOUNT_CAPITAL, RECOVER_ACCOUNT_INTEREST, RECOVER_ACCOUNT_WAIT, RECOVER_ACCOUNT_CAPITAL_WAIT,"
                + " RECOVER_ACCOUNT_INTEREST_WAIT) VALUES (?, ?, ?, ?, '1', ?, ?, ?, ?, ?, ?)", borrowId, lenderId, capital, capital,
                capital + interests, capital, interests, capital + interests, capital, interests);
        // The loan's highest SEQ is taken to be the row just inserted.
        String seq = value("SELECT MAX(SEQ) FROM BORROW_TENDER WHERE BORROW_ID = ?", borrowId);
        for (int part = 1; part <= times; part++) {
            sql("INSERT INTO BORROW_RECOVER (BORROW_ID, BORROW_TIMES, USER_ID, TENDER_SEQ, RECOVER_TIME, RECOVER_ACCOUNT_ALL,"
                    + " RECOVER_ACCOUNT_CAPITAL, RECOVER_ACCOUNT_INTEREST) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", borrowId, part, lenderId, seq,
                    firstRecover.plusMonths(part - 1).toString(), capital / times + interest, capital / times, interest);
        }
        return seq;
    }

    /** what the action writes to System.err */
    public static String stderr(Action action) throws Exception {
        // The original stream is restored in finally, even when the action throws. The buffer is
        // read only after restoring.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush is on, so everything written is in log before it is decoded.
        System.setErr(new PrintStream(log, true, "UTF-8"));
        try {
            action.run();
        } finally {
            System.setErr(err);
        }
        return log.toString("UTF-8");
    }

    public interface Action {
        void run() throws Exception;
    }
}
