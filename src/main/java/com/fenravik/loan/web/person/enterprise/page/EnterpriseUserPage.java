/*
 * Base class for enterprise pages: the constructor turns away users without an enterprise record,
 * and the helpers build salary beans and report error lists.
 */
package com.fenravik.loan.web.person.enterprise.page;

import javax.inject.Inject;

import org.apache.wicket.RestartResponseException;

import com.cn.wicket.common.common.context.HImRequestContext;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.mypage.page.MyPage;
import com.fenravik.loan.web.person.account.mediator.UserAccountInfoMediator;
import com.fenravik.loan.web.person.enterprise.bean.EnterpriseSalaryBean;
import com.fenravik.loan.web.person.enterprise.mediator.EnterpriseSalaryMediator;

/** 已认证企业用户的页面: 其他用户回到首页 */
public abstract class EnterpriseUserPage extends UserPage {

    private static final long serialVersionUID = 1L;

    @Inject
    protected EnterpriseSalaryMediator enterpriseSalaryMediator;

    @Inject
    private UserAccountInfoMediator userAccountInfoMediator;

    @Inject
    private HImRequestContext requestContext;

    /**
     * Runs before any subclass constructor, so subclasses never query for a non-enterprise user;
     * the error is stored on the session so it survives the restart to MyPage.
     */
    public EnterpriseUserPage() {
        if (userAccountInfoMediator.getEnterprise(getUserId()) == null) {
            getSession().error("只有已认证的企业用户可以管理员工工资。");
            throw new RestartResponseException(MyPage.class);
        }
    }

    /**
     * Preset with this enterprise's user id and the client IP; callers add the employee fields.
     */
    protected EnterpriseSalaryBean salaryBean() {
        EnterpriseSalaryBean bean = new EnterpriseSalaryBean();
        bean.setEnterpriseUserId(getUserId());
        bean.setIpAddress(requestContext.getClientIp());
        return bean;
    }

    /**
     * Every error is reported, and the done message appears only when the list is empty.
     */
    protected void show(java.util.List<String> errors, String done) {
        errors.forEach(this::error);
        if (errors.isEmpty()) {
            info(done);
        }
    }
}
