/*
 * Imports progress from another app into an install that has no progress of its own. requestPrefs
 * starts an activity for result with request code 12, but only while no last-played level is
 * recorded. handlePrefsResult then runs on the libGDX render thread, reads the serialized map of
 * preference keys to integers, and feeds bonus and last-played entries into Progress. A thank-you
 * dialog follows on the Android main thread, either right away or queued in the game's pending
 * runnables.
 */
package de.obterel.keple.android.full.migration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.badlogic.gdx.Gdx;

import de.obterel.keple.KepleGame;
import de.obterel.keple.unlock.Progress;

import java.util.HashMap;
import java.util.Map;

public class ProgressImporter {
    private static final String TAG = ProgressImporter.class.getSimpleName();

    public static void requestPrefs(final Activity activity) {
        // only import when there is no local progress yet
        if (KepleGame.instance.progress.getLastPlayed() == -1) {
            try {
                // Code 12 is the one handlePrefsResult matches. If no activity handles the action,
                // the exception is logged and nothing is imported.
                activity.startActivityForResult(new Intent("de.obterel.keple.android.READ_PREFS"), 12);
            } catch (Exception e) {
                Log.i(TAG, "Could not start de.obterel.keple.android.READ_PREFS: " + e.getMessage());
            }
        }
    }

    public static void handlePrefsResult(final Activity activity, int requestCode, final Intent data) {
        if (requestCode == 12) {
            // Progress is changed on the game's render thread, not on the Android UI thread that
            // delivers the result.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public final void run() {
                    try {
                        Progress progress = KepleGame.instance.progress;
                        // If data or the "Prefs" extra is missing, the exception is caught by the
                        // outer handler, which logs it and skips the whole import.
                        HashMap<String, Integer> map = (HashMap<String, Integer>) data.getSerializableExtra("Prefs");
                        boolean lastPlayedSet = false;
                        for (Map.Entry<String, Integer> entry : map.entrySet()) {
                            if (entry.getKey() != null) {
                                // A key ending in "UNL" adds the bonus named by the rest of the
                                // key with value 0, so "fooUNL" adds bonus "foo".
                                if (entry.getKey().endsWith("UNL")) {
                                    progress.addBonus(entry.getKey().substring(0, entry.getKey().length() - 3), 0);
                                } else if (entry.getKey().endsWith("BON")) {
                                    String bonusName = entry.getKey().substring(0, entry.getKey().length() - 3);
                                    try {
                                        progress.addBonus(bonusName, entry.getValue());
                                    } catch (Exception e) {
                                        Log.d(ProgressImporter.TAG, e.getMessage());
                                    }
                                } else if (entry.getKey().equals("LASTPLAYED")) {
                                    try {
                                        progress.setLastPlayed(entry.getValue());
                                        lastPlayedSet = true;
                                    } catch (Exception e) {
                                        Log.d(ProgressImporter.TAG, e.getMessage());
                                    }
                                }
                                // This runs after every entry. Until a LASTPLAYED key has been
                                // seen, last played is set to 0, and a later LASTPLAYED entry
                                // replaces that value.
                                if (!lastPlayedSet) {
                                    progress.setLastPlayed(0);
                                }
                                // Progress is recalculated once for every non-null key, not once
                                // at the end.
                                progress.recalculate();
                            }
                        }
                        KepleGame game = KepleGame.instance;
                        Runnable runner = new Runnable() {
                            @Override
                            public final void run() {
                                // An AlertDialog has to be built on the Android main looper, not
                                // on the render thread.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                        builder.setMessage(KepleGame.instance.bundle.get("importComplete")).setTitle(KepleGame.instance.bundle.get("titleThanks"));
                                        builder.setPositiveButton(KepleGame.instance.bundle.get("ok"), null);
                                        builder.setCancelable(false);
                                        builder.create().show();
                                    }
                                });
                            }
                        };
                        // The check and the add both happen under the lock on game.assets. A null
                        // pendingRunnables means the dialog is posted now; otherwise it waits in
                        // the list.
                        synchronized (game.assets) {
                            if (game.pendingRunnables == null) {
                                runner.run();
                            } else {
                                game.pendingRunnables.add(runner);
                            }
                        }
                    } catch (Exception e) {
                        Log.e(ProgressImporter.TAG, "Failed to import progress: " + e.getMessage());
                    }
                }
            });
        }
    }
}
