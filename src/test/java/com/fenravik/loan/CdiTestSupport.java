package com.fenravik.loan;

import java.util.HashMap;
import java.util.Map;

import org.jboss.weld.context.bound.BoundLiteral;
import org.jboss.weld.context.bound.BoundRequestContext;
import org.jboss.weld.context.bound.BoundSessionContext;
import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import com.fenravik.loan.web.login.bean.LoginBean;
import com.fenravik.loan.web.login.mediator.LoginMediator;

/**
 * Boots the CDI container once and gives each test a fresh request and session,
 * so mediators are obtained the way the pages obtain them.
 */
public abstract class CdiTestSupport {

    /**
     * Static, so the container is booted by the first test and shared by every later test class in
     * the same JVM. It is never shut down here.
     */
    private static WeldContainer container;

    private BoundRequestContext request;

    private BoundSessionContext session;

    private final Map<String, Object> requestStore = new HashMap<String, Object>();

    private final Map<String, Object> sessionStore = new HashMap<String, Object>();

    @BeforeEach
    void beginRequest() {
        if (container == null) {
            container = new Weld().initialize();
        }
        session = container.select(BoundSessionContext.class, BoundLiteral.INSTANCE).get();
        request = container.select(BoundRequestContext.class, BoundLiteral.INSTANCE).get();
        // A bound context has to be associated with its store before it is activated. The session
        // is started first so request beans can reach it.
        session.associate(sessionStore);
        session.activate();
        request.associate(requestStore);
        request.activate();
    }

    @AfterEach
    void endRequest() {
        // Invalidating before deactivating lets request-scoped beans be destroyed. The session is
        // only detached, because each test instance brings its own sessionStore.
        request.invalidate();
        request.deactivate();
        request.dissociate(requestStore);
        session.deactivate();
        session.dissociate(sessionStore);
    }

    /** starts a new request in the same session */
    protected void nextRequest() {
        request.invalidate();
        request.deactivate();
        request.dissociate(requestStore);
        // Emptying the store makes the next request create its request-scoped beans again, while
        // session beans stay.
        requestStore.clear();
        request.associate(requestStore);
        request.activate();
    }

    protected <T> T bean(Class<T> type) {
        return container.select(type).get();
    }

    /** logs in as the login page does (by user id or phone, or by mail): "" or the refusal */
    protected String login(String userId, String mail, String pwd) {
        LoginBean bean = new LoginBean();
        bean.setUserId(userId);
        bean.setMailAddress(mail);
        bean.setUserPwd(pwd);
        bean.setLoginIp("127.0.0.1");
        // Returns "" when the login is accepted; otherwise it returns the refusal message.
        return bean(LoginMediator.class).isLogin(bean, null);
    }
}
