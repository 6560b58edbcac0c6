/*
 * Shows a popup menu anchored on the prayer-time fragment's location button. The chosen item goes
 * to a PrayLocationMenuListener, which reaches the fragment through this listener.
 */
package com.dalbetor.calendar.ui;

import android.view.View;

import com.dalbetor.calendar.settings.PopupMenuHelper;
import com.dalbetor.philippines.calendar.renew.R;

class PrayLocationClickListener implements View.OnClickListener {

  final PraytimeFragment prayerFragment;

  PrayLocationClickListener(PraytimeFragment prayerFragment) {
    this.prayerFragment = prayerFragment;
  }

  @Override
  public void onClick(View v) {
    final PopupMenuHelper popup = new PopupMenuHelper(prayerFragment.activity,
        prayerFragment.locationButton);
    popup.inflate(R.menu.pray_item);
    popup.setListener(new PrayLocationMenuListener(this));
    popup.show();
  }
}
