/*
 * Walks a shopkeeper through the shop screens against the test server's shopkeeper record. The
 * first test binds a product not yet sold in the shop and checks the server's bound list and the
 * button label. It then opens the shop goods list and switches shops through the title popup. The
 * second test binds a bank card after a length check and withdraws to it, checking amount
 * validation, the new balance, the stored balance and a recycled record row.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belrerel.store253.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import model.DataMap;
import testutil.Distribution;
import testutil.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import testutil.Account;
import testutil.Start;

@RunWith(RobolectricTestRunner.class)
public class ShopkeeperTest {

    @Test
    public void shopkeeperBindsAProductAndFindsItAmongTheShopGoods() {
        Account.login();
        ShopkeeperBindingProductActivity binding = Robolectric.buildActivity(ShopkeeperBindingProductActivity.class).setup().get();
        Server.await(() -> binding.adapter != null && binding.listView.getChildCount() > 2);
        // Kiwi fruit, the third row, is not sold in the shop yet.
        View kiwi = binding.listView.getChildAt(2);
        assertEquals("Kiwi Fruit 1kg", ((android.widget.TextView) kiwi.findViewById(R.id.goods_name)).getText().toString());
        kiwi.findViewById(R.id.the_binding).performClick();
        Server.await(() -> "Bound successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The server's bound map, keyed "31", must now list product "103" for the kiwi row.
        Map<?, ?> bound = (Map<?, ?>) Distribution.record("shopkeepers").get("bound");
        assertTrue(((List<?>) bound.get("31")).contains("103"));
        assertEquals("Bound", ((android.widget.Button) kiwi.findViewById(R.id.the_binding)).getText().toString());

        // The right title button opens the shop goods list, built here from the intent it started.
        binding.findViewById(R.id.right_text_btn).performClick();
        ShopkeeperGoodsListActivity goods = Robolectric.buildActivity(ShopkeeperGoodsListActivity.class,
                shadowOf(binding).getNextStartedActivity()).setup().get();
        Server.await(() -> goods.listView.getChildCount() > 0 && Start.withText(goods.listView, "Kiwi Fruit 1kg") != null);
        assertEquals("Fresh Corner Store", goods.titleText.getText().toString());

        // The chain store, second in the shop switcher, has a name of "", so the title says what it is.
        goods.findViewById(R.id.title_switch_lay).performClick();
        ListView shops = (ListView) goods.popupWindow.getContentView().findViewById(R.id.listview);
        Server.await(() -> shops.getChildCount() == 2);
        // Picking the second shop reloads the list, so its milk shows and the kiwi bound to the
        // first shop does not.
        shops.getChildAt(1).performClick();
        Server.await(() -> Start.withText(goods.listView, "Whole Milk 12x250ml") != null && Start.withText(goods.listView, "Kiwi Fruit 1kg") == null);
        assertEquals("Chain store", goods.titleText.getText().toString());
    }

    @Test
    public void shopkeeperBindsACardThenWithdrawsToIt() {
        Account.login();
        ShopkeeperTieOnCardActivity card = Robolectric.buildActivity(ShopkeeperTieOnCardActivity.class).setup().get();
        card.nameEdit.setText("Tester");
        card.bankEdit.setText("Bank of Rivers");
        card.cardEdit.setText("6222 0202");
        card.findViewById(R.id.the_binding).performClick();
        // Eight digits is under the 12-to-19 digit range.
        assertEquals("Please enter a card number of 12 to 19 digits", ShadowToast.getTextOfLatestToast());
        // This is nineteen digits with spaces, and the spaces are stripped before storing, as the
        // next check shows.
        card.cardEdit.setText("6222 0202 0011 2233 445");
        card.findViewById(R.id.the_binding).performClick();
        Server.await(() -> card.cards != null && card.cards.size() == 1);
        assertEquals("6222020200112233445", ((DataMap<?, ?>) card.cards.get(0)).get("cardno"));

        ShopkeeperWithdrawalsActivity withdrawals = Robolectric.buildActivity(ShopkeeperWithdrawalsActivity.class).setup().get();
        // The withdrawal screen names the card by its bank and the last four digits of the stored
        // number, here 3445.
        Server.await(() -> withdrawals.bankcard.equals("Bank of Rivers (3445)"));
        assertEquals("To bank card: Bank of Rivers (3445)", Start.text(withdrawals, R.id.the_bankcard));
        float before = withdrawals.balance;
        EditText amount = (EditText) withdrawals.findViewById(R.id.the_amount);
        // Both a lone "." and the balance plus one are refused with the same toast.
        for (String refused : new String[] {".", String.valueOf(before + 1)}) {
            amount.setText(refused);
            withdrawals.findViewById(R.id.withdraw).performClick();
            assertEquals("The amount must be more than 0 and no more than the balance", ShadowToast.getTextOfLatestToast());
        }

        amount.setText("60");
        withdrawals.findViewById(R.id.withdraw).performClick();
        // Withdrawing 60 lowers the shown balance by 60, and the server stores the balance with
        // two decimals. The newest record is expected first in the list.
        Server.await(() -> withdrawals.balance == before - 60 && withdrawals.listView.getCount() > 0);
        assertEquals(String.format("%.2f", before - 60), Distribution.record("shopkeepers").get("balance"));
        Map<?, ?> latest = (Map<?, ?>) withdrawals.listView.getAdapter().getItem(0);
        assertEquals("Withdrawal of 60.00", latest.get("message"));

        // Its row bound again to a record with no message or card shows neither.
        View row = withdrawals.listView.getAdapter().getView(0, null, withdrawals.listView);
        latest.remove("message");
        latest.remove("bankcard");
        // Passing the earlier row as the recycled view checks that its old text is cleared, not
        // kept.
        withdrawals.listView.getAdapter().getView(0, row, withdrawals.listView);
        assertEquals("", Start.text(row, R.id.the_message));
        assertEquals("", Start.text(row, R.id.the_bankcard));
    }
}
