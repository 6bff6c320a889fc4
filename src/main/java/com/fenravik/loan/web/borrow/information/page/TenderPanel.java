/*
 * Tender form for one listing. The user enters an amount, an optional directional password and an
 * optional bonus ticket. On submit, the listing and account are reloaded and checked in a fixed
 * order; the first failing check posts an error and stops. Only when every check passes is the
 * ticket copied into the bean and, for transfer listings, the transfer amount computed. Type "6"
 * listings then go through updWanderBorrowTenderInfo and all others through editBorrowTender. The
 * ticket choices come from a detachable model, so they are loaded again after each detach.
 */
package com.fenravik.loan.web.borrow.information.page;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.ChoiceRenderer;
import org.apache.wicket.markup.html.form.DropDownChoice;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.PasswordTextField;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.LoadableDetachableModel;

import com.cn.wicket.common.common.context.HImRequestContext;
import com.fenravik.loan.web.borrow.information.bean.BorrowTenderBean;
import com.fenravik.loan.web.borrow.information.mediator.BorrowTenderMediator;
import com.pro.common.model.Model;
import com.pro.common.util.StringUtils;
import com.pro.common.web.AppSession;

/**
 * 投标表单: 定向密码、最小/最大投标额、余额、投标次数、聚金宝上限的检查后投标 (流转标即时成交, 转让标按转让价买入)
 */
public class TenderPanel extends Panel {

    private static final long serialVersionUID = 1L;

    @Inject
    private BorrowTenderMediator tenderMediator;

    @Inject
    private AppSession appSession;

    @Inject
    private HImRequestContext requestContext;

    private final String borrowId;

    /**
     * A required Double field, so onSubmit runs only after a number has been entered and
     * converted.
     */
    private final TextField<Double> amount = new TextField<Double>("amount", org.apache.wicket.model.Model.of((Double) null), Double.class);

    /**
     * Not required; it is compared only when the listing has a directional password.
     */
    private final PasswordTextField pwd = new PasswordTextField("pwd", org.apache.wicket.model.Model.of(""));

    private final DropDownChoice<Model<String, Object>> ticket;

    public TenderPanel(String id, String borrowId) {
        super(id);
        this.borrowId = borrowId;
        // The session user id is read once when the panel is built and reused by the ticket list,
        // the balance label and the submit.
        final String userId = appSession.getStringValue("USER_ID");
        ticket = new DropDownChoice<Model<String, Object>>("ticket", org.apache.wicket.model.Model.of((Model<String, Object>) null),
                new LoadableDetachableModel<List<Model<String, Object>>>() {
                    private static final long serialVersionUID = 1L;

                    @Override
                    protected List<Model<String, Object>> load() {
                        // Loads the tickets this user holds; each option is identified by its
                        // TICKET_ID.
                        return new ArrayList<Model<String, Object>>(tenderMediator.selectTicketAdditionList(userId));
                    }
                }, new ChoiceRenderer<Model<String, Object>>() {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public Object getDisplayValue(Model<String, Object> t) {
                        // For example, a ticket with value 1.5 and count 3 is shown as its name
                        // followed by " +1.5% (剩余3张)".
                        return t.getStringValue("TICKET_NAME") + " +" + t.getStringValue("TICKET_VALUE") + "% (剩余"
                                + t.getStringValue("TICKET_COUNT") + "张)";
                    }

                    @Override
                    public String getIdValue(Model<String, Object> t, int index) {
                        return t.getStringValue("TICKET_ID");
                    }
                });
        Form<Void> form = new Form<Void>("form") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                tender(userId);
            }
        };
        // The balance label queries checkTPwd each time it renders; setNullValid lets the user
        // leave the ticket unselected.
        form.add(new Label("balance", () -> tenderMediator.checkTPwd(userId).getStringValue("BALANCE")), amount.setRequired(true),
                pwd.setRequired(false), ticket.setNullValid(true));
        add(form);
    }

    private void tender(String userId) {
        Model<String, Object> info = tenderMediator.selectBorrowInfo(borrowId);
        Model<String, Object> account = tenderMediator.checkTPwd(userId);
        // Unboxes the amount; the required flag keeps a null value from reaching this line.
        double money = amount.getModelObject();
        double max = info.getDoubleValue("TENDER_ACCOUNT_MAX");
        String type = info.getStringValue("BORROW_TYPE");
        BorrowTenderBean bean = new BorrowTenderBean();
        bean.setUserId(userId);
        bean.setBorrowId(borrowId);
        bean.setTenderAmount(money);
        bean.setLoginIp(requestContext.getClientIp());
        String directional = info.getStringValue("DIRECTIONAL_PWD");
        // Only type "10" listings ask the mediator how far this amount exceeds the GarvizoBao
        // limit; other types use 0, so that check passes.
        double over = "10".equals(type) ? tenderMediator.canTenderBorrow(userId, money) : 0;
        // An empty DIRECTIONAL_PWD means no password is asked for.
        if (!StringUtils.isEmpty(directional) && !directional.equals(pwd.getModelObject())) {
            error("定向密码错误");
        } else if (money <= 0 || money < info.getDoubleValue("TENDER_ACCOUNT_MIN")) {
            error("投标金额不能低于最小投标金额" + info.getStringValue("TENDER_ACCOUNT_MIN") + "元");
        } else if (max > 0 && tenderMediator.getTenderTotalAmount(userId, borrowId) + money > max) {
            error("您对该标的投标总额不能超过最大投标金额" + info.getStringValue("TENDER_ACCOUNT_MAX") + "元");
        } else if (money > account.getDoubleValue("BALANCE") + account.getDoubleValue("CONTINUE_TOTAL")) {
            error("账户可用余额不足");
        } else if (tenderMediator.checkInvestMaxTimes(bean)) {
            error("您对该标的投标次数已达上限");
        } else if (over > 0) {
            error("超过聚金宝投资上限" + over + "元");
        } else {
            // Ticket fields are set only after all checks pass, and one ticket is used per tender.
            Model<String, Object> t = ticket.getModelObject();
            if (t != null) {
                bean.setTicketId(t.getStringValue("TICKET_ID"));
                bean.setTicketCount("1");
                bean.setTicketRate(t.getDoubleValue("TICKET_VALUE"));
            }
            if ("1".equals(info.getStringValue("TRANSFER_FLG"))) {
                Model<String, Object> transfer = tenderMediator.selectTransferBorrowInfo(borrowId);
                double price = transfer.getDoubleValue("TRANSFER_PRICE");
                // A transfer purchase covers at most the remaining BORROW_ACCOUNT_WAIT.
                double valid = Math.min(money, info.getDoubleValue("BORROW_ACCOUNT_WAIT"));
                bean.setIsBuyTransferFlg("1");
                // Converts the amount paid into transfer capital in proportion, rounded to cents:
                // 500 × 1000 / 950 gives 526.32. A price of zero or less uses the amount itself.
                bean.setTransferAccount(price > 0 ? Math.round(valid * transfer.getDoubleValue("TRANSFER_CAPITAL") / price * 100) / 100d : valid);
            }
            boolean ok = "6".equals(type) ? tenderMediator.updWanderBorrowTenderInfo(bean) : tenderMediator.editBorrowTender(bean);
            if (ok) {
                info("投标成功, 有效投标金额" + bean.getTenderValidAccount() + "元");
                // Clears the amount field after a successful tender.
                amount.setModelObject(null);
            } else {
                error("投标失败");
            }
        }
    }
}
