/*
 * Lets a user apply for a VIP type, showing their current VIP info and a fee for each type. The
 * constructor reuses one bean to price every type: it sets each type in turn and asks the mediator
 * for that type's fee. On submit the same bean gets the chosen type and the trade password. The
 * password is checked first, then the fee is fetched again for the chosen type and the client IP
 * is added before the mediator records the application. Success is reported through the session,
 * and the page is reloaded.
 */
package com.fenravik.loan.web.person.vip.page;

import java.util.Map;

import javax.inject.Inject;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.PasswordTextField;
import org.apache.wicket.model.PropertyModel;

import com.cn.wicket.common.common.component.ChoicesData;
import com.cn.wicket.common.common.context.HImRequestContext;
import com.fenravik.loan.web.common.page.CodeChoice;
import com.fenravik.loan.web.common.page.Rows;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.vip.bean.UserVipApplyBean;
import com.fenravik.loan.web.person.vip.mediator.UserVipApplyMediator;

/**
 * VIP申请: 当前VIP信息与费用, 交易密码确认后申请 (冻结费用)
 */
public class UserVipApplyPage extends UserPage {

    private static final long serialVersionUID = 1L;

    @Inject
    private UserVipApplyMediator vipMediator;

    @Inject
    private HImRequestContext requestContext;

    /**
     * Bound through PropertyModel to the drop-down, so it holds the code key and not the display
     * name.
     */
    private String vipType;

    /**
     * Bound to the password field and copied into the bean only on submit.
     */
    private String tradePwd;

    public UserVipApplyPage() {
        final UserVipApplyBean bean = new UserVipApplyBean();
        bean.setUserId(getUserId());
        // Maps code keys to display names; the same map drives the fee text, the drop-down and the
        // success message.
        final Map<String, String> types = CodeChoice.options(new ChoicesData("VIP_TYPE").getChoicesList());
        StringBuilder fees = new StringBuilder();
        // Each type adds one segment; for example, a type shown as Gold with fee 100 adds "Gold
        // 100 元  ".
        for (Map.Entry<String, String> type : types.entrySet()) {
            bean.setVipType(type.getKey());
            fees.append(type.getValue()).append(' ').append(vipMediator.getVipFee(bean)).append(" 元  ");
        }
        Form<Void> form = new Form<Void>("form") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                bean.setVipType(vipType);
                bean.setTradePwd(tradePwd);
                // The password check comes first, so a wrong password ends the request before any
                // fee lookup or update.
                if (!vipMediator.isRightUser(bean)) {
                    error("交易密码错误");
                    return;
                }
                // The fee is fetched again on submit rather than taken from the displayed text, so
                // the stored fee is the mediator's current price for the chosen type.
                bean.setFee(vipMediator.getVipFee(bean));
                bean.setLoginIp(requestContext.getClientIp());
                if (vipMediator.updateVipApply(bean)) {
                    getSession().success(types.get(vipType) + "申请已提交, 冻结费用 " + bean.getFee() + " 元, 等待审核");
                    setResponsePage(UserVipApplyPage.class);
                } else {
                    error("VIP申请失败");
                }
            }
        };
        // setNullValid(false) removes the empty option and setRequired blocks a submit with no
        // type, so onSubmit always gets a key that types can look up.
        form.add(new CodeChoice("vipType", new PropertyModel<String>(this, "vipType"), types).setNullValid(false).setRequired(true),
                new PasswordTextField("tradePwd", new PropertyModel<String>(this, "tradePwd")));
        // Rows.text turns the named columns of the VIP info result into the text of the info
        // label.
        add(new Label("info", Rows.text(vipMediator.getVipInfo(bean), "TYPE_NAME", "MONEY", "START_DATE", "END_DATE",
                "VERIFY_FLG")), new Label("fees", fees.toString()), form);
    }
}
