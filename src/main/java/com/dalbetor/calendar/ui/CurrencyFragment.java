/*
 * Shows exchange rates: a header grid, a rate grid, an update summary text and a refresh button,
 * all filled from data MainActivity loads in the constructor. The refresh button opens a bank menu
 * (CurrencyMenuClickListener, then CurrencyMenuItemListener), which sets bankIndex, saves it in
 * settings and calls fetchRates. fetchRates checks the network, picks a URL and table resource for
 * the index and runs a new RateFetchTask with this fragment as listener. onRateResult then either
 * warns about a failed fetch or reloads the currency data from the activity and rebinds the rate
 * grid and summary.
 */
package com.dalbetor.calendar.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbetor.calendar.activity.MainActivity;
import com.dalbetor.calendar.adapter.CurrencyAdapter;
import com.dalbetor.calendar.adapter.CurrencyAdapter2;
import com.dalbetor.calendar.listener.RateListener;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.calendar.settings.ConfirmDialog;
import com.dalbetor.calendar.settings.DialogOption;
import com.dalbetor.calendar.settings.FontLoader;
import com.dalbetor.calendar.settings.RateFetchTask;
import com.dalbetor.philippines.calendar.renew.R;

/**
 * Display currency exchange rate
 */
public class CurrencyFragment extends Fragment implements RateListener {
    MainActivity     activity;
    AppSettings      settings;
    private String   rateSummary;
    private Typeface typeface;
    private GridView labelGrid;
    private GridView rateGrid;
    private TextView rateText;
    private RelativeLayout container;
    /**
     * Package-visible because the menu listeners anchor the popup on refreshButton and write
     * bankIndex before fetching.
     */
    ImageButton      refreshButton;
    /**
     * Index 0 to 3 selects which URL and table pair fetchRates uses; it starts from the value
     * stored in settings.
     */
    int              bankIndex;
    private CurrencyAdapter2 labelAdapter;
    private CurrencyAdapter rateAdapter;
    private RateFetchTask currencyTask;

    /**
     * Initialization
     */
    public CurrencyFragment(Activity activity) {
        this.activity   = (MainActivity) activity;
        this.settings   = new AppSettings(activity);
        this.bankIndex  = this.settings.getIdBank();

        // generate result from database
        this.activity.loadCurrencyData();
        // generate summary of update
        this.rateSummary = this.activity.getUpdateStatus();

        // get adapter to display label
        this.labelAdapter = this.activity.getCurrencyHeaderAdapter();
        // get adapter to list of currency rates
        this.rateAdapter = this.activity.getCurrencyAdapter();
    }

    /**
     * After user select bank and connected to Internet, execute AsyncTask to fetching rates
     */
    final void fetchRates() {
        if (this.settings.isNetworkAvailable()) {
            try {
                // Both start empty, so an index outside 0 to 3 matches no case and leaves them
                // empty.
                String url = "", sourceTable ="";
                switch(this.bankIndex) {
                    case 0 : // BI
                        url = this.activity.getString(R.string.bi_url);
                        sourceTable = this.activity.getString(R.string.bi_table);
                        break;

                    case 1 : // BCA
                        url = this.activity.getString(R.string.bca_url);
                        sourceTable = this.activity.getString(R.string.bca_table);
                        break;

                    case 2 : // Mandiri
                        url = this.activity.getString(R.string.mandiri_url);
                        sourceTable = this.activity.getString(R.string.mandiri_table);
                        break;

                    case 3 : // BNI
                        url = this.activity.getString(R.string.bni_url);
                        sourceTable = this.activity.getString(R.string.bni_table);
                        break;
                }
                // A fresh task is built per fetch because an AsyncTask instance can be executed
                // only once; the listener is set before execute so the result reaches
                // onRateResult.
                this.currencyTask = new RateFetchTask(this.activity, this.bankIndex);
                this.currencyTask.listener = this;
                // The task receives the URL first and the source table second.
                this.currencyTask.execute(new String[] { url, sourceTable });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without a network no task starts; this warning uses the same id 1001 and style as
            // the failed-fetch warning in onRateResult.
            new ConfirmDialog(this.activity, 1001,
                    this.activity.getString(R.string.caption_warning),
                    this.activity.getString(R.string.label_alert_connect),
                    DialogOption.STYLE_CANCEL_ONLY,
                    DialogOption.TYPE_WARNING);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // retrieve typeface
        FontLoader fl = new FontLoader(this.activity);
        // The typeface is reloaded each time the view is created and applied to the summary text
        // in bold.
        this.typeface = fl.getTypeface();

        // inflate layout
        View view = inflater.inflate(R.layout.fragment_currency, container, false);
        // initiate grid view
        labelGrid = (GridView) view.findViewById(R.id.grdLabelCurr);
        rateGrid  = (GridView) view.findViewById(R.id.grdCurrency);
        // initiate text box
        rateText  = (TextView) view.findViewById(R.id.txtCurrency);
        // initiate relative layout
        this.container = (RelativeLayout) view.findViewById(R.id.relCurrency);
        // initiate image button
        refreshButton  = (ImageButton) view.findViewById(R.id.btnRefresh);

        // set drawable
        refreshButton.setBackgroundResource(this.settings.getCircleDrawable());
        this.container.setBackgroundResource(this.settings.getSelectorDrawable());

        // modify text
        rateText.setTypeface(this.typeface, Typeface.BOLD);
        rateText.setText(this.rateSummary);

        // inject content into grid view
        if (this.labelAdapter != null)
            labelGrid.setAdapter(this.labelAdapter);
        // A null adapter leaves that grid unbound instead of passing null to it.
        if (this.rateAdapter != null)
            rateGrid.setAdapter(this.rateAdapter);
        rateGrid.invalidate();

        // assign onClick event to image button
        refreshButton.setOnClickListener(new CurrencyMenuClickListener(this));
        return view;
    }

    /**
    * Event to respond result of currency exchange rate
    * */
    @SuppressLint("DefaultLocale")
    @Override
    public void onRateResult(String response) {
        try {
            // The check ignores case, so "ERROR" also counts as failure; any other string counts
            // as success and is not parsed here, since the fresh rates are read back through the
            // activity. A null response throws, and the catch below prints it.
            if (response.toLowerCase().equals("error"))
                new ConfirmDialog(this.activity, 1001,
                        this.activity.getString(R.string.caption_warning),
                        this.activity.getString(R.string.label_alert_grab),
                        DialogOption.STYLE_CANCEL_ONLY,
                        DialogOption.TYPE_WARNING);
            else {
                // refresh
                this.activity.loadCurrencyData();
                // generate rate adapter
                this.rateAdapter = this.activity.getCurrencyAdapter();
                // retrieve summary
                this.rateSummary = this.activity.getUpdateStatus();
                // modify text
                rateText.setText(this.rateSummary);

                // change adapter
                rateGrid.setAdapter(this.rateAdapter);
                // refresh content
                rateText.invalidate();
                // Only the rate adapter and summary are replaced; the header adapter stays as
                // built. If this result arrives before onCreateView has set rateText and rateGrid,
                // the resulting exception is caught and printed.
                rateGrid.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
