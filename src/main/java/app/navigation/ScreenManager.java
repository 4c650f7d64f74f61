/*
 * Lazily created singleton that holds one instance of each screen and popup and switches between
 * the main screens. initUIs must run first, because the show and open methods use the fields it
 * fills. Public show methods pass a private open method to runAfterTransition, which shows the
 * loading screen and schedules that method on the StageManager after a short delay. Open methods
 * clear the stage to its top screen, record the current screen name and set the shared GameContext
 * active only for gameplay; the menu and gameplay opens also start music. onAppStart posts the
 * initial events and picks the first screens to open.
 */
package app.navigation;

import extend.save.user.UserData;

import app.logic.popup.NewBallPopup;
import app.util.UiUtil;

import app.booster2.GameContext;
import app.game.GameController;
import app.screen.ExtraMovesScreen;
import app.screen.GameScreen;
import app.screen.LevelMapScreen;
import app.screen.LevelPopup;
import app.screen.LevelRewardPopup;
import app.screen.LevelStartScreen;
import app.screen.LevelWinScreen;
import app.screen.LoadingScreen;
import app.screen.LoseScreen;
import app.screen.LuckySpinPopup;
import app.screen.MenuScreen;
import app.screen.RewardPopup;
import app.screen.SettingsPopup;
import app.screen.SettingsPopup2;
import app.screen.ShopScreen;
import app.screen.SeasonPopup;
import app.screen.RateUsPopup;
import app.screen.RemoveAdsPopup;
import app.screen.IapPopup;
import app.screen.ItemBuyPopup;
import app.screen.SkinPopup;
import app.screen.SkinShopPopup;
import app.screen.GiftBoxPopup;
import app.screen.DailyRewardPopup;
import app.screen.SpinUnlockPopup;
import app.popup.RevivePopup;
import app.popup.WinPopup;
import app.popup.FailPopup;
import app.popup.EndPopup;
import app.screen.widget.SimplePopup;
import app.screen.widget.DebugStage;
import app.settings.AppSettings;
import app.sound.SoundManager;

import engine.core.ui.UiFactory;
import engine.core.ui.UiNode;
import engine.core.util.RandomUtil;

import screen.StageManager;

import app.event.EventBus;
import app.event.EventType;

public class ScreenManager {
    /**
     * Created on the first getInstance call if nothing has assigned it before.
     */
    public static ScreenManager instance;
    /**
     * Optional hook run by onAppStart after the debug or gameplay branch and before the menu
     * transition; null means nothing runs.
     */
    public static Runnable afterStartAction;

    // main screen
    public MenuScreen menuUI;
    public SettingsPopup pauseUI;


    public RateUsPopup ratingUI;
    public LoseScreen loseUI;
    public LevelWinScreen winUI;
    public ExtraMovesScreen watchAdResumeUI;
    public SettingsPopup2 settingUI;
    public LevelRewardPopup levelUI;
    public LevelMapScreen mapUI;
    public GameScreen playingUI;
    public SimplePopup editorUI;

    public LevelStartScreen targetLevelUI;
    public LevelPopup comingSoonUI;
    public NewBallPopup newBallUI;
    public LoadingScreen loadingUI;
    public ItemBuyPopup buyItemUI;
    public ShopScreen shopUI;
    public DailyRewardPopup dailyGiftUI;
    public LuckySpinPopup luckySpinUI;
    public SeasonPopup seasonUI;
    public RemoveAdsPopup removeAdUI;
    public GiftBoxPopup chestRewardUI;
    public IapPopup saleUI;
    public RewardPopup luckySpinAdUI;
    public SpinUnlockPopup congratulationUI;
    public SkinShopPopup buySkinUI;
    public SkinPopup getSkinUI;

    public RevivePopup revivePopup;
    public EndPopup endPopup;
    public WinPopup winPopup;
    public FailPopup failPopup;

    /**
     * Name of the last node passed to setCurrentScreen, empty until the first call; Analytics
     * reads it for button and UI events.
     */
    public String currentScreenName = "";


    /**
     * Creates the manager on first call; its UI fields stay null until initUIs runs.
     */
    public static ScreenManager getInstance() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    public static ScreenManager get() {
        return getInstance();
    }

    // private methods
    private void openPlayingUI() {
    	
        StageManager.getInstance().clearToTopScreen();
        setCurrentScreen(playingUI);
        // Only the gameplay open sets the context active; the menu and level map opens set it
        // inactive.
        GameContext.getInstance().setActive(true);
        // game logic
        GameController.getInstance().startLevel();
        playingUI.show();
        // music
        playGameMusic();
    }

    private void openMenuUI() {
        StageManager.getInstance().clearToTopScreen();
        setCurrentScreen(menuUI);
        menuUI.show();
        // refresh is called on every open, not only the first, so the menu is rebuilt from current
        // data each time.
        menuUI.refresh();
        GameContext.getInstance().setActive(false);
        // music
        SoundManager.getInstance().playMusic(SoundManager.getInstance().menu1Music);
    }

    /**
     * isBonusMap decides whether the map scrolls to the saved current level; afterPush, if not
     * null, runs last, after the map is shown.
     */
    private void openLevelUI(boolean isBonusMap, Runnable afterPush) {
        GameContext.getInstance().setActive(false);
        // The name recorded is levelUI's, while mapUI is the node that gets shown.
        setCurrentScreen(levelUI);
        clearUI();
        mapUI.show();
        if (isBonusMap) {
            // Only the bonus map path scrolls, to UserData.curLevel; otherwise no scroll is
            // requested.
            mapUI.scrollToLevel(UserData.get().curLevel);
        }
        if (afterPush != null) {
            afterPush.run();
        }
    }

