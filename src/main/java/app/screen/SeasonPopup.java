/*
 * Builds and drives a season popup that shows the player's ball count against the current season's
 * target, a vertical track of numbered badges, and one reward row per season. buildUi creates the
 * actors, laying badges and reward rows on matching 130-unit steps inside a vertically scrolling
 * group. onShow then calls refresh, which picks the current season from the saved ball count and
 * updates the title, horizontal bar, track fill and each row's lock, tick or COLLECT state.
 * Claiming, from a row or through COLLECT ALL, adds the season id to the user's collected set,
 * grants the parsed rewards and posts REWARD_COLLECTED. refresh reads fields that only buildUi
 * assigns, so buildUi must run first.
 */
package app.screen;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import extend.logic.dto.SeasonDTO;
import extend.save.user.UserData;

import app.navigation.ScreenManager;
import app.event.EventBus;
import app.event.EventType;
import app.util.ScreenUtil;

import app.util.LuckySpinRewards;
import engine.core.ui.UiFactory;
import engine.core.ui.BasePopup;
import engine.core.ui.UiGroup;
import engine.core.util.ActorUtil;
import app.util.RewardGranter;
import app.i18n.LanguageManager;
import asset.AssetManager;

/**
 * SeasonPopup.java
 * -------------------
 * Popup hiển thị tiến trình mùa và danh sách reward của từng level season.
 *
 * Nội dung Popup:
 *
 * 1) Tiêu đề mùa
 *    - Hiển thị số mùa hiện tại (SEASON X)
 *
 * 2) Progress bar
 *    - Hiển thị số bóng người dùng đã thu thập
 *    - Progress tính dựa trên ballTarget của season hiện tại
 *    - Label hiển thị dạng: current/target
 *
 * 3) Mốc reward theo level season
 *    - Có đường progress riêng để thể hiện level đạt tới
 *
 * 4) Danh sách reward item (1 item = 1 season level)
 *    - Hiển thị reward của season đó
 *    - Trạng thái:
 *         + Chưa đủ balls → lock icon
 *         + Đủ balls nhưng chưa claim → COLLECT button
 *         + Đã claim → stamp check
 *
 * 5) COLLECT ALL button
 *    - Claim toàn bộ reward đã đủ điều kiện nhưng chưa claim
 *
 * Flow:
 * - Mở popup → refresh UI → claim reward → update state
 */

public class SeasonPopup extends BasePopup {

    // ================== UI ==================

    public Label titleLabel;          // "SEASON X"
    public Label progressLabel;       // "collect/target"
    public Actor energyBar;      // background progress
    public Image progressBar;   // filled progress

    /**
     * Holds one badge per SeasonDTO.map entry, in creation order; getRewardProgress reads it at
     * index id - 1, so badge i stands for the season with id i + 1.
     */
    public Array<Actor> milestones;
    public Label seasonNumberLabel;

    public Image milestoneEnd;
    public TextureRegion milestoneTexture;
    public Actor milestoneStart;

    /**
     * Holds one row per entry of SeasonDTO.seasonDTOArray, in array order; refresh, collectRewards
     * and hasCollectableReward all loop over it.
     */
    public Array<SeasonRewardItem> rewardItems;

    public Actor collectAllButton;

    // ================== ACTION ==================

    @Override
    public Action getShowAction() { return ScreenUtil.popupShowAction(); }

    @Override
    public Action getHideAction() { return ScreenUtil.popupHideAction(); }

    // ================== BUILD UI ==================

