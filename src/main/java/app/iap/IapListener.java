/*
 * Receives gdx-pay store callbacks and logs each one. Purchased and restored transactions go to
 * IapManager on the render thread through Gdx.app.postRunnable. A successful install requests a
 * restore, and that restore comes back through handleRestore. On cancel, a toast is shown and the
 * purchasing flag is scheduled to clear.
 */
package app.iap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

import app.core.util.AppLog;
import engine.core.util.Toast;

public class IapListener implements PurchaseObserver {

    @Override
    public void handlePurchaseError(Throwable throwable) {
        AppLog.error("IAP", "handlePurchaseError", throwable.getMessage());
    }

    @Override
    public void handlePurchase(Transaction transaction) {
        try {
            AppLog.info("IAP","handlePurchase");
            // The store callback can arrive on another thread, so granting is posted to the render
            // thread. Only transactions that report isPurchased() are granted.
            Gdx.app.postRunnable(() -> {
                if (transaction.isPurchased())
                    IapManager.getInstance().handlePurchasedPack(transaction);
            });
        } catch (Exception ignored) {
        }
    }

    @Override
    public void handleInstallError(Throwable throwable) {
        AppLog.error("IAP","handleInstallError", throwable.getMessage());
    }

    @Override
    public void handleInstall() {
        AppLog.info("IAP","handleInstall");
        // Asks the store for past purchases once the install succeeds. These arrive in
        // handleRestore and are granted again.
        IapManager.getInstance().getIapService().purchaseRestore();
    }

    @Override
    public void handleRestore(Transaction[] transactions) {

        try {
            AppLog.info("IAP","handleRestore");
            Gdx.app.postRunnable(() -> {
                for (Transaction t : transactions) {
                    // Each restored transaction goes through the same grant-and-track path as a
                    // new purchase.
                    IapManager.getInstance().handlePurchasedPack(t);
                }
            });
        } catch (Exception ignored) {
        }
    }

    @Override
    public void handlePurchaseCanceled() {
        AppLog.info("IAP","handlePurchaseCanceled");
        Gdx.app.postRunnable(() -> Toast.show("Purchase not completed"));
        try {
            // The purchasing flag is cleared after a one-second delay, not right away.
            IapManager.getInstance().scheduleReset();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void handleRestoreError(Throwable throwable) {
        AppLog.error("IAP","handleRestoreErrore", throwable.getMessage());
        Toast.show("Restore error");
    }
}
