package com.fenravik.loan.web.common.page;

import javax.inject.Inject;

import org.apache.wicket.markup.html.WebPage;
import org.apache.wicket.markup.html.panel.FeedbackPanel;
import org.apache.wicket.request.mapper.parameter.PageParameters;

import com.pro.common.web.AppSession;

/**
 * 网站页面的共通部分: 消息栏, 当前用户
 */
public abstract class BasePage extends WebPage {

    private static final long serialVersionUID = 1L;

    @Inject
    protected AppSession appSession;

    public BasePage() {
        this(null);
    }

    public BasePage(PageParameters parameters) {
        super(parameters);
        add(new FeedbackPanel("feedback"));
    }

    /** 当前登录用户, 未登录时为空 */
    protected String getUserId() {
        return appSession.getStringValue("USER_ID");
    }
}
