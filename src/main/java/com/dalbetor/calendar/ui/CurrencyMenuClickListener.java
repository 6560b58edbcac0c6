/*
 * Opens the bank selection popup, built from the bank_item menu resource and anchored on the
 * fragment's refresh button, when that button is clicked, and passes the choice to a
 * CurrencyMenuItemListener.
 */
package com.dalbetor.calendar.ui;

import android.view.View;

import com.dalbetor.calendar.settings.PopupMenuHelper;
import com.dalbetor.philippines.calendar.renew.R;

class CurrencyMenuClickListener implements View.OnClickListener
{
	final CurrencyFragment fragment;

	CurrencyMenuClickListener(CurrencyFragment _fragment)
	{
		this.fragment = _fragment;
	}

	@Override
	public void onClick(View view)
	{
		PopupMenuHelper menu = new PopupMenuHelper(this.fragment.activity, this.fragment.refreshButton);
		menu.inflate(R.menu.bank_item);
		menu.setListener(new CurrencyMenuItemListener(this));
		menu.show();
	}
}
