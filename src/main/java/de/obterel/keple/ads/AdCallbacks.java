/*
 * Platform hooks that SurveyPrompter asks before it offers a survey or shows an interstitial.
 */
package de.obterel.keple.ads;

public interface AdCallbacks {
    boolean canAskSurvey();
    boolean canShowInterstitial();
}
