package app.navigation;

import com.badlogic.gdx.utils.JsonValue;

import e.c.a.a0.m_2;

public class PurchaseTracker {
    /**
     * Reports a store answer: which product, and whether it was paid.
     */
    public static void track(m_2 transaction) {
        JsonValue params = new JsonValue(JsonValue.ValueType.object);
        params.addChild("product_id", new JsonValue(transaction.a()));
        params.addChild("purchased", new JsonValue(transaction.b()));
        Analytics.track("iap_purchase", params);
    }
}
