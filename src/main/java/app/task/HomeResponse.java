/*
 * Adds no behaviour to PublicListTask; the constructor only passes its arguments through.
 */
package app.task;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The home page's module list.
 */
public class HomeResponse extends PublicListTask {

    public HomeResponse(String actionName, Context context, ViewGroup container, String requestBody) {
        super(actionName, context, container, requestBody);
    }
}
