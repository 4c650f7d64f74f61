/*
 * Runs the lucky spin wheel. It builds the wheel with one rim light and one reward icon per entry
 * of LuckySpinRewardDTO.map, spins it by a random angle, and turns the final rotation into a
 * sector whose reward is offered. onSpinClick checks the shared spin control, and startSpin hides
 * the button and locks touch. The rotate action ends in finishSpin, which unlocks touch, shows the
 * reward popup, resets the control and calls updateSpinUi. updateSpinUi either pulses the enabled
 * SPIN button or counts down on the hint until it runs again.
 */
package app.screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import extend.logic.dto.ItemDTO;
import extend.logic.dto.LuckySpinRewardDTO;

import app.util.RewardGranter;
import app.util.ScreenUtil;
import app.sound.SoundManager;
import app.i18n.LanguageManager;
import app.navigation.ScreenManager;
import app.spin.SpinWheelConfig;
import app.spin.SpinWheelControl;
import app.util.LuckySpinRewards;

import engine.core.ui.UiButton;
import engine.core.ui.UiFactory;
import engine.core.ui.BasePopup;
import engine.scene.util.TimeFormat;

/**
 * Lucky spin wheel popup. The SPIN button is available while the spin timer
 * allows a spin; otherwise a countdown to the next spin is shown. When the
 * wheel stops, the reward of the sector it landed on is offered.
 */
public class LuckySpinPopup extends BasePopup {

    public Group wheelGroup;
    public Actor spinButtonLabel;
    public Label spinHint;
    public UiButton spinButton;
    /**
     * The shared SpinWheelConfig.control, taken in buildUi; its canSpin decides whether the button
     * is enabled and whether a click starts a spin.
     */
    public SpinWheelControl spinTimer;

    /** Refreshes the spin button and hint of the given popup. */
    public static void refreshSpinState(LuckySpinPopup self) {
        self.updateSpinUi();
    }

    /**
     * Returns the zero-based sector index for the given wheel rotation in
     * degrees.
     */
    public static int sectorAt(float wheelRotationDeg) {
        // Integer division gives the sector width in whole degrees: with 8 entries, step is 45.
        int step = 360 / LuckySpinRewardDTO.map.size;
        // Shifting by half a sector (integer 22 for step 45) makes each sector span from half a
        // step before a multiple of step to half a step after it.
        float adj = wheelRotationDeg % 360.0F + step / 2;
        // The shift can pass 360, hence the wrap. For example, 100 becomes 122, and 122 / 45 is
        // sector 2; 350 becomes 372, wraps to 12, and gives sector 0.
        return (int) (adj >= 360.0F ? adj % 360.0F : adj) / step;
    }

    private void onSpinClick() {
        // The control is checked again here, so a click never starts a spin while it forbids one.
        if (!spinTimer.canSpin()) return;
        startSpin();
    }

    private void onSpinFinished() {
        finishSpin(false);
    }

