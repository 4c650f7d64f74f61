/*
 * Asks the player to reach a target score in endless mode for a reward and starts that challenge.
 * buildUi fixes the target from the saved level and rolls the reward items once, so the label and
 * the tick button's challenge use the same values. Pressing tick resets the endless game and then
 * starts the challenge with the reward string and the score.
 */
package app.popup;

import com.badlogic.gdx.utils.Array;

import extend.save.user.UserData;

import app.booster2.endless.EndlessMode;
import app.util.SkeletonActor;
import app.screen.Fonts;
import engine.core.util.ColorUtil;
import engine.core.ui.BasePopup;
import engine.core.ui.UiFactory;

public class CollectRewardPopup extends BasePopup {

    @Override
    public void buildUi() {
        super.buildUi();

        UiFactory.image("Board_endless")
                .parent(this)
                .pos(-10, 0);

        UiFactory.button("Btn_X")
                .parent(this)
                .pos(280, 190)
                .onClick(this::hide)
                .get();

        UiFactory.image("Popup_tilte_endless")
                .parent(this)
                .pos(0, 230)
                .get();

        UiFactory.fontLabel("SPECIAL", Fonts.title)
                .parent(this)
                .pos(0, 230)
                .get();

        // Both values are computed once while the UI is built and captured by the tick handler
        // below.
        final int rewardScore = targetScoreForLevel();
        final String choices = rollRewardItems();

        UiFactory.label("COLLECT " + rewardScore + " SCORE TO GET REWARD")
                .parent(this)
                .color(ColorUtil.fromHex("63230e"))
                .size(400, 200)
                .fontScale(0.5f)
                .wrap(true)
                .pos(0, 100)
                .get();

        new SkeletonActor("Giftbox.skel")
                .addTo(this)
                .setAnimation(0, "idle", true)
                .setPos(0, -100);

        UiFactory.button("Btn_tick")
                .parent(this)
                .pos(0, -170)
                .onClick(() -> {
                    // The game is reset before startChallenge so the challenge begins from a fresh
                    // endless state.
                    EndlessMode.get().resetGame();
                    EndlessMode.get().startChallenge(choices, rewardScore);
                })
                .get();
    }

    /**
     * roll 3 items as reward for player
     * */
    public String rollRewardItems() {

        // Holds the four ids "i1" to "i4". Shuffling and then taking the first three gives three
        // distinct items.
        final Array<String> itemList = new Array<>();

        for (int i = 1; i <= 4; ++i) {
            itemList.add("i" + i);
        }

        itemList.shuffle();

        String awards = "";

        // Joins the items with commas, each with amount 1, for example "i3_1,i1_1,i4_1".
        for (int i = 0; i < 3; ++i) {
            if (i > 0) {
                awards += ",";
            }
            awards += itemList.get(i) + "_" + 1;
        }

        return awards;
    }

    /**
     * target score for the current level
     */
    public int targetScoreForLevel() {

        // Thresholds are inclusive. Level 100 gives 5000, level 250 gives 10000, level 500 gives
        // 20000, and level 501 or higher gives 30000.
        final int curLevel = UserData.get().curLevel;

        if (curLevel <= 100) {
            return 5000;
        } else if (curLevel <= 300) {
            return 10_000;
        } else if (curLevel <= 500) {
            return 20_000;
        } else {
            return 30_000;
        }

    }
}
