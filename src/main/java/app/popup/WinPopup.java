/*
 * The win screen, which fades in and out and shows a rotating glow, an animated skeleton, the
 * score and three stars. buildUi creates the actors once. playWinSequence then resets them on each
 * win: it picks a random win animation, pops in the stars, writes the score, and opens a new
 * ClaimRewardPopup three seconds later. updateStars relies on starScales to return each star to
 * its rest size.
 */
package app.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.game.ScoreManager;
import app.sound.SoundManager;
import app.util.ScreenUtil;
import app.util.SkeletonActor;

import engine.core.util.ColorUtil;
import engine.core.util.RandomUtil;
import engine.core.ui.BasePopup;
import engine.core.ui.UiFactory;

public class WinPopup extends BasePopup {

    public SkeletonActor winSkeleton;
    public Label winTitle, scoreLabel, ratioLabel;
    public Actor ballImage;
    public Actor[] stars;
    /**
     * Stores each star's rest scale so updateStars can animate it from zero back to that size.
     */
    public float[] starScales;

    @Override
    public Action getShowAction() {
        return ScreenUtil.fadeIn();
    }

    @Override
    public Action getHideAction() {
        return ScreenUtil.fadeOut();
    }

    @Override
    public void buildUi() {
        super.buildUi();

        UiFactory.image("Backround_1")
                .fillScreen()
                .parent(this)
                .get();

        UiFactory.image("effect")
                .parent(this)
                .action(Actions.forever(Actions.rotateBy(1f)))
                .scale(2)
                .moveY(-100)
                .get();

        winSkeleton = new SkeletonActor("popup.skel")
                .addTo(this)
                .setAnimation(0, "win1", true)
                .apply(actor -> actor.moveBy(0, -350));

        winTitle = UiFactory.label("WIN")
                .color(ColorUtil.fromHex("865652"))
                .parent(this)
                .pos(0, 480)
                .get();

        UiFactory.label("SCORE")
                .parent(this)
                .pos(0, 380)
                .fontScale(0.6f)
                .color(ColorUtil.fromHex("9a2f25"))
                .get();

        scoreLabel = UiFactory.label("10000")
                .parent(this)
                .pos(0, 340)
                .fontScale(1.0f)
                .color(Color.WHITE)
                .get();

        ratioLabel = UiFactory.label("2/2")
                .parent(this)
                .visible(false)
                .pos(0, -100)
                .fontScale(0.8f)
                .get();

        ballImage = UiFactory.image("ball_blue")
                .parent(this)
                .visible(false)
                .pos(0, -30)
                .get();

        // The outer stars sit 23 units lower than the middle star and are tilted 15 degrees
        // outward, giving an arc.
        final float[] startX = { -136, -2, 132 };
        final float[] startY = { -40, -17, -40 };
        final float[] startAngel = { 15, 0, -15 };

        starScales = new float[] { 0.9f, 1.0f, 0.9f };

        stars = new Actor[3];

        for (int i = 0; i < 3; ++i) {
            // Each star is first raised 520 units and then moved by its own offset plus 66.
            final Image star = UiFactory.image("star_1")
                    .parent(this)
                    .moveY(520)
                    .moveBy(startX[i], startY[i] + 66)
                    .rotation(startAngel[i])
                    .scale(starScales[i])
                    .get();

            stars[i] = star;
        }
    }

    /**
     * Restarts the skeleton with a random win animation, shows three stars and the score,
     * then opens the claim reward popup after 3 seconds.
     * */
    public WinPopup playWinSequence() {

        // Clears any pending actions on the skeleton actor, so a repeated call does not leave an
        // earlier delayed claim popup waiting.
        winSkeleton.getActor().clearActions();

        winSkeleton.setAnimation(0,
                RandomUtil.pick(new String[] { "win1", "win2", "win3" }), true);

        updateStars(3);

        scoreLabel.setText("" + ScoreManager.instance.score);

        // The delay runs on the skeleton actor, which is why the clearActions above can cancel it.
        winSkeleton.getActor().addAction(
                Actions.delay(
                        3.0f,
                        Actions.run(() -> new ClaimRewardPopup().show())
                )
        );

        return this;
    }

    /**
     * <p>Pops in the given number of stars one after another, each with a sound.</p>
     * */
    public void updateStars(int nstar) {

        for (int i = 0; i < stars.length; ++i) {
            final Actor star = stars[i];

            // Every star is shrunk to zero first, so stars beyond nstar stay hidden. With nstar 2,
            // the third star stays at scale 0.
            UiFactory.of(star).scale(0);

            if ((i + 1) <= nstar) {
                final UiFactory starWrapper = UiFactory.of(star).clearActions();
                final int index = i;

                // Star i waits i seconds and then plays its own sound, so three stars land at 0, 1
                // and 2 seconds, each growing for 0.5 s.
                starWrapper.action(Actions.sequence(
                        Actions.delay(i * 1f),
                        Actions.run(() -> SoundManager.get().starSounds[index].play()),
                        Actions.scaleTo(starScales[i], starScales[i], 0.5f, Interpolation.circleOut)
                ));
            }
        }
    }
}
