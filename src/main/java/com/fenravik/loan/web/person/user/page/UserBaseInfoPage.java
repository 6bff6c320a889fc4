/*
 * Lets the user view and edit credit profile data. Four rating forms are built by one helper, each
 * loaded from its own table and saved through the matching mediator call, plus a finance form and
 * a finance list with delete. Every FieldsPanel gets the same options map, which supplies choice
 * lists by column name, so a column such as ADDRESS_PROVINCE has the same choices in each form
 * that contains it. Finance entries are keyed by user, finance type and use type, built by
 * finaceBean.
 */
package com.fenravik.loan.web.person.user.page;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;
import org.apache.wicket.markup.html.form.Form;

import com.cn.wicket.common.common.component.ChoicesData;
import com.cn.wicket.common.common.context.HImRequestContext;
import com.fenravik.loan.web.common.page.CodeChoice;
import com.fenravik.loan.web.common.page.FieldsPanel;
import com.fenravik.loan.web.common.page.PageModels;
import com.fenravik.loan.web.common.page.RowTable;
import com.fenravik.loan.web.common.page.Rows;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.user.bean.FinaceBean;
import com.fenravik.loan.web.person.user.mediator.UserBaseInfoMediator;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;

/** 信用资料: 个人信息, 联系方式, 工作信息, 私营业主信息, 财务状况 */
public class UserBaseInfoPage extends UserPage {

    private static final long serialVersionUID = 1L;

    /**
     * Each spec is a list of comma-separated COLUMN:label pairs naming the columns read from the
     * row and the fields shown.
     */
    public static final String INFO = "REAL_NAME:真实姓名,CARD_ID:身份证号,MOBILE_NUMBER:手机号码,SEX:性别,BIRTHDAY:出生日期,"
            + "EDUCATION:学历,SCHOOL_DATE:入学年份,GRADUATION_SCHOOL:毕业学校,MARRY:婚姻状况,CHILDREN:子女,HOUSE:住房,"
            + "IS_CAR:是否有车,AREA:户籍省份,CITY:户籍城市,ADDRESS:居住地址,PHONE_NUMBER:固定电话,MONTH_INCOME:月收入,"
            + "SOCIAL_SECURITY:社保,SOCIAL_SECURITY_CODE:社保号,ADDRESS_PROVINCE:居住省份,ADDRESS_CITY:居住城市";

    public static final String CONTACT = "SPOUSE_NAME:配偶姓名,SPOUSE_MOBILE_NUMBER:配偶手机,IMME_FAMILY_NAME1:直系亲属1,"
            + "IMME_FAMILY_MOBILE_NUMBER1:直系亲属1手机,IMME_FAMILY_NAME2:直系亲属2,IMME_FAMILY_MOBILE_NUMBER2:直系亲属2手机,"
            + "COLLEAGUE_NAME1:同事1,COLLEAGUE_MOBILE_NUMBER1:同事1手机,COLLEAGUE_NAME2:同事2,COLLEAGUE_MOBILE_NUMBER2:同事2手机,"
            + "FRIEND_NAME1:朋友1,FRIEND_MOBILE_NUMBER1:朋友1手机,FRIEND_NAME2:朋友2,FRIEND_MOBILE_NUMBER2:朋友2手机,"
            + "CLASSMATE_NAME1:同学1,CLASSMATE_MOBILE_NUMBER1:同学1手机,CLASSMATE_NAME2:同学2,CLASSMATE_MOBILE_NUMBER2:同学2手机,"
            + "EMERGENCT_CONTACT_NAME:紧急联系人,EMERGENCT_CONTACT_MOBILE_NUMBE:紧急联系人手机";

    public static final String JOB = "COMPANY_NAME:单位名称,COMPANY_TYPE:单位性质,COMPANY_INDUSTRY:行业,PEOPLES:规模,"
            + "WORK_TIME:工作年限,OFFICE:职位,COMPANY_ADDRESS:单位地址,COMPANY_PHONE_NUMBER:单位电话,"
            + "ADDRESS_PROVINCE:单位省份,ADDRESS_CITY:单位城市";

    public static final String COMPANY = "COMPANY_NAME:公司名称,LICENSE_NUMBER:营业执照号,TEX_LOCAL_NUMBER:地税登记号,"
            + "TEX_STATE_NUMBER:国税登记号,ADDRESS:经营地址,RENT_TIME:租期,RENT_MONEY:租金,COMPANY_INDUSTRY:行业,"
            + "PEOPLES:员工人数,CREATE_TIME:成立时间,PHONE_NUMBER:电话,ADDRESS_PROVINCE:所在省份,ADDRESS_CITY:所在城市";

    @Inject
    private UserBaseInfoMediator mediator;

    @Inject
    private HImRequestContext requestContext;

    /**
     * Choice lists keyed by column name and passed to every FieldsPanel on the page.
     */
    private final HashMap<String, LinkedHashMap<String, String>> options = new HashMap<String, LinkedHashMap<String, String>>();

    /**
     * Live values of the finance form, read by its onSubmit.
     */
    private final HashMap<String, String> finace = new HashMap<String, String>();

