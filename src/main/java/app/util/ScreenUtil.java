/*
 * Builds the scene2d actions that show and hide popups and screens, and sets up nodes by assigning
 * open and close sounds and registering buttons with the node. The many alias methods all return a
 * new action from popupIn, popupOut, fadeIn or fadeOut.
 */
package app.util;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import app.sound.SoundEffect;
import app.sound.SoundManager;

import engine.core.ui.UiNode;

/** Show and hide transitions and the common setup of screens and popups. */
public class ScreenUtil {

    /** A popup grows into place from 70 % while fading in. */
    public static Action popupIn() {
        // The first parallel has no duration, so it applies at once: the popup jumps to 70 % and
        // alpha 0. Then the 0.3 s swingOut scale to 1, which overshoots before settling, and the
        // 0.2 s fade run together, so alpha reaches 1 while the scale is still moving.
        return Actions.sequence(
                Actions.parallel(Actions.scaleTo(0.7f, 0.7f), Actions.alpha(0)),
                Actions.parallel(Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut), Actions.fadeIn(0.2f)));
    }

    /** A popup shrinks to 70 % while fading out. */
    public static Action popupOut() {
        // Starts from whatever scale and alpha the actor has, reaching 70 % and alpha 0 after 0.2
        // s. The action does not remove the actor.
        return Actions.parallel(Actions.scaleTo(0.7f, 0.7f, 0.2f, Interpolation.swingIn), Actions.fadeOut(0.2f));
    }

    /**
     * Each alias below builds a new action instance on every call, like popupIn and popupOut
     * themselves.
     */
    public static Action popInAction() {
        return popupIn();
    }

    public static Action popOutAction() {
        return popupOut();
    }

    public static Action popupShowAction() {
        return popupIn();
    }

    public static Action popupHideAction() {
        return popupOut();
    }

    public static Action dialogShow() {
        return popupIn();
    }

    public static Action dialogHide() {
        return popupOut();
    }

    public static Action defaultShow() {
        return popupIn();
    }

    public static Action defaultHide() {
        return popupOut();
    }

    public static Action fadeIn() {
        // Alpha is forced to 0 first, so the 0.3 s fade always starts from fully transparent, even
        // on an actor that is already visible.
        return Actions.sequence(Actions.alpha(0), Actions.fadeIn(0.3f));
    }

    public static Action fadeOut() {
        // Unlike fadeIn, this has no reset step and fades from the current alpha.
        return Actions.fadeOut(0.3f);
    }

    /** A full screen fades in and out. */
    public static Action showTransition() {
        return fadeIn();
    }

    public static Action hideTransition() {
        return fadeOut();
    }

    /** Gives the node the popup open and close sounds. */
    public static void setupScreen(UiNode node) {
        // Screens get the same popup open and close sounds as popups.
        setupWithSounds(node, SoundManager.getInstance().popupOpenSound, SoundManager.getInstance().popupCloseSound);
    }

    public static void setup(UiNode node) {
        setupScreen(node);
    }

    public static void initPopup(UiNode node) {
        setupScreen(node);
    }

    /**
     * Overwrites any sounds set on the node earlier.
     */
    public static void setupWithSounds(UiNode node, SoundEffect openSound, SoundEffect closeSound) {
        node.openSound = openSound;
        node.closeSound = closeSound;
    }

    /** The buttons click with the button sound and pop in one after another on every show. */
    public static void bindButtons(UiNode node, Actor... buttons) {
        // Each call adds another listener, so binding the same actor twice plays the click sound
        // twice and adds it to the lists twice.
        for (Actor actor : buttons) {
            actor.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    SoundManager.getInstance().buttonClickSound.play();
                }
            });
            // Only an origin still at (0,0) is moved to the centre; a custom origin is kept. An
            // origin deliberately left at (0,0) is replaced too.
            if (actor.getOriginX() == 0 && actor.getOriginY() == 0) actor.setOrigin(Align.center);
            node.animatedButtons.add(actor);
            // Only scaleX is stored, at the same index as the actor in animatedButtons, and it is
            // read at bind time; a scale changed after binding is not recorded.
            node.animatedScales.add(actor.getScaleX());
        }
    }

    public static void bindClickables(UiNode node, Actor... buttons) {
        bindButtons(node, buttons);
    }

    public static void registerAnimated(UiNode node, Actor... buttons) {
        bindButtons(node, buttons);
    }
}
