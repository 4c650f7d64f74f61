package engine.core.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import asset.AssetManager;
import extend.gameplay.model.BallUtil;
import game.play.view.frame.FrameActor;
import game.play.view.frame.FrameNames;

import app.i18n.LanguageManager;
import app.i18n.applier.BindingApplier;
import app.navigation.Analytics;
import app.screen.Fonts;

import engine.core.util.ActorUtil;

import screen.StageManager;

/**
 * Builds and arranges actors. The static methods create (or take) an actor and return a
 * UiFactory for it; every chain method acts on that actor at once and returns the same UiFactory,
 * and get() hands back the actor. New actors take their region's or text's size and sit centred
 * on their parent's origin, with their origin at their centre.
 * <p>
 * Positions are parent coordinates. The factory remembers the last anchor (a point and which
 * point of the actor sits on it), so size changes and moves keep the actor where it was put.
 * Inside a screen or popup (whose content is a zero-size group at the screen centre) that means
 * coordinates relative to the screen centre; inside a sized group they are absolute.
 */
public class UiFactory {

    public final Actor actor;
    private float anchorX, anchorY;
    private int anchorAlign = Align.center;
    private boolean clickEffect = true;
    private BaseStage input;
    private Class<?> childType;

    public UiFactory(Actor actor) {
        this.actor = actor;
        anchorX = this.actor.getX(Align.center);
        anchorY = this.actor.getY(Align.center);
    }

    /** A new actor: centred on the origin, turning and scaling around its centre. */
    private static UiFactory created(Actor actor) {
        actor.setOrigin(Align.center);
        UiFactory factory = new UiFactory(actor);
        return factory.pos(0, 0);
    }

    // ---------------------------------------------------------------- entry points

    public static UiFactory of(Actor actor) {
        return new UiFactory(actor);
    }

    public static UiFactory wrap(Actor actor) {
        return of(actor);
    }

    public static UiFactory builder(Actor actor) {
        return of(actor);
    }

    public static UiFactory actorOf(Actor actor) {
        return of(actor);
    }

    public static UiFactory animations(Actor actor) {
        return of(actor);
    }

    public static UiFactory group() {
        return created(new UiGroup());
    }

    public static UiFactory createGroup() {
        return group();
    }

    public static UiFactory createEmpty() {
        return group();
    }

    public static UiFactory builder() {
        return group();
    }

    /** A group that takes the back key through the given listener (once on the stage, at get()). */
    public static UiFactory group(BaseStage input) {
        UiFactory factory = group();
        input.layer = (Group) factory.actor;
        factory.actor.addListener(input);
        factory.input = input;
        return factory;
    }

    public static UiFactory builderWithInput(BaseStage input) {
        return group(input);
    }

    public static UiFactory image(String region) {
        Image image = new Image(new TextureRegionDrawable(AssetManager.getTextureRegion(region)));
        image.setSize(image.getPrefWidth(), image.getPrefHeight());
        return created(image);
    }

    public static UiFactory createImage(String region) {
        return image(region);
    }

    public static UiFactory create(String region) {
        return image(region);
    }

    public static UiFactory ninePatch(NinePatch ninePatch) {
        Image image = new Image(new NinePatchDrawable(ninePatch));
        image.setSize(image.getPrefWidth(), image.getPrefHeight());
        return created(image);
    }

    public static UiFactory fontLabel(String text, BitmapFont font) {
        Label label = new Label(text, new Label.LabelStyle(font, Color.WHITE));
        label.setAlignment(Align.center);
        label.pack();
        return created(label);
    }

    public static UiFactory label(String text, BitmapFont font) {
        return fontLabel(text, font);
    }

    public static UiFactory labelWithFont(String text, BitmapFont font) {
        return fontLabel(text, font);
    }

    public static UiFactory styledLabel(String text, BitmapFont font) {
        return fontLabel(text, font);
    }

