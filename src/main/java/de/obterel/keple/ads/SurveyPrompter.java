package de.obterel.keple.ads;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import de.obterel.keple.KepleGame;
import de.obterel.keple.analytics.GameEvent;

/**
 * Chooses between a survey ask and an interstitial at most once a minute, and only after the level
 * index passes 3 and a week has passed since a completed survey.
 */
public final class SurveyPrompter {
    private AdCallbacks callbacks;
    private boolean interstitialShown = false;
    Preferences prefs;
    private long lastPromptTime = 0;
    private long lastSurveyAskTime = 0;
    private long surveyCompletedTime;

    public SurveyPrompter(AdCallbacks callbacks) {
        this.callbacks = callbacks;
        prefs = Gdx.app.getPreferences("keple-ads");
        // Both stored values are compared with System.currentTimeMillis, so they are read as epoch
        // milliseconds.
        surveyCompletedTime = prefs.getLong("SURVEY_COMPLETED");
        lastSurveyAskTime = prefs.getLong("ASKED_SURVEY");
    }

    public final void notifyReset() {
        if (callbacks == null) {
            return;
        }

        long now = System.currentTimeMillis();
        // nothing within a week after a completed survey
        if (now < surveyCompletedTime + 1000L * 60L * 60L * 24L * 7L) {
            return;
        }

        if (KepleGame.instance.levelFlow.levelIndex <= 3) {
            return;
        }

        // The first eligible call only starts the clock, so the earliest prompt comes more than a
        // minute later.
        if (lastPromptTime == 0) {
            lastPromptTime = now;
            return;
        }

        // at most one prompt per minute
        if (now - lastPromptTime > 1000L * 60L) {
            lastPromptTime = now;
            if (callbacks != null) {
                long currentTime = System.currentTimeMillis();
                // A survey is asked only after an interstitial in this session and more than
                // 86,400,000 ms (one day) after the last ask.
                if (interstitialShown && callbacks.canAskSurvey() && currentTime - lastSurveyAskTime > 1000L * 60L * 60L * 24L) {
                    GameEvent event = GameEvent.ASKED_FOR_SURVEY;
                    lastSurveyAskTime = currentTime;
                    prefs.putLong("ASKED_SURVEY", currentTime);
                    prefs.flush();
                } else if (callbacks.canShowInterstitial()) {
                    GameEvent event = GameEvent.INTERSTITIAL_SHOWN;
                    interstitialShown = true;
                    lastPromptTime = System.currentTimeMillis();
                }
            }
        }
    }
}
