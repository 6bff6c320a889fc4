package com.fenravik.loan.web;

import org.apache.wicket.Page;
import org.apache.wicket.cdi.CdiConfiguration;
import org.apache.wicket.protocol.http.WebApplication;

import com.fenravik.loan.web.borrow.publish.page.BorrowFilePage;
import com.fenravik.loan.web.borrow.publish.page.BorrowPage;
import com.fenravik.loan.web.login.page.LoginPage;
import com.fenravik.loan.web.mypage.page.MyPage;
import com.fenravik.loan.web.person.borrow.page.BorrowRepayPage;
import com.fenravik.loan.web.person.borrow.page.MyBorrowPage;
import com.fenravik.loan.web.person.limit.page.LimitPage;

/**
 * 网站应用: CDI 配置, 页面挂载在 /name.page
 */
public class LoanApplication extends WebApplication {

    @Override
    public Class<? extends Page> getHomePage() {
        return MyPage.class;
    }

    @Override
    protected void init() {
        super.init();
        getRequestCycleSettings().setResponseRequestEncoding("UTF-8");
        getMarkupSettings().setDefaultMarkupEncoding("UTF-8");
        new CdiConfiguration().configure(this);
        mountPage("mypage.page", MyPage.class);
        mountPage("login.page", LoginPage.class);
        mountPage("borrow.page", BorrowPage.class);
        mountPage("borrowfile.page", BorrowFilePage.class);
        mountPage("limit.page", LimitPage.class);
        mountPage("myborrow.page", MyBorrowPage.class);
        mountPage("borrowrepay.page", BorrowRepayPage.class);
    }
}
