// Stands in for the obfuscated gdx-pay PurchaseManager (R8 name j): b = purchase, d = install, e =
// purchaseRestore, getStatus/getState = getInformation (as d_2). of(manager) adapts a served one.
package e.c.a.a0;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;

public interface j_2 extends PurchaseManager {

    default void b(String identifier) {
        purchase(identifier);
    }

    default void d(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        install(observer, config, autoFetchInformation);
    }

    default void e() {
        purchaseRestore();
    }

    default d_2 getStatus(String identifier) {
        return d_2.of(getInformation(identifier));
    }

    default d_2 getState(String identifier) {
        return getStatus(identifier);
    }

    static j_2 of(PurchaseManager manager) {
        if (manager instanceof j_2) return (j_2) manager;
        return new j_2() {
            @Override public String storeName() { return manager.storeName(); }
            @Override public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) { manager.install(observer, config, autoFetchInformation); }
            @Override public boolean installed() { return manager.installed(); }
            @Override public void dispose() { manager.dispose(); }
            @Override public void purchase(String identifier) { manager.purchase(identifier); }
            @Override public void purchaseRestore() { manager.purchaseRestore(); }
            @Override public Information getInformation(String identifier) { return manager.getInformation(identifier); }
        };
    }
}
