/*
 * Win popup that is built once in buildUi and refreshed by setupWin each time a level is won.
 * setupWin writes the level, score and goal icon, hides the stars, and starts an energy-bar
 * animation for an 8-level chest cycle computed from UserData. animateStars then pops in the
 * earned stars one by one. When the bar reaches a full cycle, input is disabled, the gift shakes,
 * collectChest shows the chest reward screen and saves chestCollectedLevel, and input is enabled
 * again. Every refresh and animation works on the actor fields created in buildUi, so buildUi must
 * run first.
 */
package app.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import extend.save.user.UserData;

import app.input.BackHandler;
import app.navigation.ScreenManager;
import app.game.ScoreManager;
import app.game.GameController;
import app.sound.SoundManager;
import app.util.SkeletonActor;
import app.util.ScreenUtil;
import app.util.UiUtil;
import engine.core.util.ActionHelper;

import engine.core.ui.UiFactory;
import engine.core.ui.BasePopup;
import engine.core.util.RandomUtil;
import engine.core.util.ActorUtil;
import engine.core.util.ColorUtil;
import app.goal.Goal;
import app.i18n.LanguageManager;

/**
 * Màn "win" — spine skeleton + 3 sao pop-in lần lượt, score label, level label, nút chơi tiếp, thanh energy mở rương.
 */
public class LevelWinScreen extends BasePopup implements BackHandler {

    public SkeletonActor winAnimation;
    public Actor[] stars;
    public Label scoreLabel, levelLabel;
    public Actor levelBall;
    public Label progressLabel;
    public Actor playButton;
    /**
     * Target scale for each star; buildUi and animateStars both read it, so a popped-in star
     * returns to its built size.
     */
    public float[] starScales;

    // Thanh energy: khung nền + lớp đầy, icon gift, nhãn tiến độ
    public Image energyBarBack, energyBarFront;
    public Label energyLabel;
    public Actor giftItem;

    @Override
    public Action getShowAction() {
        return ScreenUtil.defaultShow();
    }

    @Override
    public Action getHideAction() {
        return ScreenUtil.defaultHide();
    }

    @Override
    public void buildUi() {
        super.buildUi();

        UiFactory.image("Backround_1").fillParent().addTo(this).get();

        // Effect phía sau popup
        UiFactory.image("effect").addTo(this).action(Actions.forever(Actions.rotateBy(1))).scale(2).moveY(-100).get();

        // Skeleton "popup", chạy "win1" lặp
        winAnimation = new SkeletonActor("popup.skel").attachTo(this)
                .setAnimation(0, "win1", true)
                .configure(t -> t.moveBy(0, -350));

        // Level label
        levelLabel = UiFactory.label("LEVEL 1").color(ColorUtil.fromHex("865652")).addTo(this)
                .centerAt(0, 480).get();
        // Score label
        UiFactory.label("SCORE").addTo(this).centerAt(0, 380).fontScale(0.6f).color(ColorUtil.fromHex("9a2f25")).get();
        scoreLabel = UiFactory.label("10000").addTo(this).centerAt(0, 340).fontScale(1).color(Color.WHITE).get();

        progressLabel = UiFactory.label("2/2").addTo(this).visible(false).centerAt(0, -100).fontScale(0.8f).get();
        levelBall = UiFactory.image("ball_blue").addTo(this).visible(false).centerAt(0, -30).get();
        // 3 sao
        float[] starX = {-136, -2, 132};
        // Sao giữa cao hơn hai sao bên
        float[] starY = {-40, -17, -40};
        // Side stars tilt outward by 15 degrees and the middle star stays upright.
        float[] starRot = {15, 0, -15};
        starScales = new float[]{0.9f, 1.0f, 0.9f};
        stars = new Actor[3];
        // Each star is moved up 520 and then by starY + 66, so the middle star sits 23 higher than
        // the side stars (49 against 26 above 520).
        for (int i = 0; i < 3; i++) {
            Actor s = UiFactory.image("star_1").addTo(this)
                    .moveY(520)
                    .moveBy(starX[i], starY[i] + 66)
                    .rotation(starRot[i])
                    .scale(starScales[i])
                    .get();
            stars[i] = s;
        }

        playButton = UiFactory.imageButton("Play _btn").addTo(this)
                .centerAt(0, -480)
                .pivot(Align.bottom).onClick(() -> {
                    // The interstitial is requested before the level screen is shown, all from the
                    // same click.
                    UiUtil.showInterstitial();
                    ScreenManager.getInstance().showLevelUI(false, null);
                })
                .get();

        // Thanh energy
        energyBarBack = UiFactory.image("energy_win_2").addTo(this)
                .centerAt(0, -400).pivot(Align.bottom).get();
        // The filled layer is centred on the frame, and setProgress later sizes it against the
        // frame's width.
        energyBarFront = UiFactory.image("energy_win_1").addTo(this)
                .centerOn(energyBarBack).moveY(6).get();
        giftItem = UiFactory.image("Gift_item_").addTo(this)
                .alignTo(energyBarBack, Align.right, Align.center).moveBy(0, 10).get();
        energyLabel = UiFactory.styledLabel("1/1", Fonts.strokeFont).addTo(this)
                .centerOn(energyBarBack).moveY(5).fontScale(0.5f).get();
    }

