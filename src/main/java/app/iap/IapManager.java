/*
 * Wraps a gdx-pay PurchaseManager as a lazily created singleton. setIapService must supply the
 * manager before restorePacks or purchase are called. restorePacks installs the manager with one
 * offer per IAPDTO entry and an IapListener. That listener's callbacks lead back to
 * handlePurchasedPack, which grants the pack's rewards. purchase raises the purchasing flag, and
 * scheduleReset lowers it one second later.
 */
package app.iap;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.Transaction;

import extend.logic.dto.IAPDTO;

import app.util.RewardGranter;
import app.navigation.PurchaseTracker;

import screen.StageManager;
import engine.core.util.Toast;

public class IapManager {
	
	public static IapManager instance;
	
	public PurchaseManager iapService;

	public boolean purchasing;
	
	public static IapManager getInstance() {
		return instance == null ? (instance = new IapManager()) : instance;
	}

	private void clearPurchasing() {
		purchasing = false;
	}

	public void scheduleReset() {
		// Uses the stage's delay timer, so the flag clears on the render loop after one second.
		StageManager.getInstance().runAfterDelay(1f, this::clearPurchasing);
	}

	public void dispose() {
		if (iapService != null) {
			iapService.dispose();
		}
	}

	public String formatPrice(Information productData) {
		// Joins the raw double and the currency code with no separator. For example, 0.99 and
		// "USD" give "0.99USD".
		return productData.getPriceAsDouble() + productData.getPriceCurrencyCode();
	}
	
	public PurchaseManager getIapService() {
		return iapService;
	}

	public void handlePurchasedPack(Transaction transaction) {
		// An identifier with no matching IAPDTO grants nothing, but the transaction is still
		// passed to PurchaseTracker.
		IAPDTO dto = IAPDTO.getDTOByPackId(transaction.getIdentifier());
		if(dto != null) {
			RewardGranter.grantPack(dto);
			Toast.show("Buy pack success!");
		}

		PurchaseTracker.track(transaction);
	}

	public void restorePacks() {
		PurchaseManagerConfig restore = new PurchaseManagerConfig();

		for(IAPDTO dto : IAPDTO.getArrayIAPDTO()) {
			// Each offer pairs a DTO's offer type with its package name, which the store uses as
			// the product identifier.
			restore.addOffer(new Offer().setType(dto.offerType).setIdentifier(dto.packageName));
		}

		iapService.install(new IapListener(), restore, true);
	}

	public boolean isPurchasing() {
		return purchasing;
	}
  
	public void purchase(String productId) {
		// The flag is set before the store request. In this code it is lowered only by
		// scheduleReset.
		this.purchasing = true;
		iapService.purchase(productId);
	}

	public void setIapService(PurchaseManager iapService) {
		this.iapService = iapService;
	}

	
}
