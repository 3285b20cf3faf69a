/*
 * Builds on request, then keeps, four copies of libGDX's default bitmap font, each scaled so a
 * line takes a set percent of the screen height. ScreenUtil.initialize must run before the first
 * getter call, since the scale comes from ScreenUtil.HEIGHT, and a font made earlier would keep
 * its wrong size.
 */
package com.fenlelia.hillchallenge.utils;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * libGDX's built-in font, scaled so that a line is the given percent of the screen height.
 */
public class FontManager {
    private static BitmapFont font6;
    private static BitmapFont font8;
    private static BitmapFont font10;
    private static BitmapFont popupFont;

    public static BitmapFont getFont6() {
        if (font6 == null) {
            font6 = createFont(6);
        }
        return font6;
    }

    public static BitmapFont getFont8() {
        if (font8 == null) {
            font8 = createFont(8);
        }
        return font8;
    }

    public static BitmapFont getFont10() {
        if (font10 == null) {
            font10 = createFont(10);
        }
        return font10;
    }

    public static BitmapFont getPopupFont() {
        if (popupFont == null) {
            // The popup font is a 7% line.
            popupFont = createFont(7);
        }
        return popupFont;
    }

    private static BitmapFont createFont(float percentOfHeight) {
        BitmapFont font = new BitmapFont();
        // Linear filtering keeps the scaled glyphs smooth.
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Target line height divided by the current one: on a 480-pixel screen an 8% font gets a
        // 38.4-pixel line.
        font.getData().setScale(ScreenUtil.getPercentOfHeight(percentOfHeight) / font.getLineHeight());
        return font;
    }
}