    public static UiFactory label(String text) {
        return fontLabel(text, Fonts.whiteFont);
    }

    public static UiFactory textLabel(String text) {
        return label(text);
    }

    public static UiFactory createLabel(String text) {
        return label(text);
    }

    /** fontName names a font asset (AssetManager.getFont serves it). */
    public static UiFactory fontLabel(String text, String fontName) {
        return fontLabel(text, AssetManager.getFont(fontName));
    }

    public static UiFactory labelByFontName(String text, String fontName) {
        return fontLabel(text, fontName);
    }

    /** A label showing the translation of key, kept current on language changes. */
    public static UiFactory keyLabel(String key) {
        return label(key).textKey(key);
    }

    /** An image meant to be clicked; onClick gives it the press effect. */
    public static UiFactory button(String region) {
        return image(region);
    }

    public static UiFactory iconButton(String region) {
        return button(region);
    }

    public static UiFactory imageButton(String region) {
        return button(region);
    }

    public static UiFactory scaleButton(String region) {
        return button(region);
    }

    public static UiFactory plainButton(String region) {
        return button(region);
    }

    public static UiFactory textButton(String region, String text, BitmapFont font) {
        return created(new UiButton(region, text, font));
    }

    public static UiFactory fontTextButton(String region, String text, BitmapFont font) {
        return textButton(region, text, font);
    }

    public static UiFactory fontButton(String region, String text, BitmapFont font) {
        return textButton(region, text, font);
    }

    public static UiFactory labelButton(String region, String text, BitmapFont font) {
        return textButton(region, text, font);
    }

    public static UiFactory createButton(String region, String text, BitmapFont font) {
        return textButton(region, text, font);
    }

    public static UiFactory textButton(String region, String text, String fontName) {
        return textButton(region, text, AssetManager.getFont(fontName));
    }

    public static UiFactory textButton(String region, String text) {
        return textButton(region, text, Fonts.buttonFont);
    }

    public static UiFactory defaultTextButton(String region, String text) {
        return textButton(region, text);
    }

    public static UiFactory table() {
        return created(new Table());
    }

    public static UiFactory scrollPane() {
        return created(new ScrollPane(null));
    }

    /** A particle effect from the pool of that name (component(EffectComponent.class) reaches it). */
    public static UiFactory particle(String name) {
        return created(new EffectComponent(name));
    }

    /** A looping frame animation over the regions prefix + "00", "01", ... that exist. */
    public static UiFactory frames(String prefix) {
        int count = 0;
        while (AssetManager.instance.regionMap.containsKey(prefix + FrameNames.suffix(count))
                || AssetManager.instance.assetNodes.containsKey(prefix + FrameNames.suffix(count))) {
            count++;
        }
        return created(BallUtil.getFbfActor(prefix, Math.max(count, 1) - 1, 0.1f, true));
    }

    /** Puts an actor on top of the main layer (unless it has a parent already) and shows a node. */
    public static void push(Actor actor) {
        if (actor.getParent() == null) StageManager.getInstance().getMainLayer().addActor(actor);
        else actor.toFront();
        if (actor instanceof UiNode) ((UiNode) actor).show();
    }

    // ---------------------------------------------------------------- parent

    /** Adds the actor to the group (a screen or popup takes it into its content). */
    public UiFactory parent(Group group) {
        group.addActor(actor);
        return this;
    }

    public UiFactory addTo(Group group) {
        return parent(group);
    }

    public UiFactory onStage(Group group) {
        return parent(group);
    }

    public UiFactory attachTo(Group group) {
        return parent(group);
    }

    // ---------------------------------------------------------------- placement

    private UiFactory apply() {
        actor.setPosition(anchorX, anchorY, anchorAlign);
        return this;
    }

    /** Centre at (x, y). */
    public UiFactory pos(float x, float y) {
        return pos(x, y, Align.center);
    }

    public UiFactory centerAt(float x, float y) {
        return pos(x, y);
    }

