/*
 * Configures the Wicket web application: its home page, UTF-8 for requests, responses and markup,
 * CDI integration, and the URL of each page. Wicket calls init once at startup, before any
 * request; each mountPage call binds a fixed path to a page class, so links to that class render
 * as that path and requests for it build that page. Every mount but the tzjapi one is a fixed name
 * ending in .page; tzjapi carries a path segment that reaches its page as a named parameter.
 */
package com.fenravik.loan.web;

import org.apache.wicket.Page;
import org.apache.wicket.cdi.CdiConfiguration;
import org.apache.wicket.protocol.http.WebApplication;

import com.fenravik.loan.web.article.page.ArticleListPage;
import com.fenravik.loan.web.article.page.ArticlePage;
import com.fenravik.loan.web.borrow.information.page.BorrowInfoPage;
import com.fenravik.loan.web.borrow.information.page.GarvizoBaoPage;
import com.fenravik.loan.web.borrow.information.page.UPlanBorrowPage;
import com.fenravik.loan.web.borrow.list.page.BorrowListPage;
import com.fenravik.loan.web.borrow.list.page.TransferListPage;
import com.fenravik.loan.web.borrow.publish.page.BorrowFilePage;
import com.fenravik.loan.web.borrow.publish.page.BorrowPage;
import com.fenravik.loan.web.credit.page.CreditPage;
import com.fenravik.loan.web.interest.page.InterestPage;
import com.fenravik.loan.web.login.page.LoginPage;
import com.fenravik.loan.web.message.page.MessagePage;
import com.fenravik.loan.web.message.page.SendMessagePage;
import com.fenravik.loan.web.mypage.page.MyPage;
import com.fenravik.loan.web.person.account.page.CharityPage;
import com.fenravik.loan.web.person.account.page.UserAccountItemPage;
import com.fenravik.loan.web.person.account.page.UserAccountPage;
import com.fenravik.loan.web.person.agreement.page.BorrowAgreementPage;
import com.fenravik.loan.web.person.attest.page.UserAttestEducationPage;
import com.fenravik.loan.web.person.attest.page.UserAttestEmailPage;
import com.fenravik.loan.web.person.attest.page.UserAttestManagePage;
import com.fenravik.loan.web.person.attest.page.UserAttestRealNamePage;
import com.fenravik.loan.web.person.attest.page.UserAttestStatusPage;
import com.fenravik.loan.web.person.attest.page.UserAttestTelPage;
import com.fenravik.loan.web.person.attest.page.UserAttestVideoPage;
import com.fenravik.loan.web.person.auto.page.BorrowAutoPage;
import com.fenravik.loan.web.person.bank.page.BankPage;
import com.fenravik.loan.web.person.borrow.page.BorrowRepayPage;
import com.fenravik.loan.web.person.borrow.page.MyBorrowPage;
import com.fenravik.loan.web.person.enterprise.page.EmployeePage;
import com.fenravik.loan.web.person.enterprise.page.EnterprisePage;
import com.fenravik.loan.web.person.enterprise.page.SalaryHistoryPage;
import com.fenravik.loan.web.person.enterprise.page.SalaryPage;
import com.fenravik.loan.web.person.friends.page.FriendsPage;
import com.fenravik.loan.web.person.limit.page.LimitPage;
import com.fenravik.loan.web.person.password.page.ForgotPasswordPage;
import com.fenravik.loan.web.person.password.page.UserPasswordPage;
import com.fenravik.loan.web.person.recharge.page.RechargeOfflinePage;
import com.fenravik.loan.web.person.recharge.page.RechargePage;
import com.fenravik.loan.web.person.recharge.page.RechargeReturnPage;
import com.fenravik.loan.web.person.tender.page.MyTenderPage;
import com.fenravik.loan.web.person.ticket.page.TicketPage;
import com.fenravik.loan.web.person.transfer.page.MyTransferPage;
import com.fenravik.loan.web.person.user.page.IncomeDetailPage;
import com.fenravik.loan.web.person.user.page.LuckDrawPage;
import com.fenravik.loan.web.person.user.page.PromotionPage;
import com.fenravik.loan.web.person.user.page.RefreePage;
import com.fenravik.loan.web.person.user.page.ShowOtherUserPage;
import com.fenravik.loan.web.person.user.page.UserBaseInfoPage;
import com.fenravik.loan.web.person.user.page.UserPhotoUploadPage;
import com.fenravik.loan.web.person.vip.page.UserVipApplyPage;
import com.fenravik.loan.web.person.withdraw.page.WithdrawPage;
import com.fenravik.loan.web.regist.page.RegistPage;
import com.fenravik.loan.web.regist.page.UserEmailPage;
import com.fenravik.loan.web.shoppingplatform.page.GoodsPage;
import com.fenravik.loan.web.shoppingplatform.page.MyOrdersPage;
import com.fenravik.loan.web.shoppingplatform.page.ShopCartPage;
import com.fenravik.loan.web.shoppingplatform.page.ShopPage;
import com.fenravik.loan.web.webtools.page.CPITrackingPage;
import com.fenravik.loan.web.webtools.page.InterestToolsPage;
import com.garvizo.touzhijia.page.TzjAccountPage;
import com.garvizo.touzhijia.page.TzjApiPage;
import com.garvizo.touzhijia.page.TzjLoginPage;
import com.garvizo.touzhijia.page.TzjSsoPage;

/**
 * 网站应用: CDI 配置, 页面挂载在 /name.page
 */
