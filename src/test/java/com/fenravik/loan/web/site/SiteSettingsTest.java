/*
 * Tests SysSetMediator: site settings from ADMIN_SYSTEM, valid friendly links and service staff,
 * the unread message count, and the closed-site switch. Added rows carry i10 markers that cleanUp
 * deletes. cleanUp also sets OPEN back to "1", because the second test closes the site and later
 * tests would otherwise see it closed.
 */
package com.fenravik.loan.web.site;

import static com.fenravik.loan.Fixture.col;
import static com.fenravik.loan.Fixture.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.fenravik.loan.CdiTestSupport;
import com.fenravik.loan.web.common.mediator.SysSetMediator;
import com.pro.common.model.Model;

class SiteSettingsTest extends CdiTestSupport {

    @AfterEach
    void cleanUp() {
        sql("DELETE FROM ADMIN_SYSTEM WHERE CATEGORY_ID = 'SYS' AND NAME = 'PATH' AND VALUE = '/i10'");
        sql("UPDATE ADMIN_SYSTEM SET VALUE = '1' WHERE CATEGORY_ID = 'SYS' AND GROUP_ID = 'SETTING' AND NAME = 'OPEN'");
        sql("DELETE FROM FRIENDLY_LINKS WHERE LINK_NAME LIKE 'i10%'");
        sql("DELETE FROM CUSTOMER_SERVICE WHERE CUSTOMER_NAME LIKE 'i10%'");
        sql("DELETE FROM MESSAGE_RS WHERE USER_ID_TO = 'i10a'");
    }

    @Test
    void settingsLinksServicesAndUnreadMessages() {
        // The added PATH row shows up as the PATH setting, alongside the seeded NAME and URL.
        sql("INSERT INTO ADMIN_SYSTEM (APPLICATION_ID, CATEGORY_ID, GROUP_ID, NAME, VALUE) VALUES ('GLOBAL', 'SYS', 'SETTING', 'PATH', '/i10')");
        // Each of the two tables gets one valid and one invalid row; only the valid one is listed.
        sql("INSERT INTO FRIENDLY_LINKS (LINK_ID, LINK_NAME, LINK_CONTENT, LINK_SORT, LINK_VALID_FLG) VALUES "
                + "(1010, 'i10on', 'http://on.example', 1, '1'), (1011, 'i10off', 'http://off.example', 2, '0')");
        sql("INSERT INTO CUSTOMER_SERVICE (CUSTOMER_NAME, ORDY, VALID_FLG) VALUES ('i10on', 1, '1'), ('i10off', 2, '0')");
        // Of the three messages to i10a, one is already opened and one is deleted, so the count is
        // 1.
        sql("INSERT INTO MESSAGE_RS (USER_ID_FROM, USER_ID_TO, OPEN_FLG, DEL_FLG) VALUES "
                + "('demo', 'i10a', '0', '0'), ('demo', 'i10a', '1', '0'), ('demo', 'i10a', '0', '1')");
        SysSetMediator mediator = bean(SysSetMediator.class);
        Model<String, Object> site = mediator.getSystemSetInfo();
        assertEquals("Fenravik Loan", site.getStringValue("NAME"));
        assertEquals("http://localhost:8080", site.getStringValue("URL"));
        assertEquals("/i10", site.getStringValue("PATH"));
        // selectLogoSrc gives the same value as the LOGO setting.
        assertEquals(site.getStringValue("LOGO"), mediator.selectLogoSrc());
        assertTrue(col(mediator.getFriendlyLinksinfo(), "LINK_NAME").contains("i10on"));
        assertFalse(col(mediator.getFriendlyLinksinfo(), "LINK_NAME").contains("i10off"));
        assertTrue(col(mediator.getCustomerServicesList(), "CUSTOMER_NAME").contains("i10on"));
        assertFalse(col(mediator.getCustomerServicesList(), "CUSTOMER_NAME").contains("i10off"));
        // The count is taken for the user in the app session, so USER_ID is set first.
        mediator.getAppSession().set("USER_ID", "i10a");
        assertEquals(1, mediator.getMessageCnt());
    }

    @Test
    void closedSiteGivesSwitchAndMessage() {
        assertEquals("1", bean(SysSetMediator.class).getSystemSetInfo().getStringValue("OPEN"));
        // A fresh settings read after the update shows OPEN as "0" and the seeded closing message.
        sql("UPDATE ADMIN_SYSTEM SET VALUE = '0' WHERE CATEGORY_ID = 'SYS' AND GROUP_ID = 'SETTING' AND NAME = 'OPEN'");
        Model<String, Object> site = bean(SysSetMediator.class).getSystemSetInfo();
        assertEquals("0", site.getStringValue("OPEN"));
        assertEquals("网站维护中", site.getStringValue("CLOSEMSG"));
    }
}
