/*
 * Sends the location menu's items to the prayer-time fragment. The GPS item requests a GPS
 * location, the city item shows the location dialog and the address item shows the search dialog.
 */
package com.dalbetor.calendar.ui;

import android.view.MenuItem;

import com.dalbetor.philippines.calendar.renew.R;

class PrayLocationMenuListener implements com.dalbetor.calendar.settings.MenuItemListener {

  final PrayLocationClickListener prayerClick;

  PrayLocationMenuListener(PrayLocationClickListener prayerClick) {
    this.prayerClick = prayerClick;
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    int id = item.getItemId();
    if (id == R.id.action_pray_gps) {
      prayerClick.prayerFragment.requestGpsLocation();
    } else if (id == R.id.action_pray_city) {
      prayerClick.prayerFragment.showLocationDialog();
    } else if (id == R.id.action_pray_address) {
      prayerClick.prayerFragment.showSearchDialog();
    }
    // Unmatched items still return true.
    return true;
  }
}
