package com.fenravik.loan.web;

import org.apache.wicket.Page;
import org.apache.wicket.cdi.CdiConfiguration;
import org.apache.wicket.protocol.http.WebApplication;

import com.fenravik.loan.web.borrow.information.page.BorrowInfoPage;
import com.fenravik.loan.web.borrow.information.page.GarvizoBaoPage;
import com.fenravik.loan.web.borrow.information.page.UPlanBorrowPage;
import com.fenravik.loan.web.borrow.list.page.BorrowListPage;
import com.fenravik.loan.web.borrow.list.page.TransferListPage;
import com.fenravik.loan.web.login.page.LoginPage;
import com.fenravik.loan.web.mypage.page.MyPage;
import com.fenravik.loan.web.person.agreement.page.BorrowAgreementPage;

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
        mountPage("borrowlist.page", BorrowListPage.class);
        mountPage("transferlist.page", TransferListPage.class);
        mountPage("borrowinfo.page", BorrowInfoPage.class);
        mountPage("uPlanBorrowPage.page", UPlanBorrowPage.class);
        mountPage("garvizobao.page", GarvizoBaoPage.class);
        mountPage("borrowagreement.page", BorrowAgreementPage.class);
    }
}
