// Stand-in for libGDX's TextureAtlas: reads the regions of a .atlas file and hands them out as sprites.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TextureAtlas {
    private static final class Region extends TextureRegion {
        String name;
        int index = -1;
    }

    private final List<Region> regions = new ArrayList<Region>();

    /**
     * Reads an atlas: pages separated by blank lines, each a file name and "key: value" lines (size: w, h),
     * then its regions, each a name followed by indented "key: value" lines (xy, size, index).
     */
    public TextureAtlas(com.badlogic.gdx.files.FileHandle packFile) {
        com.badlogic.gdx.graphics.Texture texture = null;
        float pageWidth = 1, pageHeight = 1;
        Region region = null;
        int x = 0, y = 0;
        for (String line : packFile.readString().split("\r?\n")) {
            String trimmed = line.trim();
            if (trimmed.isEmpty()) {
                texture = null;
                region = null;
                continue;
            }
            int colon = trimmed.indexOf(':');
            if (texture == null) {
                texture = new com.badlogic.gdx.graphics.Texture();
                pageWidth = pageHeight = 1;
                continue;
            }
            if (colon < 0) {
                region = new Region();
                region.name = trimmed;
                region.texture = texture;
                regions.add(region);
                continue;
            }
            String key = trimmed.substring(0, colon).trim();
            String[] values = trimmed.substring(colon + 1).split(",");
            if (region == null) {
                if (key.equals("size")) {
                    pageWidth = Integer.parseInt(values[0].trim());
                    pageHeight = Integer.parseInt(values[1].trim());
                }
            } else if (key.equals("xy")) {
                x = Integer.parseInt(values[0].trim());
                y = Integer.parseInt(values[1].trim());
            } else if (key.equals("size")) {
                region.regionWidth = Integer.parseInt(values[0].trim());
                region.regionHeight = Integer.parseInt(values[1].trim());
            } else if (key.equals("index")) {
                region.index = Integer.parseInt(values[0].trim());
            }
            if (region != null) {
                region.u = x / pageWidth;
                region.v = y / pageHeight;
                region.u2 = (x + region.regionWidth) / pageWidth;
                region.v2 = (y + region.regionHeight) / pageHeight;
            }
        }
        regions.sort(Comparator.comparingInt(r -> r.index));
    }

    /** A sprite of the first region of that name (lowest index), or null when there is none. */
    public Sprite createSprite(String name) {
        for (Region region : regions) {
            if (region.name.equals(name)) return new Sprite(region);
        }
        return null;
    }

    /** Disposes the page textures, which hold nothing here. */
    public void dispose() {
    }

    /** Sprites of all regions of that name, by index. */
    public Array<Sprite> createSprites(String name) {
        Array<Sprite> sprites = new Array<Sprite>();
        for (Region region : regions) {
            if (region.name.equals(name)) sprites.add(new Sprite(region));
        }
        return sprites;
    }
}
