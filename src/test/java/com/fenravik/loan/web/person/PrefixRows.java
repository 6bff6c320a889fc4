package com.fenravik.loan.web.person;

import static com.fenravik.loan.Fixture.sql;

/**
 * The person tests' rows besides their users' (see Fixture.user): every key starts with the test's prefix and is removed
 * before the test.
 */
public final class PrefixRows {

    /**
     * Entries are "TABLE.COLUMN". A table that person tests write to with prefixed keys must be
     * listed here, or its rows survive between runs.
     */
    private static final String[] KEYS = {"USERS.USER_ID", "MESSAGE_RS.USER_ID_TO", "USERS_FRIENDS.USER_ID", "TPA_PUSH_MONEY.USER_ID",
        "TPA_RECOMMENDATION.USER_ID", "TPA_INVEST_SNAP.USER_ID", "TCC_GARVIZO_USER.USER_ID", "TICKET_ADDITION_INVEST.TICKET_ID",
        "AWARD_RECORD.USER_ID", "TPA_USER_ODDTIMES.USER_ID", "TCC_CHARITY_USER.USER_ID"};

    private PrefixRows() {
    }

    public static void clean(String prefix) {
        for (String key : KEYS) {
            // Split on a literal dot, since split takes a regex.
            String[] tc = key.split("\\.");
            // The prefix is bound as a parameter, but "%" or "_" inside it would still act as LIKE
            // wildcards.
            sql("DELETE FROM " + tc[0] + " WHERE " + tc[1] + " LIKE ?", prefix + "%");
        }
    }
}
