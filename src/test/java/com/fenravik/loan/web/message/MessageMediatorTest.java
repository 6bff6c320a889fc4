/*
 * Exercises the message mediator end to end. Messages sent between two prefix users are counted,
 * paged, filtered by keyword and by the other party, then opened and deleted. Recipients are
 * checked before sending, and a message inserted for an admin sender shows the admin's name.
 * Before each test every row keyed with the i11m prefix is removed and the two users are
 * recreated, so each test starts with empty boxes.
 */
package com.fenravik.loan.web.message;

import static com.fenravik.loan.Fixture.sql;
import static com.fenravik.loan.Fixture.user;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.fenravik.loan.CdiTestSupport;
import com.fenravik.loan.web.common.bean.UsersMessageBean;
import com.fenravik.loan.web.message.bean.MsgBean;
import com.fenravik.loan.web.message.mediator.MessageMediator;
import com.fenravik.loan.web.person.PrefixRows;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;

class MessageMediatorTest extends CdiTestSupport {

    @BeforeEach
    void users() {
        PrefixRows.clean("i11m");
        user("i11ma", 0);
        user("i11mb", 0);
    }

    /**
     * One bean serves both boxes. The other party is set as both sender and receiver, so the inbox
     * filters on the sender and the outbox on the receiver. A null keyword or party means no
     * filter; first and max are the page offset and size.
     */
    private static MsgBean box(String userId, String keyWord, String otherUser, int first, int max) {
        MsgBean bean = new MsgBean();
        bean.setUserId(userId);
        bean.setKeyWord(keyWord);
        bean.setSendUserId(otherUser);
        bean.setReceiveUserId(otherUser);
        bean.setFirstIdx(first);
        bean.setMaxCount(max);
        return bean;
    }

    /**
     * Sends a non-reply whose content is "content of " plus the title. A keyword such as "of
     * hello" therefore matches only the hello message's content, not any title.
     */
    private boolean send(String from, String to, String title) {
        MsgBean bean = new MsgBean();
        bean.setUserIdForm(from);
        bean.setUserIdTo(to);
        bean.setMsgtitle(title);
        bean.setMsgContent("content of " + title);
        bean.setReplyFlg("0");
        return bean(MessageMediator.class).sendMssage(bean);
    }

    @Test
    void sentMessageIsListedReadAndDeleted() {
        MessageMediator mediator = bean(MessageMediator.class);
        assertTrue(send("i11ma", "i11mb", "hello"));
        assertTrue(send("i11ma", "i11mb", "second"));
        assertTrue(send("i11ma", "i11mb", "third"));
        assertEquals(3, mediator.getInboxCount(box("i11mb", null, null, 0, 10)));
        // Pages of size 2 over three messages: offset 0 gives two rows, offset 2 gives the last
        // one.
        assertEquals(2, mediator.getInboxMessage(box("i11mb", null, null, 0, 2)).size());
        assertEquals(1, mediator.getInboxMessage(box("i11mb", null, null, 2, 2)).size());
        assertEquals(1, mediator.getInboxCount(box("i11mb", "of hello", "i11ma", 0, 10)));
        // A sender with no messages gives zero rather than all rows.
        assertEquals(0, mediator.getInboxCount(box("i11mb", null, "nobody", 0, 10)));
        ModelList<Model<String, Object>> inbox = mediator.getInboxMessage(box("i11mb", "of hello", "i11ma", 0, 10));
        Model<String, Object> row = inbox.get(0);
        assertEquals("i11ma", row.getStringValue("USER_ID_FROM"));
        // OPEN_FLG 0 marks the message unread until setOpenFlg below turns it to 1.
        assertEquals("0", row.getStringValue("OPEN_FLG"));
        assertEquals(3, mediator.getOutboxCount(box("i11ma", null, "i11mb", 0, 10)));
        assertEquals("i11mb", mediator.getOutboxMessage(box("i11ma", "of hello", null, 0, 10)).get(0).getStringValue("USER_ID_TO"));

        String id = row.getStringValue("ID");
        assertEquals("hello", mediator.getMessageById(id).get(0).getStringValue("MSG_TITLE"));
        assertTrue(mediator.setOpenFlg(id));
        assertEquals("1", mediator.getInboxMessage(box("i11mb", "of hello", null, 0, 10)).get(0).getStringValue("OPEN_FLG"));
        // Deleting by id removes the message from both the count and the keyword search.
        assertTrue(mediator.delMssage(new String[] {id}));
        assertEquals(2, mediator.getInboxCount(box("i11mb", null, null, 0, 10)));
        assertEquals(0, mediator.getInboxMessage(box("i11mb", "of hello", null, 0, 10)).size());
    }

    @Test
    void unknownOrInvalidRecipientIsRefused() {
        // A user row inserted with VALID_FLG 1 is refused as recipient, while i11mb made by
        // Fixture.user is accepted. The i11m clean-up drops this row before the next run.
        sql("INSERT INTO USERS (USER_ID, VALID_FLG) VALUES ('i11mc', '1')");
        MessageMediator mediator = bean(MessageMediator.class);
        assertTrue(mediator.checkToUserIsExist("i11mb"));
        assertFalse(mediator.checkToUserIsExist("i11mnobody"));
        assertFalse(mediator.checkToUserIsExist("i11mc"));
    }

    @Test
    void messageWrittenByAMediatorShowsInTheInbox() throws Exception {
        UsersMessageBean bean = new UsersMessageBean();
        bean.setMsgTitle("投标成功");
        bean.setMsgContent("i11 tender done");
        // REPLACE keeps this admin row reusable across runs, since the prefix clean-up does not
        // cover ADMIN_USERS.
        sql("REPLACE INTO ADMIN_USERS (ADMIN_USER_ID, ADMIN_USER_NAME) VALUES ('i11madm', '客服小王')");
        bean.setUserIdFrom("i11madm");
        bean.setUserIdTo("i11mb");
        bean.setReplyFlg("0");
        MessageMediator mediator = bean(MessageMediator.class);
        assertTrue(mediator.insertMessageInfo(bean));
        // The boxes were cleared before the test, so the first inbox row is this message.
        Model<String, Object> row = mediator.getInboxMessage(box("i11mb", null, null, 0, 10)).get(0);
        assertEquals("投标成功", row.getStringValue("MSG_TITLE"));
        // The inbox shows the admin sender by name rather than by id, and the sender filter
        // matches that name.
        assertEquals("客服小王", row.getStringValue("USER_ID_FROM"));
        assertEquals(1, mediator.getInboxCount(box("i11mb", null, "客服小王", 0, 10)));
        assertTrue(send("i11mb", "i11madm", "reply"));
        // The reply to the admin is found in the outbox by the admin's name as receiver.
        assertEquals(1, mediator.getOutboxCount(box("i11mb", null, "客服小王", 0, 10)));
    }
}
