/*
 * Purchase registration handler that reports completion by calling a named page script function
 * instead of finishing the page through the bridge.
 */
package app.billing;

import java.util.Locale;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

public class GooglePlayBillingHandler extends PurchaseRegistrationHandler {

    private final String jsCallbackName;

    public GooglePlayBillingHandler(AbstractActivity activity, String purchaseToken, String resultTag, String jsCallbackName) {
        super(activity, purchaseToken, resultTag);
        this.jsCallbackName = jsCallbackName;
    }

    @Override
    protected void notifyBillingComplete() {
        // For example, the name onDone runs onDone('from_google_play_billing') only when
        // window.onDone exists.
        activity.evaluateJavaScriptFunction(String.format(Locale.JAPAN,
                "(function(){ if(window.%s) %s('%s'); })()",
                jsCallbackName, jsCallbackName, "from_google_play_billing"));
    }
}