    /**
     * Lets outside callers clear the stage the same way the open methods do.
     */
    public void clearUI() {
        StageManager.getInstance().clearToTopScreen();
    }

    /**
     * Reads the name of the first child of the main layer instead of currentScreenName; any
     * exception, such as an empty layer or a child that is not a UiNode, gives NotFoundUI.
     */
    public String getCurrentScreenName() {
        try {
            UiNode screen = (UiNode) StageManager.getInstance().getMainLayer().getChild(0);
            return screen.name;
        } catch (Exception e) {
        }
        return "NotFoundUI";
    }

    public void showPlayingUI() {

        // The level is not started here; startLevel runs only when the delayed action fires.
        runAfterTransition(() -> openPlayingUI());
    }

    public void showMenuUI() {
        runAfterTransition(() -> openMenuUI());
    }

    public void initUIs() {
        // These fixed names identify each UI in screen tracking and in the analytics screen and
        // placement fields.
        menuUI = (MenuScreen) new MenuScreen().setUiName("MenuUI");

        pauseUI = (SettingsPopup) new SettingsPopup().setUiName("PauseUI");
        ratingUI = (RateUsPopup) new RateUsPopup().setUiName("RatingUI");
        loseUI = (LoseScreen) new LoseScreen().setUiName("LoseUI");
        winUI = (LevelWinScreen) new LevelWinScreen().setUiName("WinUI");
        watchAdResumeUI = (ExtraMovesScreen) new ExtraMovesScreen().setUiName("WatchAdResumeUI");
        settingUI = (SettingsPopup2) new SettingsPopup2().setUiName("SettingUI");

        levelUI = (LevelRewardPopup) new LevelRewardPopup().setUiName("LevelUI");
        mapUI = (LevelMapScreen) new LevelMapScreen().setUiName("MapUI");
        playingUI = (GameScreen) new GameScreen().setUiName("PlayingUI");
        editorUI = (SimplePopup) new SimplePopup().setUiName("EditorUI");
        targetLevelUI = (LevelStartScreen) new LevelStartScreen().setUiName("TargetLevelUI");
        comingSoonUI = (LevelPopup) new LevelPopup().setUiName("ComingSoonUI");
        newBallUI = (NewBallPopup) new NewBallPopup().setUiName("NewBallUI");
        loadingUI = (LoadingScreen) new LoadingScreen().setUiName("LoadingUI");
        buyItemUI = (ItemBuyPopup) new ItemBuyPopup().setUiName("BuyItemUI");
        shopUI = (ShopScreen) new ShopScreen().setUiName("ShopUI");
        luckySpinUI = (LuckySpinPopup) new LuckySpinPopup().setUiName("LuckySpinUI");
        dailyGiftUI = (DailyRewardPopup) new DailyRewardPopup().setUiName("DailyGiftUI");
        seasonUI = (SeasonPopup) new SeasonPopup().setUiName("SeasonUI");
        removeAdUI = (RemoveAdsPopup) new RemoveAdsPopup().setUiName("RemoveAdUI");
        chestRewardUI = (GiftBoxPopup) new GiftBoxPopup().setUiName("ChestRewardUI");
        saleUI = (IapPopup) new IapPopup().setUiName("SaleUI");
        luckySpinAdUI = (RewardPopup) new RewardPopup().setUiName("LuckySpinAdUI");
        congratulationUI =(SpinUnlockPopup) new SpinUnlockPopup().setUiName("CongratulationUI");
        buySkinUI = (SkinShopPopup) new SkinShopPopup().setUiName("BuySkinUI");
        getSkinUI = (SkinPopup) new SkinPopup().setUiName("GetSkinUI");

        // These four popups are created without a UI name.
        endPopup = new EndPopup();
        revivePopup = new RevivePopup();
        winPopup = new WinPopup();
        failPopup = new FailPopup();

 

    }

    public void onAppStart() {
 

        // fire create game settings
        EventBus.post(EventType.SETTING_CHANGED);
        // Both events are posted before any screen is opened or scheduled.
        EventBus.post(EventType.MONEY_UPDATED);

        // Debug mode pushes the debug stage and skips the startInGame jump into gameplay.
        if (DebugStage.debugEnabled) {
            UiFactory.push(new DebugStage());
        } else {
            // startInGame is checked only when debug mode is off.
            if (AppSettings.getInstance().startInGame) {
                showPlayingUI();
            }
        }

        // Reset after the startInGame check, which reads AppSettings.
        AppSettings.getInstance().reset();

        // Runs after any gameplay start has been scheduled but before the menu transition is
        // requested.
        if (afterStartAction != null) {
            afterStartAction.run();
        }
        if (UserData.get().firstLoginGamePlay) {
            showMenuUI();
        } else {
            showMenuUI();
        }


    }

    //Nhac nen trong game
    public void playGameMusic() {
        // music
        SoundManager.getInstance().playMusic(RandomUtil.pick(SoundManager.getInstance().bgMusics));
    }

    /**
     * Stores only the node's name, then marks the UI as changed through UiUtil.
     */
    public void setCurrentScreen(UiNode node) {
        currentScreenName = node.name;
        UiUtil.markChanged(true);
    }

    /**
     * Entry point to the level map; it behaves exactly like showLevelUI.
     */
    public void startGame(boolean isBonusMap, Runnable afterPush) {
        showLevelUI(isBonusMap, afterPush);
    }

    public void showLevelUI(boolean isBonusMap, Runnable afterPush) {
        runAfterTransition(() -> openLevelUI(isBonusMap, afterPush));
    }

    public void runAfterTransition(Runnable action) {


        getInstance().loadingUI.show();


        // Example: showMenuUI at time t shows loadingUI at once and opens the menu at t plus 0.2
        // seconds.
        StageManager.getInstance().runAfterDelay(0.2f, action);
    }

}
