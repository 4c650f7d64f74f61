package app.booster2;

import com.badlogic.gdx.math.Vector2;

import e.c.a.b0.a.b_2;
import e.c.a.b0.a.e_2;
import e.c.a.b0.a.i_2;
import e.c.a.b0.a.k.d_2;
import e.c.a.b0.a.l.l_2;
import e.c.a.x.s.p;

import app.event.EventBus;
import app.event.EventType;
import engine.core.util.ActionHelper;

import engine.core.ui.UiFactory;
import engine.core.ui.UiGroup;
import engine.core.util.ActorUtil;

/**
 * <p>
 * EnergyBar
 * <p>
 * ==========================
 * <p>
 * - Hiển thị năng lượng người chơi
 * - Đạt max → cho phép sử dụng
 * - Có animation fill
 */
public class EnergyBar extends UiGroup {

    public d_2 fillIcon, energyIcon;
    public p fillBar;
    public float previousFill;
    // ================= STATE =================
    public int chargeCount = 0;
    public b_2 useButton;
    public float fillOffset;

    // ================= INIT =================
    public EnergyBar(Vector2 pos) {

        e_2 group = (e_2) UiFactory.createGroup()
                .parent(this)
                .position(pos)
                .build();

        energyIcon = (d_2) UiFactory.createImage("energy_1")
                .parent(group)
                .position(0, 0)
                .build();

        fillIcon = (d_2) UiFactory.createImage("energy_2_")
                .parent(group)
                .position(-2, 0)
                .build();

        l_2 des = (l_2) fillIcon.B1();
        fillBar = des.e();
        fillOffset = fillBar.c();


        // ================= UI SKILL =================

        useButton = (b_2) UiFactory.builder(new b_2.Impl())
                .parent(this)
                .size(200, 320)
                .position(pos)
                .offset(0, 120)
                .onClick(() -> {
                    // Clicks are dropped while the board refuses input.
                    if (!GameContext.getInstance().board.isInputEnabled())
                        return;
                    EventBus.send(EventType.USE_ITEM);

                }).setEnabled(false)
                .build();


    }

    // ================= FILL =================
    private void applyFill(Float fill) {
        ActorUtil.setProgress(fillIcon, fill, fillOffset);
    }


    public void chargeToMax() {
        // Adding the full maximum always clamps the count to full.
        addCharge(BoardConfig.maxCharge);
    }

    // ================= ANIMATION =================

    public void animateFill(float downTo) {

        UiFactory.builder(fillIcon)
                .fit()
                .addAction(ActionHelper.tween(previousFill, downTo, this::applyFill));

        // This is set at once, so a new tween starts from this target even if the last one is
        // still running.
        previousFill = downTo;
    }

    // ================= CHARGE =================
    public void addCharge(int hits) {
        // đang full charge thì không cho charge nữa
        if (chargeCount >= BoardConfig.maxCharge) {
            // Once full, further charge is ignored until reset, so POWER_FULL_CHARGE is posted
            // once per fill.
            return;
        }

        chargeCount += hits;

        boolean full = chargeCount >= BoardConfig.maxCharge;
        if (full) {
            // Overshoot is clamped. With maxCharge 10, count 8 and hits 5, the sum is 13 and 10 is
            // stored.
            chargeCount = BoardConfig.maxCharge;
            useButton.o1(i_2.enabled);
            EventBus.post(EventBus.create(EventType.POWER_FULL_CHARGE));

        } else {
            useButton.o1(i_2.disabled);
        }

        refreshFill();
    }

    public boolean isCharged() {
        return chargeCount >= BoardConfig.maxCharge;
    }

    public void refreshFill() {
        // Fill fraction, for example 3 of 10 charges gives 0.3.
        animateFill(chargeCount / (float) BoardConfig.maxCharge);
    }

    public void reset() {
        chargeCount = 0;
        useButton.o1(i_2.disabled);
        refreshFill();
    }


}
