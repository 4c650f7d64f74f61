package engine.core.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

import e.c.a.b0.a.e_2;
import e.c.a.b0.a.k.d_2;
import e.c.a.b0.a.k.g_2;
import e.c.a.b0.a.l.l_2;

import asset.AssetManager;

/** An image button with a caption: a group sized to its image, the label centred over it. */
public class UiButton extends e_2 {

    public d_2 background;
    public g_2 label;

    public UiButton(String region, String text, BitmapFont font) {
        background = new d_2(new l_2(AssetManager.getTextureRegion(region)));
        background.setSize(background.getPrefWidth(), background.getPrefHeight());
        addActor(background);
        setSize(background.getWidth(), background.getHeight());
        setOrigin(Align.center);
        label = new g_2(text, new g_2.a(font, Color.WHITE));
        label.setAlignment(Align.center);
        label.setBounds(0, 0, getWidth(), getHeight());
        label.setTouchable(Touchable.disabled);
        addActor(label);
    }
}
