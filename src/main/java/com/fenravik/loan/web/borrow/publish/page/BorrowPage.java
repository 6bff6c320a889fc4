/*
 * Publishes a loan of one type, chosen by the "type" parameter, which defaults to "1". The
 * constructor shows links to each type the user may publish, status labels, rate and amount
 * limits, a document table, the loan form backed by a ValueMap, and a quota-application panel. On
 * submit, publish() copies the form values into a BorrowBean and runs its checks in a fixed order,
 * stopping at the first failure. It then stores a thumbnail id and calls the mediator for type 5
 * or for the other types.
 */
package com.fenravik.loan.web.borrow.publish.page;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.TextArea;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.html.form.upload.FileUpload;
import org.apache.wicket.markup.html.form.upload.FileUploadField;
import org.apache.wicket.markup.html.link.BookmarkablePageLink;
import org.apache.wicket.markup.repeater.RepeatingView;
import org.apache.wicket.model.CompoundPropertyModel;
import org.apache.wicket.request.mapper.parameter.PageParameters;
import org.apache.wicket.util.value.ValueMap;

import com.cn.wicket.common.common.context.HImRequestContext;
import com.fenravik.loan.common.bean.RateBean;
import com.fenravik.loan.common.file.FileUploadUtils;
import com.fenravik.loan.common.utils.NumberUtils;
import com.fenravik.loan.web.borrow.publish.bean.BorrowBean;
import com.fenravik.loan.web.borrow.publish.mediator.BorrowMediator;
import com.fenravik.loan.web.borrow.publish.mediator.BorrowStepMediator;
import com.fenravik.loan.web.common.mediator.RoleCheckMediator;
import com.fenravik.loan.web.common.page.CodeChoice;
import com.fenravik.loan.web.common.page.PageModels;
import com.fenravik.loan.web.common.page.RowTable;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.limit.page.LimitApplyPanel;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;

/** Publish a loan of one type: the checks before borrowing, the loan form, a quota application. */
public class BorrowPage extends UserPage {

    private static final long serialVersionUID = 1L;

    /**
     * The index is the type number, so slot 0 is empty and types 1 to 6 match their numbers.
     * TYPE_FLAGS uses the same indexing.
     */
    static final String[] TYPE_NAMES = {"", "信用标", "抵押标", "净值标", "担保标", "秒标", "流转标"};

    /**
     * Only these types check the loan amount against the user's quota balance.
     */
    private static final List<String> QUOTA_TYPES = Arrays.asList("1", "2", "4", "6");

    private static final String[] TYPE_FLAGS = {"", "CREDIT_FLG", "MORTGAGE_FLG", "NETWORTH_FLG", "ASSURE_FLG", "SECOND_FLG", "WANDER_FLG"};

    /**
     * Each name is both a form component id and a ValueMap key, through the form's
     * CompoundPropertyModel.
     */
    private static final List<String> FIELDS = Arrays.asList("borrowTitle", "borrowUse", "borrowAccount", "borrowRate",
            "borrowPeriod", "borrowValidDay", "tenderAccountMin", "tenderAccountMax", "directionalPwd", "awardAccount");

    @Inject
    private BorrowMediator borrowMediator;

    @Inject
    private BorrowStepMediator borrowStepMediator;

    @Inject
    private RoleCheckMediator roleCheckMediator;

    @Inject
    private HImRequestContext requestContext;

