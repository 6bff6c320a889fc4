/*
 * Shows the user's draw counts, loaded once at construction, and a paged list of prizes won; both
 * are keyed by the logged-in user id.
 */
package com.fenravik.loan.web.person.user.page;

import javax.inject.Inject;

import com.fenravik.loan.web.common.page.RowTable;
import com.fenravik.loan.web.common.page.Rows;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.user.mediator.UserLuckDrawMeditor;

/** 我的抽奖记录与剩余抽奖次数 */
public class LuckDrawPage extends UserPage {

    private static final long serialVersionUID = 1L;

    @Inject
    private UserLuckDrawMeditor userLuckDrawMeditor;

    public LuckDrawPage() {
        // The counts are held in a fixed model, so they stay as loaded for this page instance.
        Rows.show(this, org.apache.wicket.model.Model.of(userLuckDrawMeditor.getUserDrawCount(getUserId())),
                "ODD_TIMES", "READY_TIME", "RESIDUE_TIME");
        add(new RowTable("draws", (first, count) -> userLuckDrawMeditor.getLuckDrawList(getUserId(), first, count),
                "AWARD_MSG=奖品", "WIN_DATE=中奖时间"));
    }
}
