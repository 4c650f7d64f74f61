/*
 * Shows four booster slots and an undo button, switching between booster mode, where the slots are
 * visible, and undo mode, where only the undo button can appear. A tap on a slot passes level,
 * board, free-use and stock checks, and may open the shop, before the shooter launches the slot's
 * item. Launching puts the panel into undo mode and stores onUseComplete in onFinish. Pressing
 * undo runs it: the panel returns to booster mode, the shooter's ball is restored, every slot is
 * refreshed, and one item is given back unless the use was free.
 */
package app.booster2;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.IntMap;

import extend.logic.dto.ItemDTO;
import app.item.ItemType;
import extend.save.user.UserData;

import app.game.GameController;
import app.sound.SoundManager;
import app.navigation.ScreenManager;
import app.settings.AppSettings;
import app.screen.Fonts;

import app.util.RewardGranter;
import app.core.Resettable;
import app.util.UiUtil;

import engine.core.ui.UiButton;
import engine.core.ui.UiFactory;
import engine.core.ui.UiGroup;
import engine.core.util.ActorUtil;
import engine.core.util.ColorUtil;
import app.core.util.AppLog;

public class BoosterPanel extends UiGroup implements Resettable {

    /**
     * Parent of the four slots; its visibility doubles as the mode flag, visible meaning booster
     * mode, and enableUndo reads it to decide whether undo is still wanted.
     */
    public Group slotGroup;

    /**
     * Column distance: -300 puts slots 1 and 2 on the left and, negated, slots 3 and 4 on the
     * right; playExitAnimation reuses it.
     */
    public float offsetX = -300;
    /**
     * Keyed by slot index 1 to 4, which is also the id each slot passes to ItemDTO.getDtoById.
     */
    public IntMap<BoosterSlot> slots;
    public UiButton undoButton;
    /**
     * Set by beginUndo and run by the undo button; it stays null until the first beginUndo.
     */
    public Runnable onFinish;


    public BoosterPanel() {
        buildUi();
    }

    @Override
    public void buildUi() {
        // Removes earlier children so a repeated buildUi rebuilds the panel instead of adding a
        // second set of slots and buttons.
        clearChildren();

        // slot group
        slotGroup = UiFactory.createGroup().parent(this).build();
        slots = new IntMap<>();
        // Row spacing of 150 from -200 gives indices 1 to 4 the x positions -200, -50, 100 and
        // 250.
        for (int i = 1; i <= 4; i++) {
            BoosterSlot slot = new BoosterSlot(i);
            addActor(slot);
            UiFactory.builder(slot)
                    .parent(slotGroup)
                    .position(-200 + (i - 1) * 150, 0)
                    .build();
            slots.put(i, slot);
        }

        // place booster slot
        UiFactory.builder(slots.get(1)).position(offsetX, 520);
        UiFactory.builder(slots.get(2)).position(offsetX, 410);
        UiFactory.builder(slots.get(3)).position(-offsetX, 520);
        UiFactory.builder(slots.get(4)).position(-offsetX, 410);

        // undo button
        undoButton = UiFactory.createButton("Btn_green", "UNDO", Fonts.whiteFont)
                .parent(this)
                .name("btnUndo")
                .scale(.7f)
                .onClick(() -> finish())
                .build();
        UiFactory.builder(undoButton.label).setText("UNDO");

        // Anchors the whole panel to the bottom of its parent, 80 units up.
        UiFactory.builder(this)
                .align(Align.bottom,Align.bottom)
                .offset(0, 80);


    }

    // ================= UI PLAY =================
    private void finish() {
        onFinish.run();
    }

    /**
     * Runs one second after beginUndo, so the button takes no input during that delay.
     */
    private void enableUndo() {
        undoButton.setTouchable(Touchable.enabled);
        // Shown only if the panel is still in undo mode: a shot in the meantime has left it.
        undoButton.setVisible(!slotGroup.isVisible());
    }

