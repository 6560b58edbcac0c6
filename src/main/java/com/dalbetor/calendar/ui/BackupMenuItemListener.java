/*
 * Acts on the backup/restore popup choice: the backup item opens the fragment's directory dialog
 * and the restore item its file dialog, reaching the fragment through the parent click listener;
 * other items do nothing.
 */
package com.dalbetor.calendar.ui;

import android.view.MenuItem;

import com.dalbetor.calendar.settings.MenuItemListener;
import com.dalbetor.philippines.calendar.renew.R;

class BackupMenuItemListener implements MenuItemListener
{
	final BackupMenuClickListener parent;

	BackupMenuItemListener(BackupMenuClickListener _parent)
	{
		this.parent = _parent;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		int id = item.getItemId();
		if(id == R.id.action_backup)
		{
			this.parent.fragment.showDirDialog();
		}
		else if(id == R.id.action_restore)
		{
			this.parent.fragment.showFileDialog();
		}
		// True is returned in every branch, including unmatched items.
		return true;
	}
}
