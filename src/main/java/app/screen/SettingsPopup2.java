package app.screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import extend.save.GameSetting;

import app.input.BackHandler;
import app.event.Event;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventType;
import app.util.ScreenUtil;
import app.util.RewardGranter;

import engine.core.ui.UiFactory;
import engine.core.ui.BasePopup;

import app.navigation.ScreenManager;
import app.i18n.LanguageManager;

public class SettingsPopup2 extends BasePopup implements EventListener, BackHandler {

    public Actor homeButton;
    public Actor settingsContent;   // group nội dung chính (LANG + bảng ngôn ngữ)
    public Group languageTable;    // table danh sách ngôn ngữ

    public Image musicToggle;      // toggle nhạc
    public Image soundToggle;      // toggle âm thanh

    @Override
    public Action getShowAction() {
        // Hiệu ứng mở popup
        return ScreenUtil.popupShowAction();
    }

    @Override
    public Action getHideAction() {
        // Hiệu ứng đóng popup
        return ScreenUtil.popupHideAction();
    }

    @Override
    public void buildUi() {
        super.buildUi();

        // ===== BACKGROUND =====
        UiFactory.image("Board_SMALL")
                .addTo(this)
                .centerAt(-18, 0);

        // ===== TITLE =====
        UiFactory.image("Popup_tilte_medium")
                .addTo(this)
                .centerAt(0, 190);

        UiFactory.label("SETTINGS", Fonts.whiteFont)
                .addTo(this)
                .centerAt(0, 190)
                .fontScale(1);

        // ===== CLOSE BUTTON =====
        Actor close = UiFactory.imageButton("Btn_X")
                .addTo(this)
                .centerAt(270, 140)
                .onClick(this::close)
                .get();

        // ===== HOME BUTTON =====
        homeButton = UiFactory.plainButton("Btn_home")
                .addTo(this)
                .centerAt(0, -40)
                .onClick(() -> ScreenManager.getInstance().showMenuUI())
                .get();

        // ===== SOUND TOGGLE =====
        soundToggle = UiFactory.imageButton("icon_sound_on")
                .addTo(this)
                .centerAt(70, -150)
                .scale(1)
                .onClick(() -> GameSetting.get().changeSound())
                .get();

        // ===== MUSIC TOGGLE =====
        musicToggle = UiFactory.imageButton("icon_music_on_")
                .addTo(this)
                .nextTo(soundToggle)
                .scale(1)
                .onClick(() -> GameSetting.get().changeMusic())
                .get();

        // ===== LANGUAGE PANEL =====
        buildLanguageList();

        // ===== UI ANIMATION =====
        ScreenUtil.initPopup(this);

        // Các thành phần phối hợp animation điều khiển bởi ScreenUtil
        ScreenUtil.registerAnimated(
                this,
                close,
                settingsContent,  // group chứa LANG + bảng ngôn ngữ
                homeButton,
                musicToggle,
                soundToggle
        );

        // Lắng nghe event thay đổi setting (nhạc, âm thanh)
        EventBus.subscribe(this, EventType.SETTING_CHANGED);
    }

    @Override
    public void onEvent(Event e) {
        switch (e.type) {

            // The toggles' click handlers only flip GameSetting. Their icons change only here,
            // when SETTING_CHANGED arrives.
            case SETTING_CHANGED:
                // Update icon toggle khi setting thay đổi
                UiFactory.of(musicToggle).drawable(
                        GameSetting.get().isMusic
                                ? "icon_music_on_"
                                : "icon_music_off"
                );

                UiFactory.of(soundToggle).drawable(
                        GameSetting.get().isSound
                                ? "icon_sound_on"
                                : "icon_sound_off"
                );
                break;
        }
    }

