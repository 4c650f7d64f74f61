// Stands in for the obfuscated gdx-pay Information (R8 name d; final in gdx-pay, so a wrapper). a is
// UNAVAILABLE; a() + b() is the price text: getPriceAsDouble() and getPriceCurrencyCode().
package e.c.a.a0;

import com.badlogic.gdx.pay.Information;

public final class d_2 {
    public static final d_2 a = new d_2(Information.UNAVAILABLE);

    private final Information information;

    private d_2(Information information) {
        this.information = information;
    }

    static d_2 of(Information information) {
        return information == Information.UNAVAILABLE ? a : new d_2(information);
    }

    public Double a() {
        return information.getPriceAsDouble();
    }

    public String b() {
        return information.getPriceCurrencyCode();
    }
}
