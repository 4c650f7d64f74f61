/*
 * Plays a gift-box opening animation, then rolls a random coin or item reward. The player claims
 * it once, or doubled after a rewarded ad. onShow rebuilds the skeleton and an empty giftBoxActor
 * group, and two seconds later buildRewardUi picks an id, rolls it into the reward field and
 * builds the popping icon and claim buttons. claimReward multiplies the stored amount, grants it
 * and hides, so reward must be filled before any claim.
 */
package app.screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import extend.logic.dto.ItemDTO;
import extend.save.user.UserData;

import app.util.RewardGranter;
import app.util.SkeletonActor;
import app.util.LuckySpinRewards;
import app.util.UiUtil;

import engine.core.ui.BasePopup;
import engine.core.ui.UiButton;
import engine.core.ui.UiFactory;

public class GiftBoxPopup extends BasePopup {
    public Group giftBoxActor;
    public LuckySpinRewards.RewardEntry reward;

    @Override
    public void buildUi() {
        super.buildUi();
    }

    @Override
    public void onShow() {
        super.onShow();
        this.content.clearChildren();
        // The idle loop plays first, and open and then the looping open_idle are queued after it
        // on the same track.
        SkeletonActor giftBox = new SkeletonActor("Giftbox.skel").addTo(this).scale(1.5f).position(0, -150).setAnimation(0, "idle", true);
        giftBox.addAnimation(0, "open", false,  1.0F);
        giftBox.addAnimation(0, "open_idle", true, 1.0F);
        this.giftBoxActor = UiFactory.group().parent(this).build();

        // The reward appears two seconds after showing, which leaves time for the open animation
        // to play.
        addAction(Actions.delay(2f, Actions.run(this::refreshRewards)));
        setSkeletonAttachment(giftBox, "AD card");
        setSkeletonAttachment(giftBox, "light");
    }

    private void refreshRewards() {
        buildRewardUi();
    }

    public final void buildRewardUi() {
        this.giftBoxActor.clearChildren();
        reward = LuckySpinRewards.rollReward(pickRewardId());

        final Group root = UiFactory.group().parent(giftBoxActor).scale(0.3f).pos(0f, 50f).build();
        // The reward group starts at 0.3 scale and grows to full size while rising 100 units with
        // a swing-out ease over 0.5 s. The amount label is added as that motion ends.
        UiFactory.wrap(root).action(
                Actions.sequence(
                        Actions.parallel(
                                Actions.scaleTo(1.0f, 1.0f, 0.5f),
                                Actions.moveBy(0.0f, 100, 0.5f, Interpolation.swingOut),
                                Actions.delay(0.5f,
                                        Actions.run(() -> this.addRewardLabel(root))
                                )
                        )
                )
        ).build();
        // rotateBy with no duration finishes at once, so the forever loop turns the glow by one
        // degree each frame.
        UiFactory.image("effect").parent(root).pos(0f, 0f).action(
                Actions.forever(
                        Actions.sequence(Actions.rotateBy(-1f))
                )
        ).build();
        // reward
        Actor rewardIcon = UiFactory.image(reward.iconName())
                .parent(root)
                .scale(2f)
                .pos(0f, 0f)
                .build();

        // button
        UiButton btnClaim = UiFactory.textButton("btn_blue", "CLAIM", Fonts.buttonFont).name("btnClaim").parent(this).pos(0, -400).onClick(this::onClaimClicked).build();
        UiButton btnClaimX2 = UiFactory.textButton("Btn_green", "CLAIM x2", Fonts.buttonFont).name("btnClaimX2").parent(this).pos(0, -270).onClick(this::onClaimX2AdClicked).build();

        UiFactory.wrap(btnClaimX2.label).shiftX(20f).fontScale(0.4f).build();

        // icon ads
        UiFactory.image("icon_ADS").parent(btnClaimX2).offsetFromCenter(-55f, 3f).scale(1f).build();
    }

    private void addRewardLabel(Group root) {
        // Placed just above the top of the reward group, then shifted 210 right and 20 up.
        UiFactory.label("x" + reward.amountText()).textAlign(Align.left).fontScale(1.5F).parent(this).alignTo(root, Align.bottom, Align.top).moveBy(210f, 20f).build();
    }

    private void onClaimClicked() {
        claimReward(1);
    }

    private void onClaimX2Clicked() {
        claimReward(2);
    }

    private void onClaimX2AdClicked() {
        // The doubled claim runs only through the second callback, after the ad. The first
        // callback is empty.
        UiUtil.showRewardedAd(() -> {
        }, this::onClaimX2Clicked);
    }

    public void claimReward(int multiplier) {
        // Scales the rolled entry in place. For example, amount 3 with multiplier 2 grants 6.
        reward.amount = reward.amount * multiplier;
        RewardGranter.claimReward(reward);
        hide();
    }

    public String pickRewardId() {
        int attempts = 0;
        // Type 0 means coins. random is inclusive of 0 to 4, so that is one chance in five. Coins
        // are also forced while item 1 is still locked at the player's best level.
        int type = MathUtils.random(0, 4);
        if (ItemDTO.getDtoById(1).levelUnlock > UserData.get().maxLevel) {
            type = 0;
        }
        // A coin id from c_1 to c_5 is drawn up front so it can also serve as the fallback.
        String coinReward = "c_" + MathUtils.random(1, 5);
        if (type == 0) {
            return coinReward;
        }
        while (true) {
            int itemId = MathUtils.random(1, 4);
            ItemDTO dtoById = ItemDTO.getDtoById(itemId);
            // An item counts only when its unlock level is strictly below the best level reached,
            // which gives ids i1_1 to i4_1.
            if (dtoById.levelUnlock < UserData.get().maxLevel) {
                return "i" + itemId + "_1";
            }
            // return coin if reached to max
            if (attempts > 50) {
                return coinReward;
            }
            attempts++;
        }
    }

    // clears the attachment of the given slot once the skeleton is updated
    public void setSkeletonAttachment(SkeletonActor skeletonActor,
                                      final String slot) {
        // Returning false keeps the action attached to the actor. The slot's attachment is
        // therefore cleared on every act call, not just once.
        skeletonActor.getActor().addAction(new Action() {
            @Override
            public boolean act(float delta) {
                skeletonActor.getActor().getSkeleton().findSlot(slot).setAttachment(null);
                return false;
            }
        });
    }
}