    @Override
    public void buildUi() {
        super.buildUi();

        // Background popup
        UiFactory.image("Board_season popup").addTo(this).centerAt(0, -50).get();
        UiFactory.image("Popup_tilte_big").addTo(this).moveY(290).get();

        // Close button
        UiFactory.imageButton("Btn_X").addTo(this).centerAt(280, 230).onClick(this::close).get();

        // Title
        titleLabel = UiFactory.label("SEASON 42", Fonts.whiteFont).addTo(this).centerAt(0,290).get();

        // Progress bar ngang
        energyBar = UiFactory.image("energy_ngang_1").addTo(this).centerAt(0,160).get();

        progressBar = UiFactory.image("enenergy_ngang_2").addTo(this).centerOn(energyBar).get();
        // The label is centred on the bar background rather than the fill, so it stays put while
        // refresh rescales progressBar.
        progressLabel = UiFactory.label("1/1", Fonts.strokeFont).addTo(this).centerOn(energyBar).fontScale(0.4f).moveY(2f).get();

        UiFactory.image("Ballseason_icon").addTo(this).alignTo(energyBar,Align.left,Align.center).get();

        // === NUMBER CURRENT SEASON ===
        Group number = UiFactory.of(makeCountBadge("4")).addTo(this).alignTo(energyBar,Align.right, Align.center).get();
        // Child 1 is the text label because makeCountBadge adds the icon first and the label
        // second; changing that order would make this cast read the icon.
        seasonNumberLabel = (Label) number.getChild(1);

        // ================= ENERGY VERTICAL =================
        ScrollPane scroll = UiFactory.scrollPane().addTo(this).size(500,460).alignAt(0,110,Align.top).debug(false).get();
        Group content = UiFactory.group().get();
        // Each season row takes 130 units of height, so the scrolled content is exactly tall
        // enough for every map entry.
        content.setSize(scroll.getWidth(), SeasonDTO.map.size*130);

        // The vertical track is 100 units shorter than the content and its top sits 50 below the
        // content top, which lines its top up with the first badge and reward row.
        UiFactory.of(milestoneStart = UiFactory.ninePatch(new NinePatch(AssetManager.findRegion("energy_doc_1"),10,10,30,30)).addTo(content).get()).size(milestoneStart.getWidth(),content.getHeight()-100).alignAt(30,content.getHeight()-50,Align.topLeft).get();

        milestoneTexture = AssetManager.findRegion("energy_doc_2");
        // The fill copy has the same size and position as the track, and its origin is set to the
        // top so that the later setScaleY call shrinks it towards the top, showing progress from
        // the first badge downward.
        milestoneEnd = UiFactory.ninePatch(new NinePatch(AssetManager.findRegion("energy_doc_2"),10,10,30,30)).addTo(content).size(milestoneStart.getWidth(),milestoneStart.getHeight()).centerOn(milestoneStart).origin(Align.top).get();

        milestones = new Array<>();

        for (int i = 0; i < SeasonDTO.map.size; i++) {
            Actor badge = UiFactory.of(makeCountBadge((i+1)+"")).addTo(content).alignTo(milestoneStart,Align.top,Align.center).moveY(-i*130).get();
            milestones.add(badge);

        }

        // Only vertical scrolling is allowed, because the rows stack on the y axis and the content
        // is exactly as wide as the pane.
        scroll.setScrollingDisabled(true,false);
        scroll.setActor(content);

        // ================= REWARD ITEMS =================
        rewardItems = new Array<>();
        int i = 0;
        for (SeasonDTO s : SeasonDTO.seasonDTOArray) {
            SeasonRewardItem item = new SeasonRewardItem(s);
            rewardItems.add(item);
            content.addActor(item);
            // Rows step down by the same 130 units as the badges, so row i lines up with badge i;
            // the x offset places them to the right of the track.
            item.setPosition(content.getWidth()/2f + 50, content.getHeight() -   50f - i * 130, Align.center);
            ++i;
        }

        // ================= COLLECT ALL =================
        collectAllButton = UiFactory.textButton("btn_blue", "COLLECT ALL", Fonts.buttonFont)
            .name("COLLECT ALL")
            .addTo(this).centerAt(0,-550)
            .onClick(this::collectAll)
            .get();

        ScreenUtil.initPopup(this);
    }

    @Override
    public void onShow() {
        super.onShow();
        // Refreshing on every show makes the popup reflect ball counts and claims that changed
        // while it was hidden.
        refresh();
    }

    // ================== LOGIC ==================
    private void collectAll() {
        collectRewards();
    }

    /**
     * Scans seasons from last to first and stops at the first one whose target is strictly below
     * the ball count, returning the next id. Example: with ids 1..3, targets 10, 20, 30 and 25
     * balls, id 3 fails, id 2 passes, so the result is 3. With 0 balls nothing passes, and the
     * result 0 clamps to 1; with more balls than the last target, the result size + 1 clamps to
     * size.
     */
    public static SeasonDTO findCurrentSeason() {
        int balls = UserData.get().seasonGift.ballCollected;
        int result = 0;

        for (int i = SeasonDTO.seasonDTOArray.size - 1; i >= 0; i--) {
            SeasonDTO s = SeasonDTO.seasonDTOArray.get(i);
            if (balls > s.ballTarget) {
                result = s.id + 1;
                break;
            }
        }

        return SeasonDTO.getDtoById(MathUtils.clamp(result, 1, SeasonDTO.seasonDTOArray.size));
    }

