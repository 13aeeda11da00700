/*
 * Tests the distribution center for a logged-in distributor. It covers opening a shared goods
 * item, loading the next page of shared goods at the end of the list, and withdrawing the
 * commission. Distribution.record and Distribution.list give the server store's own maps and
 * lists. That lets a test change what the server answers (the "wechat" flag) and check what it
 * recorded (withdrawals). pageData is the list adapter; it stays null until the first page
 * arrives.
 */
package com.belrerel.store.ui.activity.distribution;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.belrerel.store253.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import com.belrerel.store.ui.activity.goods.GoodsDetailsActivity;
import model.DataMap;
import testutil.Account;
import testutil.Distribution;
import testutil.Home;
import testutil.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Start.text;

@RunWith(RobolectricTestRunner.class)
public class DistributionCenterTest {

    @Test
    public void aSharedGoodsOpensItsGoodsPage() {
        Account.login();
        DistributionActivity center = Robolectric.buildActivity(DistributionActivity.class).setup().get();
        Server.await(() -> center.pageData != null);
        // The first shared goods row is inflated fresh and its goods layout is tapped.
        center.pageData.getView(0, null, center.listView).findViewById(R.id.goods_item_layout).performClick();
        Intent goods = Home.started(center);
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("101", goods.getStringExtra("gid"));
        // The goods page is built from the captured intent; its shop name must be that of goods
        // 101.
        View page = Robolectric.buildActivity(GoodsDetailsActivity.class, goods).setup().get().findViewById(R.id.ptlm);
        Server.await(() -> text(page, R.id.goods_name).length() > 0);
        assertEquals("Green Valley Farm", text(page, R.id.shop_name));
    }

    @Test
    public void theEndOfTheSharedGoodsLoadsTheirNextPage() {
        Account.login();
        DistributionActivity center = Robolectric.buildActivity(DistributionActivity.class).setup().get();
        // The first page holds 10 shared goods.
        Server.await(() -> center.pageData != null && center.pageData.getCount() == 10);
        // As DistributionScrollListener asks at the last row.
        center.loadRecords(center.records.size(), center.layout, false, true);
        Server.await(() -> center.pageData.getCount() == 12);
    }

    @Test
    public void withdrawsTheCommissionToWeChatAndFindsItInTheRecords() {
        Account.login();
        Map<String, Object> distributor = Distribution.record("distributors");
        List<Object> payouts = Distribution.list(distributor, "withdrawals");
        DistributionActivity center = Robolectric.buildActivity(DistributionActivity.class).setup().get();
        // The balance reads "0.00" until the center's data has loaded, so a non-zero balance marks
        // the load as done.
        Server.await(() -> center.pageData != null && !center.cashNumText.getText().toString().equals("0.00"));
        assertEquals(10, center.pageData.getCount());
        String amount = center.cashNumText.getText().toString();

        // With the distributor's "wechat" flag at "0" the withdrawal is refused with a toast; the
        // flag is set back to "1" before the real attempt.
        distributor.put("wechat", "0");
        center.findViewById(R.id.immediate_cash_withdrawal).performClick();
        Server.await(() -> "You have not authorised WeChat yet".equals(ShadowToast.getTextOfLatestToast()));
        distributor.put("wechat", "1");

        int before = payouts.size();
        center.findViewById(R.id.immediate_cash_withdrawal).performClick();
        Server.await(() -> center.goldPopup != null && center.goldPopup.isShowing());
        // One withdrawal adds one server record, placed at index 0, whose "fxtotal" equals the
        // whole displayed balance.
        assertEquals(before + 1, payouts.size());
        assertEquals(amount, ((Map<?, ?>) payouts.get(0)).get("fxtotal"));
        // After the withdrawal the balance drops to "0.00".
        Server.await(() -> center.cashNumText.getText().toString().equals("0.00"));
        center.goldPopup.getContentView().findViewById(R.id.iv_close_jfdialog).performClick();

        // A third tap with a zero balance hits the minimum of 1 yuan and is rejected.
        center.findViewById(R.id.immediate_cash_withdrawal).performClick();
        Server.await(() -> "A WeChat withdrawal must be at least 1 yuan".equals(ShadowToast.getTextOfLatestToast()));

        center.findViewById(R.id.tv_authorization_code).performClick();
        // Tapping the authorisation code opens a dialog whose image view must have a drawable set.
        Dialog qr = ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) qr.findViewById(R.id.image)).getDrawable());

        center.findViewById(R.id.right_text_btn).performClick();
        // The records screen is built from the intent the right-hand title button started.
        TiXianRecordActivity records = Robolectric.buildActivity(TiXianRecordActivity.class,
                shadowOf(center).getNextStartedActivity()).setup().get();
        Server.await(() -> records.adapter != null);
        records.findViewById(R.id.rl_pay_jf).performClick();
        // After tapping rl_pay_jf the list must contain the new withdrawal as well, one more than
        // before.
        Server.await(() -> records.adapter != null && records.adapter.getCount() == before + 1);
        // Records are newest first, so item 0 is the withdrawal just made.
        DataMap<?, ?> latest = (DataMap<?, ?>) records.adapter.getItem(0);
        assertEquals(amount, latest.get("fxtotal"));
        assertTrue(records.totalIntegralNum.getText().toString().equals("0.00"));
    }
}
