/*
 * Shows an about screen as one list with a creator section and a donation section, each built from
 * title and caption rows. A version check runs in a set order. checkForUpdate reads the installed
 * versionName when the network is available, fetchUpdateInfo shows a progress dialog and starts
 * HtmlGrabTask with this fragment as listener, and onPageFetched parses the fetched page and
 * either offers an update or shows a toast. Choosing OK in that offer reaches onDialogResult with
 * code 1001, which opens the store listing for this package.
 */
package com.dalbetor.calendar.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dalbetor.calendar.adapter.SectionAdapter;
import com.dalbetor.calendar.listener.DialogListener;
import com.dalbetor.calendar.listener.DialogResultListener;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.calendar.settings.ConfirmDialog;
import com.dalbetor.calendar.settings.CustomDialog;
import com.dalbetor.calendar.settings.DialogOption;
import com.dalbetor.calendar.settings.HtmlGrabTask;
import com.dalbetor.calendar.settings.ToastMessage;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AboutFragment extends Fragment implements DialogResultListener, DialogListener {

	Activity										activity;
	AppSettings										settings;
	String											packageName;
	/**
	 * currentVersion is set by checkForUpdate before the fetch and read in onPageFetched;
	 * latestVersion starts equal to it and is replaced by the parsed page text.
	 */
	private String									currentVersion, latestVersion,
			remoteHtml;
	/**
	 * Created anew for each fetch and dismissed at the end of onPageFetched, so onPageFetched
	 * relies on fetchUpdateInfo having run first.
	 */
	private CustomDialog							progressDialog;
	private List									creatorItems;
	private List									donationItems;
	private SectionAdapter							infoAdapter;
	private ListView								aboutList;

	@Override
	public void onDialogResult(int requestCode, DialogOption button) {
		// Only code 1001, the code given to the update ConfirmDialog in onPageFetched, is handled,
		// and only its OK button acts; any other code or button does nothing.
		switch (requestCode) {
			// update confirmation dialog
			case 1001:
				switch (button) {
					case BUTTON_OK:
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id=" + packageName));
						startActivity(intent);
						break;
				}
				break;
		}
	}

	public AboutFragment(Activity activity) {
		this.activity = activity;
		settings = new AppSettings(activity);
		packageName = activity.getPackageName();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_about,
				container, false);

		ImageButton btnRate = (ImageButton) view.findViewById(R.id.btnRate);
		ImageButton btnCheck = (ImageButton) view.findViewById(R.id.btnCheck);
		ImageButton imgLogo = (ImageButton) view.findViewById(R.id.imgLogo);
		aboutList = (ListView) view.findViewById(R.id.lvwAbout);
		btnCheck.setBackgroundResource(settings.getCircleDrawable());
		btnRate.setBackgroundResource(settings.getCircleDrawable());
		creatorItems = new LinkedList();
		donationItems = new LinkedList();
		// Each row is a map built by createRow, and SimpleAdapter binds its TITLE and CAPTION
		// keys, in that order, to tvwComplexCaption and tvwComplexTitle.
		creatorItems.add(createRow(activity.getString(R.string.caption_full_name),
				"John Doe"));
		creatorItems.add(createRow(activity.getString(R.string.caption_email),
				"contact@calendar-app.example"));
		creatorItems.add(createRow(activity.getString(R.string.caption_web),
				"www.calendar-app.example"));
		donationItems.add(createRow(activity.getString(R.string.caption_bank_name),
				"Example Bank Branch"));
		donationItems.add(createRow(activity.getString(R.string.caption_bank_account_name),
				"John Doe"));
		donationItems.add(createRow(activity.getString(R.string.caption_bank_account_number),
				"000-0000-000"));
		donationItems.add(createRow(activity.getString(R.string.caption_paypal),
				"donate@calendar-app.example"));
		donationItems.add(createRow("",
				""));

		// The section adapter gets two sections, each a header string followed by its own
		// SimpleAdapter of rows.
		infoAdapter = new SectionAdapter(activity);
		infoAdapter.addSection(activity.getString(R.string.caption_creator),
				new SimpleAdapter(activity, creatorItems,
						R.layout.list_complex_daily,
						new String[] { "TITLE", "CAPTION" },
						new int[] { R.id.tvwComplexCaption, R.id.tvwComplexTitle }));
		infoAdapter.addSection(activity.getString(R.string.caption_donation),
				new SimpleAdapter(activity, donationItems,
						R.layout.list_complex_daily,
						new String[] { "TITLE", "CAPTION" },
						new int[] { R.id.tvwComplexCaption, R.id.tvwComplexTitle }));

		if (infoAdapter != null) {
			aboutList.setAdapter(infoAdapter);
			aboutList.invalidate();
		}

		imgLogo.setOnClickListener(new LogoClickListener(this));
		btnRate.setOnClickListener(new RateClickListener(this));
		btnCheck.setOnClickListener(new CheckClickListener(this));

		return view;
	}

	final void checkForUpdate() {
		try {
			if (settings.isNetworkAvailable()) {
				packageName = activity.getPackageName();
				PackageInfo pinfo =
						activity.getPackageManager().getPackageInfo(packageName, 0);
				currentVersion = pinfo.versionName;
				latestVersion = currentVersion;
				fetchUpdateInfo();
			} else {
				// When offline, only a warning toast appears; no dialog is shown and no task is
				// started.
				new ToastMessage(
						activity,
						activity.getString(R.string.label_alert_connect),
						R.drawable.ic_warning_white);
			}
		} catch (Exception e) {
			// A failure such as getPackageInfo not finding the package is printed and otherwise
			// ignored, so no fetch starts.
			e.printStackTrace();
		}
	}

	private void fetchUpdateInfo() {
		try {
			// The dialog is shown before the task starts; setting task.listener to this routes the
			// fetched page back to onPageFetched.
			progressDialog =
					new CustomDialog(activity,
							1000,
							activity.getResources().getString(R.string.caption_process),
							activity.getResources().getString(R.string.label_splash_grab));
			progressDialog.show();
			HtmlGrabTask task = new HtmlGrabTask(activity);
			task.listener = this;
			task.execute("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void openBlog() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse("http://blog.calendar-app.example/kalender-indonesia-mobile/"));
		startActivity(intent);
	}

	/**
	 * The keys must match the from-array given to SimpleAdapter, or the row's text is not bound.
	 */
	private Map createRow(String title, String caption) {
		Map row = new HashMap();
		row.put("TITLE", title);
		row.put("CAPTION", caption);
		return row;
	}

	/***
	 * Called after HtmlGrabTask has been done. Param htmlPage can be empty,
	 * therefore we need to check everytime.
	 * 
	 * @param htmlPage
	 */
	@Override
	public void onPageFetched(String htmlPage) {
		remoteHtml = htmlPage;
		try {
			// An empty page shows nothing to the user; only the progress dialog is closed.
			if (!remoteHtml.equals("")) {
				org.jsoup.nodes.Document htmlDoc = Jsoup.parseBodyFragment(remoteHtml);
				Element body = htmlDoc.body();
				// The version is the text of the first div with itemprop=softwareVersion; if there
				// is none, get(0) throws and the catch below handles it.
				Elements links = body.select("div[itemprop=softwareVersion]");
				latestVersion = links.get(0).text();
				// Any difference after trimming, not only a higher number, opens the update offer:
				// "2.1" against "2.0" opens it, while "2.1 " against "2.1" shows the up-to-date
				// toast.
				if (!currentVersion.trim().equals(latestVersion.trim())) {
					String msg =
							activity.getString(R.string.caption_new_version_Available);
					msg +=
							" (" + activity.getString(R.string.caption_your_version) + " "
									+ currentVersion + ", "
									+ activity.getString(R.string.caption_curr_version) + " "
									+ latestVersion + ")";
					// Setting this fragment as listener sends the button choice to onDialogResult
					// with code 1001.
					new ConfirmDialog(activity,
							1001,
							activity.getString(R.string.caption_information),
							msg,
							DialogOption.STYLE_OK_CANCEL,
							DialogOption.TYPE_INFORMATION).listener = this;
				} else {
					new ToastMessage(activity,
							activity.getString(R.string.caption_is_newer),
							R.drawable.ic_info_white);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Placed after the try/catch so the progress dialog closes even when parsing fails.
		progressDialog.dismiss();
	}
}
