package app.task;

import android.content.Context;
import android.view.ViewGroup;

/**
 * A request whose callers read only the reply's code.
 */
public class AddressResponse extends ApiResponse {

    public AddressResponse(String actionName, Context context, ViewGroup container, String requestBody) {
        super(actionName, context, container, requestBody);
    }
}
