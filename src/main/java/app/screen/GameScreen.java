/*
 * Builds and drives the in-game HUD: a top target bar, a pause button, and a panel holding the
 * progress bar, three skull markers, the goal icon and the score and count labels. buildUi creates
 * every actor and stores the ones later code changes, then registers for LEVEL_START, END_TURN and
 * SCORE_UPDATED. Those events refresh the ball icon, progress and labels through onEvent.
 * setProgress tweens the bar from the stored progress field and shows or hides skulls by star
 * count. onLevelLoaded swaps artwork and label colours between the normal and endless themes.
 * buildUi must run before any event or theme call, because those methods use the fields it sets.
 */
package app.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.brarato.BallEffects;
import app.booster2.BoosterPanel;
import app.booster2.GameContext;
import app.event.Event;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventType;
import app.game.GameController;
import app.booster2.endless.EndlessMode;
import app.game.ScoreManager;
import app.goal.Goal;
import app.input.BackHandler;
import app.navigation.ScreenManager;
import app.game.play.tutorial.TutorialManager;
import engine.core.ui.BaseScreen;
import engine.core.ui.UiFactory;
import engine.core.util.ColorUtil;
import framework.scene.util.NumberFormatter;
import engine.core.util.ActionHelper;
import app.util.UiUtil;

public class GameScreen extends BaseScreen implements EventListener, BackHandler {
    public Label totalScoreLabel;
    public Label scoreLabel;
    public Actor topScore;
    public Image topScoreBar;
    public Image[] skullIcons;
    public Image[] skullBases;
    public float progress = 0f;
    public Label progressLabel;
    public Group panel;
    public Actor ballIcon;
    public Image targetBar;

    /**
     * Tween callback: hands each intermediate value, with the full width of the topScore
     * background, to ColorUtil.applyValue for topScoreBar.
     */
    private void updateProgress(Float value) {
        ColorUtil.applyValue(topScoreBar, value, topScore.getWidth());
    }

    @Override
    public Action getShowAction() {
        // No duration is given, so the actor jumps to y 300 at once; the sequence then waits and
        // swings it back to centre over one second.
        Action slideBar = Actions.moveToAligned(0.0F, 300.0F, Align.center);
        // The wait is 0.5 s in normal mode and 2.5 s in any other mode.
        Action delay = Actions.delay(GameController.getInstance().isNormalMode() ? 0.5f : 2.5f);
        Action showPanel = Actions.moveToAligned(0.0F, 0.0F, Align.center, 1f, Interpolation.swingOut);
        return Actions.sequence(slideBar, delay, showPanel);
    }

