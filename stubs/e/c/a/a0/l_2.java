// Stands in for the obfuscated gdx-pay PurchaseObserver (R8 name l): each handleX of the served
// interface calls its obfuscated name, with the transactions as m_2.
package e.c.a.a0;

import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

public interface l_2 extends PurchaseObserver {

    void a(Throwable error);

    void b(m_2 transaction);

    void c(Throwable error);

    void d();

    void e(m_2[] transactions);

    void f();

    void g(Throwable error);

    @Override
    default void handlePurchaseError(Throwable error) {
        a(error);
    }

    @Override
    default void handlePurchase(Transaction transaction) {
        b(new m_2(transaction));
    }

    @Override
    default void handleInstallError(Throwable error) {
        c(error);
    }

    @Override
    default void handleInstall() {
        d();
    }

    @Override
    default void handleRestore(Transaction[] transactions) {
        m_2[] wrapped = new m_2[transactions.length];
        for (int i = 0; i < transactions.length; i++) {
            wrapped[i] = new m_2(transactions[i]);
        }
        e(wrapped);
    }

    @Override
    default void handlePurchaseCanceled() {
        f();
    }

    @Override
    default void handleRestoreError(Throwable error) {
        g(error);
    }
}