    /** The actor's align point at (x, y). */
    public UiFactory pos(float x, float y, int align) {
        anchorX = x;
        anchorY = y;
        anchorAlign = align;
        return apply();
    }

    public UiFactory place(float x, float y, int align) {
        return pos(x, y, align);
    }

    public UiFactory posAligned(float x, float y, int align) {
        return pos(x, y, align);
    }

    public UiFactory posAlign(float x, float y, int align) {
        return pos(x, y, align);
    }

    public UiFactory alignAt(float x, float y, int align) {
        return pos(x, y, align);
    }

    public UiFactory alignPos(float x, float y, int align) {
        return pos(x, y, align);
    }

    public UiFactory posInParent(float x, float y, int align) {
        return pos(x, y, align);
    }

    public UiFactory anchor(float x, float y, int align) {
        return pos(x, y, align);
    }

    public UiFactory setAnchor(float x, float y, int align) {
        return pos(x, y, align);
    }

    public UiFactory layout(float x, float y, int align) {
        return pos(x, y, align);
    }

    /** Bottom-left corner at (x, y). */
    public UiFactory moveTo(float x, float y) {
        return pos(x, y, Align.bottomLeft);
    }

    public UiFactory pos(Vector2 v) {
        return pos(v.x, v.y);
    }

    public UiFactory at(Vector2 v) {
        return pos(v);
    }

    public UiFactory placeAt(Vector2 v) {
        return pos(v);
    }

    public UiFactory positionAt(Vector2 v) {
        return pos(v);
    }

    /** Centre at (x, y) from the parent's centre (the same as pos inside a zero-size group). */
    public UiFactory offsetFromCenter(float x, float y) {
        Group parent = actor.getParent();
        float cx = parent == null ? 0 : parent.getWidth() / 2;
        float cy = parent == null ? 0 : parent.getHeight() / 2;
        return pos(cx + x, cy + y);
    }

    public UiFactory localPos(float x, float y) {
        return offsetFromCenter(x, y);
    }

    public UiFactory position(float x, float y) {
        return offsetFromCenter(x, y);
    }

    public UiFactory position(Vector2 v) {
        return position(v.x, v.y);
    }

    public UiFactory x(float x) {
        anchorX = x;
        return apply();
    }

    public UiFactory posX(float x) {
        return x(x);
    }

    public UiFactory y(float y) {
        anchorY = y;
        return apply();
    }

    public UiFactory posY(float y) {
        return y(y);
    }

    /** The anchor's x, with the given point of the actor on it. */
    public UiFactory alignEdge(float x, int align) {
        anchorAlign = align;
        return x(x);
    }

    public UiFactory moveBy(float dx, float dy) {
        anchorX += dx;
        anchorY += dy;
        return apply();
    }

    public UiFactory offset(float dx, float dy) {
        return moveBy(dx, dy);
    }

    public UiFactory setOffset(float dx, float dy) {
        return moveBy(dx, dy);
    }

    public UiFactory moveX(float dx) {
        return moveBy(dx, 0);
    }

    public UiFactory offsetX(float dx) {
        return moveX(dx);
    }

    public UiFactory shiftX(float dx) {
        return moveX(dx);
    }

    public UiFactory moveY(float dy) {
        return moveBy(0, dy);
    }

    public UiFactory offsetY(float dy) {
        return moveY(dy);
    }

    public UiFactory shiftY(float dy) {
        return moveY(dy);
    }

    public UiFactory setOffsetY(float dy) {
        return moveY(dy);
    }

    /** A point of another actor (wherever it is) in this actor's parent coordinates. */
    private Vector2 pointOf(Actor target, int align) {
        Vector2 v = new Vector2(alignX(align) * target.getWidth(), alignY(align) * target.getHeight());
        target.localToStageCoordinates(v);
        if (actor.getParent() != null) actor.getParent().stageToLocalCoordinates(v);
        return v;
    }