    @Override
    public void buildUi() {
        // The base screen is set up first, so the children added below go onto an initialised
        // screen.
        super.buildUi();
        
        // Target bar at top
        this.targetBar = UiFactory.image("target_bar")
                .parent(this)
                .clearActions()
                .align(Align.top,Align.top)
                .offsetY(0)
                .build();

        // Main game panel
        panel = UiFactory.group()
                .parent(this)
                .build();

        // Pause button
        UiFactory.iconButton("Btn_pause")
                .parent(this)
                .align(Align.topRight, Align.topRight)
                .offset(-25,-30)
                .onClick(() -> {
                    // Besides showing the pause UI, the click raises GameContext's paused flag;
                    // SettingsPopup.hide is one place in these files that lowers it again.
                    UiUtil.playClickSound();
                    ScreenManager.getInstance().pauseUI.show();
                    GameContext.getInstance().setPaused(true);
                });

        // Hidden anchor for the top bar layout
        Actor topBarAnchor = UiFactory.image("topbar_score_1")
                .parent(this)
                .setVisible(false)
                .setTouchable(false)
                .align(Align.top,Align.top)
                .offset(60,-50)
                .build();

        // Title image
        Actor titleImg = UiFactory.image("tilte_popup")
                .parent(panel)
                .centerOn(topBarAnchor)
                .offset(-51,-60)
                .build();

        // Top score background
        topScore = UiFactory.image("topbar_score_1")
                .parent(panel)
                .setTouchable(false)
                .alignTo(topBarAnchor, Align.center, Align.left)
                .offsetX(-380).offsetY(-30)
                .build();

        // Top score bar
        topScoreBar = UiFactory.image("topbar_score_2")
                .parent(panel)
                .setTouchable(false)
                .centerOn(topScore)
                .build();

        // Skull icons
        skullIcons = new Image[3];
        // Both arrays are fixed at three slots, and setProgress iterates skullIcons.length, so a
        // star count above 3 simply fills all three.
        skullBases = new Image[3];
        // Each slot's horizontal offset includes i * 65, which spaces the three skulls apart under
        // topScore.
        for (int i = 0; i < 3; i++) {
            Image skullBase = UiFactory.image("skull_2")
                    .parent(panel)
                    .setTouchable(false)
                    .centerOn(topScore)
                    .offsetX(-50).offsetY(10).offsetY(35).offsetX( i * 65)
                    .build();
            // Bases are kept so the theme methods can re-skin them, while skullIcons are the
            // fillers that setProgress toggles.
            skullBases[i] = skullBase;

            // The filled skull sits centred on its base, so hiding it leaves only the empty base
            // visible.
            Image skullIcon = UiFactory.image("skull_1")
                    .parent(panel)
                    .setTouchable(false)
                    .centerOn(skullBase)
                    .build();
            // Skull fillers start in their default visibility; setProgress compares against that
            // state to decide when to play a burst.
            skullIcons[i] = skullIcon;

            // This decoration is not stored, so neither theme method changes it.
            UiFactory.image("topbar_score_3")
                    .parent(panel)
                    .setTouchable(false)
                    .centerOn(skullBase)
                    .offsetY(-45)
                    .build();
        }

        // Ball icon
        ballIcon = UiFactory.image("ball_orange")
                .parent(panel)
                .setTouchable(false)
                .centerOn(topBarAnchor)
                .offset(-52, 5)
                .scale(0.9f)
                .build();

        // Score label
        scoreLabel = UiFactory.label("SCORE")
                .parent(this)
                .setTouchable(false)
                .alignTo(topBarAnchor, Align.top, Align.top)
                .color(ColorUtil.parseColor("8f452c"))
                .offset(100, 30)
                .fontScale(0.8f)
                .build();

        // Total score label
        totalScoreLabel = UiFactory.label("9999")
                .parent(this)
                .setTouchable(false)
                .centerOn(scoreLabel)
                .offsetX(0).offsetY(-35)
                .fontScale(0.7f)
                .color(ColorUtil.parseColor("8f452c"))
                .build();

        // Progress label
        progressLabel = UiFactory.label("0/10")
                .parent(panel)
                .setTouchable(false)
                .setSize(80, 30)
                .textScale(0.6f)
                .centerOn(titleImg)
                .offsetY(2)
                .setShadow(false)
                .color(ColorUtil.parseColor("813e21"))
                .setAlign(Align.center)
                .build();

        // Register for events
        EventBus.register(this,
                EventType.LEVEL_START,
                EventType.END_TURN,
                EventType.SCORE_UPDATED
        );
    }

    @Override
    public void onEvent(Event event) {
        // Only the three registered types are handled; anything else falls through and does
        // nothing.
        switch (event.type) {
            case LEVEL_START:
                // A new level swaps in the goal's icon, resets the bar and skulls to zero, and
                // rewrites the count label in that order.
                this.replaceBall();
                this.setProgress(0, 0);
                updateTurnLabel();
                break;
            case END_TURN:
                updateTurnLabel();
                break;
            case SCORE_UPDATED:
                // The label shows the shared ScoreManager score rather than a value carried in the
                // event.
                totalScoreLabel.setText(ScoreManager.instance.score);
                break;
        }
    }

    /**
     * Re-skins the HUD for endless mode by loading "endless_"-prefixed regions. Booster slots and
     * the energy icon come from GameContext, so it needs those objects to exist.
     */
    public void refreshEndlessTheme() {
        // Update target bar
        UiFactory.wrap(targetBar).setRegion("endless_target_bar_red");

        // Update skull icons
        for (Image skull : skullBases) {
            UiFactory.wrap(skull).setRegion("endless_skull_2");
        }

        // Update booster slots
        for (BoosterPanel.BoosterSlot slot : GameContext.getInstance().boosterPanel.slots.values()) {
            // The endless region name is the item's normal texture with a prefix, e.g. texture
            // "hammer" becomes "endless_hammer"; refreshNormalTheme drops the prefix again.
            UiFactory.wrap(slot.icon).setRegion("endless_" + slot.item.texture);
        }

        // Update energy bar and score label colors
        Label label = totalScoreLabel;
        UiFactory.wrap(GameContext.getInstance().energyBar.energyIcon).setRegion("endless_energy_1");
        label.setColor(Color.WHITE);
        // scoreLabel copies totalScoreLabel's colour, so the two labels always match after a theme
        // switch.
        scoreLabel.setColor(label.getColor());
    }

