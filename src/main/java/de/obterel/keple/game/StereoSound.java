/*
 * Describes one voice made of a left Sound and an optional right one, together with their play
 * ids, current volume and pan, and the targets and per-second rates for each. VoicePool moves the
 * values toward their targets every frame and starts or stops playback. This class only sets
 * targets and rates, and stops the voice.
 */
package de.obterel.keple.game;

import com.badlogic.gdx.audio.Sound;

import de.obterel.keple.render.Renderer;

public final class StereoSound {

    public float volume;
    public float panRate;
    public float pan;
    public float volumeTarget;
    public float riseRate;
    public float fallRate;
    public float panTarget;

    public long leftId = -1, rightId = -1;
    public float maxVolume = 1;

    public Sound leftSound;
    public Sound rightSound;


    public StereoSound(Sound leftSound, Sound rightSound) {
        this.leftSound = leftSound;
        this.rightSound = rightSound;
    }

    /**
     * As |pan| grows from 0 to 1, the gain on the side pan points to moves from 0.8 to 1.0, and
     * the other side's gain moves from 0.8 to 0.0.
     */
    public static float panGain(float pan, boolean onRight) {
        if(onRight) {
            return pan < 0 ? Renderer.lerp(0.8f, 0.0f, -pan) : Renderer.lerp(0.8f, 1.0f, pan);
        } else {
            return pan < 0 ? Renderer.lerp(0.8f, 1.0f, -pan) : Renderer.lerp(0.8f, 0.0f, pan);
        }
    }

    public final void stop() {
        if(leftId > -1)
            leftSound.stop(leftId);
        leftId = -1;
        // rightSound may be null for a single-sound voice. leftId is reset even when no sound was
        // playing.
        if(rightSound != null) {
            if(rightId > -1)
                rightSound.stop(rightId);
            rightId = -1;
        }
    }

    /**
     * Only the rate for the direction of change is updated. For example, volume 0.2 and target 1
     * over 2 s gives riseRate 0.4. A zero time with a nonzero diff gives an infinite rate, so
     * VoicePool reaches the target in one update.
     */
    public final void setVolumeTarget(float target, float time) {
        float diff = target - volume;
        if(diff > 0) {
            riseRate = diff / time;
        } else {
            fallRate = -diff / time;
        }
        volumeTarget = target;
    }

    /**
     * panRate is the speed at which VoicePool moves pan toward panTarget.
     */
    public final void setRates(float rise, float fall, float panRate) {
        riseRate = rise;
        fallRate = fall;
        this.panRate = panRate;
    }
}