    /**
     * Setup màn win hiện tại: levelLabel theo level đang chơi, scoreLabel, ẩn 3 sao.
     */
    public LevelWinScreen setupWin() {
        // Ẩn sao trước khi animate sang
        for (int i = 0; i < stars.length; i++) {
            // Stars start at scale 0, so they stay invisible until animateStars grows them.
            UiFactory.of(stars[i]).scale(0);
        }

        String levelText = LanguageManager.getInstance().translate("LEVEL") + " " + GameController.getInstance().level.levelId;
        levelLabel.setText(levelText);
        Goal rule = GameController.getInstance().rules;
        scoreLabel.setText("" + ScoreManager.instance.score);
        // Total over total is shown because the goal is complete on a win, for example "30/30".
        progressLabel.setText(rule.getTotal() + "/" + rule.getTotal());
        Actor newBall = rule.getIcon();
        // The new goal icon is placed on the old one and takes its z-index, so the draw order
        // holds after the swap. The field then points at the new icon for the next call.
        if (levelBall != null) {
            UiFactory.of(newBall).addTo(this).centerOn(levelBall).scaleBy(0.2f);
            int index = levelBall.getZIndex();
            levelBall.remove();
            levelBall = newBall;
            newBall.setZIndex(index);
        }
        progressLabel.setVisible(false);
        levelBall.setVisible(false);

        // Worked example with curLevel equal to maxLevel and the chest not yet collected. If
        // maxLevel is 10, progress is 1/8 and the bar starts at 0. If maxLevel is 17, progress is
        // 1.0 and the bar starts at 0.875, shown as "7/8".
        float oldPercent = getProgress();
        // Thanh bắt đầu thấp hơn một nấc (1/8) để animate lên tiến độ hiện tại
        float doneLevel = oldPercent - 0.125f;
        // When the current level is not the max level, canCollectChest is false and progress is
        // already 0. The bar then starts where it ends, so no tween runs.
        if (UserData.get().curLevel != UserData.get().maxLevel)
            doneLevel = oldPercent;

        // The cast truncates, for example 0.875 * 8 = 7.
        int roundPercent = (int) (8 * doneLevel);
        energyLabel.setText(roundPercent + "/8");
        ActorUtil.setProgress(energyBarFront, doneLevel, energyBarBack.getWidth());
        // The exact compare holds only when getChestProgress returns 8, since 8 / 8 gives exactly
        // 1.0.
        boolean newChest = oldPercent == 1;

        // Animation thanh energy + tween mở rương
        if (oldPercent > doneLevel) {
            // Sequence: lock input if a chest is due, wait 3 seconds, tween the bar over 1 second
            // through setEnergyBar, then run playGiftAnimation.
            UiFactory.of(energyBarFront)
                    .action(Actions.sequence(Actions.run(() -> disableInput(newChest)),
                            Actions.delay(3),
                            ActionHelper.tween(doneLevel, oldPercent, 1, this::setEnergyBar),
                            Actions.run(() -> playGiftAnimation(newChest))));

            // Khi đủ rương: khoá interact trong lúc animate, mở lại sau khi rung gift
        }
        // Chạy ngẫu nhiên một animation win
        winAnimation.getSkeleton().clearActions();
        // The win animation is picked at random from three names and loops.
        winAnimation.setAnimation(0, RandomUtil.pick(new String[]{"win1", "win2", "win3"}), true);
        return this;
    }

