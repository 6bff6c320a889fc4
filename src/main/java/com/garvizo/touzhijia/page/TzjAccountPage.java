/*
 * Handles a visitor arriving from the partner site. It copies username, telephone, email and bid
 * from the page parameters into a register bean and passes it, with the servlet session, to
 * TzjAccountBiz. It then redirects to the first URL returned, or shows an error when none comes
 * back.
 */
package com.garvizo.touzhijia.page;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.wicket.request.flow.RedirectToUrlException;
import org.apache.wicket.request.mapper.parameter.PageParameters;

import com.fenravik.loan.web.common.page.BasePage;
import com.garvizo.touzhijia.biz.TzjAccountBiz;
import com.garvizo.touzhijia.entity.account.TzjRegisterBean;

/**
 * 投之家用户来访: 注册或登录后转到返回的第一个地址
 */
public class TzjAccountPage extends BasePage {

    private static final long serialVersionUID = 1L;

    public TzjAccountPage(PageParameters parameters) throws Exception {
        super(parameters);
        TzjRegisterBean bean = new TzjRegisterBean();
        bean.setUsername(parameters.get("username").toString());
        bean.setTelephone(parameters.get("telephone").toString());
        bean.setEmail(parameters.get("email").toString());
        bean.setBid(parameters.get("bid").toString());
        // The raw HttpSession is unwrapped from Wicket's container request and handed over with
        // the bean; any URLs after the first in the returned list are ignored.
        List<String> urls = new TzjAccountBiz().LoginFromTzj(bean,
                ((HttpServletRequest) getRequest().getContainerRequest()).getSession());
        // An empty list means failure, so the page renders with the error feedback instead of
        // redirecting.
        if (urls.isEmpty()) {
            error("投之家登录失败");
        } else {
            throw new RedirectToUrlException(urls.get(0));
        }
    }
}
