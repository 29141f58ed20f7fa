/*
 * A dialog that signs in with email and password, or signs up when a name is also given. When the
 * name field is visible, the button sends email, password and name straight to LoginManager.
 * Otherwise it first posts the email to the verify endpoint. That response either signs in through
 * LoginManager or, on 404, shows the name field and relabels the button as sign-up. Results come
 * back through the LoginListener callbacks, which close the dialog or show the error and enable
 * the button again.
 */
package com.synera.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.synera.android.R;
import com.synera.android.Utils.LoginManager;
import com.synera.android.async.VerifyEmailAsync;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.ui.activities.BaseMenuActivity;

import java.util.HashMap;

/**
 * The login screen of BaseMenuActivity.showLoginFragment: checks the email first; a registered one
 * signs in by email and password, an unknown one asks for a name and signs up.
 */
public class LoginDialogFragment extends DialogFragment implements LoginManager.LoginListener, VerifyEmailAsync.VerifyEmailLoginLoader {
    public static final String TAG = LoginDialogFragment.class.getSimpleName();
    private EditText mEmailEditText;
    private EditText mPasswordEditText;
    private EditText mNameEditText;
    private TextView mErrorTextView;
    private Button mLoginButton;

    public static LoginDialogFragment newInstance(Bundle args) {
        LoginDialogFragment fragment = new LoginDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the dialog style before the dialog and its view are created.
        setStyle(STYLE_NORMAL, R.style.LoginDialogFragment2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_dialog, container, false);
        // The title is replaced only when the arguments carry a "title" string.
        if (getArguments() != null && getArguments().getString("title") != null) {
            ((TextView) view.findViewById(R.id.loginTitleTextView)).setText(getArguments().getString("title"));
        }
        mEmailEditText = view.findViewById(R.id.emailEditText);
        mPasswordEditText = view.findViewById(R.id.passwordEditText);
        mNameEditText = view.findViewById(R.id.nameEditText);
        mErrorTextView = view.findViewById(R.id.loginErrorTextView);
        mLoginButton = view.findViewById(R.id.loginButton);
        mLoginButton.setOnClickListener(v -> login());
        return view;
    }

    private void login() {
        String email = mEmailEditText.getText().toString().trim();
        // The password is not trimmed, unlike the email, so leading and trailing spaces count.
        String password = mPasswordEditText.getText().toString();
        if (email.isEmpty() || password.isEmpty()) {
            mErrorTextView.setText(R.string.login_fields_empty);
            return;
        }
        mErrorTextView.setText("");
        // Stays disabled until a result arrives; every failure path enables it again through
        // onLoginFailed.
        mLoginButton.setEnabled(false);
        // In this class only a 404 from the verify step shows the name field, so this press is the
        // sign-up.
        if (mNameEditText.getVisibility() == View.VISIBLE) {
            LoginManager.loginWithEmail(email, password, mNameEditText.getText().toString().trim(), this);
            return;
        }
        HashMap<String, String> body = new HashMap<>();
        body.put("email", email);
        new VerifyEmailAsync(this).executeTask(new Request.RequestBuilder(ApiUrls.VERIFY_EMAIL, Request.RequestTypeEnum.POST)
                .setHeaders(Headers.getRequestHeaders()).setBody(body).build());
    }

    /** 200: the email is registered, sign in; 404: unknown, ask for a name to sign up. */
    @Override
    public void onVerifyEmailResponseLoaded(Response response) {
        if (isAdded() && response.getResponseCode() == 200) {
            // The fields are read again at response time, so any edits made while waiting are what
            // gets sent.
            LoginManager.loginWithEmail(mEmailEditText.getText().toString().trim(), mPasswordEditText.getText().toString(), this);
            return;
        }
        if (isAdded() && response.getResponseCode() == 404) {
            // The name field and the button label switch to sign-up mode. onLoginFailed below
            // still runs, enabling the button and showing this response's message.
            mNameEditText.setVisibility(View.VISIBLE);
            mLoginButton.setText(R.string.sign_up);
        }
        // Reached for every code other than 200 while the fragment is added. When the fragment is
        // detached, this call does nothing because of the isAdded check in onLoginFailed.
        onLoginFailed(LoginManager.getErrorMessage(response));
    }

    @Override
    public void onVerifyFailed(Response response) {
        // not reached: ApiClient answers a failed request with code 0, which onVerifyEmailResponseLoaded shows
    }

    @Override
    public void onLoginSuccess(Response response) {
        if (isAdded()) {
            Toast.makeText(getActivity(), R.string.login_success, Toast.LENGTH_SHORT).show();
            ((BaseMenuActivity) requireActivity()).loadCartCount();
            // Allowing state loss lets the dialog close even when the result arrives after the
            // host has saved its state.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onLoginFailed(String message) {
        if (isAdded()) {
            mLoginButton.setEnabled(true);
            mErrorTextView.setText(message);
        }
    }
}
