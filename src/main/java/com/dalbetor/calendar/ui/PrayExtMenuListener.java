/*
 * Sends each of the extension menu's three items to the prayer-time fragment: the angle dialog,
 * the add-minutes dialog or openPraytimeNotif.
 */
package com.dalbetor.calendar.ui;

import android.view.MenuItem;

import com.dalbetor.philippines.calendar.renew.R;

class PrayExtMenuListener implements com.dalbetor.calendar.settings.MenuItemListener {

  final PrayExtClickListener extClick;

  PrayExtMenuListener(PrayExtClickListener extClick) {
    this.extClick = extClick;
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    int id = item.getItemId();
    if (id == R.id.action_pray_angle) {
      extClick.prayerFragment.showAngleDialog();
    } else if (id == R.id.action_pray_add) {
      extClick.prayerFragment.showAddMinutesDialog();
    } else if (id == R.id.action_pray_notif) {
      extClick.prayerFragment.openPraytimeNotif();
    }
    // Returns true for any item, whether or not it matched.
    return true;
  }
}
