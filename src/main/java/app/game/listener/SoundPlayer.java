/*
 * A SoundPool subclass that loads every sound effect resource once, when it is built, and plays
 * effects by enum key. The constructor stores itself in the static instance. The static
 * playSoundEffect therefore reaches the most recently built player, and it does nothing before any
 * player exists. Each load returns a sample id, kept in an EnumMap per effect. playSound looks
 * that id up and plays it once, unless sound is off in the app settings.
 */
package app.game.listener;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.itwonder.mota.vivo.R;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import app.game.core.settings.AppSettings;

public class SoundPlayer extends SoundPool {
    public static SoundPlayer instance;
    public EnumMap<SoundEffect, Integer> soundIds;
    public String pendingKey;
    public Context context;
    public Map<String, Integer> loadedIds;

    public static String getPendingKey(SoundPlayer player) {
        return player.pendingKey;
    }

    public static int keepId(SoundPlayer player, int id) {
        return id;
    }

    public static Map<String, Integer> getLoadedIds(SoundPlayer player) {
        return player.loadedIds;
    }

    public static void playSoundEffect(SoundEffect soundEffect) {
        if (instance != null) {
            instance.playSound(soundEffect);
        }
    }

    public SoundPlayer(Context context) {
        // At most five streams play at once, on the music stream, quality 0.
        super(5, AudioManager.STREAM_MUSIC, 0);
        new SoundLoadListener(this);
        this.context = context;
        instance = this;
        this.loadedIds = new HashMap<>();
        this.soundIds = new EnumMap<>(SoundEffect.class);
        // Every enum constant is loaded here, so soundIds holds an id for every effect. SoundPool
        // loads in the background, so an id comes back before its sample is ready to play.
        for (SoundEffect soundEffect : SoundEffect.values()) {
            int id = SoundEffect.getResId(soundEffect);
            int soundId = load(this.context, id, 0);
            soundIds.put(soundEffect, soundId);
        }
    }

    public void playSound(SoundEffect soundEffect) {
        if (!AppSettings.isSoundEnabled())
            return;
        // Plays once (loop 0) at full left and right volume, priority 0 and normal rate 1.
        play(soundIds.get(soundEffect), 1, 1, 0, 0, 1);
    }

    /**
     * Each effect carries the raw resource id that the constructor loads, so adding a constant
     * here is enough to have its sound loaded.
     */
    public enum SoundEffect {
        openDoor(R.raw.sound_door),
        fight(R.raw.sound_fight),
        getGood(R.raw.sound_good),
        buySuccess(R.raw.sound_buy_success),
        buyError(R.raw.sound_buy_error),
        fail(R.raw.sound_fail),
        scenario_1_start(R.raw.sound_scenario_1_begin),
        scenario_1_beat(R.raw.sound_scenario_1_beat);

        public int resId;

        SoundEffect(int resId) {
            this.resId = resId;
        }

        public static int getResId(SoundEffect soundEffect) {
            return soundEffect.resId;
        }
    }
}