    public static int getBallsCollected(SeasonDTO dto) {
        int collected = UserData.get().seasonGift.ballCollected;
        // Caps the shown count at the target. For a target of 30, 40 balls shows 30 and 25 shows
        // 25.
        return MathUtils.clamp(collected, 0, dto.ballTarget);
    }

    public static String formatProgress(SeasonDTO dto) {
        return getBallsCollected(dto) + "/" + dto.ballTarget;
    }

    public static float getProgress(SeasonDTO dto) {
        // The multiplication by 1f forces float division; 15 balls over a target of 30 gives 0.5,
        // and any count above the target clamps to 1.
        return MathUtils.clamp((UserData.get().seasonGift.ballCollected * 1f) / dto.ballTarget, 0, 1f);
    }

    public float getRewardProgress(SeasonDTO current) {
        // Reads the badge at index id - 1, so current.id must lie between 1 and milestones.size.
        float previousMillstone = milestones.get(current.id - 1).getY(Align.center);
        float start = milestoneStart.getY(Align.top);

        // The distance from the start bar to the current badge, relative to the bar's getHeight(), gives
        // the fill ratio. The last season is forced to 1 so the bar fills completely there.
        float delta = previousMillstone - start;
        // Example: if this badge's centre is 130 below the track top and the track is 290 tall,
        // the fill is about 0.45.
        float percent = Math.abs(delta) / Math.abs(milestoneStart.getHeight());

        return MathUtils.clamp(current.id == SeasonDTO.seasonDTOArray.size? 1f: percent, 0, 1f);
    }

    /** Claim all rewards đủ điều kiện */
    public final void collectRewards() {
        // Each eligible row records its season id and grants its rewards; the event is posted once
        // after the loop, and refresh then updates every row and hides the button.
        for (SeasonRewardItem item : rewardItems)
            if (item.canCollect())
                item.claimReward();

        EventBus.post(EventType.REWARD_COLLECTED);
        refresh();
    }

    // ================== REFRESH UI ==================

    public Actor makeCountBadge(String text) {
        // The badge is a plain group whose child order is icon then label, which buildUi relies on
        // when it reads the season number label.
        Group box = UiFactory.group().get();
        Actor icon = UiFactory.image("season_icon").addTo(box).get();

        UiFactory.label("" + text, Fonts.strokeFont).addTo(box).moveY(3).fontScale(0.5f).get();

        return box;
    }

    public void refresh() {

        // Title
        titleLabel.setText(LanguageManager.getInstance().translate("SEASON") + " " + UserData.get().seasonGift.seasonCount);

        // One season object drives the horizontal bar, its label and the vertical fill, so these
        // three always describe the same season.
        SeasonDTO season = findCurrentSeason();

        ActorUtil.setProgress(progressBar, getProgress(season), energyBar.getWidth());

        float rewardProgress = getRewardProgress(season);
        // Because the fill's origin is at its top, a scale of 0.45 keeps the top 45 percent of the
        // track visible.
        milestoneEnd.setScaleY(rewardProgress);

        seasonNumberLabel.setText(season.id+"");

        // Shows the capped count over the current season's target, for example 25/30.
        progressLabel.setText(formatProgress(season));

        // Reward items
        for (SeasonRewardItem item : rewardItems)
            item.updateState();

        // Collect all button
        collectAllButton.setVisible(hasCollectableReward());


    }

    /**
     * Reads the rows of the popup instance held by ScreenManager rather than this one, so that
     * instance must already have been built.
     */
    public static boolean hasCollectableReward() {
        for (SeasonRewardItem item : ScreenManager.getInstance().seasonUI.rewardItems)
            if (item.canCollect())
                return true;

        return false;
    }

    // ================== INNER CLASS: REWARD ITEM ==================

    public static class SeasonRewardItem extends UiGroup {

        public SeasonDTO season;
        public Array<LuckySpinRewards.RewardEntry> rewards;

        public Actor tickIcon;
        public Actor lockIcon;
        public Actor collectButton;

