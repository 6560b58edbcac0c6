package com.dalbetor.calendar.settings;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Plays one sound at a time on the alarm stream, so the volume is the alarm volume set on the
 * settings screen. A sound is either a raw resource of the app, named "Assets/" followed by its
 * decimal resource id, or a sound file on storage.
 */
public class AudioPlayer implements MediaPlayer.OnCompletionListener {

    private static final String RESOURCE_PREFIX = "Assets/";

    private final Context context;
    private MediaPlayer player;
    private String soundPath;

    public AudioPlayer(Context context) {
        this.context = context;
    }

    /**
     * The "Assets/" prefix of the path decides whether it is a raw resource, whatever the flag
     * says: a caller that picks the flag from the sound's title would otherwise play a bundled
     * sound whose title lacks the "general" caption as a file.
     */
    public void setSoundPath(String path, boolean isResource) {
        soundPath = path;
    }

    public void startPlayer() {
        stop();
        try {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_ALARM);
            if (soundPath.startsWith(RESOURCE_PREFIX)) {
                int resId = Integer.parseInt(soundPath.substring(RESOURCE_PREFIX.length()));
                AssetFileDescriptor afd = context.getResources().openRawResourceFd(resId);
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            } else {
                player.setDataSource(soundPath);
            }
            player.setOnCompletionListener(this);
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            stop();
        }
    }

    public void stop() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        stop();
    }
}
