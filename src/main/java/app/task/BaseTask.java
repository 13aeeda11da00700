/*
 * Runs request() on a shared worker pool and reports the outcome on the main thread. execute shows
 * a progress bar in the container, then, once request() returns or throws, removes it, calls
 * notifySuccess or notifyFailure for each listener in the order given, and ends with onFinish. Any
 * exception is logged and counts as failure.
 */
package app.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import callback.ResponseCallback;

/**
 * A request run off the UI thread: shows a loading view in the container while request() runs,
 * then tells each callback on the UI thread whether it succeeded, and calls onFinish().
 */
public abstract class BaseTask {

    /**
     * Shared by all tasks: a cached pool starts a thread whenever none is idle, so concurrent
     * requests do not queue behind each other.
     */
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    /**
     * Bound to the main looper so callbacks can touch views whatever thread started the task.
     */
    private static final Handler UI = new Handler(Looper.getMainLooper());

    protected Context context;

    protected String actionName;

    protected ViewGroup container;

    public BaseTask(String actionName, Context context, ViewGroup container) {
        this.actionName = actionName;
        this.context = context;
        this.container = container;
    }

    public BaseTask(String actionName, Context context) {
        this(actionName, context, null);
    }

    public abstract void request() throws Exception;

    public abstract void notifySuccess(ResponseCallback listener);

    public abstract void notifyFailure(ResponseCallback listener);

    public abstract void onFinish();

    public void execute(final ResponseCallback... listeners) {
        // Runs on the caller's thread, and adding a view needs the UI thread, so a call that
        // passes a container belongs there.
        final ProgressBar loading = showLoading();
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                boolean succeeded;
                try {
                    request();
                    succeeded = true;
                } catch (Exception e) {
                    Log.d("BaseTask", "" + e.getMessage());
                    succeeded = false;
                }
                final boolean ok = succeeded;
                UI.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loading != null) {
                            // Removed before the callbacks run, so a callback that redraws the
                            // container does not find the spinner still in it.
                            container.removeView(loading);
                        }
                        for (ResponseCallback listener : listeners) {
                            if (ok) {
                                notifySuccess(listener);
                            } else {
                                notifyFailure(listener);
                            }
                        }
                        onFinish();
                    }
                });
            }
        });
    }

    private ProgressBar showLoading() {
        // With no container or no context, nothing is shown and null is returned, which execute
        // checks before removing the spinner.
        if (container == null || context == null) {
            return null;
        }
        ProgressBar loading = new ProgressBar(context);
        ViewGroup.LayoutParams params;
        // The layout params must match the container's type: RelativeLayout and FrameLayout get
        // centered params, and any other group gets plain wrap-content params at its default
        // position.
        if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams centered = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            centered.addRule(RelativeLayout.CENTER_IN_PARENT);
            params = centered;
        } else if (container instanceof FrameLayout) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        } else {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        container.addView(loading, params);
        return loading;
    }
}
