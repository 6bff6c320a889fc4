/*
 * Lets a logged-in user manage automatic-tender rules: the balance and maximum auto rate, a table
 * of the user's rules with queue positions, one form for adding or editing a rule, and a table of
 * automatic tenders. The page field rule is the state these share. The table's 修改 action loads a
 * stored rule into it, the form reads and writes it through a model lambda, and a successful save,
 * a deletion or the add button replaces it with a blank rule. Whether rule has a seq decides
 * between insert and update, and whether delete is shown.
 */
package com.fenravik.loan.web.person.auto.page;

import java.util.Arrays;
import java.util.Map;

import javax.inject.Inject;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Button;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.FormComponent;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.model.CompoundPropertyModel;

import com.fenravik.loan.web.common.page.CodeChoice;
import com.fenravik.loan.web.common.page.RowTable;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.auto.bean.UserBorrowAutoBean;
import com.fenravik.loan.web.person.auto.mediator.UserBorrowAutoMediator;
import com.pro.common.model.Model;

/** 自动投标: 我的规则与排队位置, 新增/修改/删除规则, 自动投标记录 */
public class BorrowAutoPage extends UserPage {

    private static final long serialVersionUID = 1L;

    @Inject
    private UserBorrowAutoMediator autoMediator;

    /**
     * Starts as a blank rule carrying only the user id; a null seq here means the form is in add
     * mode.
     */
    private UserBorrowAutoBean rule = newRule();