    /**
     * Animate 3 sao pop-in lần lượt với tween circleOut.
     *
     * @param count số sao hiện (0-3); ví dụ 2 → chỉ 2 sao đầu hiện, sao thứ 3 ẩn
     */
    public void animateStars(int count) {
        // Stars whose 1-based index exceeds count stay at scale 0. For count 2, stars 0 and 1
        // start at 0s and 1s, and star 2 stays hidden. A count of 0 or less shows none. Each shown
        // star plays the sound at its own index.
        for (int i = 0; i < stars.length; i++) {
            Actor star = stars[i];
            UiFactory.of(star).scale(0);
            if (i + 1 > count) continue;
            final int starIndex = i;
            UiFactory.of(star).clearActions()
                    .action(Actions.sequence(
                            Actions.delay(i * 1.0f),
                            Actions.run(() -> SoundManager.getInstance().starSounds[starIndex].play()),
                            Actions.scaleTo(starScales[i], starScales[i], 0.5f, Interpolation.circleOut)));
        }
    }

    /**
     * Input is locked only when a chest will be opened; otherwise the popup stays touchable during
     * the tween.
     */
    private void disableInput(boolean done) {
        if (done) {
            setTouchable(Touchable.disabled);
        }
    }

    private void setEnergyBar(Float f) {
        ActorUtil.setProgress(energyBarFront, f, energyBarBack.getWidth());
    }

    private void playGiftAnimation(boolean done) {
        // The label jumps to the final count, for example "8/8", after the bar tween ends.
        energyLabel.setText(getChestProgress() + "/8");
        // The gift rotates -20 then +20 degrees twice, 0.4 seconds in all, then collects the chest
        // and unlocks input in that order.
        if (done) {

            // Rung gift rồi nhận rương
            UiFactory.of(giftItem).clearActions()
                    .action(Actions.sequence(Actions.repeat(2, Actions.sequence(Actions.rotateBy(-20, 0.1f), Actions.rotateBy(20, 0.1f))), Actions.run(this::onGiftAnimationDone), Actions.run(this::enableInput)));
        }
    }

    private void onGiftAnimationDone() {
        collectChest();
    }

    private void enableInput() {
        setTouchable(Touchable.enabled);
    }

    public void collectChest() {
        ScreenManager.getInstance().chestRewardUI.show();
        // After saving, chestCollectedLevel equals maxLevel, so canCollectChest is false and
        // progress reads 0 until maxLevel increases.
        UserData.get().save(() -> UserData.get().chestCollectedLevel = UserData.get().maxLevel);
    }

    public float getProgress() {
        return toProgress(getChestProgress());
    }

    /** @return vị trí trong chu kỳ 8 level (1..8), 0 nếu chưa thể nhận rương. */
    public int getChestProgress() {
        if (!canCollectChest()) {
            return 0;
        }
        // Position in the 8-level cycle. For maxLevel 3 this gives 2; for maxLevel 9, (9 - 1) % 8
        // is 0, which is reported as 8.
        int beforeChest = (UserData.get().maxLevel - 1) % 8;
        // 0 nghĩa là đủ 8
        return (beforeChest == 0) ? 8 : beforeChest;
    }

    public boolean canCollectChest() {
        // Both conditions must hold: the chest for this max level is not yet collected, and the
        // player is on their highest level.
        return UserData.get().maxLevel > UserData.get().chestCollectedLevel && UserData.get().maxLevel == UserData.get().curLevel;
    }

    public float toProgress(int numberGift) {
        // Float division, so 3 gives 0.375 rather than 0.
        return numberGift * 1.0f / 8;
    }

    @Override
    public void onBack() {
    }
}