    /**
     * ================= LANGUAGE LIST =================
     *
     * Cấu trúc:
     *
     * settingsContent
     *  ├── tilte_setting (nền)
     *  ├── LANG label
     *  ├── languageTable
     *  │     ├── language_popup (nền)
     *  │     └── scroll → group (list ngôn ngữ)
     *  └── Triangle 2 (mở/đóng danh sách)
     */
    public void buildLanguageList() {

        // ===== CONTAINER =====
        Group settingsContent = UiFactory.group()
                .addTo(this)
                .centerAt(0, 60)
                .get();

        // The local shadows the field. This assignment is what makes the container reachable from
        // build and the animation setup.
        this.settingsContent = settingsContent;

        // ===== NỀN LỚN =====
        UiFactory.image("tilte_setting")
                .addTo(settingsContent)
                .get();

        // ===== NHÃN LANG =====
        UiFactory.label("ENGLISH", Fonts.strokeFont)
                .addTo(settingsContent)
                .size(180, 30)
                .centerAt(0, 0)
                .debug(false)
                .i18nKey("LANG")
                .fitScale(0.8f)
                .get();

        // ===== BẢNG NGÔN NGỮ =====
        languageTable = UiFactory.group()
                .addTo(settingsContent)
                .size(300, 250)
                .centerAt(0, -165)
                .origin(Align.top)
                .get();

        // Nền danh sách
        Actor tableBg = UiFactory.image("language_popup")
                .addTo(languageTable)
                .moveTo(0, 15)
                .get();

        // =====SCROLL=====
        ScrollPane scroll = UiFactory.scrollPane()
                .addTo(languageTable)
                .debug(false)
                .size(
                        tableBg.getWidth(),
                        tableBg.getHeight() - 10
                )
                .alignTo(tableBg, Align.top, Align.top)
                .moveY(-5)
                .get();

        // ===== GROUP BUTTON =====
        Table group = UiFactory.table()
                .origin(Align.top)
                .get();

        scroll.setActor(group);

        languageTable.setVisible(false);

        group.padTop(30).padBottom(30);

        // ===== SINH DANH SÁCH NGÔN NGỮ =====
        for (String key : LanguageManager.getInstance().loadLanguageKeys()) {

            Group row = UiFactory.group().get();

            // Button bao toàn row (dùng để click)
            UiFactory.of(new Actor())
                    .addTo(row)
                    .size(260, 50)
                    .centerAt(0, 0)
                    .debug(false)
                    .onClick(() -> selectLanguage(key));

            // Text ngôn ngữ
            UiFactory.labelByFontName(
                    LanguageManager.getInstance().lookup("LANG", key),
                    LanguageManager.getInstance().lookup("FONT", key)
            )
                    .addTo(row)
                    .touchable(false)
                    .fontScale(0.6f)
                    .wrap(false)
                    .get();

            // Add vào group button
            group.add(row)
                    .size(60)
                    .row();
        }

        // ===== NÚT MŨI TAM GIÁC (toggle LANG) =====
        UiFactory.imageButton("Triangle 2")
                .addTo(settingsContent)
                .centerAt(150, 0)
                .onClick(this::toggleLanguagePanel)
                .get();
    }

    /**
     * Toggle hiện / ẩn bảng ngôn ngữ
     */
    private void toggleLanguagePanel() {
        // The toggle reads the table's current isVisible() state, so a close that is still animating
        // counts by that state, not by the scale.
        setLanguageVisible(!languageTable.isVisible());
    }

    /**
     * Hiển thị hoặc ẩn languageTable với animation
     */
    public void setLanguageVisible(boolean visible) {
        if (visible) {
            languageTable.setVisible(true);

            // clearActions drops any running open or close animation, so quick repeated taps
            // restart from a fixed scale instead of stacking.
            UiFactory.of(languageTable)
                    .clearActions()
                    .scaleXY(1, 0)
                    .action(
                            Actions.scaleTo(
                                    1,
                                    1,
                                    0.3f,
                                    Interpolation.pow2Out
                            )
                    );

        } else {

            UiFactory.of(languageTable)
                    .clearActions()
                    .scaleXY(1, 1)
                    .action(
                            Actions.sequence(
                                    Actions.scaleTo(
                                            1,
                                            0,
                                            0.3f,
                                            Interpolation.pow2Out
                                    ),
                                    Actions.visible(false)
                            )
                    );
        }
    }

    /**
     * Khi chọn ngôn ngữ
     * - Đổi ngôn ngữ
     * - Ẩn danh sách
     */
    private void selectLanguage(String key) {
        // The language is switched first, and then the list is closed.
        RewardGranter.changeLanguage(key);
        setLanguageVisible(false);
    }

    /**
     * Nút back phần cứng
     */
    @Override
    public void onBack() {

    }
}
