/*
 * Detail page for one loan listing, keyed by the borrow_id parameter. The listing is looked up
 * once. If nothing is found, an error is shown and the whole content container is hidden;
 * otherwise a view is recorded and the container is filled with tables for the loan, the borrower,
 * repayments, required documents and comments. Logged-in users also get a comment form, follow
 * links and a TenderPanel, while anonymous users see a login link. Subclasses replace the tender
 * table by overriding tenders; that method runs inside this constructor after borrowId is set.
 */
package com.fenravik.loan.web.borrow.information.page;

import javax.inject.Inject;

import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.TextArea;
import org.apache.wicket.markup.html.link.BookmarkablePageLink;
import org.apache.wicket.markup.html.link.ExternalLink;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.request.mapper.parameter.PageParameters;

import com.cn.wicket.common.common.context.HImRequestContext;
import com.fenravik.loan.web.borrow.information.bean.CommentBean;
import com.fenravik.loan.web.borrow.information.mediator.BorrowInformationMediator;
import com.fenravik.loan.web.common.page.BasePage;
import com.fenravik.loan.web.common.page.RowTable;
import com.fenravik.loan.web.common.page.Rows;
import com.fenravik.loan.web.login.page.LoginPage;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.StringUtils;

/**
 * 借款详情: 借款信息、借款人统计、投标记录、借款人待还、认证资料、评论、关注、投标
 */
public class BorrowInfoPage extends BasePage {

    private static final long serialVersionUID = 1L;

    /**
     * Shared with UPlanBorrowPage so that both tender tables show the same columns.
     */
    static final String[] TENDER_COLS = {"NICK_NAME=投标人", "ACCOUNT_TENDER=投标金额", "VALID_ACCOUNT_TENDER=有效金额", "INS_DATE=投标时间"};

    @Inject
    protected BorrowInformationMediator infoMediator;

    @Inject
    private HImRequestContext requestContext;

    /**
     * Assigned first in the constructor, before tenders or any table supplier reads it.
     */
    protected final String borrowId;

