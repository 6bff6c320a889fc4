/*
 * Runs both steps of password recovery on one page, chosen by the "id" parameter. Without an id
 * only the send form shows: it looks up the user by the entered value, makes a six-digit code and
 * asks the mediator to mail it. With an id that decrypts to a user ID only the reset form shows.
 * That form checks the code, then checks the new password against the other passwords, and then
 * updates it. An id that cannot be decrypted gets an error and shows neither form.
 */
package com.fenravik.loan.web.person.password.page;

import java.security.SecureRandom;

import javax.inject.Inject;

import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.PasswordTextField;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.model.Model;
import org.apache.wicket.request.mapper.parameter.PageParameters;

import com.cn.wicket.common.common.context.HImRequestContext;
import com.fenravik.loan.web.common.page.BasePage;
import com.fenravik.loan.web.person.password.bean.UserForgotPasswordBean;
import com.fenravik.loan.web.person.password.mediator.UserForgotPasswordMediator;
import com.pro.common.util.DesCodeUtil;
import com.pro.common.util.StringUtils;

/**
 * 找回密码: 输入用户名或邮箱发送验证码邮件; 邮件链接 forgot.page?id=加密用户名 处输入验证码设置新密码
 */
public class ForgotPasswordPage extends BasePage {

    private static final long serialVersionUID = 1L;

    @Inject
    private UserForgotPasswordMediator forgotMediator;

    @Inject
    private HImRequestContext requestContext;

    public ForgotPasswordPage(PageParameters parameters) {
        super(parameters);
        // A missing id becomes "", which selects the send step.
        String id = parameters.get("id").toString("");
        final String userId = linkUserId(id);
        if (!id.isEmpty() && userId.isEmpty()) {
            error("链接无效");
        }
        final TextField<String> value = new TextField<String>("value", Model.of(""));
        Form<Void> sendForm = new Form<Void>("sendForm") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                // The entered value may be a user name or a mail address, and a result with an
                // empty USER_ID is treated as an unknown user.
                com.pro.common.model.Model<String, Object> user = forgotMediator.selectForgotUser(value.getModelObject());
                if (StringUtils.isEmpty(user.getStringValue("USER_ID"))) {
                    error("用户名或邮箱不存在");
                    return;
                }
                UserForgotPasswordBean bean = new UserForgotPasswordBean();
                bean.setUserId(user.getStringValue("USER_ID"));
                bean.setMailAddress(user.getStringValue("MAIL_ADDRESS"));
                bean.setForgotTime(user.getStringValue("FORGOTTIME"));
                // nextInt(1000000) gives 0 to 999999 and %06d pads it to six digits, so 4217
                // becomes "004217"; SecureRandom keeps one code from being predictable from
                // earlier ones.
                bean.setVerCode(String.format("%06d", new SecureRandom().nextInt(1000000)));
                bean.setMailType("1");
                bean.setLoginIp(requestContext.getClientIp());
                if (forgotMediator.sendEMailForgotPwd(bean)) {
                    info("验证码已发送到您的注册邮箱, 请打开邮件中的链接设置新密码");
                } else {
                    error("邮件发送失败, 请稍后再试");
                }
            }
        };
        sendForm.add(value.setRequired(true));
        final TextField<String> verCode = new TextField<String>("verCode", Model.of(""));
        final PasswordTextField userPwd = new PasswordTextField("userPwd", Model.of(""));
        Form<Void> resetForm = new Form<Void>("resetForm") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                String pwd = userPwd.getModelObject();
                // The code is checked first, so a wrong or expired code never reaches the password
                // checks or the update; the 0 passed to checkUserPwd is the value UserPasswordPage
                // passes for the login password.
                if (!forgotMediator.checkVerCode(userId, verCode.getModelObject())) {
                    error("验证码错误或已过期");
                } else if (!forgotMediator.checkUserPwd(userId, pwd, 0)) {
                    error("新密码不能与交易密码或提现密码相同");
                } else if (forgotMediator.updateUserPassword(userId, pwd)) {
                    info("密码已重置, 请用新密码登录");
                } else {
                    error("密码重置失败, 请稍后再试");
                }
            }
        };
        resetForm.add(verCode.setRequired(true), userPwd);
        // Visibility alone picks the step, since Wicket does not process a hidden form and only
        // the visible one can be submitted.
        add(sendForm.setVisible(id.isEmpty()), resetForm.setVisible(!userId.isEmpty()));
    }

    /**
     * Decrypts the link id to a user ID; an empty id, or one whose decryption throws
     * IllegalArgumentException, yields "", which hides the reset form.
     */
    private static String linkUserId(String id) {
        try {
            return id.isEmpty() ? "" : DesCodeUtil.decrypt(id);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
