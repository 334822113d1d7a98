// Stand-in for libGDX's Color: red r, green g, blue b, alpha a, each 0..1.
package com.badlogic.gdx.graphics;

public class Color {
    public float r;
    public float g;
    public float b;
    public float a;

    public Color() {
    }

    /** Each component is clamped to 0..1. */
    public Color(float r, float g, float b, float a) {
        this.r = clamp(r);
        this.g = clamp(g);
        this.b = clamp(b);
        this.a = clamp(a);
    }

    private static float clamp(float v) {
        return v < 0 ? 0 : v > 1 ? 1 : v;
    }

    /** Parses "RRGGBB" or "RRGGBBAA", with or without a leading '#'; alpha is 1 when absent. */
    public static Color valueOf(String hex) {
        if (hex.startsWith("#")) hex = hex.substring(1);
        float r = Integer.parseInt(hex.substring(0, 2), 16) / 255f;
        float g = Integer.parseInt(hex.substring(2, 4), 16) / 255f;
        float b = Integer.parseInt(hex.substring(4, 6), 16) / 255f;
        float a = hex.length() == 8 ? Integer.parseInt(hex.substring(6, 8), 16) / 255f : 1;
        return new Color(r, g, b, a);
    }

    /** Copies the components of color, unclamped. */
    public Color set(Color color) {
        r = color.r;
        g = color.g;
        b = color.b;
        a = color.a;
        return this;
    }

    /** Packs the color as ABGR bytes into a float; bit 24 is cleared so the float is never NaN. */
    public float toFloatBits() {
        int bits = ((int) (255 * a) << 24) | ((int) (255 * b) << 16) | ((int) (255 * g) << 8) | (int) (255 * r);
        return Float.intBitsToFloat(bits & 0xfeffffff);
    }

    /** Sets color from an int holding the bytes R, G, B, A, red highest. */
    public static void rgba8888ToColor(Color color, int value) {
        color.r = ((value >>> 24) & 0xff) / 255f;
        color.g = ((value >>> 16) & 0xff) / 255f;
        color.b = ((value >>> 8) & 0xff) / 255f;
        color.a = (value & 0xff) / 255f;
    }
}
