package com.dalbetor.calendar.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dalbetor.calendar.model.ListItem;
import com.dalbetor.philippines.calendar.renew.R;

class RegionItemClickListener implements AdapterView.OnItemClickListener {

  final PraytimeFragment prayerFragment;

  RegionItemClickListener(PraytimeFragment prayerFragment) {
    this.prayerFragment = prayerFragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The region id comes from the clicked row's tag, not from the locations list.
    prayerFragment.pendingRegionId = (String) view.getTag(R.string.tag_region_id);
    // Mark only the clicked entry as selected
    for (int i = 0; i < prayerFragment.locations.size(); i++) {
      ((ListItem) prayerFragment.locations.get(i)).setSelected(0);
    }
    ((ListItem) prayerFragment.locations.get(position)).setSelected(1);
    // The position indexes locations directly, so that list must stay in the adapter's order.
    prayerFragment.selectedLocationIndex = position;
    // Redraws the rows so the changed selection flags show.
    prayerFragment.locationAdapter.notifyDataSetChanged();
    prayerFragment.locationList.invalidate();
  }
}
