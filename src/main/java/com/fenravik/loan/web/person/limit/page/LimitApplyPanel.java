/*
 * Renders a quota application form whose fields bind by name to a LimitBean through a
 * CompoundPropertyModel. Data access comes in as two serializable functions, so the panel holds no
 * service of its own and can be stored with the page. On submit it stamps the user as creator and
 * updater, asks pending first, and calls apply only when no application of the chosen type awaits
 * review.
 */
package com.fenravik.loan.web.person.limit.page;

import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.CompoundPropertyModel;
import org.danekja.java.util.function.serializable.SerializableBiFunction;
import org.danekja.java.util.function.serializable.SerializableFunction;

import com.fenravik.loan.web.common.page.CodeChoice;
import com.fenravik.loan.web.person.limit.bean.LimitBean;

/** Quota application form: loan type, amount, reason; refused while an application of the type is pending. */
public class LimitApplyPanel extends Panel {

    private static final long serialVersionUID = 1L;

    /**
     * Display names indexed by type code: only 1, 2, 4 and 6 have names and the other slots are
     * empty strings, so a code maps to its name by direct index.
     */
    public static final String[] TYPE_NAMES = {"", "信用额度", "抵押额度", "", "担保额度", "", "流转额度"};

    /** pending(userId, type): an application of the type awaits review; apply(bean): records one */
    public LimitApplyPanel(String id, String userId, String type, SerializableBiFunction<String, String, Boolean> pending,
            SerializableFunction<LimitBean, Boolean> apply) {
        super(id);
        LimitBean start = new LimitBean();
        start.setApplyType(type);
        // The starting bean preselects the caller's type and sets the using flag to "0"; no field
        // edits that flag, so it is submitted as set here.
        start.setUsingFlg("0");
        Form<LimitBean> form = new Form<LimitBean>("form", new CompoundPropertyModel<LimitBean>(start)) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                LimitBean bean = getModelObject();
                bean.setInsUserId(userId);
                bean.setUpdUserId(userId);
                // The pending check uses the type chosen in the form, which may differ from the
                // type the panel was built with.
                if (pending.apply(userId, bean.getApplyType())) {
                    error("您已有一笔该类型的额度申请正在审核中，请等待审核结果。");
                } else if (apply.apply(bean)) {
                    info("额度申请已提交，等待审核。");
                } else {
                    error("额度申请失败。");
                }
            }
        };
        // The option values 1, 2, 4 and 6 match the non-empty slots of TYPE_NAMES.
        form.add(new CodeChoice("applyType", null, "1:信用额度", "2:抵押额度", "4:担保额度", "6:流转额度").setRequired(true));
        form.add(new TextField<String>("applyQuota").setRequired(true),
                new TextField<String>("content").setRequired(true), new TextField<String>("remark"));
        add(form);
    }
}
