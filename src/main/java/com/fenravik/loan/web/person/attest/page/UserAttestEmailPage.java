/*
 * Shows the user's bound email and its verification state, and sends a verification mail for a
 * newly entered address. Both labels use lambda models, so each render re-queries the mediator and
 * shows the latest address and flag. Submit rejects an address bound to another user, or one
 * already bound to this user and verified. Otherwise it asks the mediator to store a verify code
 * and send the mail.
 */
package com.fenravik.loan.web.person.attest.page;

import javax.inject.Inject;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.model.Model;

import com.cn.wicket.common.common.context.HImRequestContext;
import com.fenravik.loan.web.common.bean.RegistBean;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.attest.mediator.UserAttestEmailMediator;

/**
 * 绑定邮箱: 显示当前邮箱与验证状态, 输入邮箱后发送验证链接
 */
public class UserAttestEmailPage extends UserPage {

    private static final long serialVersionUID = 1L;

    @Inject
    private UserAttestEmailMediator emailMediator;

    @Inject
    private HImRequestContext requestContext;

    public UserAttestEmailPage() {
        add(new Label("mail", () -> emailMediator.selectUserEMail(getUserId()).getStringValue("MAIL_ADDRESS")),
                new Label("verify", () -> "1".equals(verifyFlg()) ? "已验证" : "未验证"));
        final TextField<String> mailAddress = new TextField<String>("mailAddress", Model.of(""));
        Form<Void> form = new Form<Void>("form") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                String userId = getUserId();
                String mail = mailAddress.getModelObject();
                if (emailMediator.isExistMail(mail, userId)) {
                    error("该邮箱已被其他用户绑定");
                } else if (emailMediator.isExistUserMail(mail, userId) && "1".equals(verifyFlg())) {
                    error("该邮箱已绑定并通过验证");
                } else {
                    RegistBean bean = new RegistBean();
                    bean.setUserId(userId);
                    bean.setMailAddress(mail);
                    bean.setMailType("4");
                    bean.setLoginIp(requestContext.getClientIp());
                    bean.setHostUrl(requestContext.getHostUrl());
                    if (emailMediator.updateEmailVerifyCode(userId, bean)) {
                        info("验证邮件已发送到 " + mail + ", 请点击邮件中的链接完成绑定");
                    } else {
                        error("邮件发送失败, 请稍后再试");
                    }
                }
            }
        };
        // Marked required, so an empty address fails validation and onSubmit is not reached.
        form.add(mailAddress.setRequired(true));
        add(form);
    }

    /**
     * Queries the mediator on each call rather than caching the flag.
     */
    private String verifyFlg() {
        return emailMediator.selectUserEMail(getUserId()).getStringValue("VERIFY_FLG");
    }
}
