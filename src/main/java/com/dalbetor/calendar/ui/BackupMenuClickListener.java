/*
 * Shows a popup menu anchored on the agenda fragment's backup/restore button when clicked, fills
 * it from the backup_restore menu resource, and hands the chosen item to a BackupMenuItemListener
 * that points back here.
 */
package com.dalbetor.calendar.ui;

import android.view.View;

import com.dalbetor.calendar.settings.PopupMenuHelper;
import com.dalbetor.philippines.calendar.renew.R;

class BackupMenuClickListener implements View.OnClickListener
{
	/**
	 * Package-visible so BackupMenuItemListener can reach the fragment's dialogs through this
	 * listener.
	 */
	final AgendaFragment fragment;

	BackupMenuClickListener(AgendaFragment _fragment)
	{
		this.fragment = _fragment;
	}

	@Override
	public void onClick(View view)
	{
		PopupMenuHelper menu = new PopupMenuHelper(this.fragment.mainActivity, this.fragment.backupRestoreButton);
		menu.inflate(R.menu.backup_restore);
		menu.setListener(new BackupMenuItemListener(this));
		menu.show();
	}
}
