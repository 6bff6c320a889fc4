/*
 * Base for pages that need a login. The constructor asks BasePage for the user id and, when it is
 * empty, throws an intercept exception to LoginPage. That exception records the current request,
 * so the login page can come back here through continueToOriginalDestination.
 */
package com.fenravik.loan.web.common.page;

import org.apache.wicket.RestartResponseAtInterceptPageException;
import org.apache.wicket.request.mapper.parameter.PageParameters;

import com.fenravik.loan.web.login.page.LoginPage;
import com.pro.common.util.StringUtils;

/**
 * 需要登录的页面: 未登录时先转到登录页, 登录后回到本页
 */
public abstract class UserPage extends BasePage {

    private static final long serialVersionUID = 1L;

    public UserPage() {
        this(null);
    }

    public UserPage(PageParameters parameters) {
        super(parameters);
        // The exception aborts construction, so subclass constructor bodies never run for visitors
        // without a user id.
        if (StringUtils.isEmpty(getUserId())) {
            throw new RestartResponseAtInterceptPageException(LoginPage.class);
        }
    }
}
