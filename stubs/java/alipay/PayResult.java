// Stand-in of the Alipay result reader that the app's pay handlers use.
package alipay;

import java.util.Map;

public class PayResult {

    private final String resultStatus;

    public PayResult(Map<String, String> result) {
        this.resultStatus = result == null ? null : result.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
