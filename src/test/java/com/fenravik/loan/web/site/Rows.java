package com.fenravik.loan.web.site;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.stream.Collectors;

import com.pro.common.db.Exception.DbException;
import com.pro.common.db.jdbc.JdbcDbContext;
import com.pro.common.model.Model;

/** Writes and removes the rows the issue-10 tests need; reads one column of a result. */
final class Rows {

    static final String TODAY = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);

    private Rows() {
    }

    static void sql(String sql, Object... params) {
        try {
            new JdbcDbContext().execUpdate(null, sql, params);
        } catch (DbException e) {
            throw new IllegalStateException(e);
        }
    }

    static List<String> col(List<Model<String, Object>> rows, String col) {
        return rows.stream().map(r -> r.getStringValue(col)).collect(Collectors.toList());
    }

    /** a verified loan of user i10u dated today (BORROW_ID = today + suffix), columns left out as BorrowMediator leaves them */
    static void borrow(String suffix, String type, String flag, int account) {
        sql("INSERT INTO BORROW (BORROW_ID, USER_ID, BORROW_TITLE, BORROW_TYPE, BORROW_FLAG, BORROW_ACCOUNT, BORROW_RATE, VERIFY_FLG) "
                + "VALUES (?, 'i10u', ?, ?, ?, ?, 10, '1')", TODAY + suffix, suffix, type, flag, account);
    }

    static void deleteBorrows() {
        sql("DELETE FROM BORROW WHERE USER_ID = 'i10u'");
        sql("DELETE FROM BORROW_TENDER WHERE USER_ID = 'i10u'");
        sql("DELETE FROM BORROW_RECOVER WHERE USER_ID = 'i10u'");
        sql("DELETE FROM BORROW_TRANSFER WHERE USER_ID = 'i10u'");
        sql("DELETE FROM INVEST_RANKING WHERE USER_ID = 'i10u'");
    }
}