    private static float alignX(int align) {
        return (align & Align.left) != 0 ? 0 : (align & Align.right) != 0 ? 1 : 0.5f;
    }

    private static float alignY(int align) {
        return (align & Align.bottom) != 0 ? 0 : (align & Align.top) != 0 ? 1 : 0.5f;
    }

    /** Puts this actor's selfAlign point on the target's targetAlign point. */
    public UiFactory alignTo(Actor target, int targetAlign, int selfAlign) {
        Vector2 v = pointOf(target, targetAlign);
        return pos(v.x, v.y, selfAlign);
    }

    public UiFactory anchorTo(Actor target, int targetAlign, int selfAlign) {
        return alignTo(target, targetAlign, selfAlign);
    }

    public UiFactory centerOn(Actor target) {
        return alignTo(target, Align.center, Align.center);
    }

    public UiFactory samePos(Actor target) {
        return centerOn(target);
    }

    public UiFactory rightOf(Actor target) {
        return alignTo(target, Align.right, Align.left);
    }

    /** At the target's place mirrored across the screen's vertical centre line. */
    public UiFactory alignWith(Actor other) {
        Vector2 v = other.localToStageCoordinates(new Vector2(other.getWidth() / 2, other.getHeight() / 2));
        v.x = -v.x;
        if (actor.getParent() != null) actor.getParent().stageToLocalCoordinates(v);
        return pos(v.x, v.y);
    }

    public UiFactory nextTo(Actor target) {
        return alignWith(target);
    }

    /**
     * Docks the actor's selfAlign point on the parent's parentAlign point. A zero-size parent (a
     * node's content, a layer, a plain group on them) stands for the whole screen.
     */
    public UiFactory align(int parentAlign, int selfAlign) {
        Group parent = actor.getParent();
        float x, y, w, h;
        if (parent == null || parent.getWidth() == 0 && parent.getHeight() == 0) {
            StageManager stages = StageManager.getInstance();
            x = -stages.halfWidth;
            y = -stages.halfHeight;
            w = stages.worldWidth;
            h = stages.worldHeight;
        } else {
            x = 0;
            y = 0;
            w = parent.getWidth();
            h = parent.getHeight();
        }
        return pos(x + alignX(parentAlign) * w, y + alignY(parentAlign) * h, selfAlign);
    }

    public UiFactory alignParent(int parentAlign, int selfAlign) {
        return align(parentAlign, selfAlign);
    }

    /** On a label the text alignment; on anything else, which point of the actor sits on the anchor. */
    public UiFactory align(int align) {
        if (actor instanceof Label) return labelAlign(align);
        anchorAlign = align;
        return apply();
    }

    // ---------------------------------------------------------------- size

    public UiFactory size(float width, float height) {
        actor.setSize(width, height);
        return apply();
    }

    public UiFactory setSize(float width, float height) {
        return size(width, height);
    }

    public UiFactory sizeOf(Actor other) {
        return size(other.getWidth(), other.getHeight());
    }

    /** The screen's size, centred on the screen. */
    public UiFactory fillScreen() {
        StageManager stages = StageManager.getInstance();
        actor.setSize(stages.worldWidth, stages.worldHeight);
        return pos(0, 0);
    }

    public UiFactory fillParent() {
        return fillScreen();
    }

    /** The screen's width, the height scaled with it. */
    public UiFactory fitWidth() {
        float width = StageManager.getInstance().worldWidth;
        float height = actor.getWidth() == 0 ? actor.getHeight() : actor.getHeight() * width / actor.getWidth();
        return size(width, height);
    }

    public UiFactory fillWidth() {
        return fitWidth();
    }

