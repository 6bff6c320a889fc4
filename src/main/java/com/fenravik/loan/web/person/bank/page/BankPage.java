/*
 * Binds or replaces the user's withdrawal bank card. The page shows the current card, and a form
 * collects bank, province, city, branch, card number and trade password into page fields through
 * property models. On submit the trade password is checked first, then the card number is compared
 * with the bound card. Only when both checks pass is a BankBean built and committed, and success
 * reloads the page with a session message.
 */
package com.fenravik.loan.web.person.bank.page;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.PasswordTextField;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.model.PropertyModel;

import com.fenravik.loan.web.common.page.CodeChoice;
import com.fenravik.loan.web.common.page.Rows;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.bank.bean.BankBean;
import com.fenravik.loan.web.person.bank.mediator.BankMediator;
import com.pro.common.model.Model;

/**
 * 银行卡: 绑定或更换提现银行卡 (交易密码确认)
 */
public class BankPage extends UserPage {

    private static final long serialVersionUID = 1L;

    @Inject
    private BankMediator bankMediator;

    /**
     * These page fields are the form's models, bound by name through PropertyModel, so renaming
     * one means changing the matching string as well.
     */
    private String bank;

    private String province;

    private String city;

    private String branck;

    private String cardId;

    private String tradePwd;

    public BankPage() {
        // Read once at construction and captured by onSubmit, so each check and the commit use
        // this user id.
        final String userId = getUserId();
        List<Model<String, Object>> provinces = new ArrayList<Model<String, Object>>();
        List<Model<String, Object>> cities = new ArrayList<Model<String, Object>>();
        // Areas with AREA_LEVEL 1 become provinces and every other level goes to cities, so the
        // city list is not narrowed by the chosen province.
        for (Model<String, Object> area : bankMediator.getAreasList()) {
            ("1".equals(area.getStringValue("AREA_LEVEL")) ? provinces : cities).add(area);
        }
        Form<Void> form = new Form<Void>("form") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                // Order matters: a wrong trade password stops the submit before the card is
                // checked or anything is written.
                if (!bankMediator.checkAccount(userId, tradePwd)) {
                    error("交易密码错误");
                } else if (bankMediator.checkCardId(userId, cardId)) {
                    error("该银行卡已是当前绑定的银行卡");
                } else {
                    BankBean bean = new BankBean();
                    bean.setUserId(userId);
                    bean.setCardId(cardId);
                    bean.setBankName(bank);
                    bean.setBranck(branck);
                    bean.setProvince(province);
                    bean.setCity(city);
                    // The user is recorded as their own updater.
                    bean.setUpdUserId(userId);
                    if (bankMediator.commitBankInfo(bean)) {
                        // The message goes on the session because setResponsePage with the class
                        // builds a fresh page, which also clears the fields and reloads the
                        // current card.
                        getSession().success("银行卡绑定成功");
                        setResponsePage(BankPage.class);
                    } else {
                        error("银行卡绑定失败");
                    }
                }
            }
        };
        // The selects disallow the null choice, and every input except the password is marked
        // required here; Wicket's PasswordTextField is required by default.
        form.add(new CodeChoice("bank", new PropertyModel<String>(this, "bank"),
                CodeChoice.options(bankMediator.getSiteBankList())).setNullValid(false).setRequired(true),
                new CodeChoice("province", new PropertyModel<String>(this, "province"),
                        CodeChoice.options(provinces, "ID", "NAME")).setNullValid(false).setRequired(true),
                new CodeChoice("city", new PropertyModel<String>(this, "city"),
                        CodeChoice.options(cities, "ID", "NAME")).setNullValid(false).setRequired(true),
                new TextField<String>("branck", new PropertyModel<String>(this, "branck")).setRequired(true),
                new TextField<String>("cardId", new PropertyModel<String>(this, "cardId")).setRequired(true),
                new PasswordTextField("tradePwd", new PropertyModel<String>(this, "tradePwd")));
        // Shows only the first account row, turned into text by Rows.text from the listed columns.
        add(new Label("current", Rows.text(bankMediator.getAccountInfo(userId).get(0), "NICK_NAME", "BANK_REAL_NAME",
                "BRANCK", "PROVINCE_NAME", "CITY_NAME", "CARD_ID")), form);
    }
}
