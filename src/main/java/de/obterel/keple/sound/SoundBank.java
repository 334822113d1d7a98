package de.obterel.keple.sound;

import com.badlogic.gdx.audio.Sound;

import de.obterel.keple.KepleGame;
import de.obterel.keple.bag.ShuffleBag;
import de.obterel.keple.game.StereoSound;
import de.obterel.keple.render.Renderer;

import java.util.Random;

public final class SoundBank {

    private static final String[] ukeNotes = { "c3", "d3", "e3", "g3", "a3", "c4", "d4", "e4" };
    private static final String[] bassNotes = { "g1", "a1", "c2", "d2", };

    public static float noteVolume = 0.8f;
    public static float defaultVolume = 1;

    private final class Instrument {
        String name;
        final String[] notes;
        Sound[] sounds;

        public Instrument(final String name, final String[] notes) {
            this.name = name;
            this.notes = notes;
        }
    }

    private Instrument[] instruments = {
            new Instrument("uke", ukeNotes),
            new Instrument("bass", bassNotes),
    };

    private Sound[] sounds;

    private Random random = new Random();

    private ShuffleBag<Integer> shuffle = ShuffleBag.ofRange(new Random(1337), ukeNotes.length);
    private boolean useShuffle = false;

    /**
     * Builds a pair from generatedName(0), e.g. "sound/generated/SND0-0L.ogg" and the matching R
     * file. Debug mode uses .wav instead.
     */
    public static StereoSound createGeneratedSound() {
        String name = "sound/generated/" + generatedName(0);

        String nameL = name + "L";
        String nameR = name + "R";
        final String left, right;
        if(KepleGame.iosPlatform) {
            left = nameL + ".wav";
            right = nameR + ".wav";
        } else {
            left = nameL + ".ogg";
            right = nameR + ".ogg";
        }

        KepleGame.instance.assets.load(left, Sound.class);
        KepleGame.instance.assets.load(right, Sound.class);
        KepleGame.instance.assets.finishLoadingAsset(left);
        KepleGame.instance.assets.finishLoadingAsset(right);

        return new StereoSound(KepleGame.instance.assets.get(left), KepleGame.instance.assets.get(right));
    }

    /**
     * Ten files make five left/right pairs: even i is L and odd i is R, both from pair i / 2, so i
     * = 3 gives "SND0-1R". With queueOnly true only assets.load is called and sounds is left as
     * it was. With false, sounds is replaced and filled.
     */
    public final void loadGenerated(boolean queueOnly) {
        if(!queueOnly) {
            sounds = new Sound[10];
        }

        final int len = 10;
        for(int i = 0; i < len; ++i) {
            String name = "sound/generated/" + generatedName(i / 2) + (i % 2 == 0 ? "L" : "R");
            String ext;

            if(KepleGame.iosPlatform) {
                ext = ".wav";
            } else {
                ext = ".ogg";
            }

            String resName = name + ext;

            if(queueOnly) {
                KepleGame.instance.assets.load(resName, Sound.class);
            } else {
                sounds[i] = KepleGame.instance.assets.get(resName);
            }
        }
    }

    /**
     * For example, uke note 2 gives "sound/recorded/uke/e3.ogg", or .mp3 in debug mode.
     */
    private static String recordingPath(Instrument inst, int note) {
        return "sound/recorded/" + inst.name + "/" + inst.notes[note] + (KepleGame.iosPlatform ? ".mp3" : ".ogg");
    }

    /**
     * Same two modes as loadGenerated. inst.sounds stays null until a call with queueOnly false,
     * so soundCount and play throw before that.
     */
    public final void loadInstruments(boolean queueOnly) {
        for(int i = 0; i < instruments.length; ++i) {
            final Instrument inst = instruments[i];
            if(!queueOnly) {
                inst.sounds = new Sound[inst.notes.length];
            }
            for(int j = 0; j < inst.notes.length; ++j) {
                if(queueOnly) {
                    KepleGame.instance.assets.load(recordingPath(inst, j), Sound.class);
                } else {
                    inst.sounds[j] = KepleGame.instance.assets.get(recordingPath(inst, j), Sound.class);
                }
            }
        }
    }

    private static String generatedName(int i) {
        return "SND0-" + i;
    }

    /**
     * Pair i uses slots 2i and 2i+1, so i runs from 0 to 4. Returns null until
     * loadGenerated(false) has run.
     */
    public final StereoSound getSound(int i) {
        return sounds == null ? null : new StereoSound(sounds[i * 2], sounds[(i * 2) + 1]);
    }

    private static void playNote(Instrument inst, int note, float volume) {
        if(Renderer.instance.soundSetting != 0) {
            // Higher notes play quieter: the last uke note (7 of 8) keeps 1 - 7/8 * 0.7 = 0.3875
            // of the volume. Nothing plays when soundSetting is 0.
            volume *= 1.0f - ((float)note / inst.sounds.length) * 0.7f;

            inst.sounds[note].play(volume);
        }
    }

    public final void playUiSound(int note) {
        playNote(instruments[0], note, noteVolume);
    }

    public final void playCollectSound(int note) {
        playNote(instruments[0], note, 0.8f);
    }

    public final void playCrashSound(int note) {
        playNote(instruments[1], note, 1);
    }

    public final void play(Object owner, int instrument, float gain) {
        // Pick the note from the owner's hash so that
        // the same owner always gets the same note.
        Instrument inst = instruments[instrument];
        int note;
        if(useShuffle) {
            note = shuffle.next();
        } else {
            // Reseeding makes the note depend only on hashCode. The discarded first value is part
            // of that mapping, so removing it changes every owner's note.
            random.setSeed(owner.hashCode());
            random.nextInt();
            note = random.nextInt(inst.sounds.length);
        }
        playNote(inst, note, gain);
    }

    public final int soundCount(int instr) {
        return instruments[instr].sounds.length;
    }
}