    public void playExitAnimation() {
        setBoosterMode(true);
        int count = 0;
        for (BoosterSlot slot : slots.values()) {
            slot.refresh();
            // Sign is 1 for slots left of the origin and -1 for the rest; the final moveBy of 400
            // times sign then slides left slots right and right slots left.
            float sign = slot.getX() <0 ? 1 : -1;
            // Only the non-normal branch increments count, so in normal mode every slot waits 0.5
            // s. Otherwise the delays are 2.5, 2.6, 2.7 and 2.8 s in IntMap iteration order.
            UiFactory.builder(slot)
                    .clearActions()
                    .moveX(offsetX*sign)
                    .moveY(-400*sign)
                    .addAction(Actions.sequence(
                        Actions.delay(GameController.getInstance().isNormalMode() ? 0.5f : 2.5f + count++ *.1f),
                        Actions.moveBy(400*sign, 0, .5f, Interpolation.swingOut)
            ));
        }
        // The sound plays 2.5 s after the call in either mode.
        GameContext.runAfter(2.5f, ()-> {
            SoundManager.getInstance().buttonClickSound.play();
        });

    }

    /**
     * clearActions drops a pending enable from an earlier call, and the button stays hidden until
     * enableUndo runs a second later.
     */
    public void beginUndo(Runnable onFinish) {
        this.onFinish = onFinish;
        setBoosterMode(false);
        UiFactory.builder(undoButton)
                .clearActions()
                .setVisible(false)
                .addAction(Actions.sequence(
                        Actions.delay(1),
                        Actions.run(this::enableUndo)
                ));
    }

    public void setBoosterMode(boolean enable) {
        applyMode(enable, false);
    }

    /**
     * Shows either the slots or the undo button, never both; felled true keeps the undo button
     * hidden even when leaving booster mode. UiUtil hears of every change.
     */
    public void applyMode(boolean enable, boolean felled) {
        slotGroup.setVisible(enable);
        undoButton.setVisible(!enable);
        if (felled)
            undoButton.setVisible(false);
        UiUtil.onBoosterModeChanged(enable);
    }

    /**
     * Level start: the panel leaves undo mode. hud.reset runs before the level is loaded, so the
     * slots read the new level's counts and unlocks on the next frame.
     */
    @Override
    public void reset() {
        setBoosterMode(true);
        GameContext.runAfter(0f, this::refreshSlots);
    }

    /**
     * Rereads unlock state and owned counts for all four slots.
     */
    public void refreshSlots() {
        for (BoosterSlot slot : slots.values()) {
            slot.refresh();
        }
    }

    /**
     * A booster needs a running level, no ball in flight and a front ball that still holds the
     * plain item.
     */
    public boolean canUseBooster() {
        GameController game = GameController.getInstance();
        GameStage shooter = GameContext.getInstance().shooter;
        // The front ball's item is compared by reference with ItemType.NORMAL.item.
        return !game.gameEnded && game.shootingBall == null
                && shooter.hasBall() && shooter.currentBall().item == ItemType.NORMAL.item;
    }

    // ================= BOOSTER SLOT =================

    public class BoosterSlot extends UiGroup {

        public Image icon;
        public ItemDTO item;
        public Label countLabel;

