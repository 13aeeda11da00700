package callback;

/**
 * Told on the UI thread how a request task ended.
 */
public interface ResponseCallback {

    void onSuccess();

    void onFailure();
}
