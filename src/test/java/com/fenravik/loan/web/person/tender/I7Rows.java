package com.fenravik.loan.web.person.tender;

import java.time.LocalDate;

import com.fenravik.loan.common.web.mediator.CommonMediator;
import com.pro.common.db.Exception.DbException;
import com.pro.common.model.Model;
import com.pro.common.util.DesCodeUtil;

/** Rows the issue-7 tests create for themselves: users, loans, tenders with their recoveries (ids start with "i7"). */
final class I7Rows {

    static final String CASH_PWD = "cash7";

    private static final String[] USER_TABLES = {"USERS", "USERS_ACCOUNT", "USERS_ACCOUNT_LOG", "USERS_CREDIT", "USERS_OPERATION_LOG",
        "USERS_VIP", "BORROW", "BORROW_TENDER", "BORROW_RECOVER", "BORROW_TRANSFER", "BORROW_ATTENTION", "USERS_ATTENTION",
        "BORROW_AUTO", "TRANSFER_RELATION"};

    private final CommonMediator db;

    I7Rows(CommonMediator db) {
        this.db = db;
    }

    void exec(String sql, Object... params) {
        try {
            db.execUpdate(sql, params);
        } catch (DbException e) {
            throw new IllegalStateException(e);
        }
    }

    String str(String sql, Object... params) {
        return db.executeQuery(sql, params).get(0).getStringValue("V");
    }

    static Model<String, Object> keys(String keyWord, String period, String type) {
        Model<String, Object> keys = new Model<String, Object>();
        keys.addAttribute("TXT_KEY_WORD", keyWord);
        keys.addAttribute("TXT_BORROW_PERIOD", period);
        keys.addAttribute("TXT_BORROW_TYPE", type);
        return keys;
    }

    /** a fresh user holding balance (also as recharged money), cash password CASH_PWD */
    void user(String id, double balance) {
        for (String table : USER_TABLES) {
            exec("DELETE FROM " + table + " WHERE USER_ID = ?", id);
        }
        exec("INSERT INTO USERS (USER_ID, NICK_NAME, USER_PWD) VALUES (?, ?, 'x')", id, id);
        exec("INSERT INTO USERS_ACCOUNT (USER_ID, BALANCE, BALANCE_CASH, CAPITAL_TOTAL, RECHARGE_TOTAL, CASH_PWD) VALUES (?, ?, ?, ?, ?, ?)",
                id, balance, balance, balance, balance, DesCodeUtil.encrypt(CASH_PWD));
        exec("INSERT INTO USERS_CREDIT (USER_ID, CREDIT) VALUES (?, 0)", id);
    }

    /** a verified loan of 900 at 12 % in three monthly instalments, open for tenders */
    void loan(String id, String userId, String type) {
        exec("DELETE FROM BORROW WHERE BORROW_ID = ?", id);
        exec("INSERT INTO BORROW (BORROW_ID, USER_ID, BORROW_TITLE, BORROW_TYPE, BORROW_ACCOUNT, BORROW_ACCOUNT_WAIT, BORROW_RATE,"
                + " BORROW_STYLE, BORROW_PERIOD, PERIOD_TYPE, TENDER_ACCOUNT_MIN, REPAY_ACCOUNT_TIMES, VERIFY_FLG, VERIFY_DATE)"
                + " VALUES (?, ?, ?, ?, 900, 900, 12, '2', 3, '1', 50, 3, '1', SYSDATE)", id, userId, "借款" + id, type);
    }

    /** lender's tender of 900 on the loan, which succeeded daysAgo; recoveries of 300 + 10 each month from nextDays on */
    String repaying(String borrowId, String lenderId, int daysAgo, int nextDays) {
        exec("UPDATE BORROW SET BORROW_ACCOUNT_YES = 900, BORROW_ACCOUNT_WAIT = 0, BORROW_ACCOUNT_SCALE = 100, BORROW_FULL_STATUS = '1',"
                + " REVERIFY_FLG = '1', BORROW_SUCCESS_TIME = ? WHERE BORROW_ID = ?", LocalDate.now().minusDays(daysAgo) + " 10:00:00", borrowId);
        exec("INSERT INTO BORROW_TENDER (BORROW_ID, USER_ID, ACCOUNT_TENDER, VALID_ACCOUNT_TENDER, TENDER_STATUS, RECOVER_ACCOUNT_ALL,"
                + " RECOVER_ACCOUNT_CAPITAL, RECOVER_ACCOUNT_INTEREST, RECOVER_ACCOUNT_WAIT, RECOVER_ACCOUNT_CAPITAL_WAIT,"
                + " RECOVER_ACCOUNT_INTEREST_WAIT) VALUES (?, ?, 900, 900, '1', 930, 900, 30, 930, 900, 30)", borrowId, lenderId);
        String seq = str("SELECT MAX(SEQ) AS V FROM BORROW_TENDER WHERE BORROW_ID = ?", borrowId);
        for (int times = 1; times <= 3; times++) {
            exec("INSERT INTO BORROW_RECOVER (BORROW_ID, BORROW_TIMES, USER_ID, TENDER_SEQ, RECOVER_TIME, RECOVER_ACCOUNT_ALL,"
                    + " RECOVER_ACCOUNT_CAPITAL, RECOVER_ACCOUNT_INTEREST) VALUES (?, ?, ?, ?, ?, 310, 300, 10)", borrowId, times, lenderId,
                    seq, LocalDate.now().plusDays(nextDays).plusMonths(times - 1).toString());
        }
        return seq;
    }

    /** lender prefix + "l" holding a repaying debt (see repaying) on loan prefix + "L" of borrower prefix + "b"; returns its SEQ */
    String debt(String prefix, int daysAgo, int nextDays) {
        user(prefix + "l", 0);
        user(prefix + "b", 0);
        loan(prefix + "L", prefix + "b", "1");
        return repaying(prefix + "L", prefix + "l", daysAgo, nextDays);
    }
}
