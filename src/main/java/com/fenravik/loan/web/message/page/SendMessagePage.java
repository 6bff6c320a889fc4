/*
 * Compose page whose three inputs are bound to page fields through PropertyModel. On submit it
 * first checks that the recipient exists. It then builds a MsgBean from the current user, the
 * inputs and reply flag "0", and reports the mediator's result as feedback.
 */
package com.fenravik.loan.web.message.page;

import javax.inject.Inject;

import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.TextArea;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.model.PropertyModel;

import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.message.bean.MsgBean;
import com.fenravik.loan.web.message.mediator.MessageMediator;

/** 写站内信: 收件人, 标题, 内容 */
public class SendMessagePage extends UserPage {

    private static final long serialVersionUID = 1L;

    @Inject
    private MessageMediator messageMediator;

    private String userIdTo;

    private String msgtitle;

    private String msgContent;

    public SendMessagePage() {
        Form<Void> form = new Form<Void>("form") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                // A missing recipient stops here, before any bean is built, so nothing is sent.
                if (!messageMediator.checkToUserIsExist(userIdTo)) {
                    error("收件人不存在: " + userIdTo);
                    return;
                }
                MsgBean bean = new MsgBean();
                // The sender is always the logged-in user, never a form input.
                bean.setUserIdForm(getUserId());
                bean.setUserIdTo(userIdTo);
                bean.setMsgtitle(msgtitle);
                bean.setMsgContent(msgContent);
                bean.setReplyFlg("0");
                // The inputs keep their values after sending, since the page fields are not
                // cleared.
                if (messageMediator.sendMssage(bean)) {
                    info("站内信已发送给 " + userIdTo);
                } else {
                    error("发送失败");
                }
            }
        };
        form.add(new TextField<String>("userIdTo", new PropertyModel<String>(this, "userIdTo")),
                new TextField<String>("msgtitle", new PropertyModel<String>(this, "msgtitle")),
                new TextArea<String>("msgContent", new PropertyModel<String>(this, "msgContent")));
        add(form);
    }
}
