/*
 * Turns a bank menu choice into index 0 to 3, stores it on the fragment and in settings, then
 * calls fetchRates. The field must be set before fetchRates because that method picks the URL and
 * table from bankIndex. Items outside the four bank ids change nothing, and every branch returns
 * true.
 */
package com.dalbetor.calendar.ui;

import android.view.MenuItem;

import com.dalbetor.calendar.settings.MenuItemListener;
import com.dalbetor.philippines.calendar.renew.R;

class CurrencyMenuItemListener implements MenuItemListener
{
	final CurrencyMenuClickListener parent;

	CurrencyMenuItemListener(CurrencyMenuClickListener _parent)
	{
		this.parent = _parent;
	}

	@Override
	public boolean onMenuItemClick(MenuItem menuItem)
	{
		// retrieve id from selected item
		int id = menuItem.getItemId();
		// compare item with matching value
		if(id == R.id.action_bank_bi)
		{
			// Saving to settings means the next CurrencyFragment starts on this bank, since its
			// constructor reads getIdBank.
			this.parent.fragment.bankIndex = 0;
			this.parent.fragment.settings.setIdBank(this.parent.fragment.bankIndex);
			this.parent.fragment.fetchRates();
		}
		else if(id == R.id.action_bank_bca)
		{
			this.parent.fragment.bankIndex = 1;
			this.parent.fragment.settings.setIdBank(this.parent.fragment.bankIndex);
			this.parent.fragment.fetchRates();
		}
		else if(id == R.id.action_bank_mandiri)
		{
			this.parent.fragment.bankIndex = 2;
			this.parent.fragment.settings.setIdBank(this.parent.fragment.bankIndex);
			this.parent.fragment.fetchRates();
		}
		else if(id == R.id.action_bank_bni)
		{
			this.parent.fragment.bankIndex = 3;
			this.parent.fragment.settings.setIdBank(this.parent.fragment.bankIndex);
			this.parent.fragment.fetchRates();
		}
		return true;
	}
}
