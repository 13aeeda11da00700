/*
 * Decides on the main thread whether a comment can go out once message 1 arrives. If photos were
 * picked but there are no image paths, it aborts; otherwise it calls submitEvaluation.
 */
package com.belrerel.store.ui.activity.goods;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belrerel.store253.R;

/**
 * 评价编辑消息处理器
 */
class CommentEditMessageHandler extends Handler {

    final CommentEditActivity activity;

    CommentEditMessageHandler(CommentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Only what == 1 is handled; any other message is ignored.
        switch (msg.what) {
            case 1:
                if(activity.photoList != null && activity.photoList.size() != 0){
                    // Photos were picked but imagePaths is null or empty, so the submit is
                    // dropped. canSubmit goes back to true, the progress dialog is dismissed and
                    // nulled, and a send_fail toast is shown.
                    if(activity.imagePaths == null || activity.imagePaths.size() == 0){
                        activity.canSubmit = true;
                        if(activity.progressDialog != null){
                            activity.progressDialog.dismiss();
                            activity.progressDialog = null;
                        }
                        Toast.makeText(activity, activity.getResources().getString(R.string.send_fail), Toast.LENGTH_SHORT).show();
                    }
                    else {
                        activity.submitEvaluation();
                    }
                }
                else {
                    activity.submitEvaluation();
                }
                break;
        }
    }
}
