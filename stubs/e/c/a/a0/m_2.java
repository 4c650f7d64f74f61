// Stands in for the obfuscated gdx-pay Transaction (R8 name m; final in gdx-pay, so a wrapper): a() =
// getIdentifier, b() = isPurchased.
package e.c.a.a0;

import com.badlogic.gdx.pay.Transaction;

public final class m_2 {
    private final Transaction transaction;

    m_2(Transaction transaction) {
        this.transaction = transaction;
    }

    public String a() {
        return transaction.getIdentifier();
    }

    public boolean b() {
        return transaction.isPurchased();
    }
}
