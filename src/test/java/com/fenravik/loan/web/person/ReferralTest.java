/*
 * Tests the partner referral pages: the promotion summary and monthly push lists, and the
 * referred-user list with its verification, recharge, phone and date filters. It also checks that
 * the income detail shows only the logged-in partner's referees. Every key starts with i11r and is
 * cleared before each test. referrals seeds a three-level chain of recommendations with award
 * snapshots, shared by the push-money and income checks.
 */
package com.fenravik.loan.web.person;

import static com.fenravik.loan.Fixture.col;
import static com.fenravik.loan.Fixture.realName;
import static com.fenravik.loan.Fixture.sql;
import static com.fenravik.loan.Fixture.user;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.fenravik.loan.CdiTestSupport;
import com.fenravik.loan.web.person.user.bean.IncomeDetailBean;
import com.fenravik.loan.web.person.user.bean.PromotionBean;
import com.fenravik.loan.web.person.user.bean.RefreeBean;
import com.fenravik.loan.web.person.user.mediator.IncomeDetailsPageMediator;
import com.fenravik.loan.web.person.user.mediator.PromotionMediator;
import com.fenravik.loan.web.person.user.mediator.RefreeMediator;
import com.pro.common.model.Model;
import com.pro.common.web.AppSession;

class ReferralTest extends CdiTestSupport {

    @BeforeEach
    void clean() {
        PrefixRows.clean("i11r");
    }

    /** partner p: first-level referee p+"1" (phone, name), second-level p+"2"; both earn in February */
    private static void referrals(String p, String phone) {
        // Binds in order. p has no referrer. p+1 has the phone and 张一 and is referred by p. p+2
        // has a fixed phone and 李二, is referred by p+1 and second-level by p, and carries p+1's
        // phone.
        sql("INSERT INTO TPA_RECOMMENDATION (USER_ID, PHONE_NUMBER, REAL_NAME, RECOM1, RECOM2, RECOM1_PHONE_NUMBER,"
                + " INSERT_TIME) VALUES (?, NULL, NULL, NULL, NULL, NULL, SYSDATE), (?, ?, '张一', ?, NULL, NULL, SYSDATE),"
                + " (?, '13900000009', '李二', ?, ?, ?, SYSDATE)", p, p + "1", phone, p, p + "2", p + "1", p, phone);
        // Award snapshots: 8 and 0 for p+1, 4 and 2 for p+2, both at level 3 in February 2024.
        sql("INSERT INTO TPA_INVEST_SNAP (USER_ID, SUM_LEVEL, FIRST_RESULT, AWARD1, AWARD2) VALUES"
                + " (?, 3, '2024-02-01', 8, 0), (?, 3, '2024-02-01', 4, 2)", p + "1", p + "2");
    }

    @Test
    void promotionSummaryMonthlyAndPerRefereeLists() {
        // Push rows: level 1 has March 30 and February 99; level 3 has February 20 (5 and 1 in the
        // two push columns) and January 10.
        sql("INSERT INTO TPA_PUSH_MONEY (USER_ID, SUM_LEVEL, FIRST_RESULT, TOTAL_PUSH, BORROW_PUSH1, JJB_PUSH1) VALUES"
                + " ('i11rp',1,'2024-03-01',30,0,0), ('i11rp',1,'2024-02-01',99,0,0), ('i11rp',3,'2024-02-01',20,5,1),"
                + " ('i11rp',3,'2024-01-01',10,0,0)");
        PromotionMediator mediator = bean(PromotionMediator.class);
        Model<String, Object> sum = mediator.selectPromotionCount("i11rp").get(0);
        // The summary is expected as 30, 20 and 30; the level-1 February 99 shows in none of them.
        assertEquals(30, sum.getDoubleValue("CURRENT_MONTH"));
        assertEquals(20, sum.getDoubleValue("PRE_MONTH"));
        assertEquals(30, sum.getDoubleValue("TOTAL_PUSH"));

        PromotionBean bean = new PromotionBean();
        bean.setUserId("i11rp");
        bean.setSumLevel(3);
        assertEquals(2, mediator.getPromotionCount(bean));
        // Newest month first: offset 0 is February, offset 1 is January.
        assertEquals(List.of("2024-02-01"), col(mediator.getPromotionList(bean, 0, 1), "FIRST_RESULT"));
        assertEquals(List.of("2024-01-01"), col(mediator.getPromotionList(bean, 1, 1), "FIRST_RESULT"));
        bean.setOperatorFrom("2024-01-15");
        assertEquals(1, mediator.getPromotionCount(bean));
        // From mid-January only February is left. Its BORROW_PUSH1 reads 6 = 5 + 1, so the list
        // adds JJB_PUSH1 into it.
        assertEquals(6, mediator.getPromotionList(bean, 0, 10).get(0).getDoubleValue("BORROW_PUSH1"));
        bean.setOperatorTO("2024-01-31");
        // A to-date of 31 January with the same from-date leaves nothing; dropping the from-date
        // brings January back.
        assertEquals(0, mediator.getPromotionCount(bean));
        bean.setOperatorFrom(null);
        assertEquals(List.of("2024-01-01"), col(mediator.getPromotionList(bean, 0, 10), "FIRST_RESULT"));

        referrals("i11rp", "13911000001");
        bean.setOperatorTO(null);
        // Only p's first-level referee is listed, not the second-level one.
        assertEquals(1, mediator.getPushMoneyCount(bean));
        Model<String, Object> row = mediator.getPushMoneyList(bean, 0, 10).get(0);
        assertEquals("13911000001", row.getStringValue("PHONE_NUMBER"));
        // REWARD is p+1's AWARD1 of 8. REWARD1 of 2 can only be p+2's AWARD2, since p+1's is 0.
        // TOTAL_REWARD is 8 + 2 = 10.
        assertEquals(8, row.getDoubleValue("REWARD"));
        assertEquals(2, row.getDoubleValue("REWARD1"));
        assertEquals(10, row.getDoubleValue("TOTAL_REWARD"));
        bean.setOperatorFrom("2024-01-01");
        bean.setOperatorTO("2024-02-28");
        // Name and phone match in part: 张 finds 张一 and 0001 finds the phone ending 0001, while
        // 9999 finds nothing.
        bean.setRealName("张");
        bean.setPhone("0001");
        assertEquals(1, mediator.getPushMoneyCount(bean));
        bean.setPhone("9999");
        assertEquals(0, mediator.getPushMoneyList(bean, 0, 10).size());
    }