        /**
         * Builds the icon, an ellipse badge at 40,-40 and a count label centred on it, then binds
         * the slot to the ItemDTO whose id equals the index, so slot 1 shows item 1.
         */
        public BoosterSlot(int index) {

            icon = UiFactory.createImage("Rainbow_icon_booster")
                    .parent(this)
                    .scale(1.2f)
                    .build();

            Actor ellipse = UiFactory.createImage("Ellipse_")
                    .parent(this)
                    .position(40, -40)
                    .scale(1)
                    .build();

            countLabel = UiFactory.createLabel("1")
                    .parent(this)
                    .color(ColorUtil.fromHex("63230e"))
                    .size(35,35)
                    .centerOn(ellipse)
                    .setOffsetY(0)
                    .setEnabled(false)
                    .setFadeTime(.5f)
                    .build();


            // A click anywhere on the slot, icon or badge, reaches handleClick through handleTap.
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    handleTap(BoosterSlot.this);
                }
            });

            UiFactory.builder(this).pack();
            setItem(ItemDTO.getDtoById(index));
        }

        public static void handleTap(BoosterSlot slot) {
            slot.handleClick();
        }

        /**
         * Shop hide callback: updates the count and repeats the tap, so a purchase made in the
         * shop is then used through the same checks.
         */
        private void refreshAfterUse() {
            refresh();
            handleClick();
        }

        /**
         * isUnlocked true means the launch cost nothing, so only a consumed item is refunded. The
         * slot refreshes again after the grant because refreshSlots ran before it.
         */
        private void onUseComplete() {
            setBoosterMode(true);
            GameContext.getInstance().shooter.restoreBall();
            GameContext.getInstance().boosterPanel.refreshSlots();
            if (!isUnlocked()) {
                RewardGranter.grant(item.id, 1);
                refresh();
            }
        }

        public boolean hasItem() {
            // An item missing from the map counts as 0.
            return UserData.get().mapItem.get(item.id, 0) > 0;
        }

        // ================= STATE =================
        public boolean isUnlocked() {
            // Use is free on exactly the unlock level, or whenever the freeBoosters setting is on.
            return (GameController.getInstance().level.levelId == item.levelUnlock)
                    || AppSettings.getInstance().freeBoosters;
        }

        public boolean isLevelReached() {
            // True on the unlock level and every later one; refresh hides the slot before that.
            return GameController.getInstance().level.levelId >= item.levelUnlock;
        }

        // ================= INTERACTION =================
        public final void handleClick() {

            // 1. LEVEL GATE
            if (!isLevelReached()) {
                AppLog.print("ITEM UNLOCK AT LEVEL " + item.levelUnlock);
                return;
            }

            // 2. BOARD CHECK
            if (!GameContext.getInstance().boosterPanel.canUseBooster())
                return;

            // Free use is checked before stock, so on the unlock level, or with freeBoosters on,
            // no item is taken even when the player owns some.
            if (isUnlocked()) {
                // use free item
                useItem();
                return;
            }

            // Only a player with no free use and none owned is sent to the shop.
            if (!hasItem()) {
                // show shop buy
                showPurchase();
                return;
            }

            // consume item
            consumeItem();

        }

        public void refresh() {
            setVisible(isLevelReached());
            // The label shows the owned count even when the next use would be free.
            countLabel.setText("" + UserData.get().mapItem.get(item.id, 0));
        }

        public final void consumeItem() {
            // Takes one item before launching; onUseComplete gives it back if the player undoes.
            RewardGranter.grant(item.id, -1);
            performUse();
        }

        public void useItem() {
            performUse();
        }

//================= ITEM =================

        public void setItem(ItemDTO item) {
            this.item = item;
            UiFactory.builder(icon)
                    .setTexture(item.texture);
        }

        public void showPurchase() {
            // Input stays blocked while the shop is open; its every hide, cancel or purchase,
            // lifts the block (ItemBuyPopup.onHide runs closeCallback).
            GameContext.getInstance().setInputBlocked(true);
            // Hide refreshes and retries the tap; close only lifts the input block.
            ScreenManager.getInstance().buyItemUI
                    .setItem(item)
                    .setHideCallback(() -> {
                        refreshAfterUse();
                    })
                    .setCloseCallback(()-> {
                        GameContext.getInstance().setInputBlocked(false);
                    })
                    .show();
        }


        public void performUse() {
            // Launches from the slot's stage position, so the item starts where the slot is on
            // screen.
            GameContext.getInstance().shooter.launchItem(item.itemType.item, ActorUtil.stagePosition(this));
            beginUndo(()-> onUseComplete());
            refresh();
        }
    }
}
