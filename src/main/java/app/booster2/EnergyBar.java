/*
 * Shows a charge bar that fills as hits are added. Once the bar is full, an invisible 200 by 320
 * tap area over it becomes touchable, and a tap sends USE_ITEM if the board accepts input.
 * addCharge keeps chargeCount within BoardConfig.maxCharge and posts POWER_FULL_CHARGE when the
 * bar fills. It then calls refreshFill, which tweens the fill image from the last target fraction
 * to the new one. reset empties the bar and disables the tap area.
 */
package app.booster2;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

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

    public Image fillIcon, energyIcon;
    public TextureRegion fillBar;
    /**
     * Target fraction of the last tween, used as the start of the next one.
     */
    public float previousFill;
    // ================= STATE =================
    public int chargeCount = 0;
    public Actor useButton;
    public float fillOffset;

    // ================= INIT =================
    public EnergyBar(Vector2 pos) {

        Group group = UiFactory.createGroup()
                .parent(this)
                .position(pos)
                .build();

        energyIcon = UiFactory.createImage("energy_1")
                .parent(group)
                .position(0, 0)
                .build();

        fillIcon = UiFactory.createImage("energy_2_")
                .parent(group)
                .position(-2, 0)
                .build();

        TextureRegionDrawable drawable = (TextureRegionDrawable) fillIcon.getDrawable();
        fillBar = drawable.getRegion();
        // Full width of the fill region, passed with each fraction to ActorUtil.setProgress.
        fillOffset = fillBar.getRegionWidth();


        // ================= UI SKILL =================

        useButton = UiFactory.builder(new Actor())
                .parent(this)
                .size(200, 320)
                .position(pos)
                .offset(0, 120)
                .onClick(() -> {
                    // A touchable area still does nothing while the board refuses input.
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
        // Adding a whole maxCharge fills the bar from any count, because addCharge clamps the
        // result.
        addCharge(BoardConfig.maxCharge);
    }

    // ================= ANIMATION =================

    public void animateFill(float downTo) {

        UiFactory.builder(fillIcon)
                .clearActions()
                .addAction(ActionHelper.tween(previousFill, downTo, this::applyFill));

        // Set at once rather than when the tween ends, so a tween cut short by clearActions still
        // makes the next one start from this target.
        previousFill = downTo;
    }

    // ================= CHARGE =================
    public void addCharge(int hits) {
        // đang full charge thì không cho charge nữa
        if (chargeCount >= BoardConfig.maxCharge) {
            return;
        }

        // Once full, calls return early until reset, so POWER_FULL_CHARGE is posted once per fill.
        // With maxCharge 10, a count of 7 plus 5 hits gives 12, which is clamped to 10; the tap
        // area turns on and the fill tweens to 1.0.
        chargeCount += hits;

        boolean full = chargeCount >= BoardConfig.maxCharge;
        if (full) {
            chargeCount = BoardConfig.maxCharge;
            useButton.setTouchable(Touchable.enabled);
            EventBus.post(EventBus.create(EventType.POWER_FULL_CHARGE));

        } else {
            useButton.setTouchable(Touchable.disabled);
        }

        refreshFill();
    }

    public boolean isCharged() {
        return chargeCount >= BoardConfig.maxCharge;
    }

    public void refreshFill() {
        // Float division gives the fraction, for example 3 of 10 becomes 0.3.
        animateFill(chargeCount / (float) BoardConfig.maxCharge);
    }

    public void reset() {
        chargeCount = 0;
        useButton.setTouchable(Touchable.disabled);
        refreshFill();
    }


}
