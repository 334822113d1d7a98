/*
 * Keeps a set of StereoSound voices and advances all of them on each update call. Volume and pan
 * move toward their targets, capped at rate times frameDelta. The Sound is started or stopped when
 * the squared, scaled level crosses zero. Per-side gains, or a pan, are then applied. Voices that
 * have finished can optionally be removed. The call returns whether any voice is still moving.
 */
package de.obterel.keple.sound;

import com.badlogic.gdx.utils.Array;

import de.obterel.keple.game.StereoSound;
import de.obterel.keple.render.Renderer;

public final class VoicePool {

    public boolean paused = false;

    /**
     * An unordered Array: removeIndex moves the last element into the gap, so the order of voices
     * is not kept.
     */
    public Array<StereoSound> voices = new Array<StereoSound>(false, 16);

    public final void add(final StereoSound voice) {
        voices.add(voice);
    }

    public final boolean update(final boolean removeFinished) {
        boolean playing = false;
        // While paused, no voice is touched and the method reports that nothing is playing.
        if(paused)
            return false;

        int len = voices.size;
        // len is cached and decremented on each removal, so the loop stops at the shrunk size.
        for(int i = 0; i < len; ++i) {
            StereoSound v = voices.get(i);

            boolean live = true;

            // Unless soundSetting is exactly 2, every voice is zeroed, stopped if it holds an id,
            // and counted as finished.
            if(Renderer.instance.soundSetting != 2) {
                v.volume = 0;
                v.volumeTarget = 0;
                if(v.leftId >= 0)
                    v.stop();
                live = false;
            } else {

                // Update current volume
                float diff = v.volumeTarget - v.volume;
                // The step is capped by the remaining diff, so it never overshoots. For example,
                // volume 0.5, target 1, riseRate 2 and frameDelta 0.1 give 0.7.
                if(diff > 0) {
                    v.volume += Math.min(diff, Renderer.frameDelta * v.riseRate);
                } else {
                    v.volume -= Math.min(-diff, Renderer.frameDelta * v.fallRate);
                }

                float panDiff = v.panTarget - v.pan;
                if(panDiff > 0) {
                    v.pan += Math.min(panDiff, Renderer.frameDelta * v.panRate);
                } else {
                    v.pan -= Math.min(-panDiff, Renderer.frameDelta * v.panRate);
                }

                // Squaring makes the loudness curve steeper, so volume 0.5 becomes 0.25 before
                // maxVolume is applied.
                float finalVolume = v.volume * v.volume;
                float pan = v.pan;

                float panMult = finalVolume * v.maxVolume;

                // An id of -1 means not playing. Playback starts when the level turns positive and
                // stops when it drops to zero.
                if(panMult > 0 && v.leftId < 0) {
                    // Start playing
                    v.leftId = v.leftSound.play();
                    if(v.rightSound != null)
                        v.rightId = v.rightSound.play();
                } else if(panMult <= 0 && v.leftId >= 0) {
                    // Stop playing
                    v.leftSound.stop(v.leftId);
                    v.leftId = -1;
                    if(v.rightSound != null) {
                        v.rightSound.stop(v.rightId);
                        v.rightId = -1;
                    }
                }

                if(panMult > 0) {
                    // With two sounds, each side's volume is set with panGain. A single sound
                    // instead uses setPan with the level as its volume.
                    if(v.rightSound != null) {
                        v.leftSound.setVolume(v.leftId, v.panGain(pan, false) * panMult);
                        v.rightSound.setVolume(v.rightId, panMult * v.panGain(pan, true));
                    } else {
                        v.leftSound.setPan(v.leftId, pan, panMult);
                    }
                }

                // A voice that has reached both its targets counts as finished, even while it is
                // still sounding.
                boolean updating = v.volume != v.volumeTarget || v.pan != v.panTarget;
                if(!updating) {
                    live = false;
                }
            }

            if(!live && removeFinished) {
                voices.removeIndex(i);
                --len;
                // Steps i back so the voice swapped into slot i is also processed.
                --i;
            }

            playing |= live;
        }

        return playing;
    }
}
