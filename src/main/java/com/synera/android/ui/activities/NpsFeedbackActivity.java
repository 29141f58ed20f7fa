package com.synera.android.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.async.CustomRequestAsync;
import com.synera.android.models.surveys.FeedBack;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order survey (extras order_number, user_email, token): a 0-10 recommendation score and a
 * comment. After it is sent, the order's products to review (if any) open in LineItemReviewActivity.
 */
public class NpsFeedbackActivity extends BaseMenuActivity implements CustomRequestAsync.CustomReqestListener {
    private SeekBar mScoreSeekBar;
    private EditText mCommentEditText;
    private String mOrderNumber, mEmail, mToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nps_feedback);
        initToolbar();
        setTitle("Feedback");
        setupActionBarBackButton();
        mOrderNumber = getIntent().getStringExtra("order_number");
        mEmail = getIntent().getStringExtra("user_email");
        mToken = getIntent().getStringExtra("token");
        TextView scoreTextView = findViewById(R.id.npsScoreTextView);
        mScoreSeekBar = findViewById(R.id.npsSeekBar);
        mScoreSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                scoreTextView.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mCommentEditText = findViewById(R.id.npsCommentEditText);
        findViewById(R.id.submitNpsButton).setOnClickListener(v -> loadRequest());
    }

    // Body {"order_number","email","token","score","comment"}
    @Override
    public void loadRequest() {
        findViewById(R.id.submitNpsButton).setEnabled(false);
        JSONObject body = new JSONObject();
        try {
            body.put("order_number", mOrderNumber).put("email", mEmail).put("token", mToken)
                    .put("score", mScoreSeekBar.getProgress()).put("comment", mCommentEditText.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new CustomRequestAsync(this).executeTask(new Request.RequestBuilder(ApiUrls.API_NPS_FEEDBACK, Request.RequestTypeEnum.POST)
                .setHeaders(Headers.getRequestHeaders()).setBodyJson(body).build());
    }

    /**
     * The survey sent: ask for the order's review questions (a FeedBack), which open the line item
     * review when it has line items.
     */
    @Override
    public void onResponseSuccess(Response response) {
        if (response.getRequest().getUrl().startsWith(ApiUrls.API_CHECK_FEEDBACK_STATUS)) {
            FeedBack feedBack = new Gson().fromJson(response.getBody(), FeedBack.class);
            if (feedBack != null && feedBack.getLineItems() != null && !feedBack.getLineItems().isEmpty()) {
                startActivity(new Intent(this, LineItemReviewActivity.class).putExtra("RESPONSE", response.getBody()));
            }
            finish();
            return;
        }
        Toast.makeText(this, "Thank you for your feedback", Toast.LENGTH_SHORT).show();
        new CustomRequestAsync(this).executeTask(new Request.RequestBuilder(ApiUrls.API_CHECK_FEEDBACK_STATUS
                + "order_number=" + Uri.encode(mOrderNumber) + "&email=" + Uri.encode(mEmail) + "&token=" + Uri.encode(mToken),
                Request.RequestTypeEnum.GET).setHeaders(Headers.getRequestHeaders()).build());
    }

    @Override
    public void onResponseFailure(Response response) {
        if (response.getRequest().getUrl().startsWith(ApiUrls.API_CHECK_FEEDBACK_STATUS)) {
            finish();
            return;
        }
        findViewById(R.id.submitNpsButton).setEnabled(true);
        Toast.makeText(this, response.getResponseCode() == 0 ? R.string.no_internet : R.string.something_went_wrong, Toast.LENGTH_LONG).show();
    }
}
