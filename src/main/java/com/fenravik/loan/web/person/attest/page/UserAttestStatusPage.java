/*
 * Shows the user's verification summary and credit standing. Verification flags come from one
 * attestation row. Credit figures and points are gathered into a string map for a read-only
 * FieldsPanel. The credit-rank table marks the row whose score band holds the user's credit, and
 * three further tables list credit items by type code.
 */
package com.fenravik.loan.web.person.attest.page;

import java.util.HashMap;

import javax.inject.Inject;

import org.apache.wicket.markup.html.basic.Label;

import com.fenravik.loan.web.common.page.FieldsPanel;
import com.fenravik.loan.web.common.page.PageModels;
import com.fenravik.loan.web.common.page.RowTable;
import com.fenravik.loan.web.common.page.Rows;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.attest.mediator.UserAttestStatusMediator;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;

/** 认证与信用中心: 我的认证, 信用分与等级, 各类信用项目, VIP */
public class UserAttestStatusPage extends UserPage {

    private static final long serialVersionUID = 1L;

    /**
     * Each entry is COLUMN:label; flags() also derives each item's date column from the column
     * name.
     */
    public static final String ATTESTS = "REAL_NAME_FLG:实名认证,MOBLILE_FLG:手机认证,VIDEO_FLG:视频认证,EDUCATION_FLG:学历认证,"
            + "INFO_FLG:个人资料,CONTACT_FLG:联系方式,JOB_FLG:工作信息,COMPANY_FLG:私营业主信息,FINANCE_FLG:财务状况";

    public static final String[] ITEMS = { "ATTESTATION_NAME=项目", "DEFAULT_CREDIT=满分", "CREDIT=得分" };

    @Inject
    private UserAttestStatusMediator mediator;

    public UserAttestStatusPage() {
        final String userId = getUserId();
        add(new FieldsPanel("attests", flags(mediator.selectUserAttestation(userId)), ATTESTS, false, null));
        final Model<String, Object> credit = Rows.first(mediator.selectUserCredit(userId));
        HashMap<String, String> values = new HashMap<String, String>();
        for (String column : new String[] { "CREDIT", "QUOTA_AMOUNT", "QUOTA_BALANCE", "FILE_URL" }) {
            values.put(column, credit.getStringValue(column));
        }
        values.put("TENDER", String.valueOf(mediator.selectBorrowTender(userId)));
        values.put("REPAY", String.valueOf(mediator.selectBorrowRepay(userId)));
        // Only a result of exactly 1 counts as VIP.
        values.put("VIP", mediator.selectVIP(userId) == 1 ? "VIP会员" : "普通会员");
        add(new FieldsPanel("credit", values, "CREDIT:信用分,FILE_URL:信用等级图标,QUOTA_AMOUNT:信用额度,QUOTA_BALANCE:可用额度,"
                + "TENDER:投资积分,REPAY:还款积分,VIP:会员", false, null));
        // Read once here and captured by the rank supplier below.
        final double points = credit.getDoubleValue("CREDIT");
        add(RowTable.all("ranks", () -> {
            ModelList<Model<String, Object>> ranks = mediator.selectCreditRank();
            for (Model<String, Object> rank : ranks) {
                // Both band ends are inclusive. A score on a boundary shared by two bands, say 60
                // with bands 0–60 and 60–80, marks both rows.
                rank.addAttribute("MINE", points >= rank.getDoubleValue("POINT_START") && points <= rank.getDoubleValue("POINT_END") ? "←" : "");
            }
            return ranks;
        }, "POINT_START=起始分", "POINT_END=结束分", "FILE_URL=图标", "MINE=我的等级"));
        add(RowTable.all("items01", () -> mediator.selectCreditType("01", userId), ITEMS),
                RowTable.all("items02", () -> mediator.selectCreditType("02", userId), ITEMS),
                RowTable.all("items03", () -> mediator.selectCreditType("03", userId), ITEMS));
        add(new Label("userId", userId));
    }

    public static HashMap<String, String> flags(ModelList<Model<String, Object>> rows) {
        HashMap<String, String> values = new HashMap<String, String>();
        Model<String, Object> row = Rows.first(rows);
        for (String item : ATTESTS.split(",")) {
            String column = item.split(":")[0];
            // Swapping the _FLG suffix for _DATE names the date column; for example, REAL_NAME_FLG
            // is paired with REAL_NAME_DATE. Whether that date is non-empty is passed to
            // PageModels.flag along with the flag value.
            String date = row.getStringValue(column.replace("_FLG", "_DATE"));
            values.put(column, PageModels.flag(row.getStringValue(column), !date.isEmpty()));
        }
        return values;
    }
}