    /** Sizes a widget to its content; a plain group to the box around its children. */
    public UiFactory pack() {
        if (actor instanceof Layout) {
            ((Layout) actor).pack();
        } else if (actor instanceof Group && ((Group) actor).hasChildren()) {
            Group group = (Group) actor;
            float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
            for (Actor child : group.getChildren()) {
                float left = child.getX() + child.getOriginX() * (1 - child.getScaleX());
                float bottom = child.getY() + child.getOriginY() * (1 - child.getScaleY());
                minX = Math.min(minX, left);
                minY = Math.min(minY, bottom);
                maxX = Math.max(maxX, left + child.getWidth() * child.getScaleX());
                maxY = Math.max(maxY, bottom + child.getHeight() * child.getScaleY());
            }
            for (Actor child : group.getChildren()) child.moveBy(-minX, -minY);
            group.moveBy(minX, minY);
            group.setSize(maxX - minX, maxY - minY);
            anchorX = group.getX(anchorAlign);
            anchorY = group.getY(anchorAlign);
            group.setOrigin(Align.center);
            return this;
        }
        return apply();
    }

    // ---------------------------------------------------------------- transform and look

    public UiFactory origin(int align) {
        actor.setOrigin(align);
        return this;
    }

    public UiFactory pivot(int align) {
        return origin(align);
    }

    public UiFactory centerOrigin() {
        return origin(Align.center);
    }

    public UiFactory center() {
        return centerOrigin();
    }

    public UiFactory scale(float scale) {
        actor.setScale(scale);
        return this;
    }

    public UiFactory setScale(float scale) {
        return scale(scale);
    }

    public UiFactory setInitialScale(float scale) {
        return scale(scale);
    }

    public UiFactory scaleXY(float scaleX, float scaleY) {
        actor.setScale(scaleX, scaleY);
        return this;
    }

    public UiFactory scaleX(float scaleX) {
        actor.setScaleX(scaleX);
        return this;
    }

    public UiFactory scaleBy(float scale) {
        actor.scaleBy(scale);
        return this;
    }

    public UiFactory rotation(float degrees) {
        actor.setRotation(degrees);
        return this;
    }

    public UiFactory setRotation(float degrees) {
        return rotation(degrees);
    }

    public UiFactory transform(boolean transform) {
        if (actor instanceof Group) ((Group) actor).setTransform(transform);
        return this;
    }

    public UiFactory color(Color color) {
        actor.setColor(color);
        return this;
    }

    public UiFactory setColor(Color color) {
        return color(color);
    }

    public UiFactory alpha(float alpha) {
        actor.getColor().a = alpha;
        return this;
    }

    public UiFactory setAlpha(float alpha) {
        return alpha(alpha);
    }

    public UiFactory visible(boolean visible) {
        actor.setVisible(visible);
        return this;
    }

    public UiFactory setVisible(boolean visible) {
        return visible(visible);
    }

    public UiFactory show() {
        return visible(true);
    }

    public UiFactory touchable(Touchable touchable) {
        actor.setTouchable(touchable);
        return this;
    }

    /** Off: a container still passes touches to what it holds; a button or a plain actor takes none. */
    public UiFactory touchable(boolean touchable) {
        return touchable(touchable ? Touchable.enabled
                : actor instanceof Group && !(actor instanceof UiButton) ? Touchable.childrenOnly : Touchable.disabled);
    }

    public UiFactory setTouchable(boolean touchable) {
        return touchable(touchable);
    }

    public UiFactory touchEnabled(boolean touchable) {
        return touchable(touchable);
    }

    public UiFactory setEnabled(boolean touchable) {
        return touchable(touchable);
    }

    /** Clickable or not; a button also looks greyed out while it is not. */
    public UiFactory enabled(boolean enabled) {
        touchable(enabled);
        Actor look = actor instanceof UiButton ? ((UiButton) actor).background : actor;
        if (!(look instanceof Label)) look.setColor(enabled ? Color.WHITE : Color.GRAY);
        return this;
    }

