// Stand-in for libGDX's TextureAtlas: reads the regions of a .atlas file and hands them out as sprites.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.utils.a_2;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class l {
    private static final class Region extends m {
        String name;
        int index = -1;
    }

    private final List<Region> regions = new ArrayList<Region>();

    /**
     * Reads an atlas: pages separated by blank lines, each a file name and "key: value" lines (size: w, h),
     * then its regions, each a name followed by indented "key: value" lines (xy, size, index).
     */
    public l(com.badlogic.gdx.c.a packFile) {
        com.badlogic.gdx.graphics.m texture = null;
        float pageWidth = 1, pageHeight = 1;
        Region region = null;
        int x = 0, y = 0;
        for (String line : packFile.k().split("\r?\n")) {
            String trimmed = line.trim();
            if (trimmed.isEmpty()) {
                texture = null;
                region = null;
                continue;
            }
            int colon = trimmed.indexOf(':');
            if (texture == null) {
                texture = new com.badlogic.gdx.graphics.m();
                pageWidth = pageHeight = 1;
                continue;
            }
            if (colon < 0) {
                region = new Region();
                region.name = trimmed;
                region.l = texture;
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
                region.q = Integer.parseInt(values[0].trim());
                region.r = Integer.parseInt(values[1].trim());
            } else if (key.equals("index")) {
                region.index = Integer.parseInt(values[0].trim());
            }
            if (region != null) {
                region.m = x / pageWidth;
                region.n = y / pageHeight;
                region.o = (x + region.q) / pageWidth;
                region.p = (y + region.r) / pageHeight;
            }
        }
        regions.sort(Comparator.comparingInt(r -> r.index));
    }

    /** A sprite of the first region of that name (lowest index), or null when there is none. */
    public j a(String name) {
        for (Region region : regions) {
            if (region.name.equals(name)) return new j(region);
        }
        return null;
    }

    /** Disposes the page textures, which hold nothing here. */
    public void c() {
    }

    /** Sprites of all regions of that name, by index. */
    public a_2<j> b(String name) {
        a_2<j> sprites = new a_2<j>();
        for (Region region : regions) {
            if (region.name.equals(name)) sprites.a(new j(region));
        }
        return sprites;
    }
}
