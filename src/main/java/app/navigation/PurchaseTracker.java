package app.navigation;

import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.JsonValue;

public class PurchaseTracker {
    /**
     * Reports a store answer: which product, and whether it was paid.
     */
    public static void track(Transaction transaction) {
        JsonValue params = new JsonValue(JsonValue.ValueType.object);
        params.addChild("product_id", new JsonValue(transaction.getIdentifier()));
        params.addChild("purchased", new JsonValue(transaction.isPurchased()));
        Analytics.track("iap_purchase", params);
    }
}
