package com.fenravik.loan.web;

import org.apache.wicket.Page;
import org.apache.wicket.cdi.CdiConfiguration;
import org.apache.wicket.protocol.http.WebApplication;

import com.fenravik.loan.web.login.page.LoginPage;
import com.fenravik.loan.web.mypage.page.MyPage;
import com.fenravik.loan.web.person.account.page.UserAccountItemPage;
import com.fenravik.loan.web.person.account.page.UserAccountPage;
import com.fenravik.loan.web.person.bank.page.BankPage;
import com.fenravik.loan.web.person.password.page.UserPasswordPage;
import com.fenravik.loan.web.person.recharge.page.RechargeOfflinePage;
import com.fenravik.loan.web.person.recharge.page.RechargePage;
import com.fenravik.loan.web.person.recharge.page.RechargeReturnPage;
import com.fenravik.loan.web.person.vip.page.UserVipApplyPage;
import com.fenravik.loan.web.person.withdraw.page.WithdrawPage;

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
        mountPage("useraccount.page", UserAccountPage.class);
        mountPage("accountitem.page", UserAccountItemPage.class);
        mountPage("recharge.page", RechargePage.class);
        mountPage("rechargereturn.page", RechargeReturnPage.class);
        mountPage("rechargeoffline.page", RechargeOfflinePage.class);
        mountPage("withdraw.page", WithdrawPage.class);
        mountPage("bank.page", BankPage.class);
        mountPage("password.page", UserPasswordPage.class);
        mountPage("vip.page", UserVipApplyPage.class);
    }
}