    public UserBaseInfoPage() {
        final String userId = getUserId();
        LinkedHashMap<String, String> provinces = CodeChoice.options(mediator.selectAreaList("1", null), "ID", "NAME");
        LinkedHashMap<String, String> cities = CodeChoice.options(mediator.selectAreaList("2", null), "ID", "NAME");
        for (String column : new String[] { "AREA", "ADDRESS_PROVINCE", "CITY", "ADDRESS_CITY" }) {
            // Any column whose name contains CITY gets the full city list and the others get the
            // province list, so AREA and ADDRESS_PROVINCE show provinces; the city list is the
            // same map whatever province is chosen.
            options.put(column, column.contains("CITY") ? cities : provinces);
        }
        // Sex codes store the label itself.
        options.put("SEX", CodeChoice.codes("男:男", "女:女"));
        options.put("IS_CAR", CodeChoice.codes("1:有", "0:无"));
        add(ratingForm("info", "USERS_RATING_INFO", INFO, mediator.selectUsersRatingInfo(userId)),
                ratingForm("contact", "USERS_RATING_CONTACT", CONTACT, mediator.selectUsersContactInfo(userId)),
                ratingForm("job", "USERS_RATING_JOB", JOB, mediator.selectUsersJobInfo(userId)),
                ratingForm("company", "USERS_RATING_COMPANY", COMPANY, mediator.selectUsersCompanyInfo(userId)));
        // Finance types serve three uses: choices in the form, the type loop of the list, and
        // code-to-label text in its cells.
        final LinkedHashMap<String, String> types = CodeChoice.options(new ChoicesData("FINANCE_TYPE").getChoicesList());
        options.put("FINANCE_TYPE", types);
        Form<Void> form = new Form<Void>("finace") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                FinaceBean bean = finaceBean(finace);
                // Name and remark fall back to empty strings, while account is passed as entered
                // and may be null.
                bean.setName(StringUtils.defaultString(finace.get("NAME")));
                bean.setAccount(finace.get("ACCOUNT"));
                bean.setRemark(StringUtils.defaultString(finace.get("REMARK")));
                if (mediator.editFinaceInfo(bean)) {
                    info("财务信息已保存");
                } else {
                    error("财务信息保存失败");
                }
            }
        };
        add(form.add(new FieldsPanel("fields", finace, "FINANCE_TYPE:类型*,USE_TYPE:用途*,NAME:名称,ACCOUNT:金额*,REMARK:备注",
                true, options)));
        // Runs one query per finance type and joins the results in the order of the types.
        add(new RowTable("finaces", Rows.all(() -> {
            List<Model<String, Object>> rows = new ArrayList<Model<String, Object>>();
            for (String type : types.keySet()) {
                HashMap<String, String> key = new HashMap<String, String>();
                key.put("FINANCE_TYPE", type);
                rows.addAll(mediator.selectFinaceList(finaceBean(key)));
            }
            return rows;
        }), "FINANCE_TYPE=类型", "USE_TYPE=用途", "NAME=名称", "ACCOUNT=金额", "REMARK=备注") {
            private static final long serialVersionUID = 1L;

            @Override
            protected String cell(Model<String, Object> row, String key) {
                // Shows the type's label; a code missing from types gives null from the map.
                return "FINANCE_TYPE".equals(key) ? types.get(row.getStringValue(key)) : super.cell(row, key);
            }
        }.pageSize(0).onClick("删除", row -> {
            // Deletion is keyed by type and use type only, so the row's name and amount play no
            // part.
            HashMap<String, String> key = new HashMap<String, String>();
            key.put("FINANCE_TYPE", row.getStringValue("FINANCE_TYPE"));
            key.put("USE_TYPE", row.getStringValue("USE_TYPE"));
            if (mediator.delFinaceInfo(finaceBean(key))) {
                info("财务信息已删除");
            } else {
                error("财务信息删除失败");
            }
        }));
    }

    /**
     * Missing FINANCE_TYPE or USE_TYPE keys leave the matching bean fields null; the user id
     * always comes from the current login.
     */
    private FinaceBean finaceBean(HashMap<String, String> values) {
        FinaceBean bean = new FinaceBean();
        bean.setUserID(getUserId());
        bean.setFinaceType(values.get("FINANCE_TYPE"));
        bean.setUseType(values.get("USE_TYPE"));
        return bean;
    }

    private Form<Void> ratingForm(String id, final String table, String spec, ModelList<Model<String, Object>> rows) {
        // Values start from the first stored row, read through the spec, and this one map is
        // edited by the panel and read on submit.
        final HashMap<String, String> values = FieldsPanel.values(Rows.first(rows), spec);
        Form<Void> form = new Form<Void>(id) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                String userId = getUserId();
                // The saved row is built from the table name, user id and edited values, together
                // with a log entry carrying code 76 and the client IP.
                Model<String, Object> model = PageModels.row(table, userId, values);
                Model<String, Object> log = PageModels.log(userId, "76", requestContext.getClientIp());
                // Dispatches by table name; any name other than the first three goes to the
                // company save, so a new form table needs its own branch here.
                boolean done = "USERS_RATING_INFO".equals(table) ? mediator.editUsersRatingInfo(model, log)
                        : "USERS_RATING_CONTACT".equals(table) ? mediator.editUsersRatingContact(model, log)
                        : "USERS_RATING_JOB".equals(table) ? mediator.editUsersRatingJob(model, log)
                        : mediator.editUsersRatingCompany(model, log);
                if (done) {
                    info("已保存");
                } else {
                    error("保存失败");
                }
            }
        };
        // Editable panel that uses the shared options map for its choice columns.
        form.add(new FieldsPanel("fields", values, spec, true, options));
        return form;
    }
}