        public SeasonRewardItem(SeasonDTO season) {
            super();
            this.season = season;
            // Parses the season's reward string once; the same list drives both the icons drawn
            // here and what claimReward grants.
            this.rewards = LuckySpinRewards.parse(season.reward);

            // background
            Actor bg = UiFactory.image("season popup").addTo(this).get();
            // The row takes the size of its background, so the later getHeight() / 2 centres the
            // collect button vertically.
            UiFactory.of(this).size(bg.getWidth(), bg.getHeight());
            UiFactory.of(bg).moveTo(0,0).get();

            // Acts as a flag: 1 when a row has more than one reward, which shrinks and shifts each
            // icon and amount so several fit side by side.
            int n = rewards.size > 1 ? 1 : 0;
            int index = 0;


            // create reward icons
            for (LuckySpinRewards.RewardEntry r : rewards) {
                // Each further reward shifts 70 units to the right of the first.
                Actor icon = UiFactory.image(r.getIconName()).addTo(this).alignAt(80,20,Align.bottomRight).moveX(index * 70).scale(1).origin(Align.bottomRight).debug(false).get();

                // Coin icons keep scale 1, and every other reward type is drawn at 0.8.
                if (r.type != LuckySpinRewards.RewardEntry.RewardType.COIN)
                    icon.setScale(0.8f);

                Label amountText = UiFactory.label("x" + r.amount, Fonts.strokeFont).addTo(this).alignTo(icon, Align.bottomRight, Align.bottomLeft).align(Align.left).fontScale(0.8f).moveBy(20,-10).get();

                if (n != 0) {
                    // In multi-reward rows the icon shrinks by 0.3 and moves 20 left, and the
                    // amount is re-aligned to the icon at a smaller font scale.
                    UiFactory.of(icon).scaleBy(-0.3f).moveBy(-20,0);
                    UiFactory.of(amountText).alignTo(icon, Align.bottomRight, Align.bottomLeft).fontScale(0.5f).moveBy(-20,-30).get();
                }

                ++index;
            }

            // collect button
            collectButton = UiFactory.labelButton("Btn_green", "COLLECT", Fonts.buttonFont)
                    .addTo(this)
                    .name("btnCollect")
                    .scale(0.7f)
                    .centerAt(280, getHeight() / 2)
                    .onClick(this::onCollectClicked)
                    .get();

            // tick icon
            tickIcon = UiFactory.image("tick").addTo(this).centerOn(collectButton).moveX(30).get();

            // lock icon
            lockIcon = UiFactory.image("lock_yellow").addTo(this).centerOn(tickIcon).get();
        }

        // ================= LOGIC =================

        private void onCollectClicked() {
            collect();
        }

        /**
         * A row is collectable only when its id is not yet recorded and the ball count reaches the
         * target. This is an inclusive test: exactly 20 balls against a target of 20 qualifies.
         */
        public boolean canCollect() {
            boolean custom = UserData.get().seasonGift.rewardCollected.contains(season.id);
            boolean enough = UserData.get().seasonGift.ballCollected >= season.ballTarget;

            return !custom && enough;
        }

        /**
         * A single-row claim saves user data and updates only this row; the popup's other parts,
         * such as the COLLECT ALL button, change only when something else calls refresh.
         */
        public void collect() {
            claimReward();
            UserData.get().save();
            updateState();
            EventBus.post(EventType.REWARD_COLLECTED);
        }

        public void claimReward() {
            // Recording the id is what makes canCollect return false afterwards, so a second click
            // cannot claim the same season again.
            UserData.get().seasonGift.rewardCollected.add(season.id);
            RewardGranter.grant(rewards);
        }

        /**
         * Hides all three markers, then shows exactly one. Lock wins whenever balls are short,
         * even for an id already recorded as claimed; otherwise a tick shows for claimed rows and
         * the COLLECT button for the rest.
         */
        public void updateState() {
            boolean custom = UserData.get().seasonGift.rewardCollected.contains(season.id);
            boolean enough = UserData.get().seasonGift.ballCollected >= season.ballTarget;

            lockIcon.setVisible(false);
            tickIcon.setVisible(false);
            collectButton.setVisible(false);

            if (!enough)
                lockIcon.setVisible(true);
            else if (custom)
                tickIcon.setVisible(true);
            else
                collectButton.setVisible(true);
        }
    }
}