    /** Shows another region: on an image its picture, on a text button its background. */
    public UiFactory drawable(String region) {
        Image image = actor instanceof UiButton ? ((UiButton) actor).background : (Image) actor;
        image.setDrawable(new TextureRegionDrawable(AssetManager.getTextureRegion(region)));
        return this;
    }

    public UiFactory setRegion(String region) {
        return drawable(region);
    }

    public UiFactory setTexture(String region) {
        return drawable(region);
    }

    public UiFactory setBackground(String region) {
        return drawable(region);
    }

    public UiFactory ninePatch(String region) {
        TextureRegion texture = AssetManager.getTextureRegion(region);
        int edge = Math.min(texture.getRegionWidth(), texture.getRegionHeight()) / 3;
        ((Image) actor).setDrawable(new NinePatchDrawable(new NinePatch(texture, edge, edge, edge, edge)));
        return this;
    }

    public UiFactory zIndex(int index) {
        actor.setZIndex(index);
        return this;
    }

    public UiFactory setZIndex(int index) {
        return zIndex(index);
    }

    public UiFactory debug(boolean debug) {
        actor.setDebug(debug);
        return this;
    }

    /** Whether onClick gives the press effect (on unless turned off first). */
    public UiFactory clickEffect(boolean effect) {
        clickEffect = effect;
        return this;
    }

    public UiFactory clickEffect() {
        return clickEffect(true);
    }

    // ---------------------------------------------------------------- labels

    /** The label of a text button, or the label itself. */
    private Label label() {
        return actor instanceof UiButton ? ((UiButton) actor).label : (Label) actor;
    }

    /** A label's or a text button's text; an image's region. */
    public UiFactory text(String text) {
        if (actor instanceof Image) return drawable(text);
        label().setText(text);
        return this;
    }

    public UiFactory setText(String text) {
        return text(text);
    }

    public UiFactory font(BitmapFont font) {
        Label label = label();
        label.setStyle(new Label.LabelStyle(font, label.getStyle().fontColor));
        return this;
    }

    public UiFactory fontScale(float scale) {
        label().setFontScale(scale);
        return this;
    }

    public UiFactory textScale(float scale) {
        return fontScale(scale);
    }

    /** Scales the text down (at most to max) so that it fits the label's width. */
    public UiFactory fitScale(float max) {
        Label label = label();
        label.setFontScale(1);
        float width = label.getPrefWidth();
        label.setFontScale(width <= 0 || label.getWidth() <= 0 ? max : Math.min(max, label.getWidth() / width));
        return this;
    }

    public UiFactory labelAlign(int align) {
        label().setAlignment(align);
        return this;
    }

    public UiFactory textAlign(int align) {
        return labelAlign(align);
    }

    public UiFactory setAlign(int align) {
        return labelAlign(align);
    }

    public UiFactory wrapText(boolean wrap) {
        label().setWrap(wrap);
        return this;
    }

    public UiFactory wrap(boolean wrap) {
        return wrapText(wrap);
    }

    public UiFactory setWrap(boolean wrap) {
        return wrapText(wrap);
    }

    /** Labels are drawn without a shadow; the callers only ever turn it off. */
    public UiFactory shadow(boolean shadow) {
        return this;
    }

    public UiFactory setShadow(boolean shadow) {
        return shadow(shadow);
    }

    /** A table clips its children; a label cuts long text with "...". Scroll panes always clip. */
    public UiFactory clip(boolean clip) {
        if (actor instanceof Table) ((Table) actor).setClip(clip);
        else if (actor instanceof Label) ((Label) actor).setEllipsis(clip);
        return this;
    }

    /** Fades the actor in over the given time. */
    public UiFactory fadeTime(float seconds) {
        actor.getColor().a = 0;
        actor.addAction(Actions.fadeIn(seconds));
        return this;
    }

    public UiFactory setFadeTime(float seconds) {
        return fadeTime(seconds);
    }

    /** Shows the translation of key, and again whenever the language changes. */
    public UiFactory textKey(String key) {
        LanguageManager.getInstance().bindText(actor, key);
        return this;
    }

