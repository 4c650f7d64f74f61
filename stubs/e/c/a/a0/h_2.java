// Stands in for the obfuscated gdx-pay Offer (R8 name h): e(type) = setType, d(id) = setIdentifier.
package e.c.a.a0;

import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;

public class h_2 extends Offer {

    public h_2 e(OfferType type) {
        setType(type);
        return this;
    }

    public h_2 d(String identifier) {
        setIdentifier(identifier);
        return this;
    }
}
