/*
 * Stores the position picked in the after spinner as the after index for the owning fragment's
 * section in the shared settings, then raises PraytimeNotifActivity.praytimeChanged; clearing the
 * selection changes nothing.
 */
package com.dalbetor.calendar.activity;

import android.view.View;
import android.widget.AdapterView;

class AfterSpinnerListener implements AdapterView.OnItemSelectedListener {
	
	final AzanToneFragment fragment;
	
	AfterSpinnerListener(AzanToneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		
		PraytimeNotifActivity.praytimeChanged = true;
		PraytimeNotifActivity.settings.setAfterIndex(fragment.sectionIndex, position);
		
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
}