public class LoanApplication extends WebApplication {

    /**
     * Wicket renders this class for requests to the application root.
     */
    @Override
    public Class<? extends Page> getHomePage() {
        return MyPage.class;
    }

    @Override
    protected void init() {
        // The base init runs first; the settings and mounts below are then applied on top of it.
        super.init();
        // Requests are decoded and responses encoded as UTF-8, so non-ASCII form input such as
        // Chinese names arrives intact.
        getRequestCycleSettings().setResponseRequestEncoding("UTF-8");
        // Markup files that declare no encoding of their own are read as UTF-8.
        getMarkupSettings().setDefaultMarkupEncoding("UTF-8");
        // Runs during init, before any request, so pages built later get their injected fields.
        new CdiConfiguration().configure(this);
        // MyPage is also the home page, so it answers both at the root and at mypage.page.
        mountPage("mypage.page", MyPage.class);
        // Paths have no leading slash and are resolved under the application's context path, so
        // this page is served at the context path plus /login.page.
        mountPage("login.page", LoginPage.class);
        // The ${service} placeholder makes the segment after tzjapi/ a required named parameter,
        // e.g. tzjapi/abc passes service=abc to TzjApiPage, while tzjapi alone does not match this
        // mount.
        mountPage("tzjapi/${service}", TzjApiPage.class);
        mountPage("tzjaccount.page", TzjAccountPage.class);
        mountPage("tzjlogin.page", TzjLoginPage.class);
        mountPage("tzjsso.page", TzjSsoPage.class);
        mountPage("regist.page", RegistPage.class);
        mountPage("useremail.page", UserEmailPage.class);
        mountPage("forgot.page", ForgotPasswordPage.class);
        mountPage("attestemail.page", UserAttestEmailPage.class);
        mountPage("articlelist.page", ArticleListPage.class);
        mountPage("article.page", ArticlePage.class);
        mountPage("interesttools.page", InterestToolsPage.class);
        mountPage("cpi.page", CPITrackingPage.class);
        mountPage("interest.page", InterestPage.class);
        mountPage("message.page", MessagePage.class);
        mountPage("sendmessage.page", SendMessagePage.class);
        mountPage("friends.page", FriendsPage.class);
        mountPage("promotion.page", PromotionPage.class);
        mountPage("refree.page", RefreePage.class);
        mountPage("incomedetail.page", IncomeDetailPage.class);
        mountPage("ticket.page", TicketPage.class);
        mountPage("luckdraw.page", LuckDrawPage.class);
        mountPage("charity.page", CharityPage.class);
        mountPage("useraccount.page", UserAccountPage.class);
        mountPage("accountitem.page", UserAccountItemPage.class);
        // Query string values such as ?id=1 still reach a mounted page as page parameters; the
        // mount fixes only the path.
        mountPage("recharge.page", RechargePage.class);
        mountPage("rechargereturn.page", RechargeReturnPage.class);
        mountPage("rechargeoffline.page", RechargeOfflinePage.class);
        mountPage("withdraw.page", WithdrawPage.class);
        mountPage("bank.page", BankPage.class);
        mountPage("password.page", UserPasswordPage.class);
        mountPage("vip.page", UserVipApplyPage.class);
        mountPage("shop.page", ShopPage.class);
        mountPage("goods.page", GoodsPage.class);
        mountPage("shopcart.page", ShopCartPage.class);
        mountPage("myorders.page", MyOrdersPage.class);
        mountPage("credit.page", CreditPage.class);
        mountPage("enterprise.page", EnterprisePage.class);
        mountPage("employee.page", EmployeePage.class);
        mountPage("salary.page", SalaryPage.class);
        mountPage("salaryhistory.page", SalaryHistoryPage.class);
        mountPage("borrowlist.page", BorrowListPage.class);
        mountPage("transferlist.page", TransferListPage.class);
        mountPage("borrowinfo.page", BorrowInfoPage.class);
        // Matching is case-sensitive and this is the only path with capitals, so links must use
        // exactly uPlanBorrowPage.page.
        mountPage("uPlanBorrowPage.page", UPlanBorrowPage.class);
        mountPage("garvizobao.page", GarvizoBaoPage.class);
        mountPage("borrowagreement.page", BorrowAgreementPage.class);
        mountPage("borrow.page", BorrowPage.class);
        mountPage("borrowfile.page", BorrowFilePage.class);
        mountPage("limit.page", LimitPage.class);
        mountPage("myborrow.page", MyBorrowPage.class);
        mountPage("borrowrepay.page", BorrowRepayPage.class);
        mountPage("usertel.page", UserAttestTelPage.class);
        mountPage("userrealname.page", UserAttestRealNamePage.class);
        mountPage("usereducation.page", UserAttestEducationPage.class);
        mountPage("uservideo.page", UserAttestVideoPage.class);
        mountPage("userattestfile.page", UserAttestManagePage.class);
        mountPage("userattest.page", UserAttestStatusPage.class);
        mountPage("userbaseinfo.page", UserBaseInfoPage.class);
        mountPage("userphoto.page", UserPhotoUploadPage.class);
        mountPage("otheruser.page", ShowOtherUserPage.class);
        mountPage("mytender.page", MyTenderPage.class);
        mountPage("mytransfer.page", MyTransferPage.class);
        // Changing a path here changes that page's public URL, so saved links to the old path no
        // longer reach it.
        mountPage("borrowauto.page", BorrowAutoPage.class);
    }
}
