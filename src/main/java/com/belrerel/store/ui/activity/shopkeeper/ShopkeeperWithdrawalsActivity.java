/*
 * Shows the shopkeeper's balance and withdrawal records and sends withdrawals. loadInfo starts two
 * requests: one callback sets balance and bankcard, the other fills the record list. withdraw
 * checks the input against those two fields before sending. After a successful withdrawal the
 * callback calls loadInfo again.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store253.R;

import java.util.HashMap;

import api.ApiUrls;
import api.CommonParams;
import app.shop.misc.ViewAnimUtil;
import app.task.AddressResponse;
import app.task.ApiResponse;
import app.task.PublicListTask;

/**
 * 供货商提现: the shopkeeper's balance, a withdrawal to the bound bank card and the past ones.
 */
public class ShopkeeperWithdrawalsActivity extends BaseActivity implements View.OnClickListener {
    TextView balanceText;
    TextView bankcardText;
    EditText amountEdit;
    private Button withdrawButton;
    ListView listView;
    /**
     * Stays 0 until the info reply sets it, so any amount is refused before then.
     */
    float balance = 0;
    /**
     * Empty until the info reply supplies a card, and withdraw refuses to send while it is empty.
     */
    String bankcard = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpTitleBar(R.layout.shopkeeper_withdrawals_layout, R.string.withdrawals);
        balanceText = (TextView) findViewById(R.id.the_balance);
        bankcardText = (TextView) findViewById(R.id.the_bankcard);
        amountEdit = (EditText) findViewById(R.id.the_amount);
        withdrawButton = (Button) findViewById(R.id.withdraw);
        listView = (ListView) findViewById(R.id.list_view);
        withdrawButton.setOnClickListener(this);
        loadInfo();
    }

    /** The balance and card, then the past withdrawals. */
    void loadInfo() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        ApiResponse task = new ApiResponse("", this, null, CommonParams.body(params, ApiUrls.SHOPKEEPER_WITHDRAW_INFO));
        // The info callback writes balance and bankcard, the two fields withdraw depends on.
        task.execute(new WithdrawInfoCallback(this, task));

        HashMap<String, Object> records = new HashMap<String, Object>();
        records.put("num", 100);
        records.put("count", 0);
        PublicListTask recordsTask = new PublicListTask("", this, null, CommonParams.body(records, ApiUrls.SHOPKEEPER_WITHDRAW_RECORDS));
        // The records list is requested once, with num 100 and count 0.
        recordsTask.execute(new WithdrawRecordsCallback(this, recordsTask));
    }

    private void withdraw() {
        String amount = amountEdit.getText().toString().trim();
        float value = 0;
        try {
            value = Float.parseFloat(amount);
        } catch (NumberFormatException e) {
            // Text that is no number, such as ".", is refused as an amount of 0.
        }
        // The checks run in order and only the first failing one shows: no card, then empty text,
        // then an amount out of range.
        if (bankcard.equals("")) {
            Toast.makeText(this, getResources().getString(R.string.bind_card_first), Toast.LENGTH_SHORT).show();
        } else if (amount.length() == 0) {
            Toast.makeText(this, getResources().getString(R.string.amount_cannot_empty), Toast.LENGTH_SHORT).show();
        } else if (value <= 0 || value > balance) {
            Toast.makeText(this, getResources().getString(R.string.amount_exceeds_balance), Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, Object> params = new HashMap<String, Object>();
            // The trimmed text is sent as typed rather than the parsed float, so "05" goes out as
            // "05".
            params.put("amount", amount);
            AddressResponse task = new AddressResponse("", this, (ViewGroup) findViewById(R.id.shopkeeper_withdrawals_layout), CommonParams.body(params, ApiUrls.SHOPKEEPER_WITHDRAW));
            task.execute(new ShopkeeperWithdrawCallback(this, task));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.withdraw:
            ViewAnimUtil.scaleView(withdrawButton, 0.95f);
            withdraw();
            break;
        }
    }
}
