package app.billing;

import java.util.Date;

import org.json.JSONObject;

/**
 * Outcome of a BillingUtil info or register request, reported on the billing worker thread.
 */
public interface BillingCallback {
    /** Another billing request is still running; this one was not sent. */
    void onStart();

    /** The server answered status "0000"; info is the whole reply, date its Date header. */
    void onComplete(JSONObject info, Date date);

    void onCancelled();

    /** code is the server's status, or null for a transport or parse failure. */
    void onError(String code);
}
