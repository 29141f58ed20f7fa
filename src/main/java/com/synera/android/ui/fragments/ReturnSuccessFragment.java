/*
 * Shows the confirmation after a return is submitted: each message from the ReturnSuccess passed
 * in the arguments becomes a bulleted table row, and two ripple buttons lead to home or to pending
 * returns. onAttach stores the context, onCreate reads the parcel, and onViewCreated saves the
 * root view before the init methods run, because they look up their children through it. Both
 * buttons finish the host activity after starting their target.
 */
package com.synera.android.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.andexert.library.RippleView;
import com.synera.android.R;
import com.synera.android.models.OrderReturns.ReturnSuccess;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.activities.OrdersActivity;
import com.synera.android.ui.activities.TabbedHomeActivity;

/**
 * ReturnSuccessFragment shows success message after Successful Return.
 */
public class ReturnSuccessFragment extends Fragment {

    private static final String TAG = ReturnSuccessFragment.class.getSimpleName();

    private Context mContext;
    private RippleView mPendingReturnsRippleView,mHomeRippleView;
    private TableLayout mReturnSuccessTableLayout;
    /**
     * Null unless the "Return Success" argument was supplied, and initTableLayout needs it.
     */
    private ReturnSuccess mReturnSuccess;
    private String[] mReturnMsgArray;
    private View mView;

    private void initHomeRippleView() {
        mHomeRippleView = (RippleView) mView.findViewById(R.id.home_ripple_view);

        // The ripple library calls this listener only after the ripple animation ends, so
        // navigation starts after the visual feedback.
        mHomeRippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Intent intent = new Intent(getActivity(), TabbedHomeActivity.class);
                intent.putExtra("Source","Return Success");
                intent.putExtra("target", "home");
                // CLEAR_TOP with SINGLE_TOP brings an existing TabbedHomeActivity forward,
                // clearing screens above it instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                getActivity().startActivity(intent);
                // Finishing the host also removes the return flow when the target is not already
                // in the task.
                getActivity().finish();
            }
        });
    }

    private void initPendingReturnsRippleView() {
        mPendingReturnsRippleView = (RippleView) mView.findViewById(R.id.pending_returns_ripple_view);
        mPendingReturnsRippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Intent intent = new Intent(getActivity(), OrdersActivity.class);
                // "target" selects the pending-returns view inside OrdersActivity, and "Source"
                // marks where the user came from.
                intent.putExtra("target","pending_returns");
                intent.putExtra("Source","Return Success");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        });
    }

    private void initTableLayout() {
        mReturnSuccessTableLayout = (TableLayout) mView.findViewById(R.id.returnSuccessTableLayout);
        mReturnMsgArray = mReturnSuccess.getSuccess_msg();
        // One row per message: three messages give three rows, each with a bullet cell and a text
        // cell.
        for (String s : mReturnMsgArray) {
            TextView bullet = new TextView(mContext);
            bullet.setText("►  \t");

            TextView textView = new TextView(mContext);
            // Adds 0.5 extra pixels plus a 1.3 line-height multiplier, spacing the wrapped lines
            // of long messages apart.
            textView.setLineSpacing(0.5f, 1.3f);
            textView.setText(s + "\n");

            TableRow tableRow = new TableRow(mContext);
            tableRow.addView(bullet);
            tableRow.addView(textView);

            mReturnSuccessTableLayout.addView(tableRow);
        }
    }

    private void initViews() {
        initTableLayout();
        initPendingReturnsRippleView();
        initHomeRippleView();
    }

    @Override
    public void onAttach(Context context) {
        mContext = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.d("debuglogging", TAG + " : onCreate()");
        // Read before super.onCreate; the field stays null when the key is absent.
        if((getArguments().containsKey("Return Success")))
            mReturnSuccess = getArguments().getParcelable("Return Success");
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_return_success, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        Logger.d("debuglogging", TAG + " : onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Logger.d("debuglogging", TAG + " : onPause()");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        Logger.d("debuglogging", TAG + " : onStop()");
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Must be set before initViews, since every init method finds its views through mView.
        mView = view;
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }
}
