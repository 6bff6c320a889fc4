package com.fenravik.loan.web;

import org.apache.wicket.Page;
import org.apache.wicket.cdi.CdiConfiguration;
import org.apache.wicket.protocol.http.WebApplication;

import com.fenravik.loan.web.login.page.LoginPage;
import com.fenravik.loan.web.mypage.page.MyPage;
import com.fenravik.loan.web.person.attest.page.UserAttestEducationPage;
import com.fenravik.loan.web.person.attest.page.UserAttestManagePage;
import com.fenravik.loan.web.person.attest.page.UserAttestRealNamePage;
import com.fenravik.loan.web.person.attest.page.UserAttestStatusPage;
import com.fenravik.loan.web.person.attest.page.UserAttestTelPage;
import com.fenravik.loan.web.person.attest.page.UserAttestVideoPage;
import com.fenravik.loan.web.person.user.page.ShowOtherUserPage;
import com.fenravik.loan.web.person.user.page.UserBaseInfoPage;
import com.fenravik.loan.web.person.user.page.UserPhotoUploadPage;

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
        mountPage("usertel.page", UserAttestTelPage.class);
        mountPage("userrealname.page", UserAttestRealNamePage.class);
        mountPage("usereducation.page", UserAttestEducationPage.class);
        mountPage("uservideo.page", UserAttestVideoPage.class);
        mountPage("userattestfile.page", UserAttestManagePage.class);
        mountPage("userattest.page", UserAttestStatusPage.class);
        mountPage("userbaseinfo.page", UserBaseInfoPage.class);
        mountPage("userphoto.page", UserPhotoUploadPage.class);
        mountPage("otheruser.page", ShowOtherUserPage.class);
    }
}
