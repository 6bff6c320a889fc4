/*
 * Checks the password mediator on a fresh user whose login password is PWD. checkPwd compares a
 * value with the password stored in the named table and column, and changePwd replaces it.
 * checkUserPwd refuses a new password that equals one the user already has.
 */
package com.fenravik.loan.web.person.password;

import static com.fenravik.loan.Fixture.PWD;
import static com.fenravik.loan.Fixture.TRADE;
import static com.fenravik.loan.Fixture.phone;
import static com.fenravik.loan.Fixture.user;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.fenravik.loan.CdiTestSupport;
import com.fenravik.loan.web.person.password.mediator.UserPasswordMediator;

class UserPasswordMediatorTest extends CdiTestSupport {

    @Test
    void loginPasswordIsChangedAfterTheOldOneIsChecked() throws Exception {
        String userId = user("i8l", 0, phone());
        UserPasswordMediator mediator = bean(UserPasswordMediator.class);
        assertFalse(mediator.checkPwd("USERS", "USER_PWD", userId, "wrong"));
        assertTrue(mediator.checkPwd("USERS", "USER_PWD", userId, PWD));
        // With kind 0, a value the user does not yet use passes, and the change below is made only
        // after this check.
        assertTrue(mediator.checkUserPwd(userId, "i8new", 0));
        assertTrue(mediator.changePwd("USERS", "USER_PWD", userId, "i8new"));
        assertTrue(mediator.checkPwd("USERS", "USER_PWD", userId, "i8new"));
        assertFalse(mediator.checkPwd("USERS", "USER_PWD", userId, PWD));
    }

    @Test
    void newPasswordEqualToAnotherOneIsRefused() throws Exception {
        String userId = user("i8e", 0, phone());
        UserPasswordMediator mediator = bean(UserPasswordMediator.class);
        assertFalse(mediator.checkUserPwd(userId, TRADE, 0));
        // With kind 2, reusing PWD, the current login password, is refused too.
        assertFalse(mediator.checkUserPwd(userId, PWD, 2));
        // The two-argument form is false while the login and trade passwords differ and true once
        // the trade password is set to PWD below.
        assertFalse(mediator.checkUserPwd(userId, 0));
        assertTrue(mediator.changePwd("USERS_ACCOUNT", "TRADE_PWD", userId, PWD));
        assertTrue(mediator.checkUserPwd(userId, 0));
    }
}
