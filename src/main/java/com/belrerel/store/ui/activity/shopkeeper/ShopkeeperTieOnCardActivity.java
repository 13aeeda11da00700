/*
 * Lets a shopkeeper bind a bank card and see the cards already bound. onCreate wires the form and
 * calls loadCards, whose callback stores cards and sets a new CardAdapter. The bind button runs
 * bindCard, which validates the form and sends it. On code 1000 the bind callback clears the
 * fields and calls loadCards again, so the list shows the new card.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store253.R;

import java.util.ArrayList;
import java.util.HashMap;

import api.ApiUrls;
import api.CommonParams;
import app.shop.misc.ViewAnimUtil;
import app.task.AddressResponse;
import app.task.PublicListTask;
import model.DataMap;

/**
 * 绑定银行卡: the shopkeeper's bank cards, which withdrawals are paid to, and a form to bind one.
 */
public class ShopkeeperTieOnCardActivity extends BaseActivity implements View.OnClickListener {
    EditText nameEdit;
    EditText bankEdit;
    EditText cardEdit;
    private Button bindButton;
    ListView listView;
    /**
     * Stays null until a cards reply with code 1000 arrives. CardAdapter reads it directly.
     */
    ArrayList<DataMap<String, Object>> cards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpTitleBar(R.layout.shopkeeper_addbankcard_layout, R.string.tie_card);
        nameEdit = (EditText) findViewById(R.id.the_cardholder);
        bankEdit = (EditText) findViewById(R.id.the_bank);
        cardEdit = (EditText) findViewById(R.id.the_bankcard_number);
        bindButton = (Button) findViewById(R.id.the_binding);
        listView = (ListView) findViewById(R.id.list_view);
        bindButton.setOnClickListener(this);
        loadCards();
    }

    void loadCards() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The cards request carries no parameters and no view.
        PublicListTask task = new PublicListTask("", this, null, CommonParams.body(params, ApiUrls.BANK_CARDS));
        task.execute(new BankCardsCallback(this, task));
    }

    private void bindCard() {
        String name = nameEdit.getText().toString().trim();
        String bank = bankEdit.getText().toString().trim();
        // Name and bank are trimmed. The card number only loses its spaces, so "1234 5678 9012
        // 3456" becomes sixteen digits.
        String cardno = cardEdit.getText().toString().replace(" ", "");
        // Checked in order; only the first problem is shown.
        if (name.length() == 0) {
            Toast.makeText(this, getResources().getString(R.string.cardholder_cannot_empty), Toast.LENGTH_SHORT).show();
        } else if (bank.length() == 0) {
            Toast.makeText(this, getResources().getString(R.string.bank_cannot_empty), Toast.LENGTH_SHORT).show();
        } else if (!cardno.matches("\\d{12,19}")) {
            Toast.makeText(this, getResources().getString(R.string.verification_bankcard), Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("name", name);
            params.put("bank", bank);
            params.put("cardno", cardno);
            // The callback receives the task so that it can read the reply code from it.
            AddressResponse task = new AddressResponse("", this, (ViewGroup) findViewById(R.id.shopkeeper_addbankcard_layout), CommonParams.body(params, ApiUrls.BIND_BANK_CARD));
            task.execute(new BindBankCardCallback(this, task));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.the_binding:
            ViewAnimUtil.scaleView(bindButton, 0.95f);
            bindCard();
            break;
        }
    }

    class CardAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        CardAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list gives zero rows, which is the state before a successful load.
            return cards != null ? cards.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return cards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are reused, so all three texts are set on every call.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.shopkeeper_tieoncard_listview_item, parent, false);
            }
            // Each card map must hold cardno, bank and name. Only the last four digits show after
            // a mask, so "1234567890123456" appears as "**** 3456".
            String cardno = cards.get(position).get("cardno").toString();
            ((TextView) convertView.findViewById(R.id.the_bank)).setText(cards.get(position).get("bank").toString());
            ((TextView) convertView.findViewById(R.id.the_bankcard_number)).setText("**** " + cardno.substring(cardno.length() - 4));
            ((TextView) convertView.findViewById(R.id.the_cardholder)).setText(cards.get(position).get("name").toString());
            return convertView;
        }
    }
}
