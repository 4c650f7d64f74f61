// Stands in for the obfuscated gdx-pay PurchaseManagerConfig (R8 name k): a(offer) = addOffer.
package e.c.a.a0;

import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.PurchaseManagerConfig;

public class k_2 extends PurchaseManagerConfig {

    public void a(Offer offer) {
        addOffer(offer);
    }
}