    @Override
    public void buildUi() {
        super.buildUi();
        this.content.setY(100);
        spinTimer = SpinWheelConfig.control;

        Group mainGroup = UiFactory.group()
                .parent(this)
                .position(0, -50)
                .build();

        UiFactory.image("luckyspin_1")
                .parent(mainGroup)
                .position(0, 0)
                .build();

        UiFactory.image("ribbon_popup")
                .parent(mainGroup)
                .position(0, 420)
                .build();
        UiFactory.image("LUCKY SPIN")
                .parent(mainGroup)
                .position(0, 460)
                .build();

        Actor closeBtn = UiFactory.iconButton("Btn_X")
                .parent(this)
                .position(290, 300)
                .onClick(this::close)
                .build();

        wheelGroup = UiFactory.group()
                .parent(mainGroup)
                .position(0, 40)
                .build();

        Group gWheel = UiFactory.group()
                .parent(wheelGroup)
                .origin(Align.left)
                .build();
        UiFactory.image("wheel")
                .parent(gWheel)
                .build();

        spinButtonLabel = UiFactory.image("spin")
                .parent(mainGroup)
                .position(0, 50)
                .build();

        Group group_LightsOn = UiFactory.group()
                .parent(wheelGroup)
                .build();

        Group group_LightsOff = UiFactory.group()
                .parent(wheelGroup)
                .build();

        int sectorCount = LuckySpinRewardDTO.map.size;
        float sectorStep = 360f / sectorCount;

        // Lights around the wheel rim, one per sector.
        Vector2 lightOffset = new Vector2(0, 1).scl(300);
        // The vector points 300 units up and is pre-rotated by half a sector. The loop rotates
        // before placing, so lights sit counterclockwise at 1.5, 2.5, ... sectors; with 8 entries
        // that is 67.5, 112.5 and so on.
        lightOffset.rotateDeg(sectorStep / 2f);

        for (int i = 1; i <= sectorCount; i++) {
            lightOffset.rotateDeg(sectorStep);
            UiFactory.image("light_off")
                    .parent(group_LightsOff)
                    .position(lightOffset)
                    .build();
            UiFactory.image("light_on")
                    .parent(group_LightsOn)
                    .position(lightOffset)
                    .build();
        }

        // Blink the lights every half second.
        content.addAction(Actions.forever(Actions.sequence(
                Actions.run(() -> {
                    // The off group is set from the on group's new visibility, so exactly one of
                    // the two groups is visible at any time.
                    group_LightsOn.setVisible(!group_LightsOn.isVisible());
                    group_LightsOff.setVisible(!group_LightsOn.isVisible());
                }),
                Actions.delay(0.5f)
        )));

        // Reward icon and amount of each sector, rotated by the angle for its
        // reward id.
        float[] sectorAngles = {0.0F, 0.0F, 50.0F, 95.0F, 137.0F, 180.0F, 226.0F, 270.0F, 315.0F};
        // Sectors use ids 1 to sectorCount and read sectorAngles by id, so index 0 is unused and
        // the map must hold at most eight entries.
        for (int i = 1; i <= sectorCount; i++) {
            // Each group is rotated by the negative of the angle listed for its id, which places
            // that reward's icon and amount on the wheel.
            Group wheelChild = UiFactory.group()
                    .parent(wheelGroup)
                    .rotation(-sectorAngles[i])
                    .build();

            LuckySpinRewardDTO dto = LuckySpinRewardDTO.getDtoById(i);
            LuckySpinRewards.RewardEntry entry = LuckySpinRewards.of(dto.reward);

            // Coin icons are drawn at 0.4 scale and other rewards at full size; the icon sits at y
            // 140, above the amount label at 120, inside the rotated group.
            UiFactory.image(rewardTexture(dto))
                    .parent(wheelChild)
                    .origin(Align.bottom)
                    .layout(0, 0,Align.bottom)
                    .scale(entry.type == LuckySpinRewards.RewardEntry.RewardType.COIN ? 0.4f : 1.0f)
                    .posY(140)
                    .build();

              UiFactory.fontLabel("x" + entry.amount, Fonts.strokeFont)
                    .parent(wheelChild)

                    .posY(120)
                    .fontScale(0.6f)
                    .build();
        }

        spinButton = UiFactory.fontTextButton("Btn_green", "SPIN", Fonts.buttonFont)
                .parent(mainGroup)
                .id("btnSpin")
                .position(0, -480)
                .onClick(this::onSpinClick)
                .build();

        // Attaches the SPIN translation key to the button's label.
        UiFactory.wrap(spinButton.label).textKey("SPIN");


        // Spin hint: the prompt when a spin is available, otherwise the
        // countdown to the next spin (see updateSpinUi).
        spinHint = UiFactory.fontLabel("VÒNG XOAY MAY MẮN", Fonts.whiteFont)
                .align(Align.center)
                .parent(mainGroup)
                .size(654, 105.7f)
                .fontScale(1)
                .textScale(1)
                .textKey("SPIN_FOR_REWARD")
                .layout(0, -380, Align.center)
                .build();

        ScreenUtil.setupScreen(this);
    }

    @Override
    public void onShow() {
        super.onShow();
        // Refreshes the button and countdown on every show, since the control may allow a spin by
        // now.
        updateSpinUi();
    }

    /** Return the reward-icon texture path for a DTO. */
    public String rewardTexture(LuckySpinRewardDTO dto) {
        LuckySpinRewards.RewardEntry entry = LuckySpinRewards.of(dto.reward);

        if (entry.type == LuckySpinRewards.RewardEntry.RewardType.ITEM) {
            // ITEM rewards take their icon from the item's own DTO and COIN rewards from the spin
            // DTO; any other type yields an empty path.
            ItemDTO itemDto = ItemDTO.getDtoById(entry.itemId);
            return itemDto.texture_reward;
        } else if (entry.type == LuckySpinRewards.RewardEntry.RewardType.COIN) {
            return dto.texture;
        }
        return "";
    }

