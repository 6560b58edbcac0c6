/*
 * Shows a popup menu anchored on the prayer-time fragment's extension button. The chosen item goes
 * to a PrayExtMenuListener, which reaches the fragment through this listener.
 */
package com.dalbetor.calendar.ui;

import android.view.View;

import com.dalbetor.calendar.settings.PopupMenuHelper;
import com.dalbetor.philippines.calendar.renew.R;

class PrayExtClickListener implements View.OnClickListener {

  final PraytimeFragment prayerFragment;

  PrayExtClickListener(PraytimeFragment prayerFragment) {
    this.prayerFragment = prayerFragment;
  }

  @Override
  public void onClick(View v) {
    final PopupMenuHelper popup = new PopupMenuHelper(prayerFragment.activity,
        prayerFragment.extensionButton);
    popup.inflate(R.menu.ext_item);
    popup.setListener(new PrayExtMenuListener(this));
    popup.show();
  }
}
