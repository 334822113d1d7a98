/*
 * Analytics event kinds, each carrying the name string given to its constructor.
 */
package de.obterel.keple.analytics;

public enum GameEvent {
    BEGIN_TUTORIAL ("tutorial_begin"),
    COMPLETE_TUTORIAL ("tutorial_complete"),
    START_LEVEL("startLevel"),
    ABORT_LEVEL("abortLevel"),
    USE_REPLAY("useReplay"),
    COMPLETE_LEVEL("completeLevel"),
    COLLECT_BONUS("collectBonus"),
    SHARE_LEVEL("shareLevel"),
    BONUS_MENU_OPENED("bonusMenuOpened"),
    BONUS_UNLOCKED("bonusUnlocked"),
    ASKED_FOR_SURVEY("askedForSurvey"),
    SURVEY_STARTED("surveyStarted"),
    SURVEY_COMPLETED("surveyCompleted"),
    INTERSTITIAL_SHOWN("interstitialShown");

    /**
     * Set once per constant from the constructor argument, for example "startLevel" for
     * START_LEVEL.
     */
    private final String eventName;

    GameEvent(String name) {
        eventName = name;
    }
}
