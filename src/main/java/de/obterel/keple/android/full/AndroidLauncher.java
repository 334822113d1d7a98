/*
 * Android entry activity that starts KepleGame full screen and links progress import into it.
 * onCreate builds the libGDX configuration, hides the system bars, and gives the game a
 * ScreenshotSharer and an init callback that asks another activity for saved preferences. The
 * answer to that request comes back through onActivityResult, which hands it to ProgressImporter.
 * The bars are hidden again each time the window regains focus.
 */
package de.obterel.keple.android.full;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import de.obterel.keple.KepleGame;
import de.obterel.keple.android.full.migration.ProgressImporter;

public class AndroidLauncher extends AndroidApplication {
    /**
     * Stored as the game's initCallback; it asks ProgressImporter to request preferences, and this
     * activity receives the result.
     */
    private Runnable importProgressTask = new Runnable() {
        @Override
        public final void run() {
            ProgressImporter.requestPrefs(AndroidLauncher.this);
        }
    };

    private void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Sticky immersive flags exist only from KitKat on, so older versions keep the bars
            // visible.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed on; ProgressImporter acts only on request code 12.
        ProgressImporter.handlePrefsResult(this, requestCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;
        config.useImmersiveMode = false;
        // Asks for an 8-bit RGBA surface with no depth buffer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            config.r = 8;
            config.g = 8;
            config.b = 8;
            config.a = 8;
            config.depth = 0;
        }
        hideSystemUi();
        KepleGame game = new KepleGame(new ScreenshotSharer(this));
        game.initCallback = this.importProgressTask;
        game.cheatTapsEnabled = false;
        initialize(game, config);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Dialogs or other windows can restore the system bars while focus is away, so the
            // flags are applied again when focus returns.
            hideSystemUi();
        }
    }
}
