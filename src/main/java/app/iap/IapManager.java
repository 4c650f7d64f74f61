package app.iap;

import e.c.a.a0.d_2;
import e.c.a.a0.h_2;
import e.c.a.a0.j_2;
import e.c.a.a0.k_2;
import e.c.a.a0.m_2;

import extend.logic.dto.IAPDTO;

import app.util.RewardGranter;
import app.navigation.PurchaseTracker;

import screen.StageManager;
import engine.core.util.Toast;

public class IapManager {
	
	public static IapManager instance;
	
	public j_2 iapService;

	public boolean purchasing;
	
	public static IapManager getInstance() {
		return instance == null ? (instance = new IapManager()) : instance;
	}

	private void clearPurchasing() {
		purchasing = false;
	}

	public void scheduleReset() {
		StageManager.getInstance().runAfterDelay(1f, this::clearPurchasing);
	}

	public void dispose() {
		if (iapService != null) {
			iapService.dispose();
		}
	}

	public String buildProductId(d_2 productData) {
		return productData.a() + productData.b();
	}
	
	public j_2 getIapService() {
		return iapService;
	}

	public void handlePurchasedPack(m_2 transaction) {
		IAPDTO dto = IAPDTO.getDTOByPackId(transaction.a());
		if(dto != null) {
			RewardGranter.grantPack(dto);
			Toast.show("Buy pack success!");
		}

		PurchaseTracker.track(transaction);
	}

	public void restorePacks() {
		k_2 restore = new k_2();

		for(IAPDTO dto : IAPDTO.getArrayIAPDTO()) {
			restore.a(new h_2().e(dto.offerType).d(dto.packageName));
		}

		iapService.d(new IapListener(), restore, true);
	}

	public boolean isPurchasing() {
		return purchasing;
	}
  
	public void purchase(String productId) {
		this.purchasing = true;
		iapService.b(productId);
	}

	public void setIapService(j_2 iapService) {
		this.iapService = iapService;
	}

	
}
