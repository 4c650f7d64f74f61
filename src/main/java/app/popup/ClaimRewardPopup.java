/*
 * Shows a gift box animation and then lists the endless-mode challenge rewards, letting the player
 * claim them once or, after a rewarded ad, doubled. onShow starts the skeleton, parses the rewards
 * and, after two seconds, builds one animated item per reward through showRewards and
 * addRewardItem. The first item also adds the two claim buttons. Both buttons lead to
 * claimRewards, which scales the amounts in place, grants them, and one second later starts a new
 * game and hides the popup.
 */
package app.popup;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import app.booster2.endless.EndlessMode;
import app.sound.SoundManager;
import app.util.RewardGranter;
import app.util.SkeletonActor;
import app.navigation.ScreenManager;
import app.screen.Fonts;
import app.util.LuckySpinRewards;
import app.util.UiUtil;
import engine.core.ui.BasePopup;
import engine.core.ui.UiButton;
import engine.core.ui.UiFactory;

public class ClaimRewardPopup extends BasePopup {

    /**
     * Parsed again on every onShow, so the in-place scaling done by claimRewards never carries
     * over to the next showing.
     */
    public Array<LuckySpinRewards.RewardEntry> rewards;

    @Override
    public void onShow() {
        super.onShow();

        // Clears what the previous showing left in content, so items from earlier rewards do not
        // pile up.
        content.clearChildren();

        final SkeletonActor skeleton = new SkeletonActor("Giftbox.skel")
                .addTo(this)
                .setScale(1.5f)
                .setPos(0, -150)
                .setAnimation(0, "idle", true);

        // Queued behind the looping idle track with a one-second delay, so the box opens after
        // about a second and then stays in its open loop.
        skeleton.addAnimation(0, "open", false, 1.0f);
        skeleton.addAnimation(0, "open_idle", true, 1.0f);

        // The rewards appear only after this two-second delay, which gives the box time to open
        // first.
        addAction(Actions.delay(2.0f, Actions.run(() -> {
            onRewardsShown();
        })));

        playAnimationOnce(skeleton, "AD card");
        playAnimationOnce(skeleton, "light");

        // Running this after the delay was scheduled is fine, because showRewards reads rewards
        // only once the two seconds have passed.
        rewards = LuckySpinRewards.parse(EndlessMode.get().challengeRewards);
    }

    @Override
    public void buildUi() {
        super.buildUi();

    }

    private void onRewardsShown() {
        showRewards();
    }

    private void onClaimClicked() {
        claimRewards(1);
    }

    private void onClaimX2Clicked() {
        // Only the second callback claims, and it claims doubled; the first callback does nothing.
        UiUtil.showRewardedAd(() -> {}, () -> {
            claimDoubled();
        });
    }

    private void claimDoubled() {
        claimRewards(2);
    }

    /**
     * Multiplies each entry in place before granting, so with rate 2 an entry of 5 coins is
     * granted as 10. The screen change waits one second after the grant.
     */
    public void claimRewards(int rate) {
        // One claim per popup: no button takes a touch from here until it hides.
        content.setTouchable(Touchable.disabled);

        for (LuckySpinRewards.RewardEntry reward : rewards) {
            reward.amount *= rate;
        }

        RewardGranter.grant(rewards);

        addAction(Actions.delay(1f, Actions.run(() -> {
            finishClaim();
        })));
    }

    private void finishClaim() {
        ScreenManager.get().startGame(true, null);
        hide();
    }

    /**
     * The loop position becomes the index, which staggers each item's timing and sets how high it
     * rises. With an empty list, no items and no claim buttons appear.
     */
    public void showRewards() {

        int offset = 0;

        for (LuckySpinRewards.RewardEntry item : rewards) {
            addRewardItem(item, offset);
            ++offset;
        }

    }

    /**
     * small function show reward.
     * and then add small effect when show
     * and dont forget to play a sound when reward showing
     * */
    public final void addRewardItem(LuckySpinRewards.RewardEntry entry, int index) {

        final Group container = UiFactory.group()
                .parent(this)
                .scale(0.5f)
                .pos(0, 40)
                .get();

        // For index 2, the item waits 0.6 s, plays the sound, rises 220 units with a swing, and
        // shows its label 0.5 s after the rise begins.
        UiFactory.of(container)
                .action(Actions.sequence(
                        Actions.delay(index * 0.3f),
                        Actions.parallel(
                                Actions.run(() -> SoundManager.get().boosterCollectedSound.play()),
                                Actions.scaleTo(0.5f, 0.5f, 0.5f),
                                Actions.moveBy(0, index * 110, 0.5f, Interpolation.swingOut),
                                Actions.delay(0.5f, Actions.run(() -> {
                                    showRewardLabel(entry, container);
                                }))
                        )
                ))
                .get();

        // The repeated instant rotateBy keeps the glow turning by one degree on each repeat for as
        // long as it exists.
        UiFactory.image("effect")
                .parent(container)
                .pos(0, 0)
                .action(Actions.forever(Actions.sequence(Actions.rotateBy(-1f))))
                .get();

        final Actor rewardBtn = UiFactory.image(entry.getIcon())
                .parent(container)
                .scale(2)
                .pos(0, 0)
                .get();

        // The claim buttons are one pair for all rewards, added with the first.
        if (index > 0) return;
        UiButton claimBtn = UiFactory.textButton("btn_blue", "CLAIM", Fonts.button)
                .name("btnClaim")
                .parent(this)
                .pos(0, -400)
                .onClick(() -> onClaimClicked())
                .get();

        UiButton claimX2Btn = UiFactory.textButton("Btn_green", "CLAIM x2", Fonts.button)
                .name("btnClaimX2")
                .parent(this)
                .pos(0, -270)
                .onClick(() -> onClaimX2Clicked())
                .get();

        // Shifts and shrinks the x2 text to make room for the ad icon placed at its left.
        UiFactory.of(claimX2Btn.label)
                .moveX(20)
                .fontScale(0.4f)
                .get();

        UiFactory.image("icon_ADS")
                .parent(claimX2Btn)
                .localPos(-55, 3)
                .scale(1)
                .get();
    }

    /**
     * The label is added to the popup rather than the container, so the container's 0.5 scale does
     * not apply to it. It is placed above the container and then nudged right and up.
     */
    private void showRewardLabel(LuckySpinRewards.RewardEntry itemRw, Group container) {
        UiFactory.label("x" + itemRw.getAmount())
                .align(Align.left)
                .fontScale(0.9f)
                .parent(this)
                .alignTo(container, Align.bottom, Align.top)
                .moveBy(210, 20);
    }

    /**
     * keeps the named slot of the skeleton hidden on every frame
     * */
    public void playAnimationOnce(SkeletonActor skeleton, String name) {
        // act returns false, so the action never completes and clears the slot's attachment on
        // every frame the actor acts.
        skeleton.getActor().addAction(
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        skeleton.getActor().getSkeleton().findSlot(name).setAttachment(null);
                        return false;
                    }
                }
        );
    }

}