    /**
     * Filter for partner i11rg with page size 10; null arguments leave a criterion out.
     */
    private static RefreeBean refree(String auth, String recharge, String from) {
        RefreeBean bean = new RefreeBean();
        bean.setUsersId("i11rg");
        bean.setAuthentication(auth);
        bean.setRecharge(recharge);
        bean.setOperatorFrom(from);
        bean.setMaxCount(10);
        return bean;
    }

    @Test
    void referredUsersFilteredByVerificationRechargeAndDates() {
        sql("INSERT INTO TCC_GARVIZO_USER (USER_ID, COMPANY) VALUES ('i11rg', 'i11 partner')");
        // i11rgn is created now with a phone, and i11rgo is backdated 40 days in both insert and
        // update date.
        user("i11rgn", 100, "13911110001");
        user("i11rgo", 0);
        sql("UPDATE USERS SET INS_DATE = SYSDATE - INTERVAL 40 DAY, UPD_DATE = SYSDATE - INTERVAL 40 DAY WHERE USER_ID = 'i11rgo'");
        sql("INSERT INTO USERS_FRIENDS (USER_ID, FRIENDS_USER_ID, AGREE_FLG, JOIN_TYPE) VALUES"
                + " ('i11rg','i11rgn','1','1'), ('i11rg','i11rgo','1','1')");
        realName("i11rgn", "王新", null);
        RefreeMediator mediator = bean(RefreeMediator.class);
        // Without a from-date only i11rgn is counted; with 2000/01/01 both are. A default date
        // window therefore applies and leaves out the backdated user.
        assertEquals(1, mediator.getRefreeCount(refree(null, null, null)));
        assertEquals(List.of("王新"), col(mediator.getRefreeList(refree(null, null, null)), "REAL_NAME"));
        assertEquals(2, mediator.getRefreeCount(refree(null, null, "2000/01/01")));
        // Verification 2 finds only the unverified i11rgo. Verification and recharge 1 find only
        // i11rgn, whom realName verified. Recharge 2 counts one.
        assertEquals(List.of("i11rgo"), col(mediator.getRefreeList(refree("2", null, "2000/01/01")), "USER_ID"));
        assertEquals(List.of("i11rgn"), col(mediator.getRefreeList(refree("1", "1", "2000/01/01")), "USER_ID"));
        assertEquals(1, mediator.getRefreeCount(refree(null, "2", "2000/01/01")));
        RefreeBean bean = refree(null, null, "2000/01/01");
        bean.setPhone("13911110001");
        // The phone filter matches i11rgn, and the row carries the partner's company.
        assertEquals(List.of("i11 partner"), col(mediator.getRefreeList(bean), "COMPANY"));
        bean.setPhone(null);
        bean.setMaxCount(1);
        bean.setFirstIdx(1);
        // Offset 1 of size 1 gives i11rgo, so i11rgn sorts first.
        assertEquals(List.of("i11rgo"), col(mediator.getRefreeList(bean), "USER_ID"));

        RefreeBean derived = refree(null, null, null);
        // The derived list has no default window: both users appear without dates.
        assertEquals(2, mediator.getRefreeDerivedList(derived).size());
        // Update-from yesterday, in yyyy/MM/dd like the other date filters, drops i11rgo, whose
        // UPD_DATE is 40 days back.
        derived.setUpdateFrom(LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("yyyy/MM/dd")));
        assertEquals(List.of("i11rgn"), col(mediator.getRefreeDerivedList(derived), "USER_ID"));
    }

    /**
     * getDetailList takes the partner from the session's USER_ID, which this helper sets first;
     * the bean carries only the phone filter.
     */
    private List<String> incomePhones(String partner, String phone) {
        bean(AppSession.class).set("USER_ID", partner);
        IncomeDetailBean bean = new IncomeDetailBean();
        bean.setPhoneNumber(phone);
        return col(bean(IncomeDetailsPageMediator.class).getDetailList(bean), "PHONE_NUMBER");
    }

    @Test
    void incomeDetailHoldsOnlyTheLoggedInPartnersReferees() {
        referrals("i11rd", "13922200001");
        referrals("i11re", "13922200002");
        // Only the first-level referee appears; the second-level one, with phone 13900000009, does
        // not.
        assertEquals(List.of("13922200001"), incomePhones("i11rd", null));
        assertEquals(List.of("13922200001"), incomePhones("i11rd", "13922200001"));
        // The other partner's referee is not found even by its exact phone.
        assertEquals(List.of(), incomePhones("i11rd", "13922200002"));
        IncomeDetailBean byName = new IncomeDetailBean();
        // The session is not changed here, so i11rd, set by the previous call, is still the
        // partner.
        byName.setRealName("张一");
        assertEquals(List.of("13922200001"), col(bean(IncomeDetailsPageMediator.class).getDetailList(byName), "PHONE_NUMBER"));
        assertEquals(List.of("13922200002"), incomePhones("i11re", null));
    }
}
