/*
 * Covers the recharge screens: the home page icons and the screens they open, then the mobile data
 * screen's number formatting, carrier lookup, validation and package choice. It also covers the
 * account top-up and bill screens' payment intents. Each test starts logged in. The payment
 * intent's "from" extra differs per screen: "5" for data, "7" for the currency top-up and "1" for
 * the bill.
 */
package com.belrerel.store.ui.activity.recharge;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.belrerel.store253.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import session.UserSession;
import testutil.Account;
import testutil.Home;
import testutil.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeScreensTest {

    @Before
    public void login() {
        Account.login();
    }

    @Test
    public void theHomePagesIconsOpenTheTopUpQqCoinAndBillScreens() {
        // Home.icon gives the intent behind the icon with that label, and Home.screen gives the
        // simple class name it targets.
        assertEquals("RechargeFlowActivity", Home.screen(Home.icon("Mobile data")));
        assertEquals("RechargeQQCurrencyActivity", Home.screen(Home.icon("QQ coins")));
        Intent bill = Home.icon("Power bill");
        assertEquals("RechargeWaterCostActivity", Home.screen(bill));
        // The power bill icon passes type "2", which the bill screen below turns into the
        // electricity title.
        assertEquals("2", bill.getStringExtra("type"));
    }

    @Test
    public void aTypedNumberGetsItsCarrierAndADataPackageGoesToPayment() {
        RechargeFlowActivity flow = Robolectric.buildActivity(RechargeFlowActivity.class).setup().get();
        // A touch while nothing has the focus.
        assertNull(flow.getCurrentFocus());
        // Dispatching this touch must not fail even though no view has the focus.
        flow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        flow.phoneInput.setText(Account.PHONE);
        // The eleven digits are regrouped 3-4-4 with spaces as they are typed.
        assertEquals("138 0000 0000", flow.phoneInput.getText().toString());
        // flowEnabled turns true once the lookup for the number's carrier has answered.
        Server.await(() -> flow.flowEnabled);
        assertEquals("China Mobile", flow.attributionText.getText().toString());

        // The third package goes to payment with the formatted number, price 20 and size 300M.
        flow.findViewById(R.id.the_text3_lay).performClick();
        Intent pay = shadowOf(flow).getNextStartedActivity();
        assertEquals("138 0000 0000", pay.getStringExtra("usernumber"));
        assertEquals("20", pay.getStringExtra("money"));
        assertEquals("300M", pay.getStringExtra("much"));
        assertEquals("5", pay.getStringExtra("from"));
    }

    @Test
    public void aMalformedNumberIsRefusedAndAGuestIsNotSentToLoginUntilChoosing() {
        RechargeFlowActivity flow = Robolectric.buildActivity(RechargeFlowActivity.class).setup().get();
        // This number has eleven digits but starts with 2 instead of 1, so it is refused with a
        // toast, and a package row then starts nothing.
        flow.phoneInput.setText("23800000000");
        Server.await(() -> "Please enter a valid mobile number".equals(ShadowToast.getTextOfLatestToast()));
        flow.findViewById(R.id.the_text1_lay).performClick();
        assertNull(shadowOf(flow).getNextStartedActivity());

        // Opening the screen as a guest starts nothing, not even the login screen.
        UserSession.userInfo = null;
        RechargeFlowActivity guest = Robolectric.buildActivity(RechargeFlowActivity.class).setup().get();
        assertNull(shadowOf(guest).getNextStartedActivity());
    }

    @Test
    public void qqCoinsAndBillsGoToPaymentWithTheirAccounts() {
        RechargeQQCurrencyActivity qq = Robolectric.buildActivity(RechargeQQCurrencyActivity.class).setup().get();
        // The account number is typed into mobilePhone, and the eighth option sends 100.
        qq.mobilePhone.setText("123456789");
        qq.findViewById(R.id.the_text8_lay).performClick();
        Intent coins = shadowOf(qq).getNextStartedActivity();
        assertEquals("123456789", coins.getStringExtra("usernumber"));
        assertEquals("100", coins.getStringExtra("money"));
        assertEquals("7", coins.getStringExtra("from"));

        RechargeWaterCostActivity bill = Robolectric.buildActivity(RechargeWaterCostActivity.class, new Intent().putExtra("type", "2")).setup().get();
        // The bill screen for type "2" loads its payment unit and titles itself for electricity.
        Server.await(() -> "State Grid Power".equals(bill.paymentUnitText.getText().toString()));
        assertEquals("Electricity bill", ((TextView) bill.findViewById(R.id.title_name)).getText().toString());
        bill.findViewById(R.id.the_family_layout).performClick();
        // The family popup's parent item fills in "Parents", which the payment intent carries
        // along with itemId "E200".
        bill.familyPopup.getContentView().findViewById(R.id.item_the_parent).performClick();
        assertEquals("Parents", bill.familyText.getText().toString());
        bill.userNumberInput.setText("88001234");
        bill.findViewById(R.id.next_step).performClick();
        Intent pay = shadowOf(bill).getNextStartedActivity();
        assertEquals("E200", pay.getStringExtra("itemId"));
        assertEquals("Parents", pay.getStringExtra("family"));
        assertEquals("1", pay.getStringExtra("from"));

    }
}
