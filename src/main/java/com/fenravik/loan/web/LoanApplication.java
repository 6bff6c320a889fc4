package com.fenravik.loan.web;

import org.apache.wicket.Page;
import org.apache.wicket.cdi.CdiConfiguration;
import org.apache.wicket.protocol.http.WebApplication;

import com.fenravik.loan.web.credit.page.CreditPage;
import com.fenravik.loan.web.login.page.LoginPage;
import com.fenravik.loan.web.mypage.page.MyPage;
import com.fenravik.loan.web.person.enterprise.page.EmployeePage;
import com.fenravik.loan.web.person.enterprise.page.EnterprisePage;
import com.fenravik.loan.web.person.enterprise.page.SalaryHistoryPage;
import com.fenravik.loan.web.person.enterprise.page.SalaryPage;
import com.fenravik.loan.web.shoppingplatform.page.GoodsPage;
import com.fenravik.loan.web.shoppingplatform.page.MyOrdersPage;
import com.fenravik.loan.web.shoppingplatform.page.ShopCartPage;
import com.fenravik.loan.web.shoppingplatform.page.ShopPage;
import com.garvizo.touzhijia.page.TzjAccountPage;
import com.garvizo.touzhijia.page.TzjApiPage;
import com.garvizo.touzhijia.page.TzjLoginPage;
import com.garvizo.touzhijia.page.TzjSsoPage;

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
        mountPage("tzjapi/${service}", TzjApiPage.class);
        mountPage("tzjaccount.page", TzjAccountPage.class);
        mountPage("tzjlogin.page", TzjLoginPage.class);
        mountPage("tzjsso.page", TzjSsoPage.class);
        mountPage("shop.page", ShopPage.class);
        mountPage("goods.page", GoodsPage.class);
        mountPage("shopcart.page", ShopCartPage.class);
        mountPage("myorders.page", MyOrdersPage.class);
        mountPage("credit.page", CreditPage.class);
        mountPage("enterprise.page", EnterprisePage.class);
        mountPage("employee.page", EmployeePage.class);
        mountPage("salary.page", SalaryPage.class);
        mountPage("salaryhistory.page", SalaryHistoryPage.class);
    }
}
