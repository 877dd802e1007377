/*
 * When the sound pool finishes loading a sample, starts that sample looping, but only if it is the
 * id mapped to the player's pending key.
 */
package app.game.listener;

import android.media.SoundPool;

public class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    public final SoundPlayer player;

    public SoundLoadListener(SoundPlayer player) {
        this.player = player;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        Integer loadedId = SoundPlayer.getLoadedIds(player).get(SoundPlayer.getPendingKey(player));
        // The null check comes first so that unboxing loadedId cannot throw. A loop value of -1
        // repeats the sample until it is stopped, at full volume and normal rate.
        if (loadedId != null && loadedId == sampleId) {
            SoundPlayer.keepId(player, player.play(sampleId, 1.0f, 1.0f, 0, -1, 1.0f));
        }
    }
}
