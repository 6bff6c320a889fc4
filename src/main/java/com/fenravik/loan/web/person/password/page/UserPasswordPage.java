/*
 * Lets the logged-in user change each of three passwords through one form factory, and warns when
 * the trade or cash password equals the login password. Each form is given the table and column it
 * checks and writes, and the check type that checkUserPwd gets for the new value.
 */
package com.fenravik.loan.web.person.password.page;

import javax.inject.Inject;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.PasswordTextField;
import org.apache.wicket.model.Model;

import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.password.mediator.UserPasswordMediator;

/**
 * 密码管理: 修改登录密码、交易密码、提现密码
 */
public class UserPasswordPage extends UserPage {

    private static final long serialVersionUID = 1L;

    @Inject
    private UserPasswordMediator passwordMediator;

    public UserPasswordPage() {
        String userId = getUserId();
        // The warning labels are evaluated once, when the page is built; after a successful change
        // the redirect to a new instance runs these checks again.
        add(new Label("tradeSame", "交易密码与登录密码相同, 建议修改").setVisible(passwordMediator.checkUserPwd(userId, 0)),
                new Label("cashSame", "提现密码与登录密码相同, 建议修改").setVisible(passwordMediator.checkUserPwd(userId, 1)),
                form("login", "USERS", "USER_PWD", 0, "登录密码"), form("trade", "USERS_ACCOUNT", "TRADE_PWD", 2, "交易密码"),
                form("cash", "USERS_ACCOUNT", "CASH_PWD", 1, "提现密码"));
    }

    private Form<Void> form(String id, final String table, final String field, final int checkType, final String name) {
        final PasswordTextField oldPwd = new PasswordTextField("oldPwd", Model.of(""));
        final PasswordTextField newPwd = new PasswordTextField("newPwd", Model.of(""));
        Form<Void> form = new Form<Void>(id) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                String userId = getUserId();
                // The order matters: the old password must match before the new one is compared
                // with the others, and only then is the column written.
                if (!passwordMediator.checkPwd(table, field, userId, oldPwd.getModelObject())) {
                    error("原" + name + "错误");
                } else if (!passwordMediator.checkUserPwd(userId, newPwd.getModelObject(), checkType)) {
                    error("新" + name + "不能与其他密码相同");
                } else if (passwordMediator.changePwd(table, field, userId, newPwd.getModelObject())) {
                    // The message goes to the session because setResponsePage renders a new page
                    // instance, where a message left on this form would not be shown.
                    getSession().success(name + "修改成功");
                    setResponsePage(UserPasswordPage.class);
                } else {
                    error(name + "修改失败");
                }
            }
        };
        form.add(oldPwd, newPwd);
        return form;
    }
}
