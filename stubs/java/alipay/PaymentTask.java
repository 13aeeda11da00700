// Stand-in of the app's Alipay payment call: no Alipay here, so it answers "not paid" unless a test sets testPaid.
package alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the result to the handler as message 1 with a Map (resultStatus, result, memo), as the
 * Alipay call does: "9000" paid, "6001" not paid.
 */
public class PaymentTask {

    /** Set only by tests: the next payments come back paid. */
    public static boolean testPaid = false;

    private final Handler handler;
    private final String tradeNo;
    private final String amount;

    public PaymentTask(Activity activity, Handler handler, String tradeNo, String subject, String body,
                       String amount, String flag) {
        this.handler = handler;
        this.tradeNo = tradeNo;
        this.amount = amount;
    }

    public void execute() {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", testPaid ? "9000" : "6001");
        result.put("result", "out_trade_no=" + tradeNo + "&total_fee=" + amount);
        result.put("memo", testPaid ? "paid" : "Alipay is not available here");
        Message msg = handler.obtainMessage(1, result);
        handler.sendMessage(msg);
    }
}
