/*
 * The bottom bar of a live room, which swaps between two states: the button row and a chat input.
 * btn_input hides the buttons, shows the input and opens the keyboard. chat_send_btn sends the
 * trimmed text to the room as a chat text message; on success it clears the field and calls
 * collapsePanel, which hides the keyboard and brings the buttons back. The views are found in
 * onCreateView, and the click handlers use them.
 */
package com.belrerel.store.sdk.live.rongimlibchatroom.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.belrerel.store253.R;

import app.shop.misc.KeyboardUtil;
import chat.ChatRoomHelper;
import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

/**
 * The live room's bottom bar: its buttons (the room wires all but the input one) and the chat
 * input that btn_input opens and that sends a text to the room.
 */
public class BottomPanelFragment extends Fragment implements View.OnClickListener {

    private View buttonsLayout;
    private View inputLayout;
    private EditText inputText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_bottom_panel, container, false);
        buttonsLayout = view.findViewById(R.id.live_buttons_layout);
        inputLayout = view.findViewById(R.id.chat_input_layout);
        inputText = (EditText) view.findViewById(R.id.chat_input_et);
        view.findViewById(R.id.btn_input).setOnClickListener(this);
        view.findViewById(R.id.chat_send_btn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_input:
                buttonsLayout.setVisibility(View.GONE);
                inputLayout.setVisibility(View.VISIBLE);
                inputText.requestFocus();
                KeyboardUtil.showKeyboard(getActivity(), inputText);
                break;
            case R.id.chat_send_btn:
                String text = inputText.getText().toString().trim();
                // Blank or whitespace-only input is dropped without sending, so nothing empty
                // reaches the room.
                if (text.equals("")) {
                    break;
                }
                ChatRoomHelper.sendMessage(TextMessage.obtain(text), new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        // The field is cleared only after the send succeeds, so a failed send
                        // keeps the text for another try.
                        inputText.setText("");
                        collapsePanel();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Toast.makeText(getActivity(), getString(R.string.send_fail), Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }

    /** Closes the chat input and shows the buttons again. */
    public void collapsePanel() {
        // Returns early when the view has not been created or the input is already closed, so
        // callers can invoke it in either state.
        if (inputLayout == null || inputLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        KeyboardUtil.hideKeyboard(getActivity(), inputText);
        inputLayout.setVisibility(View.GONE);
        buttonsLayout.setVisibility(View.VISIBLE);
    }
}