    public BorrowInfoPage(PageParameters parameters) {
        super(parameters);
        borrowId = parameters.get("borrow_id").toString("");
        ModelList<Model<String, Object>> found = infoMediator.selectBorrowInfo(borrowId);
        WebMarkupContainer content = new WebMarkupContainer("content");
        // The container is always added so its markup resolves, but it is hidden when no listing
        // matches.
        add(content.setVisible(!found.isEmpty()));
        if (found.isEmpty()) {
            error("该借款标不存在");
            return;
        }
        final String loanUserId = found.get(0).getStringValue("USER_ID");
        final String type = found.get(0).getStringValue("BORROW_TYPE");
        final String userId = getUserId();
        // The viewer's id is recorded with the view; it is empty for a visitor who is not logged
        // in.
        infoMediator.addBorrowHits(borrowId, userId);
        // Goes through detail(), which queries the listing again, so transfer listings show their
        // transfer row instead of the plain listing.
        content.add(RowTable.one("info", this::detail, "BORROW_TITLE=标题", "BORROW_TYPE=类型", "BORROW_ACCOUNT=金额",
                "BORROW_RATE=年利率", "BORROW_PERIOD=期限", "PERIOD_TYPE=期限类型", "BORROW_STYLE=还款方式",
                "TENDER_ACCOUNT_MIN=最小投标", "TENDER_ACCOUNT_MAX=最大投标", "BORROW_ACCOUNT_WAIT=可投金额",
                "BORROW_ACCOUNT_SCALE=进度(%)", "TENDER_TIMES=投标次数", "HITS=浏览", "TRANSFER_ACCOUNT=转让金额",
                "TRANSFER_RATE=转让利率", "TRANSFER_FEE=转让费用"));
        content.add(RowTable.one("borrower", () -> Rows.first(infoMediator.selectUserInfo(borrowId)), "NICK_NAME=借款人",
                "CREDIT=信用积分", "VIP_NAME=会员", "REGDATE=注册日期"));
        // The statistics and credit tables are keyed by the borrower's USER_ID from the listing,
        // not by the viewer.
        content.add(RowTable.one("stats", () -> infoMediator.selectUserInvestStatistics(loanUserId), "BORROW_ACCOUNT_YES=借款总额",
                "REPAYING_ACCOUNT=还款中", "REPAY_ACCOUNT_WAIT=待还金额", "REPAY_ACCOUNT_YES=已还金额", "TENDER_ACCOUNT=投资总额",
                "RECOVER_ACCOUNT_WAIT=待收金额"));
        content.add(RowTable.one("credit", () -> infoMediator.getRepayCreditCount(loanUserId), "BORROW_ACC=成功借款",
                "BORROW_REC=流标", "REPAY_WAIT=待还笔数", "REPAY_PUNCTUAL=按时还款", "REPAY_OVERDUE=逾期还款"));
        content.add(tenders("tenders"));
        // Paged list of the borrower's repayments; the second lambda supplies the total row count,
        // and each row links to its own listing by BORROW_ID.
        content.add(new RowTable("repays", (first, count) -> infoMediator.selectBorrowRepay(loanUserId, (int) first, (int) count),
                () -> infoMediator.selectBorrowRepayCount(loanUserId), "BORROW_TITLE=借款", "BORROW_TIMES=期数",
                "REPAY_ACCOUNT_ALL=应还本息", "REPAY_TIME=应还日期").link("borrowinfo.page?borrow_id={BORROW_ID}").counted());
        content.add(RowTable.all("files", () -> infoMediator.selectMustFile(borrowId, type), "ATTESTATION_NAME=认证资料",
                "INS_DATE=上传时间", "VERIFY_DATE=审核时间"));
        content.add(new RowTable("comments", (first, count) -> infoMediator.selectBorrowComment(borrowId, (int) first, (int) count),
                () -> infoMediator.selectBorrowCommentCount(borrowId), "NICK_NAME=用户", "CONTENTS=评论", "INS_DATE=时间").counted());
        // Login is judged by a non-empty user id; the comment form, the follow links, the tender
        // panel and the login link all depend on it.
        boolean login = !StringUtils.isEmpty(userId);
        final TextArea<String> comment = new TextArea<String>("comment", org.apache.wicket.model.Model.of(""));
        content.add(new Form<Void>("commentForm") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                CommentBean bean = new CommentBean();
                // userId and borrowId were captured when the page was built; the client IP is read
                // when the form is submitted.
                bean.setUserID(userId);
                bean.setBorrowID(borrowId);
                bean.setComment(comment.getModelObject());
                bean.setInsertIP(requestContext.getClientIp());
                if (infoMediator.insertBorrowComment(bean)) {
                    info("评论成功");
                    // Empties the text area after a successful post.
                    comment.setModelObject("");
                } else {
                    error("评论失败");
                }
            }
        }.add(comment.setRequired(true)).setVisible(login));
        content.add(new Link<Void>("followBorrow") {
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick() {
                done(infoMediator.insertAttentionBorrow(userId, borrowId), "已关注该借款");
            }
        }.setVisible(login), new Link<Void>("followUser") {
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick() {
                done(infoMediator.insertAttentionUser(userId, borrowId), "已关注借款人");
            }
        }.setVisible(login));
        // Plain URL to the agreement page, with the borrow_id appended exactly as received.
        content.add(new ExternalLink("agreement", "borrowagreement.page?borrow_id=" + borrowId, "借款协议"));
        // Visitors who are not logged in get an empty label under the same id, so the markup
        // always finds a component.
        content.add(login ? new TenderPanel("tender", borrowId) : new Label("tender"));
        content.add(new BookmarkablePageLink<Void>("login", LoginPage.class).setVisible(!login));
    }

    /** 投标记录 (分页) */
    protected RowTable tenders(String id) {
        // Paged tender records for this listing; the casts narrow the long offset and count to
        // int.
        return new RowTable(id, (first, count) -> infoMediator.selectBorrowTender(borrowId, (int) first, (int) count),
                () -> infoMediator.selectBorrowTenderCount(borrowId), TENDER_COLS).counted();
    }

    /**
     * Reads the listing again and, when TRANSFER_FLG is "1", returns the first transfer row
     * instead, which carries the transfer amount, rate and fee.
     */
    private Model<String, ?> detail() {
        Model<String, Object> info = Rows.first(infoMediator.selectBorrowInfo(borrowId));
        return "1".equals(info.getStringValue("TRANSFER_FLG")) ? Rows.first(infoMediator.selectTransferBorrowInfo(borrowId)) : info;
    }
}
