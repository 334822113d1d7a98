/*
 * Holds one level's layout: its name, difficulty, border, markers, path points, lives and replay
 * data. It also keeps the fixed, ordered list of level subclasses, and builds a level from one of
 * those classes by reflection. The fields are public and mutable, so whatever code creates or
 * reads a level shares the same lists and values.
 */
package de.obterel.keple.game;

import com.badlogic.gdx.graphics.Color;

import de.obterel.keple.game.levels.L000;
import de.obterel.keple.game.levels.L000b;
import de.obterel.keple.game.levels.L001;
import de.obterel.keple.game.levels.L001b;
import de.obterel.keple.game.levels.L002;
import de.obterel.keple.game.levels.L003;
import de.obterel.keple.game.levels.L004;
import de.obterel.keple.game.levels.L004b;
import de.obterel.keple.game.levels.L005;
import de.obterel.keple.game.levels.L006;
import de.obterel.keple.game.levels.L007;
import de.obterel.keple.game.levels.L008;
import de.obterel.keple.game.levels.L009;
import de.obterel.keple.game.levels.L010;
import de.obterel.keple.game.levels.L011;
import de.obterel.keple.game.levels.L012;
import de.obterel.keple.game.levels.L013;
import de.obterel.keple.game.levels.L014;
import de.obterel.keple.game.levels.L015;
import de.obterel.keple.game.levels.L016;
import de.obterel.keple.game.levels.L017;
import de.obterel.keple.game.levels.L018;
import de.obterel.keple.game.levels.L018b;
import de.obterel.keple.game.levels.L019;
import de.obterel.keple.game.levels.L020;
import de.obterel.keple.game.levels.L021;
import de.obterel.keple.game.levels.L021b;
import de.obterel.keple.game.levels.L022;
import de.obterel.keple.game.levels.L023;
import de.obterel.keple.game.levels.L024;
import de.obterel.keple.game.levels.L025;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class Level {

    public String name;

    /**
     * Plain int constants from 1 to 4 rather than an enum, so the difficulty field can hold any
     * int and nothing here checks its range.
     */
    public static final class Difficulty {
        public static final int EASY = 1;
        public static final int NORMAL = 2;
        public static final int HARD = 3;
        public static final int EXPERT = 4;
    }

    public int difficulty = Difficulty.EASY;

    public float borderCenterX;

    public int[] replayToggleFrames;

    public float borderCenterY;

    public List<Marker> markers = new LinkedList<Marker>();

    public List<Point3> paths = new LinkedList<Point3>();

    public float borderRadius = 0;
    public boolean autoBorder = true;

    public int lives = 3;

    public static class Point3 {
        public float x, y, z;
    }

    /**
     * Extends Point3 so a waypoint can be stored in the paths list next to plain points.
     */
    public static final class Waypoint extends Point3 {
        public int index = -1;
    }

    public static final class Marker {
        public float x, y, radius;
        public Color color;
        /**
         * ArrowHint draws its path to the target only while the ball is within this distance of
         * the marker.
         */
        public float range = 0.6f;
        public boolean hidden = false;
        public boolean repels = false;
    }

    /**
     * Holds 31 classes in play order. Arrays.asList gives a fixed-size list, so add or remove
     * throws UnsupportedOperationException, though set still works.
     */
    public static final List<Class<? extends Level>> LEVEL_CLASSES = Arrays.asList(
            L000.class,
            L000b.class,
            L001.class,
            L001b.class,
            L002.class,
            L003.class,
            L004.class,
            L004b.class,
            L005.class,
            L006.class,
            L007.class,
            L008.class,
            L009.class,
            L010.class,
            L011.class,
            L012.class,
            L013.class,
            L014.class,
            L015.class,
            L016.class,
            L017.class,
            L018.class,
            L018b.class,
            L019.class,
            L020.class,
            L021.class,
            L021b.class,
            L022.class,
            L023.class,
            L024.class,
            L025.class);

    /**
     * Class.newInstance needs an accessible no-arg constructor. The two reflective failures return
     * null, so callers must check for null. Any exception the constructor itself throws still
     * propagates. For example, L004b.class gives a level named "L004b".
     */
    public static Level instantiate(Class<? extends Level> clazz) {
        try {
            Level level = clazz.newInstance();
            // The name is assigned only after construction, so it is still null while a subclass
            // constructor runs.
            level.name = clazz.getSimpleName();
            return level;
        } catch (InstantiationException e) {
            return null;
        } catch (IllegalAccessException e) {
            return null;
        }
    }
}
