package de.obterel.keple.flow;

import com.badlogic.gdx.Gdx;

import de.obterel.keple.KepleGame;
import de.obterel.keple.analytics.EventParams;
import de.obterel.keple.analytics.GameEvent;
import de.obterel.keple.game.ArrowHint;
import de.obterel.keple.game.Level;
import de.obterel.keple.game.LevelScreen;
import de.obterel.keple.scene.MapScreen;
import de.obterel.keple.menu.MenuScreen;
import de.obterel.keple.render.Renderer;
import de.obterel.keple.camera.SceneCamera.Direction;

/**
 * Holds the loaded level index and the current screen state. Every state change goes through
 * setState, which records the state being left.
 */
public final class LevelFlow {
    public int levelIndex;
    private MenuScreen menuScreen;
    private MapScreen mapScreen;
    /** Level screen prepared by {@link #loadLevel(int)}. */
    private LevelScreen levelScreen;
    public int state = State.INIT;
    public int previousState = state;

    /**
     * Loads and starts the next level, or returns to the map once the last allowed index is
     * reached. The bound is the smaller of reachableCount and the last LEVEL_CLASSES index, so
     * levelIndex + 1 stays inside the list. With 30 classes and reachableCount 12, finishing level 12
     * goes to the map.
     */
    public final void advance() {
        if (this.mapScreen == null) {
            this.mapScreen = new MapScreen();
        }
        // Called before reachableCount is read in the test below.
        this.mapScreen.refreshLevels();
        if (this.levelIndex >= Math.min(this.mapScreen.reachableCount, Level.LEVEL_CLASSES.size() - 1)) {
            this.setState(State.PLAYING);
        } else {
            this.loadLevel(this.levelIndex + 1);
            this.startLevel();
        }
    }

    public final void setState(int newState) {
        // A repeated state is ignored, so previousState changes only on a real transition.
        if (this.state != newState) {
            this.previousState = this.state;
            if (newState == State.PLAYING) {
                Gdx.input.setCatchBackKey(false);
                if (this.mapScreen == null) {
                    this.mapScreen = new MapScreen();
                } else {
                    this.mapScreen.refreshLevels();
                }
                // The direction follows the state being left: DOWN from INIT, BACK from MENU,
                // RANDOM otherwise.
                Direction dir = Direction.RANDOM;
                if (this.state == State.INIT) {
                    dir = Direction.DOWN;
                } else if (this.state == State.MENU) {
                    dir = Direction.BACK;
                }
                KepleGame.instance.sceneManager.transitionWithDirection(this.mapScreen, dir);
            } else if (newState == State.MENU) {
                if (this.menuScreen == null) {
                    this.menuScreen = new MenuScreen();
                } else {
                    this.menuScreen.init();
                }
                KepleGame.instance.sceneManager.transitionWithDirection(this.menuScreen, Direction.RIGHT);
            }
            // Every target other than PLAYING makes this call with true. PLAYING made it with
            // false above.
            if (newState != State.PLAYING) {
                Gdx.input.setCatchBackKey(true);
            }
            // Assigned last, because the direction choice above reads the old state.
            this.state = newState;
        }
    }

    /**
     * Needs loadLevel first. levelScreen stays null until loadLevel has run.
     */
    public final void startLevel() {
        KepleGame.instance.progress.setLastPlayed(this.levelIndex);
        // setState shows no screen for LEVEL_END. The level screen is set directly below.
        this.setState(State.LEVEL_END);
        // the analytics event and its parameters are built but never sent
        if (this.levelIndex == 0) {
            GameEvent event = GameEvent.BEGIN_TUTORIAL;
        }
        GameEvent event = GameEvent.START_LEVEL;
        (new EventParams.EventParam[1])[0] = new EventParams.EventParam("index", this.levelIndex);
        KepleGame.instance.sceneManager.transitionTo(this.levelScreen);
    }

    /**
     * levelIndex must be a valid LEVEL_CLASSES index. Indexes 0 and 1 get an ArrowHint (true, then
     * false), and all others a plain LevelScreen.
     */
    public final void loadLevel(int levelIndex) {
        this.levelIndex = levelIndex;
        Level level = Level.instantiate(Level.LEVEL_CLASSES.get(levelIndex));
        LevelScreen screen = null;
        if (levelIndex == 0) {
            screen = new ArrowHint(level, true);
        } else if (levelIndex == 1) {
            screen = new ArrowHint(level, false);
        } else {
            screen = new LevelScreen(level);
        }
        Renderer.skipNextUpdate();
        this.levelScreen = screen;
    }

    /**
     * Plain int constants 1 to 4. No state uses 0.
     */
    public static final class State {
        public static final int LEVEL_END;
        public static final int MENU;
        public static final int INIT;
        public static final int PLAYING;
        private static final int[] STATES;

        protected State() {
        }

        static {
            INIT = 1;
            PLAYING = 2;
            MENU = 3;
            LEVEL_END = 4;
            STATES = new int[]{INIT, PLAYING, MENU, LEVEL_END};
        }
    }
}