    /**
     * Chooses the theme from EndlessMode's active flag on every level load, so switching modes
     * between levels restores the right artwork.
     */
    public void onLevelLoaded() {
        if (EndlessMode.get().isActive()) {
            refreshEndlessTheme();
        } else {
            refreshNormalTheme();
        }
    }

    /**
     * Mirror of refreshEndlessTheme: restores the unprefixed region names and sets the dark brown
     * label colour "63230e".
     */
    public void refreshNormalTheme() {
        // Update target bar
        UiFactory.wrap(targetBar).setRegion("target_bar");

        // Update skull icons
        for (Image skull : skullBases) {
            UiFactory.wrap(skull).setRegion("skull_2");
        }

        // Update booster slots
        for (BoosterPanel.BoosterSlot slot : GameContext.getInstance().boosterPanel.slots.values()) {
            UiFactory.wrap(slot.icon).setRegion(slot.item.texture);
        }

        // Update energy bar and score label colors
        Label label = totalScoreLabel;
        UiFactory.wrap(GameContext.getInstance().energyBar.energyIcon).setRegion("energy_1");
        label.setColor(ColorUtil.parseColor("63230e"));
        scoreLabel.setColor(label.getColor());
    }

    public void setProgress(float value, int star) {
        // In normal mode, before the tutorial reports ready, the call returns early. Bar, skulls
        // and the stored progress then all stay unchanged.
        if (GameController.getInstance().isNormalMode() && !TutorialManager.getInstance().isReady()) return;
        // clearActions cancels any running tween, so only one animation drives the bar. The new
        // tween starts from the stored progress target, not from the bar's on-screen value. For
        // example, calls with 0.3 and then 0.6 give a 0.3→0.6 tween even if the first has not
        // finished.
        UiFactory.wrap(topScoreBar).clearActions()
                .addAction(
                        ActionHelper.tween(
                                progress,
                                value,
                                x -> updateProgress(x)
                        )
                );
        // The target is stored at once, so the next call tweens from here.
        progress = value;

        for (int i = 0; i < skullIcons.length; i++) {
            Actor icon = skullIcons[i];
            boolean wasFilled = skullIcons[i].isVisible();
            // Skull i is filled when i + 1 <= star. With star 2, skulls 0 and 1 are shown and
            // skull 2 is hidden; with star 0, all are hidden.
            boolean shouldBeFilled = i + 1 <= star;
            // Only a change of state acts, so repeating the same star count replays no effect.
            if (wasFilled != shouldBeFilled) {
                icon.setVisible(shouldBeFilled);
                if (shouldBeFilled) {
                    // The burst plays only on a hidden→visible transition, never when a skull is
                    // hidden.
                    BallEffects.playStarBurst(icon);
                }
            }
        }
    }

    /**
     * Builds the current goal's icon on this screen, centred where the old ball icon is, then
     * removes the old one. The new icon is stored in ballIcon so the next replacement centres on
     * it.
     */
    public void replaceBall() {
        Actor goalIcon = UiFactory.wrap(GameController.getInstance().rules.getIcon())
                .parent(this)
                .setTouchable(false)
                .centerOn(ballIcon)
                .build();
        if (ballIcon != null) {
            ballIcon.remove();
            ballIcon = goalIcon;
        }
    }

    public void updateTurnLabel() {
        Goal rules = GameController.getInstance().rules;
        // Produces "count/total" with both numbers passed through NumberFormatter, e.g. 3 of 10
        // gives "3/10".
        progressLabel.setText(NumberFormatter.format(rules.getCount()) + "/" + NumberFormatter.format(rules.getTotal()));
    }

    @Override
    public void onBack() {
    }
}