    public BorrowPage(PageParameters parameters) {
        super(parameters);
        String userId = getUserId();
        String type = parameters.get("type").toString("1");
        // The type must be numeric: a non-number makes parseInt throw. A number above 6 fails the
        // TYPE_NAMES lookup further down.
        int typeNo = Integer.parseInt(type);
        Model<String, Object> customize = borrowMediator.getUserCustomize(userId);
        // A user with any customize entries uses them; otherwise the site defaults decide which
        // types are offered.
        Model<String, Object> allowed = customize.size() > 0 ? customize : borrowMediator.getDefaultCustomize();
        RepeatingView types = new RepeatingView("types");
        // Starts at 1 to skip the empty slot. A type gets a link only when its flag is exactly
        // "1".
        for (int t = 1; t < TYPE_NAMES.length; t++) {
            if ("1".equals(allowed.getStringValue(TYPE_FLAGS[t]))) {
                types.add(new BookmarkablePageLink<Void>(types.newChildId(), BorrowPage.class, new PageParameters().add("type", t))
                        .setBody(org.apache.wicket.model.Model.of("[" + TYPE_NAMES[t] + "]")));
            }
        }
        RateBean rate = borrowMediator.getBorrowRateInfo(typeNo);
        Model<String, Object> quota = roleCheckMediator.getBorrowQuotaInfo(type);
        add(types, new Label("type", TYPE_NAMES[typeNo]),
                new Label("valid", roleCheckMediator.getUserValid(userId) ? "正常" : "已锁定"),
                new Label("right", borrowMediator.isRightPublishBorrow(userId) ? "可以发布" : "有借款尚未审核完成"),
                new Label("balance", String.valueOf(borrowMediator.getBalanceAmount(userId))),
                new Label("quota", quota.getStringValue("QUOTA_AMOUNT") + " / " + quota.getStringValue("QUOTA_BALANCE")
                        + " / " + quota.getStringValue("QUOTA_FROST")),
                new Label("rates", rate.getMinRate() + "% - " + rate.getMaxRate() + "%"),
                new Label("accounts", rate.getMinAccount() + " - " + rate.getMaxAccount()),
                new BookmarkablePageLink<Void>("files", BorrowFilePage.class, new PageParameters().add("type", type)));
        add(RowTable.all("docs", () -> roleCheckMediator.getDocInfo(type), "ATTESTATION_CD=认证资料", "STATUS=状态(1已通过)"));

        // Initial form values, parsed from the comma-separated key=value string: borrowStyle 2,
        // periodType 1, borrowValidDay 7, tenderAccountMin 50, tenderAccountMax 0, awardAccount 0.
        ValueMap values = new ValueMap("borrowStyle=2,periodType=1,borrowValidDay=7,tenderAccountMin=50,tenderAccountMax=0,awardAccount=0");
        FileUploadField picture = new FileUploadField("picture");
        Form<ValueMap> form = new Form<ValueMap>("form", new CompoundPropertyModel<ValueMap>(values)) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                publish(type, getModelObject(), picture.getFileUpload());
            }
        };
        for (String field : FIELDS) {
            // Every field is required except directionalPwd.
            form.add(new TextField<String>(field).setRequired(!field.startsWith("directional")));
        }
        // Passing a null model lets each dropdown bind through the compound model to the ValueMap
        // key that matches its id.
        form.add(new CodeChoice("borrowStyle", null, "1:等额本金", "2:等额本息", "3:到期一次还本付息", "4:按月付息到期还本").setRequired(true),
                new CodeChoice("periodType", null, "1:月", "2:季", "3:天").setRequired(true),
                new TextArea<String>("borrowContents").setRequired(true), picture);
        // Multipart encoding is needed for the picture upload field.
        form.setMultiPart(true);
        add(form);
        add(new LimitApplyPanel("apply", userId, type, borrowStepMediator::selectApplyLimit, borrowStepMediator::applyLimit));
    }

    private void publish(String type, ValueMap v, FileUpload picture) {
        String userId = getUserId();
        BorrowBean bean = new BorrowBean();
        bean.setUserId(userId);
        bean.setBorrowType(type);
        bean.setBorrowTitle(v.getString("borrowTitle"));
        bean.setBorrowUse(v.getString("borrowUse"));
        bean.setBorrowAccount(v.getString("borrowAccount"));
        bean.setBorrowFlag("");
        bean.setBorrowRate(v.getString("borrowRate"));
        bean.setBorrowStyle(v.getString("borrowStyle"));
        bean.setBorrowPeriod(v.getString("borrowPeriod"));
        bean.setPeriodType(v.getString("periodType"));
        // isDay is "1" only when periodType is "3", the day option.
        bean.setIsDay("3".equals(bean.getPeriodType()) ? "1" : "0");
        bean.setBorrowValidDay(v.getString("borrowValidDay"));
        bean.setTenderAccountMin(v.getString("tenderAccountMin"));
        bean.setTenderAccountMax(v.getString("tenderAccountMax"));
        // The default "" covers the optional password being left blank.
        bean.setDirectionalPwd(v.getString("directionalPwd", ""));
        bean.setBorrowContents(v.getString("borrowContents"));
        bean.setAwardAccount(v.getString("awardAccount"));
        // The award status is "1" only when the parsed award amount is positive.
        bean.setAwardStatus(NumberUtils.parseDouble(bean.getAwardAccount()) > 0 ? "1" : "0");
        bean.setInsIP(requestContext.getClientIp());
        double account = NumberUtils.parseDouble(bean.getBorrowAccount());
        double rate = NumberUtils.parseDouble(bean.getBorrowRate());
        RateBean limits = borrowMediator.getBorrowRateInfo(Integer.parseInt(type));
        ModelList<Model<String, Object>> quota = borrowMediator.selectUserCredit(userId, type);
        // With no credit row the balance is 0. Any positive amount for a quota type then fails the
        // check at 275.
        double quotaBalance = quota.size() > 0 ? NumberUtils.parseDouble(quota.get(0).getStringValue("QUOTA_BALANCE")) : 0;
        // allMatch is true for an empty list, so a type with no required documents passes this
        // check.
        boolean docsPassed = roleCheckMediator.getDocInfo(type).stream().allMatch(d -> "1".equals(d.getStringValue("STATUS")));
        // The checks run in this order, and only the first failure is reported. Example: with
        // limits 1000–50000 and an amount of 500, a valid user with passed documents stops at the
        // amount check on 271.
        if (!roleCheckMediator.getUserValid(userId)) {
            error("您的账户已被锁定，不能发布借款。");
        } else if (!borrowMediator.isRightPublishBorrow(userId)) {
            error("您有一笔借款尚未审核完成，暂时不能发布新的借款。");
        } else if (!docsPassed) {
            error("请先上传必要的认证资料并等待审核通过。");
        } else if (account < limits.getMinAccount() || account > limits.getMaxAccount()) {
            error("借款金额须在 " + limits.getMinAccount() + " 至 " + limits.getMaxAccount() + " 元之间。");
        } else if (rate < limits.getMinRate() || rate > limits.getMaxRate()) {
            error("年利率须在 " + limits.getMinRate() + "% 至 " + limits.getMaxRate() + "% 之间。");
        } else if (QUOTA_TYPES.contains(type) && account > quotaBalance) {
            error("借款金额超过您的可用额度 " + quotaBalance + " 元。");
        } else if ("5".equals(type) ? !borrowMediator.checkBorrowSecAccount(bean) : !borrowMediator.checkUserAccout(bean)) {
            error("5".equals(type) ? "可用余额不足以冻结秒标利息。" : "可用余额不足以冻结借款手续费和奖励 " + bean.getFrostAccount() + " 元。");
        } else {
            // thumbnail() may set fileId to the saved file name while it works. This line then
            // replaces it with the returned numeric id.
            bean.setFileId(String.valueOf(thumbnail(bean, picture)));
            // Type 5 goes to publishSecondBorrow with its fixed name. Other types go to
            // publishBorrow, named by their index. Both calls are logged with operation code "03".
            boolean done = "5".equals(type)
                    ? borrowMediator.publishSecondBorrow(bean, PageModels.log(userId, "03", bean.getInsIP()), TYPE_NAMES[5])
                    : borrowMediator.publishBorrow(bean, PageModels.log(userId, "03", bean.getInsIP()), TYPE_NAMES[Integer.parseInt(type)]);
            if (done) {
                // The borrow id is read from the bean after publishing. The message is put on the
                // session so that it survives the redirect.
                getSession().info("借款申请已提交（借款编号 " + bean.getBorrowId() + "），相关费用已冻结，等待审核。");
                setResponsePage(BorrowPage.class, getPageParameters());
            } else {
                error("借款发布失败。");
            }
        }
    }

    /** the uploaded picture's file id, else the user's head picture's */
    private int thumbnail(BorrowBean bean, FileUpload picture) {
        // picture is null when no file was chosen, and the method then goes straight to the user's
        // own file id.
        if (picture != null) {
            String name = FileUploadUtils.getUploadFileName(picture);
            // The file is saved under a generated name in the upload path before it is registered.
            if (FileUploadUtils.fileUpload(picture, name, FileUploadUtils.getUploadFilePath())) {
                bean.setFileId(name);
                bean.setFileSize(picture.getSize());
                int fileId = borrowMediator.uploadThumbnail(bean);
                // Only a positive id counts as success. A failed save or registration falls
                // through to the fallback.
                if (fileId > 0) {
                    return fileId;
                }
            }
        }
        return borrowMediator.getUserFileId(bean);
    }
}
