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
import com.synera.android.network.Response;
import com.synera.android.ui.activities.BaseMenuActivity;

/**
 * The login screen of BaseMenuActivity.showLoginFragment: signs in by email and password.
 */
public class LoginDialogFragment extends DialogFragment implements LoginManager.LoginListener {
    public static final String TAG = LoginDialogFragment.class.getSimpleName();
    private EditText mEmailEditText;
    private EditText mPasswordEditText;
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
        setStyle(STYLE_NORMAL, R.style.LoginDialogFragment2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_dialog, container, false);
        if (getArguments() != null && getArguments().getString("title") != null) {
            ((TextView) view.findViewById(R.id.loginTitleTextView)).setText(getArguments().getString("title"));
        }
        mEmailEditText = view.findViewById(R.id.emailEditText);
        mPasswordEditText = view.findViewById(R.id.passwordEditText);
        mErrorTextView = view.findViewById(R.id.loginErrorTextView);
        mLoginButton = view.findViewById(R.id.loginButton);
        mLoginButton.setOnClickListener(v -> login());
        return view;
    }

    private void login() {
        String email = mEmailEditText.getText().toString().trim();
        String password = mPasswordEditText.getText().toString();
        if (email.isEmpty() || password.isEmpty()) {
            mErrorTextView.setText(R.string.login_fields_empty);
            return;
        }
        mErrorTextView.setText("");
        mLoginButton.setEnabled(false);
        LoginManager.loginWithEmail(email, password, this);
    }

    @Override
    public void onLoginSuccess(Response response) {
        if (isAdded()) {
            Toast.makeText(getActivity(), R.string.login_success, Toast.LENGTH_SHORT).show();
            ((BaseMenuActivity) requireActivity()).loadCartCount();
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
