package app.iap;

import e.c.a.a0.l_2;
import e.c.a.a0.m_2;

import e.c.a.i_2;

import app.core.util.AppLog;
import engine.core.util.Toast;

public class IapListener implements l_2 {

    @Override
    public void a(Throwable throwable) {
        AppLog.error("IAP", "handlePurchaseError", throwable.getMessage());
    }

    @Override
    public void b(m_2 transaction) {
        try {
            AppLog.info("IAP","handlePurchase");
            i_2.a.n(() -> {
                if (transaction.b())
                    IapManager.getInstance().handlePurchasedPack(transaction);
            });
        } catch (Exception ignored) {
        }
    }

    @Override
    public void c(Throwable throwable) {
        AppLog.error("IAP","handleInstallError", throwable.getMessage());
    }

    @Override
    public void d() {
        AppLog.info("IAP","handleInstall");
        IapManager.getInstance().getIapService().e();
    }

    @Override
    public void e(m_2[] transactions) {

        try {
            AppLog.info("IAP","handleRestore");
            i_2.a.n(() -> {
                for (m_2 t : transactions) {
                    IapManager.getInstance().handlePurchasedPack(t);
                }
            });
        } catch (Exception ignored) {
        }
    }

    @Override
    public void f() {
        AppLog.info("IAP","handlePurchaseCanceled");
        i_2.a.n(() -> Toast.show("Purchase not completed"));
        try {
            IapManager.getInstance().scheduleReset();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void g(Throwable throwable) {
        AppLog.error("IAP","handleRestoreErrore", throwable.getMessage());
        Toast.show("Restore error");
    }
}
