/*
 * Registers a new user from six form fields and reports the result on the same page. Each field
 * has its own string model, so onSubmit reads values straight from the components. The checks run
 * in order: user id taken, mail taken, mobile registration enabled, mobile number taken. The first
 * failure stops the request, and the two mobile checks run only when a number was entered. On
 * success the bean gets the encrypted password, mail type "0", the mobile flag, the client IP and
 * the host URL before it goes to registUser.
 */
package com.fenravik.loan.web.regist.page;

import javax.inject.Inject;

import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.PasswordTextField;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.model.Model;

import com.cn.wicket.common.common.context.HImRequestContext;
import com.fenravik.loan.web.common.bean.RegistBean;
import com.fenravik.loan.web.common.page.BasePage;
import com.fenravik.loan.web.regist.mediator.RegistMediator;
import com.pro.common.util.DesCodeUtil;
import com.pro.common.util.StringUtils;

/**
 * 注册页: 用户名、昵称、密码、邮箱, 可选手机号与邀请人
 */
public class RegistPage extends BasePage {

    private static final long serialVersionUID = 1L;

    @Inject
    private RegistMediator registMediator;

    @Inject
    private HImRequestContext requestContext;

    public RegistPage() {
        // Each component keeps its own model, and onSubmit reads it back through getModelObject.
        final TextField<String> userId = new TextField<String>("userId", Model.of(""));
        final TextField<String> nickName = new TextField<String>("nickName", Model.of(""));
        final PasswordTextField userPwd = new PasswordTextField("userPwd", Model.of(""));
        final TextField<String> mailAddress = new TextField<String>("mailAddress", Model.of(""));
        final TextField<String> mobileNumber = new TextField<String>("mobileNumber", Model.of(""));
        final TextField<String> inviteUserId = new TextField<String>("inviteUserId", Model.of(""));
        Form<Void> form = new Form<Void>("form") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                String mail = mailAddress.getModelObject();
                String tel = mobileNumber.getModelObject();
                // An empty phone entry skips both phone checks and sets sysMobile to false.
                boolean mobile = !StringUtils.isEmpty(tel);
                if (registMediator.isExistUser(userId.getModelObject())) {
                    error("该用户名已被注册");
                } else if (registMediator.isExistMail(mail)) {
                    error("该邮箱已被注册");
                } else if (mobile && !registMediator.selectSmsPanel()) {
                    error("暂不支持手机号注册");
                } else if (mobile && registMediator.isExistsTel(tel)) {
                    error("该手机号码已被注册");
                } else {
                    RegistBean bean = new RegistBean();
                    bean.setUserId(userId.getModelObject());
                    bean.setNickName(nickName.getModelObject());
                    // Only the DesCodeUtil-encrypted password goes into the bean.
                    bean.setUserPwd(DesCodeUtil.encrypt(userPwd.getModelObject()));
                    bean.setMailAddress(mail);
                    bean.setMailType("0");
                    bean.setSysMobile(mobile);
                    bean.setMobileNumber(tel);
                    bean.setInviteUserId(inviteUserId.getModelObject());
                    bean.setLoginIp(requestContext.getClientIp());
                    // The host URL travels with the bean; the success message says an activation
                    // mail was sent to the given address.
                    bean.setHostUrl(requestContext.getHostUrl());
                    if (registMediator.registUser(bean)) {
                        // The message is added to this page because no redirect follows, so the
                        // form keeps its values.
                        info("注册成功, 激活邮件已发送到 " + mail + ", 现在即可登录");
                    } else {
                        error("注册失败, 请稍后再试");
                    }
                }
            }
        };
        // Only userId and mailAddress are marked required; the other four fields may be submitted
        // empty.
        form.add(userId.setRequired(true), nickName, userPwd, mailAddress.setRequired(true), mobileNumber, inviteUserId);
        add(form);
    }
}
