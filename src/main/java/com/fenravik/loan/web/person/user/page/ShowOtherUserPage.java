/*
 * Builds a read-only profile of the user named by the user_id parameter. Basic fields and
 * verification flags are gathered into one map for a FieldsPanel, followed by attestation status,
 * two credit item tables, and five-row pages of that user's borrows and tenders. The profile row
 * is read once while the page is built, while the two log tables query again for each page.
 */
package com.fenravik.loan.web.person.user.page;

import java.util.HashMap;

import javax.inject.Inject;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.request.mapper.parameter.PageParameters;

import com.fenravik.loan.web.common.page.FieldsPanel;
import com.fenravik.loan.web.common.page.PageModels;
import com.fenravik.loan.web.common.page.RowTable;
import com.fenravik.loan.web.common.page.Rows;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.attest.page.UserAttestStatusPage;
import com.fenravik.loan.web.person.user.mediator.ShowOtherUserMediator;
import com.pro.common.model.Model;

/** 其他用户的资料: 基本信息, 认证, 信用项目, VIP, 借款与投资记录(分页); 参数user_id */
public class ShowOtherUserPage extends UserPage {

    private static final long serialVersionUID = 1L;

    private static final int PAGE_SIZE = 5;

    @Inject
    private ShowOtherUserMediator mediator;

    public ShowOtherUserPage(PageParameters parameters) {
        super(parameters);
        // A missing parameter becomes an empty id rather than null.
        final String otherUserId = parameters.get("user_id").toString("");
        Model<String, Object> user = Rows.first(mediator.selectUserInfo(otherUserId));
        HashMap<String, String> values = new HashMap<String, String>();
        for (String column : new String[] { "USER_ID", "NICK_NAME", "VIP_NAME", "REGDATE", "TYPE_IMG_FILE_ID" }) {
            values.put(column, user.getStringValue(column));
        }
        // Verification flags are turned into display text by PageModels.flag before they are
        // shown.
        for (String column : new String[] { "MAIL_FLG", "MOBILE_FLG", "IDENTITY_FLG", "VIDEO_FLG" }) {
            values.put(column, PageModels.flag(user.getStringValue(column), false));
        }
        int vip = mediator.selectVIP(otherUserId);
        // 0 shows 否, 1 shows 普通VIP, and any other value, such as 2, shows 高级VIP.
        values.put("VIP", vip == 0 ? "否" : vip == 1 ? "普通VIP" : "高级VIP");
        add(new WebMarkupContainer("photo").add(AttributeModifier.replace("src", user.getStringValue("FILE_URL"))));
        // Each entry is KEY:label, and the keys must match those put into values above.
        add(new FieldsPanel("info", values, "USER_ID:用户名,NICK_NAME:昵称,REGDATE:注册日期,VIP_NAME:会员类型,VIP:VIP,"
                + "TYPE_IMG_FILE_ID:信用等级图标,MAIL_FLG:邮箱,MOBILE_FLG:手机,IDENTITY_FLG:身份,VIDEO_FLG:视频", false, null));
        // Reuses the attestation flag conversion and field spec of UserAttestStatusPage, so both
        // pages show the same layout.
        add(new FieldsPanel("attests", UserAttestStatusPage.flags(mediator.selectUserAttestation(otherUserId)),
                UserAttestStatusPage.ATTESTS, false, null));
        // Credit items are fetched by category code, 01 and 02, with the same column spec.
        add(RowTable.all("items01", () -> mediator.selectCreditType("01", otherUserId), UserAttestStatusPage.ITEMS),
                RowTable.all("items02", () -> mediator.selectCreditType("02", otherUserId), UserAttestStatusPage.ITEMS));
        add(new RowTable("borrows", (first, count) -> mediator.selectBorrowLog(otherUserId, first, (int) count), "BORROW_ID=借款编号",
                "BORROW_TITLE=标题", "REVERIFY_DATE=成功日期").pageSize(PAGE_SIZE));
        add(new RowTable("tenders", (first, count) -> mediator.selectTenderLog(otherUserId, first, (int) count), "BORROW_ID=借款编号",
                "BORROW_TITLE=标题", "VALID_ACCOUNT_TENDER=投资金额").pageSize(PAGE_SIZE));
    }
}
