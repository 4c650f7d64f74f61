package app.game.data;

import app.iap.IapManager;

/**
 * A purchase waiting for confirmation; confirm() hands it to the store.
 */
public class PurchaseRequest {
    public String productId;

    public void confirm() {
        IapManager.getInstance().purchase(productId);
    }
}
