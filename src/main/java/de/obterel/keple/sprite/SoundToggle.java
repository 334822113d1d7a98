/*
 * activate steps Renderer.instance.soundSetting and saves it under SOUND. onSuccess then plays UI
 * sound 4 when the new setting is 2, and UI sound 3 otherwise. Each render call eases two progress
 * fields toward the setting and draws from them a speaker that slides left and up to three waves.
 * That animation state advances only while render is being called.
 */
package de.obterel.keple.sprite;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;

import de.obterel.keple.KepleGame;
import de.obterel.keple.unlock.Progress;
import de.obterel.keple.render.Renderer;

/**
 * Cycles soundSetting through 0, 1 and 2, and shows it as a speaker with three waves.
 */
public abstract class SoundToggle extends TexturedSprite {
    Array<Sprite> soundRegions;
    Sprite speakerRegion;
    private float soundOnProgress = 0.0f;
    private float musicOnProgress = 0.0f;
    
    public SoundToggle() {
        super(0.4f, 0, 0.13f, Renderer.instance.circleRegion, Renderer.defaultSmoothing, Renderer.renderState.palette.accent);
        this.soundRegions = Renderer.instance.atlas.createSprites("sound-df");
        this.speakerRegion = Renderer.instance.atlas.createSprite("speaker-df");
    }
    
    @Override
    public final void render(float alpha) {
        // soundOnProgress rises whenever the mode is non-zero, and musicOnProgress only in mode 2.
        // While either is between 0 and 1, requestFrame is called every frame.
        soundOnProgress = Renderer.advanceClamped(soundOnProgress, Renderer.instance.soundSetting != 0 ? 1 : -1);
        musicOnProgress = Renderer.advanceClamped(musicOnProgress, Renderer.instance.soundSetting == 2 ? 1 : -1);
        if (soundOnProgress > 0 && soundOnProgress < 1 || musicOnProgress > 0 && musicOnProgress < 1)
            Renderer.requestFrame();
        
        float focus = Renderer.smoothStep(soundOnProgress);
        // speakerFocus reaches 1 once focus is a third of the way up, so the speaker finishes
        // sliding left before the waves appear.
        float speakerFocus = Renderer.smoothStep(Renderer.clamp01(focus*3));
        float selectAlpha = Renderer.smoothStep(musicOnProgress);

        // scale maps the speaker's pixel width to 0.3 × size, and the wave sprites reuse it so
        // they keep their proportion to the speaker.
        float scale = this.size * 0.3f / speakerRegion.getWidth();
        float width = scale * speakerRegion.getWidth();
        float height = scale * speakerRegion.getHeight();

        float speakerOffset = -0.15f * (speakerFocus * this.size);
        Renderer.instance.meshRenderer.setColor(Renderer.renderState.palette.highlight, 1);
        Renderer.instance.meshRenderer.draw(speakerRegion,
                speakerOffset + posX - width*0.5f, posY - height*0.5f, width, height,
                0.0003f);

        if (soundOnProgress != 0) {
            Sprite soundRegion = soundRegions.first();
            width = scale * soundRegion.getWidth();
            height = scale * soundRegion.getHeight();
            float soundX = posX + this.size * 0.1f;

            for (int i = 0; i < 3; i++) {
                // Each wave starts later: wave i fades in while focus runs from 0.1 + 0.2i to 0.6
                // + 0.2i. For example, wave 1 stays at 0 until focus reaches 0.3 and is full at
                // 0.8.
                float a = Renderer.smoothStep(Renderer.clamp01((focus - (0.1f + 0.2f*i)) * 2f));

                // The third wave follows musicOnProgress instead, so it is fully shown only in
                // mode 2.
                if (i == 2 && Renderer.instance.soundSetting != 0)
                    Renderer.instance.meshRenderer.setColor(Renderer.renderState.palette.highlight, selectAlpha);
                else
                    Renderer.instance.meshRenderer.setColor(Renderer.renderState.palette.highlight, a);

                Renderer.instance.meshRenderer.draw(soundRegions.get(i),
                        soundX - width*0.5f, posY - height*0.5f, width, height,
                        0.0003f);
            }
        }
    }
    
    @Override
    public boolean activate() {
        // Modulo 3 wraps 2 back to 0, so successive taps run 0, 1, 2, 0.
        Renderer.instance.soundSetting = (Renderer.instance.soundSetting + 1) % 3;
        
        Progress progress = KepleGame.instance.progress;
        progress.prefs.putInteger("SOUND", Renderer.instance.soundSetting);
        // flush writes the preference out immediately rather than leaving it pending in memory.
        progress.prefs.flush();
        
        return true;
    }

    @Override
    protected final void onSuccess() {
        if (Renderer.instance.soundSetting == 2)
            KepleGame.instance.soundBank.playUiSound(4);
        else
            KepleGame.instance.soundBank.playUiSound(3);
    }
}
