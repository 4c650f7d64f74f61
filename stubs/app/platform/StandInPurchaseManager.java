// Stand-in for the billing store behind gdx-pay (Google Play Billing through gdx-pay's Android
// backend; the desktop has no store). It installs, reports the offers it was given with their
// data/iap.csv prices, restores nothing and answers every purchase unpaid.
package app.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

import extend.logic.dto.IAPDTO;

import java.util.Locale;

public class StandInPurchaseManager implements PurchaseManager
{
    private PurchaseObserver observer;
    private PurchaseManagerConfig config;

    @Override
    public String storeName()
    {
        return "StandInStore";
    }

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation)
    {
        this.observer = observer;
        this.config = config;
        Gdx.app.log("Store", "installed with " + config.getOfferCount() + " offers");
        observer.handleInstall();
    }

    @Override
    public boolean installed()
    {
        return observer != null;
    }

    @Override
    public void dispose()
    {
        observer = null;
    }

    @Override
    public void purchase(String identifier)
    {
        Gdx.app.log("Store", "purchase " + identifier + ": not paid");
        observer.handlePurchaseCanceled();
    }

    @Override
    public void purchaseRestore()
    {
        observer.handleRestore(new Transaction[0]);
    }

    @Override
    public Information getInformation(String identifier)
    {
        IAPDTO dto = installed() && config.getOffer(identifier) != null ? IAPDTO.getDTOByPackId(identifier) : null;
        if(dto == null)return Information.UNAVAILABLE;
        // The price is always written in US dollars with Locale.US: a price of 0.99 gives "$0.99"
        // and 99 cents. The gdx-pay Play backend instead reports the store's price in the user's
        // own currency and format.
        return Information.newBuilder()
                .localName(dto.desc)
                .localPricing(String.format(Locale.US, "$%.2f", dto.price))
                .priceAsDouble(Math.round(dto.price * 100) / 100d)
                .priceInCents(Math.round(dto.price * 100))
                .priceCurrencyCode("USD")
                .build();
    }
}
