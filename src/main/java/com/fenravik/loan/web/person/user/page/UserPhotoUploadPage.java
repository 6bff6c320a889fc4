/*
 * Shows the logged-in user's current photo and nickname and lets them replace either one through
 * two separate forms. The constructor loads the user's row through the mediator, puts NICK_NAME
 * into the shared values map, and builds the URL label and the image from FILE_URL. The photo form
 * passes the uploaded file to PageModels.upload with the user id and the tag "TX", then reloads
 * the page on success. The nickname form reads back what FieldsPanel left in values and, on
 * success, also stores the new name in appSession.
 */
package com.fenravik.loan.web.person.user.page;

import java.util.HashMap;

import javax.inject.Inject;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.upload.FileUploadField;

import com.fenravik.loan.web.common.page.FieldsPanel;
import com.fenravik.loan.web.common.page.PageModels;
import com.fenravik.loan.web.common.page.Rows;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.user.bean.UserNickNameBean;
import com.fenravik.loan.web.person.user.mediator.UserPhotoUploadMediator;
import com.pro.common.model.Model;

/** 头像与昵称 */
public class UserPhotoUploadPage extends UserPage {

    private static final long serialVersionUID = 1L;

    @Inject
    private UserPhotoUploadMediator mediator;

    /**
     * Backing map for the FieldsPanel; NICK_NAME is seeded here, edited through the panel, and
     * read back by the nickname form's onSubmit.
     */
    private final HashMap<String, String> values = new HashMap<String, String>();

    public UserPhotoUploadPage() {
        final String userId = getUserId();
        // Only the first row of the result is used; its FILE_URL and NICK_NAME fill the labels and
        // the map.
        Model<String, Object> user = Rows.first(mediator.selectUserPhoto(userId));
        values.put("NICK_NAME", user.getStringValue("NICK_NAME"));
        // The image gets its src from FILE_URL and is hidden when that string is empty, so a user
        // with no photo gets no image element.
        add(new Label("url", user.getStringValue("FILE_URL")),
                new WebMarkupContainer("photo").add(AttributeModifier.replace("src", user.getStringValue("FILE_URL")))
                        .setVisible(!user.getStringValue("FILE_URL").isEmpty()));
        // Declared outside the form so that onSubmit can read the uploaded file from it.
        final FileUploadField file = new FileUploadField("file");
        add(new Form<Void>("photoForm") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                // Because the file field is required, onSubmit only runs once a file has been
                // chosen.
                if (mediator.updateUserPhoto(PageModels.upload(file.getFileUpload(), userId, "TX"))) {
                    // The message is put on the session because setResponsePage renders a new page
                    // instance, which reloads FILE_URL.
                    getSession().info("头像已更新");
                    setResponsePage(UserPhotoUploadPage.class);
                } else {
                    error("头像更新失败");
                }
            }
        }.add(file.setRequired(true)));
        add(new Form<Void>("nickForm") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                UserNickNameBean bean = new UserNickNameBean();
                bean.setUserId(userId);
                bean.setNickName(values.get("NICK_NAME"));
                if (mediator.updateUserNickName(bean)) {
                    // Storing the name in appSession as well lets other code that reads NICK_NAME
                    // from it see the change; this form stays on the page, so no redirect is
                    // needed.
                    appSession.set("NICK_NAME", bean.getNickName());
                    info("昵称已更新");
                } else {
                    error("昵称更新失败");
                }
            }
        }.add(new FieldsPanel("fields", values, "NICK_NAME:昵称*", true, null)));
    }
}
