package com.synera.android.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.Utils.Utils;
import com.synera.android.async.CustomRequestAsync;
import com.synera.android.models.wallet.WalletDetails;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

/**
 * The user's wallet: referral and refund money, and the list of credits and debits.
 */
public class MyWalletActivity extends AnimationActivity implements CustomRequestAsync.CustomReqestListener {

    private ProgressBar mProgressBar;
    private TextView mBalanceTextView;
    private LinearLayout mHistoryLL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppThemeBlack);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("My Wallet");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mProgressBar = findViewById(R.id.walletProgressBar);
        mBalanceTextView = findViewById(R.id.walletBalanceTextView);
        mBalanceTextView.setOnClickListener(v -> {
            if (mProgressBar.getVisibility() != View.VISIBLE && mHistoryLL.getChildCount() == 0) load();
        });
        mHistoryLL = findViewById(R.id.walletHistoryLL);
        load();
    }

    private void load() {
        mProgressBar.setVisibility(View.VISIBLE);
        mBalanceTextView.setText("");
        new CustomRequestAsync(this).executeTask(new Request.RequestBuilder(ApiUrls.USER_WALLET_API, Request.RequestTypeEnum.GET)
                .setHeaders(Headers.getRequestHeaders()).build());
    }

    private static String amount(Double value) {
        return String.valueOf(value == null ? 0 : value);
    }

    @Override
    public void loadRequest() {
    }

    @Override
    public void onResponseSuccess(Response response) {
        if (isFinishing()) return;
        mProgressBar.setVisibility(View.GONE);
        WalletDetails walletDetails = new Gson().fromJson(response.getBody(), WalletDetails.class);
        String symbol = Utils.getCurrencySymbol(walletDetails.getHexSymbol(), walletDetails.getStringSymbol(), walletDetails.getSymbol());
        WalletDetails.Wallet wallet = walletDetails.getWallet();
        mBalanceTextView.setText("Referral money: " + symbol + " " + amount(wallet == null ? null : wallet.getReferralAmount())
                + "\nRefund money: " + symbol + " " + amount(wallet == null ? null : wallet.getRefundAmount()));
        mHistoryLL.removeAllViews();
        if (walletDetails.getHistory() == null || walletDetails.getHistory().isEmpty()) {
            addHistoryRow("No transactions yet");
            return;
        }
        for (WalletDetails.History history : walletDetails.getHistory()) {
            addHistoryRow(history.getDate() + "\n" + history.getDescription() + "  " + symbol + " " + history.getAmount());
        }
    }

    private void addHistoryRow(String text) {
        TextView row = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, mHistoryLL, false);
        row.setText(text);
        mHistoryLL.addView(row);
    }

    @Override
    public void onResponseFailure(Response response) {
        if (isFinishing()) return;
        mProgressBar.setVisibility(View.GONE);
        mBalanceTextView.setText(getString(response.getResponseCode() == 0 ? R.string.no_internet : R.string.something_went_wrong) + "\nTap to retry");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
