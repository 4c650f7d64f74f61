/*
 * Shows a level popup with a gift box that a rewarded ad opens, and a tick button that stores the
 * level and switches to the playing UI. A gift click plays the ad, and its second callback starts
 * the "open" animation. After 1.5 seconds a random booster is used and the box loops "open_idle".
 * Booster images appear through ON_BOOSTER events from the EventBus, which the popup subscribes to
 * while building. The busy flag blocks further gift clicks from the moment the box starts opening
 * until resetIdle clears it.
 */
package app.screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import extend.save.user.UserData;

import app.input.BackHandler;
import app.booster.Booster;
import app.booster.BoosterManager;
import app.util.ScreenUtil;
import app.util.SkeletonActor;
import app.sound.SoundManager;
import app.i18n.LanguageManager;
import app.navigation.ScreenManager;
import app.event.Event;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventType;
import app.util.UiUtil;

import engine.core.ui.UiFactory;
import engine.core.ui.BasePopup;

/**
 * Popup shown for a chosen level. Watching an ad opens the gift box, which
 * grants a random {@link Booster}; the tick button saves the level and shows
 * the playing UI.
 */
public class LevelRewardPopup extends BasePopup implements EventListener, BackHandler {

    public Group anchorGroup;
    public SkeletonActor giftSkeleton;
    public Label levelLabel;
    public Actor boosterActor;
    public Actor closeButton;

    /**
     * Level shown in the label and written by the tick button; set through setLevel.
     */
    public int levelNumber;
    /**
     * Set by playOpenAnimation and cleared only by resetIdle; while true, gift clicks are ignored.
     */
    public boolean busy = false;

    /**
     * Writes the level through UserData.save and then shows the playing UI; being static, it can
     * be called without a popup instance.
     */
    public static void saveLevel(int level) {
        UserData.get().save(data -> data.curLevel = level);
        ScreenManager.getInstance().showPlayingUI();
    }

    private void saveAndRefresh() {
        saveLevel(levelNumber);
    }

    private void onOpenDone() {
        playOpenAnimation();
    }

    private void onGiftClick() {
        if (busy) {
            return;
        }
        // The first callback is empty; only the second one, onOpenDone, moves the gift box
        // forward.
        UiUtil.playRewardAd(() -> {
        }, this::onOpenDone);
    }

    private void onOpenAnimDone() {
        // Runs after the 1.5-second delay set in playOpenAnimation, so the booster is used once
        // the open animation has had time to play.
        BoosterManager.getInstance().useRandom();
        giftSkeleton.setAnimation(0, "open_idle", true);
    }

    @Override
    public Action getShowAction() {
        return ScreenUtil.popupIn();
    }

    @Override
    public Action getHideAction() {
        return ScreenUtil.popupOut();
    }

    @Override
    public void buildUi() {
        super.buildUi();

        UiFactory.image("Board_SMALL")
                .parent(this)
                .offset(-12, 0);

        UiFactory.image("Popup_tilte_medium")
                .parent(this)
                .position(0, 170);

        closeButton = UiFactory.iconButton("Btn_X")
                .parent(this)
                .position(255, 130)
                .onClick(this::close)
                .build();

        levelLabel = UiFactory.fontLabel("LEVEL 1", Fonts.titleFont)
                .parent(this)
                .size(250, 80)
                .position(10, 170)
                .textScale(1.2f)
                .touchable(false)
                .build();

        Actor tick = UiFactory.button("Btn_tick")
                .parent(this)
                .position(0, -160)
                .onClick(this::saveAndRefresh)
                .build();

        anchorGroup = UiFactory.group()
                .parent(this)
                .position(10, -40)
                .build();

        giftSkeleton = new SkeletonActor("Giftbox.skel")
                .parent(anchorGroup)
                .scale(1.0f)
                .configure(actor -> actor.moveBy(0, -50));

        // Invisible 200 by 200 actor aligned to the bottom of the gift skeleton; it takes the
        // clicks for the box, since no click handler is put on the skeleton here.
        UiFactory.wrap(new Actor())
                .name("btnBoosterGift")
                .size(200, 200)
                .parent(this)
                .alignTo(giftSkeleton.getActor(), Align.bottom, Align.bottom)
                .onClick(this::onGiftClick);

        this.content.setPosition(0, 0);

        // Needed before any ON_BOOSTER event can reach onEvent and showBooster.
        EventBus.subscribe(this, EventType.ON_BOOSTER);

        ScreenUtil.setupScreen(this);
        ScreenUtil.bindButtons(this, closeButton, tick, anchorGroup);
    }

    public LevelRewardPopup setLevel(int level) {
        this.levelNumber = level;
        // The word LEVEL goes through the translator and the number is appended after a space, so
        // level 7 shows the translated word followed by " 7".
        levelLabel.setText(LanguageManager.getInstance().translate("LEVEL") + " " + level);
        return this;
    }

    public LevelRewardPopup playOpenAnimation() {
        // Set before the animation starts so a second gift click during the opening is dropped by
        // onGiftClick.
        busy = true;
        giftSkeleton.setAnimation(0, "open", false);
        addAction(Actions.delay(1.5f, Actions.run(this::onOpenAnimDone)));
        return this;
    }

    public LevelRewardPopup resetIdle() {
        this.busy = false;
        giftSkeleton.setAnimation(0, "idle", true);
        return this;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Takes away the booster image left from an earlier showing, so each show starts with the
        // bare gift box.
        if (boosterActor != null) {
            boosterActor.remove();
        }
    }

    @Override
    public void onEvent(Event event) {
        switch (event.type) {
            case ON_BOOSTER: {
                showBooster((Booster) event.data);
                break;
            }
        }
    }

    public void showBooster(Booster booster) {
        SoundManager.getInstance().boosterCollectedSound.play();

        // The image key comes from the booster's description. It starts at y -100 and scale 0.3,
        // then over one second rises 180 units to y 80 while growing to 1.2. Only the latest image
        // is kept in boosterActor.
        boosterActor = UiFactory.image(booster.getDescription())
                .parent(this)
                .position(0, -100)
                .scale(0.3f)
                .action(Actions.parallel(
                        Actions.moveBy(0, 180, 1, Interpolation.swingOut),
                        Actions.scaleTo(1.2f, 1.2f, 1, Interpolation.swingOut)
                ))
                .build();
    }

    @Override
    public void onBack() {
        // The back key is ignored.
    }

}
