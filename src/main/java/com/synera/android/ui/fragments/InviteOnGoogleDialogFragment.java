/*
 * Shows a slide-up invite dialog with one share button and reports the user's choice to a host
 * listener. The listener comes from the constructor or, failing that, from the parent fragment or
 * the activity in onAttach. A button tap asks the host either to show login or to start the
 * invite, then dismisses. onDismiss clears the stored Google invite referral state and tells the
 * host about a dismissal only when the button was not tapped. onViewCreated must run before
 * onDismiss, because it creates the preferences manager that onDismiss uses.
 */
package com.synera.android.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.andexert.library.RippleView;
import com.synera.android.Synera;
import com.synera.android.R;
import com.synera.android.Utils.SharedPreferencesManager;

public class InviteOnGoogleDialogFragment extends DialogFragment implements RippleView.OnRippleCompleteListener {

    /**
     * Host callbacks: onInviteClick for a logged-in tap, showLoginDialog for a logged-out tap, and
     * onInviteDissmiss for closing without a tap.
     */
    public interface onInviteClickListener {
        void onInviteClick();

        void onInviteDissmiss();

        void showLoginDialog();
    }

    private onInviteClickListener mInviteClickListener;

    private TextView mInviteMessageTextView;
    private RippleView mShareAppRippleView;

    private SharedPreferencesManager mSharedPreferencesManager;
    /**
     * Set by a button tap so onDismiss can tell a tap from a plain close.
     */
    private boolean mShareButtonClick = false;


    public InviteOnGoogleDialogFragment() {
    }

    /**
     * The listener lives only in this field. The no-arg constructor leaves it null until onAttach
     * takes it from a host that implements the interface, and every call is null-checked.
     */
    public InviteOnGoogleDialogFragment(onInviteClickListener onInviteClickListener) {
        this.mInviteClickListener = onInviteClickListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mInviteClickListener == null) {
            // The parent fragment is checked before the activity, so a nested host wins when both
            // implement the interface.
            if (getParentFragment() instanceof onInviteClickListener)
                mInviteClickListener = (onInviteClickListener) getParentFragment();
            else if (context instanceof onInviteClickListener)
                mInviteClickListener = (onInviteClickListener) context;
        }
    }

    public static InviteOnGoogleDialogFragment newInstance(String source, onInviteClickListener mOnInviteClickListener) {
        Bundle args = new Bundle();
        // The listener goes to the constructor while source goes into the arguments Bundle.
        args.putString("source", source);
        InviteOnGoogleDialogFragment fragment = new InviteOnGoogleDialogFragment(mOnInviteClickListener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // Set before dismiss so the flag is already true when onDismiss runs.
        mShareButtonClick = true;
        final SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Synera.getAppContext());

        // Login state comes from stored preferences: logged out with a listener shows login;
        // otherwise the invite callback runs if a listener exists.
        if (!sharedPreferencesManager.getLoggedIn() && mInviteClickListener != null) mInviteClickListener.showLoginDialog();
        else {
            if (mInviteClickListener != null) mInviteClickListener.onInviteClick();

        }
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        Dialog alert = super.onCreateDialog(savedInstanceState);

        // Removes the title bar and sets a slide up/down animation, copying the current window
        // attributes so only the animation changes.
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alert.getWindow().getAttributes());
        layoutParams.windowAnimations = R.style.SlideUpDownDialog;
        alert.getWindow().setAttributes(layoutParams);
        return alert;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return LayoutInflater.from(getActivity()).inflate(R.layout.google_invite_dialog, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The referral flag and message are cleared on every dismissal, whether or not the button
        // was tapped.
        mSharedPreferencesManager.setGoogleInviteReferral(false);
        mSharedPreferencesManager.setGoogleInviteMessage("");
        if (!mShareButtonClick && mInviteClickListener != null) mInviteClickListener.onInviteDissmiss();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mInviteMessageTextView = view.findViewById(R.id.shareAppTextView);
        mShareAppRippleView = view.findViewById(R.id.referralInviteRippleView);
        mShareAppRippleView.setOnRippleCompleteListener(this);

        mSharedPreferencesManager = new SharedPreferencesManager(getActivity());
        // The stored message replaces the layout's text only when the Google referral flag is set.
        if (mSharedPreferencesManager.getGoogleReferralInvite())
            mInviteMessageTextView.setText(mSharedPreferencesManager.getGoogleMessage());

    }
}
