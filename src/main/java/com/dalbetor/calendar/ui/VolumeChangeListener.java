/*
 * Seek bar handler: each change is stored as the owner's current volume, shown as text and applied
 * to the alarm stream with FLAG_PLAY_SOUND. fromUser is ignored, so changes made in code also
 * apply, and the touch start and stop callbacks do nothing.
 */
package com.dalbetor.calendar.ui;

import android.media.AudioManager;
import android.widget.SeekBar;

class VolumeChangeListener implements SeekBar.OnSeekBarChangeListener {
	final SettingsFragment owner;
	VolumeChangeListener(SettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		owner.currentVolume = progress;
		owner.volumeText.setText(String.valueOf(progress));
		owner.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, owner.currentVolume, AudioManager.FLAG_PLAY_SOUND);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
