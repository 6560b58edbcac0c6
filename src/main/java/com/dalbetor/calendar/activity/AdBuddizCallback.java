/*
 * Gives the AdBuddiz SDK a delegate object tied to one MainActivity, whose reference it keeps in a
 * final field.
 */
package com.dalbetor.calendar.activity;

import com.purplebrain.adbuddiz.sdk.AdBuddizDelegate;

/**
 * The delegate handed to AdBuddiz. The app takes no action on the SDK's ad events.
 */
class AdBuddizCallback implements AdBuddizDelegate {

	final MainActivity	activity;

	AdBuddizCallback(MainActivity activity) {
		this.activity = activity;
	}
}
