/*
 * Stand-in for Google Play Billing (the Play Store's purchase flow and its record of purchases).
 * This device cannot pay and owns nothing: a purchase never goes through, a query finds no
 * purchase (so no promo purchase either), and so there is never anything to consume.
 */
package standin.billing;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GooglePlayBilling {
    public static final int OK = 0;
    public static final int BILLING_UNAVAILABLE = 3;

    /** The purchase flow for a product: its response code, never OK here. */
    public static int launchBillingFlow(String productId) {
        Log.i("Billing", "purchase " + productId + ": billing unavailable");
        return BILLING_UNAVAILABLE;
    }

    /** The purchases of the given kind that this account owns: none. */
    public static List<String> queryPurchases(String type) {
        Log.i("Billing", "query " + type + ": no purchases");
        return new ArrayList<>();
    }

    /** Consumes an owned purchase. */
    public static int consume(String purchase) {
        Log.i("Billing", "consume " + purchase);
        return OK;
    }
}
