/*
 * Builds a captioned button: the group takes the image region's preferred size and centres its
 * origin for scaling. A centred white label is stretched over the whole area.
 */
package engine.core.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import asset.AssetManager;

/** An image button with a caption: a group sized to its image, the label centred over it. */
public class UiButton extends Group {

    public Image background;
    public Label label;

    public UiButton(String region, String text, BitmapFont font) {
        background = new Image(new TextureRegionDrawable(AssetManager.getTextureRegion(region)));
        // The image is sized first so that the group and the label can copy its dimensions.
        background.setSize(background.getPrefWidth(), background.getPrefHeight());
        addActor(background);
        setSize(background.getWidth(), background.getHeight());
        setOrigin(Align.center);
        label = new Label(text, new Label.LabelStyle(font, Color.WHITE));
        label.setAlignment(Align.center);
        label.setBounds(0, 0, getWidth(), getHeight());
        // The label takes no touches, so presses reach the background image and the group instead.
        label.setTouchable(Touchable.disabled);
        addActor(label);
    }
}
