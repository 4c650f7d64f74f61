package engine.core.ui;

import e.c.a.b0.a.e_2;

/** A plain group for widgets and rows. Its build hook is not called for it: owners call it. */
public class UiGroup extends e_2 {

    public void buildUi() {
    }
}