    /**
     * Callback fired when the wheel animation completes. Offers the reward of
     * the sector at the wheel's current rotation and resets the spin timer.
     */
    public void finishSpin(boolean autoClose) {
        try {
            // Errors from the sound are swallowed, so the reward steps below still run if stopping
            // it throws.
            SoundManager.getInstance().spinRotationSound.sound.stop();
        } catch (Exception ignored) {
        }
        // Cancels the wobble from startSpin and turns the label back upright over 0.2 seconds.
        spinButtonLabel.clearActions();
        spinButtonLabel.addAction(Actions.rotateTo(0, 0.2f));
        // Undoes the touch lock set in startSpin.
        this.content.setTouchable(Touchable.enabled);
        int sectorIndex = sectorAt(wheelGroup.getRotation());
        // DTO ids start at 1 while sectorAt returns a zero-based index.
        LuckySpinRewardDTO land = LuckySpinRewardDTO.getDtoById(sectorIndex + 1);
        LuckySpinRewards.RewardEntry entry = LuckySpinRewards.of(land.reward);
        // The reward is granted by the popup's callback through RewardGranter, not here, so
        // granting waits for that popup's collect click.
        ScreenManager.getInstance().luckySpinAdUI.showReward(entry.getTexture(), entry.amount, () -> RewardGranter.grantReward(entry)).show();
        // The reset happens before updateSpinUi, which reads the control to decide the button
        // state and the hint.
        spinTimer.reset();
        updateSpinUi();
    }

    /**
     * Updates the spin button state and the hint from the spin timer. Called
     * from onResume and after every spin.
     */
    public final void updateSpinUi() {
        boolean canSpin = spinTimer.canSpin();
        // Shown again after startSpin hid it; greyed while the next spin waits.
        UiFactory.wrap(spinButton)
                .clearActions()
                .visible(true)
                .enabled(canSpin);

        spinHint.clearActions();

        if (canSpin) {
            spinHint.setText(LanguageManager.getInstance().translate("SPIN_FOR_REWARD"));
            // While a spin is available, the button pulses between scale 1 and 1.05, taking 0.3
            // seconds each way.
            UiFactory.wrap(spinButton).action(
                    Actions.forever(Actions.sequence(
                            Actions.scaleTo(1, 1, 0.3f),
                            Actions.scaleTo(1.05f, 1.05f, 0.3f)

                    )));
        } else {
            spinHint.addAction(new Action() {
                // Long division truncates to whole seconds; for example, 90500 ms starts the count
                // at 90.
                public float remaining = spinTimer.getRemainingMillis() / 1000L;

                @Override
                public boolean act(float delta) {
                    // delta is in seconds, so the count drops by real elapsed time each frame.
                    remaining -= delta;
                    if (remaining <= 0) {
                        // At zero it rebuilds the state through updateSpinUi and returns true so
                        // this action ends.
                        refreshSpinState(LuckySpinPopup.this);
                        return true;
                    }

                    // The remaining time is cut to whole seconds before formatting.
                    String s = LanguageManager.getInstance().translate("NEXT_SPIN") + ": " + TimeFormat.format((int) remaining);

                    spinHint.setText(s);


                    return false;
                }
            });
        }
    }

    /** Hides the spin button and starts the wheel and spin animations. */
    public void startSpin() {
        // Stays hidden until finishSpin calls updateSpinUi, which makes it visible again.
        spinButton.setVisible(false);
        // Blocks every click in the popup, including close, while the wheel turns.
        this.content.setTouchable(Touchable.disabled);

        // Gives five to ten full turns plus zero to ten steps of 36 degrees; picks of 7 and 3 give
        // 2520 + 108 = 2628 degrees.
        float randomStep = 360 * MathUtils.random(5, 10) + 36 * MathUtils.random(0, 10);

        // The spin lasts one second per two turns, so 2628 degrees takes 3.65 s. circleOut slows
        // it toward the end, and onSpinFinished runs once the rotation completes.
        wheelGroup.addAction(Actions.sequence(Actions.rotateBy(randomStep, randomStep / 720f, Interpolation.circleOut), Actions.run(this::onSpinFinished)));

        try {
            // Kept in a try so a sound failure does not stop the spin.
            SoundManager.getInstance().spinRotationSound.play();
            SoundManager.getInstance().spinRotationSound.sound.loop();
        } catch (Exception ignored) {
        }

        spinButtonLabel.clearActions();

        // After 0.2 seconds the spin image rocks 20 degrees each way, 0.1 seconds per move, until
        // finishSpin clears it.
        spinButtonLabel.addAction(Actions.delay(0.2f, Actions.forever(Actions.sequence(Actions.rotateBy(-20, 0.1f), Actions.rotateBy(20, 0.1f)))));


    }


}