    public UiFactory i18nKey(String key) {
        return textKey(key);
    }

    public UiFactory languageKey(String key) {
        return textKey(key);
    }

    public UiFactory localize(String key, BindingApplier applier) {
        LanguageManager.getInstance().addBinding(actor, key, applier);
        return this;
    }

    // ---------------------------------------------------------------- identity, events, actions

    public UiFactory name(String name) {
        actor.setName(name);
        return this;
    }

    public UiFactory setName(String name) {
        return name(name);
    }

    public UiFactory id(String name) {
        return name(name);
    }

    public UiFactory tag(String name) {
        return name(name);
    }

    /**
     * Runs the task on every click, after reporting the click (with the actor's name) to
     * Analytics; unless clickEffect(false) came first, the actor shrinks a little while pressed.
     */
    public UiFactory onClick(Runnable task) {
        final boolean effect = clickEffect;
        actor.addListener(new ClickListener() {
            private float scaleX, scaleY;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!super.touchDown(event, x, y, pointer, button)) return false;
                if (effect && pointer == 0) {
                    scaleX = actor.getScaleX();
                    scaleY = actor.getScaleY();
                    actor.setScale(scaleX * 0.9f, scaleY * 0.9f);
                }
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (effect && pointer == 0) actor.setScale(scaleX, scaleY);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                Analytics.trackButtonClick(actor.getName() == null ? "" : actor.getName());
                task.run();
            }
        });
        return this;
    }

    public UiFactory action(Action action) {
        actor.addAction(action);
        return this;
    }

    public UiFactory addAction(Action action) {
        return action(action);
    }

    public UiFactory clearActions() {
        actor.clearActions();
        return this;
    }

    /**
     * Moves the actor into its context (a group, or the group an actor sits in), keeping where it
     * is on the screen. A context that is no actor leaves it where it is.
     */
    public UiFactory withContext(Object context) {
        Group group = context instanceof Group ? (Group) context
                : context instanceof Actor ? ((Actor) context).getParent() : null;
        if (group != null && actor.getParent() != group) ActorUtil.attachTo(actor, group);
        return this;
    }

    /** Turns and scales the actor around the target's centre from now on. */
    public UiFactory withTarget(Actor other) {
        Vector2 v = other.localToStageCoordinates(new Vector2(other.getWidth() / 2, other.getHeight() / 2));
        actor.stageToLocalCoordinates(v);
        actor.setOrigin(v.x, v.y);
        return this;
    }

    /** Narrows removeActors to children of this type. */
    public UiFactory ofType(Class<?> type) {
        childType = type;
        return this;
    }

    /** Removes the group's children (those of the ofType type, if given). */
    public UiFactory removeActors() {
        for (Actor child : ((Group) actor).getChildren().toArray(Actor.class)) {
            if (childType == null || childType.isInstance(child)) child.remove();
        }
        return this;
    }

    public <T> T component(Class<T> type) {
        return type.cast(actor);
    }

    /** A particle effect's emission time, or a frame animation's length (its frames share it). */
    public UiFactory duration(float seconds) {
        if (actor instanceof EffectComponent) {
            ((EffectComponent) actor).setDuration(seconds);
        } else if (actor instanceof FrameActor) {
            FrameActor.Frames frames = ((FrameActor) actor).animation;
            frames.setFrameDuration(seconds / frames.getKeyFrames().length);
        }
        return this;
    }

    public UiFactory setDuration(float seconds) {
        return duration(seconds);
    }

    /** The actor; a group built with an input listener takes the keyboard focus once on a stage. */
    @SuppressWarnings("unchecked")
    public <T> T get() {
        Stage stage = actor.getStage();
        if (input != null && stage != null) stage.setKeyboardFocus(actor);
        return (T) actor;
    }

    public <T> T build() {
        return get();
    }
}
