/*
 * Base for site pages. Every construction loads the system settings, and if OPEN is "0" the whole
 * request is answered with the CLOSEMSG text instead of the page. Otherwise it adds the feedback
 * panel and the site panel for the current user.
 */
package com.fenravik.loan.web.common.page;

import javax.inject.Inject;

import org.apache.wicket.markup.html.WebPage;
import org.apache.wicket.markup.html.panel.FeedbackPanel;
import org.apache.wicket.request.RequestHandlerExecutor.ReplaceHandlerException;
import org.apache.wicket.request.handler.TextRequestHandler;
import org.apache.wicket.request.mapper.parameter.PageParameters;

import com.fenravik.loan.web.common.mediator.SysSetMediator;
import com.pro.common.model.Model;
import com.pro.common.web.AppSession;

/**
 * 网站页面的共通部分: 消息栏, 当前用户, 网站设置 (关站时只显示关站提示)
 */
public abstract class BasePage extends WebPage {

    private static final long serialVersionUID = 1L;

    @Inject
    protected AppSession appSession;

    @Inject
    private SysSetMediator sysSetMediator;

    public BasePage() {
        // Pages built without parameters pass null through.
        this(null);
    }

    public BasePage(PageParameters parameters) {
        super(parameters);
        Model<String, Object> site = sysSetMediator.getSystemSetInfo();
        // Only "0" closes the site. Any other value, including a missing one, lets the page build.
        if ("0".equals(site.getStringValue("OPEN"))) {
            // Throwing from the constructor stops the page from being built, and the plain-text
            // handler replaces it for this request.
            throw new ReplaceHandlerException(new TextRequestHandler("text/plain", "UTF-8", site.getStringValue("CLOSEMSG")), true);
        }
        add(new FeedbackPanel("feedback"), new SitePanel("site", site, getUserId()));
    }

    /** 操作结果的消息: 成功时为 message, 失败时为 "操作失败"; 返回 ok */
    protected boolean done(boolean ok, String message) {
        if (ok) {
            info(message);
        } else {
            error("操作失败");
        }
        return ok;
    }

    /** 当前登录用户, 未登录时为空 */
    protected String getUserId() {
        // Reads USER_ID from the injected session.
        return appSession.getStringValue("USER_ID");
    }
}
