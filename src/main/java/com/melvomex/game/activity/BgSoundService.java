/*
 * Plays background music in response to start intents whose "action" extra selects start, stop or
 * exit. start plays the named asset file in a loop, stop releases the player, and exit ends the
 * service, whose onDestroy releases the player. play always stops the earlier player first, so at
 * most one player exists.
 */
package com.melvomex.game.activity;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.IBinder;

import app.game.core.settings.AppSettings;

/**
 * 背景音乐: plays the music file of the intent in a loop on start, stops it on stop, ends on exit.
 */
public class BgSoundService extends Service {
    public MediaPlayer player;

    public enum Action {
        start, stop, exit
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing or unrecognised action does nothing, and the service keeps running.
        Action action = (Action) intent.getSerializableExtra("action");
        if (action == Action.start) {
            play(intent.getStringExtra("music_file"));
        } else if (action == Action.stop) {
            stop();
        } else if (action == Action.exit) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    /**
     * Nothing plays while the background_music setting is off.
     */
    public void play(String musicFile) {
        // Stopping first prevents two tracks from overlapping. It also silences the current track
        // when the setting has been turned off.
        stop();
        if (!AppSettings.isBackgroundMusicEnabled()) {
            return;
        }
        try {
            AssetFileDescriptor fd = getAssets().openFd(musicFile);
            player = new MediaPlayer();
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // MediaPlayer does not need the descriptor after setDataSource returns, so it can be
            // closed here.
            fd.close();
            player.setLooping(true);
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the game continues without music, and player is left null.
            player = null;
        }
    }

    /**
     * Repeated calls do nothing once player is null.
     */
    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }
}