    public BorrowAutoPage() {
        // Both labels use lambda models, so balance and maximum rate are read when the labels
        // render rather than once at construction.
        add(new Label("balance", () -> autoMediator.getUserAccountBalance(getUserId())),
                new Label("maxRate", () -> autoMediator.getMaxAutoRate()));
        // The row supplier receives first and count, and the count supplier passes zero paging
        // values; both filter by the current user through mine.
        add(new RowTable("rules", (first, count) -> autoMediator.getBorrowAutoList(mine(first, count)),
                () -> autoMediator.getBorrowAutoListCount(mine(0, 0)), "SEQ=编号", "USING_FLG=启用(1是)", "LOAN_AMOUNT=每次投标金额",
                "RETAIN_AMOUNT=保留金额", "CREDIT_BEGIN=信用从", "CREDIT_END=信用到", "PERIOD_BEGIN=期限从", "PERIOD_END=期限到",
                "PERIOD_TYPE=期限类型", "RATE_BEGIN=利率从", "RATE_END=利率到", "AWARD_FLG=仅奖励标", "BORROW_TYPE=借款类型",
                "RANK_INDEX=排队位置", "BEFORE_LOAN_AMOUNT=排在前面的金额", "BOR_AMOUNT=前面可投金额").onClick("修改", row -> {
                    // Edit action: the stored rule is looked up by user id plus the row's SEQ, and
                    // each editable field is copied from it so the form shows the saved values.
                    UserBorrowAutoBean bean = mine(0, 0);
                    bean.setSeq(row.getStringValue("SEQ"));
                    Model<String, Object> info = autoMediator.getBorrowAutoInfo(bean);
                    bean.setUsingFlg(info.getStringValue("USING_FLG"));
                    bean.setLoanAmount(info.getStringValue("LOAN_AMOUNT"));
                    bean.setRetainAmount(info.getStringValue("RETAIN_AMOUNT"));
                    bean.setCreditBegin(info.getStringValue("CREDIT_BEGIN"));
                    bean.setCreditEnd(info.getStringValue("CREDIT_END"));
                    bean.setPeriodBegin(info.getStringValue("PERIOD_BEGIN"));
                    bean.setPeriodEnd(info.getStringValue("PERIOD_END"));
                    bean.setPeriodType(info.getStringValue("PERIOD_TYPE"));
                    bean.setRateBegin(info.getStringValue("RATE_BEGIN"));
                    bean.setRateEnd(info.getStringValue("RATE_END"));
                    bean.setAwardFlg(info.getStringValue("AWARD_FLG"));
                    bean.setBorrowType(info.getStringValue("BORROW_TYPE"));
                    // Replacing rule switches the form to edit mode, because the form's model
                    // lambda reads this field and seq is now set.
                    rule = bean;
                }));
        // The model wraps a lambda, not the bean itself, so each reassignment of rule is picked up
        // by the form and its fields without rebuilding them.
        Form<UserBorrowAutoBean> form = new Form<UserBorrowAutoBean>("form", new CompoundPropertyModel<UserBorrowAutoBean>(
                () -> rule)) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                // A null seq means the bean came from newRule, so it is inserted; otherwise the
                // loaded rule is updated.
                boolean added = rule.getSeq() == null;
                if (done(added ? autoMediator.insertBorrowAuto(rule) : autoMediator.updateBorrowAuto(rule), added ? "规则已添加" : "规则已修改")) {
                    // The form goes back to a blank rule only when done returns true; otherwise
                    // the entered values stay for correction.
                    rule = newRule();
                }
            }
        };
        // One rate list and one month list serve both ends of each range, so begin and end offer
        // the same options.
        Map<String, String> rates = CodeChoice.options(autoMediator.getRateList(1));
        Map<String, String> months = CodeChoice.options(autoMediator.getMonthList());
        form.add(new Label("seq"));
        // Fields get no model of their own and bind by id to rule's properties through the form's
        // CompoundPropertyModel, so each id must match a bean property name.
        for (FormComponent<?> field : Arrays.asList(new CodeChoice("usingFlg", null, "1:启用", "0:停用"), new TextField<String>("loanAmount"),
                new TextField<String>("retainAmount"),
                new CodeChoice("creditBegin", null, CodeChoice.options(autoMediator.getCreditClassList("1"))),
                new CodeChoice("creditEnd", null, CodeChoice.options(autoMediator.getCreditClassList("2"))),
                new CodeChoice("periodBegin", null, months), new CodeChoice("periodEnd", null, months),
                new CodeChoice("periodType", null, "1:月", "3:天"), new CodeChoice("rateBegin", null, rates),
                new CodeChoice("rateEnd", null, rates),
                new CodeChoice("awardFlg", null, "0:不限", "1:仅奖励标"),
                new CodeChoice("borrowType", null, "1:信用标", "2:抵押标", "3:净值标", "4:担保标", "5:秒标", "6:流转标", "8:车贷标"))) {
            // Every field is required, so saving needs all ten values.
            form.add(field.setRequired(true));
        }
        // setDefaultFormProcessing(false) skips validation and model updates, so delete acts on
        // the rule as loaded even if fields are blank or have been edited.
        form.add(new Button("delete") {
            private static final long serialVersionUID = 1L;

            @Override
            public void onSubmit() {
                if (done(autoMediator.deleteBorrowAuto(rule), "规则已删除")) {
                    rule = newRule();
                }
            }

            @Override
            protected void onConfigure() {
                super.onConfigure();
                // Delete is shown only for a rule loaded through 修改, that is, one with a seq.
                setVisible(rule.getSeq() != null);
            }
        }.setDefaultFormProcessing(false), new Button("add") {
            private static final long serialVersionUID = 1L;

            @Override
            public void onSubmit() {
                // Discards any loaded or typed rule and returns to add mode; as with delete, no
                // validation runs.
                rule = newRule();
            }
        }.setDefaultFormProcessing(false));
        add(form);
        // Lists this user's automatic tenders, filtered and paged through mine in the same way as
        // the rules table.
        add(new RowTable("tenders", (first, count) -> autoMediator.getLoanAutoList(mine(first, count)),
                () -> autoMediator.getLoanAutoListCount(mine(0, 0)), "BORROW_TITLE=借款", "NICK_NAME=借款人", "BORROW_RATE=年利率",
                "BORROW_PERIOD=期限", "VALID_ACCOUNT_TENDER=投标金额", "BORROW_ACCOUNT_SCALE=进度(%)"));
    }

    /**
     * Blank rule bean with only the user id set; it is the start state and the state after each
     * successful save, each delete and each reset.
     */
    private UserBorrowAutoBean newRule() {
        UserBorrowAutoBean bean = new UserBorrowAutoBean();
        bean.setUserId(getUserId());
        return bean;
    }

    private UserBorrowAutoBean mine(long first, long count) {
        UserBorrowAutoBean bean = newRule();
        bean.setFirstIdx((int) first);
        // Clamps count to int range before the cast, so for example 3000000000 becomes 2147483647
        // instead of wrapping to a negative value.
        bean.setMaxCount((int) Math.min(count, Integer.MAX_VALUE));
        return bean;
    }
}
