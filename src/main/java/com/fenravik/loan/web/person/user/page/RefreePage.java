/*
 * Lists the users referred by the logged-in user, and the users derived from them, in two paged
 * tables with the same columns, filtered by one shared search bean.
 */
package com.fenravik.loan.web.person.user.page;

import javax.inject.Inject;

import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.model.CompoundPropertyModel;

import com.fenravik.loan.web.common.page.CodeChoice;
import com.fenravik.loan.web.common.page.RowTable;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.user.bean.RefreeBean;
import com.fenravik.loan.web.person.user.mediator.RefreeMediator;

/** 合作伙伴: 推荐用户一览与衍生用户一览 */
public class RefreePage extends UserPage {

    private static final long serialVersionUID = 1L;

    /**
     * Column spec shared by both tables; each entry maps a result column to its header.
     */
    private static final String[] COLS = {"USER_ID=用户名", "COMPANY=合作伙伴", "INS_DATE=注册日期", "REAL_NAME=真实姓名",
        "PHONE_NUMBER=手机号码", "RECHARGE_TOTAL=充值总额", "CASH_TOTAL=提现总额", "CAPITAL_TOTAL=投资总额", "CURRENT_ACCOUNT=活期金额",
        "AWAIT=待收"};

    @Inject
    private RefreeMediator refreeMediator;

    private final RefreeBean bean = new RefreeBean();

    public RefreePage() {
        // The referrer id is fixed to the current user; the form edits only the other filters.
        bean.setUsersId(getUserId());
        RowTable refrees = new RowTable("refrees", (first, count) -> refreeMediator.getRefreeList(page(first, count)),
                () -> refreeMediator.getRefreeCount(bean), COLS);
        RowTable derived = new RowTable("derived", (first, count) -> refreeMediator.getRefreeDerivedList(page(first, count)), COLS);
        Form<RefreeBean> form = RowTable.searchForm("form", new CompoundPropertyModel<RefreeBean>(bean), refrees, derived);
        form.add(new TextField<String>("userId"), new TextField<String>("phone"),
                new CodeChoice("authentication", null, "1:已认证", "2:未认证"),
                new CodeChoice("recharge", null, "1:已充值", "2:未充值"),
                new TextField<String>("operatorFrom"), new TextField<String>("operatorTo"),
                new TextField<String>("updateFrom"), new TextField<String>("updateTo"));
        add(form, refrees, derived);
    }

    /**
     * Writes the paging values into the shared bean and returns it, so each fetch overwrites the
     * firstIdx and maxCount that the other table and the count query also read.
     */
    private RefreeBean page(long first, long count) {
        bean.setFirstIdx((int) first);
        bean.setMaxCount((int) count);
        return bean;
    }
}
