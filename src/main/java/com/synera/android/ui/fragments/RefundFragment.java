/*
 * Collects the refund type and, when required, the bank account for a return, then submits it.
 * Saved accounts are fetched when the view is created and listed for selection. With none, or on
 * request, an add-account form fetches bank names, then the branches of the chosen bank, then the
 * IFSC of the chosen branch, each step triggered by a spinner choice. Bank lists and chosen values
 * live on the host ReturnProductsDetailActivity. Submit builds one JSON body from the arguments,
 * the selected account and the activity's selected products, with each product's photo
 * base64-encoded, and opens the success screen on a good response.
 */
package com.synera.android.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synera.android.R;
import com.synera.android.async.AddAccountAsync;
import com.synera.android.async.BankListAsync;
import com.synera.android.async.CustomRequestAsync;
import com.synera.android.async.IFSCAsync;
import com.synera.android.async.UserBankListAsync;
import com.synera.android.async.wallet.BranchesAsync;
import com.synera.android.models.OrderReturns.ReturnSuccess;
import com.synera.android.models.banks.BankDetail;
import com.synera.android.models.orders.LineItem;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.NetworkUtil;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.ui.activities.ReturnProductsDetailActivity;
import com.synera.android.ui.activities.ReturnSuccessActivity;
import com.synera.android.ui.adapters.SelectAccountAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Last page of the return steps: the refund type and, when the order needs bank details, the
 * account to refund to (saved accounts, or a new one through bank, branch and IFSC); Submit sends
 * the return of every selected product.
 */
public class RefundFragment extends Fragment implements SelectAccountAdapter.SelectAccountListener, UserBankListAsync.UserBankDetailsLoader,
        BankListAsync.BankListLoader, BranchesAsync.BranchesLoader, IFSCAsync.IFSCLoader, AddAccountAsync.AddAccountLoader,
        CustomRequestAsync.CustomReqestListener, AdapterView.OnItemSelectedListener {

    /**
     * Read from the "Refund Types" argument; null means no radio buttons are shown and no type is
     * asked for.
     */
    private String[] mRefundTypes;
    /**
     * Defaults to true when the argument is missing, so bank details are then required.
     */
    private boolean mRequireBankInfo;
    private RadioGroup mRefundTypesRadioGroup;
    private View mAddAccountLL;
    private RecyclerView mAccountsRecyclerView;
    private Spinner mBankSpinner, mBranchSpinner;
    private EditText mIfscEditText, mNameEditText, mAccountNumberEditText;
    private ProgressBar mProgressBar;
    /**
     * Set only when the user picks a saved account, and cleared whenever the saved list is
     * reloaded; submitReturn requires it whenever bank info is required.
     */
    private BankDetail mSelectedAccount;

    /**
     * Throws ClassCastException in any other activity. The host keeps the bank lists and chosen
     * values that the steps below share.
     */
    private ReturnProductsDetailActivity host() {
        return (ReturnProductsDetailActivity) getActivity();
    }

    private static Request get(String url) {
        return new Request.RequestBuilder(url, Request.RequestTypeEnum.GET).setHeaders(Headers.getRequestHeaders()).build();
    }

    private static Request post(String url, JSONObject body) {
        return new Request.RequestBuilder(url, Request.RequestTypeEnum.POST).setHeaders(Headers.getRequestHeaders()).setBodyJson(body).build();
    }

    private void toast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Shared failure path for every request. It hides the progress and picks a message: "no
     * internet" for response code 0, a generic one otherwise. If the body is JSON with an "errors"
     * field, that field's text replaces the message, so {"errors":["Invalid IFSC"]} shows
     * ["Invalid IFSC"]. Any parse failure keeps the default.
     */
    private void onFailure(Response response) {
        // A response can arrive after the fragment is detached, when getString and the views would
        // fail.
        if (!isAdded()) return;
        mProgressBar.setVisibility(View.GONE);
        String message = getString(response.getResponseCode() == 0 ? R.string.no_internet : R.string.something_went_wrong);
        try {
            message = new JSONObject(response.getBody()).get("errors").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        toast(message);
    }

    /**
     * Puts the placeholder at index 0, ahead of the array's strings. Body {"banks":["A","B"]} with
     * key "banks" and placeholder "Select Bank" gives ["Select Bank","A","B"]. Throws when the
     * body is not JSON or lacks the key, and the callers catch it.
     */
    private static ArrayList<String> names(String body, String key, String first) throws Exception {
        ArrayList<String> names = new ArrayList<>();
        names.add(first);
        JSONArray array = new JSONObject(body).getJSONArray(key);
        for (int i = 0; i < array.length(); i++) names.add(array.getString(i));
        return names;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRefundTypes = getArguments().getStringArray("Refund Types");
        mRequireBankInfo = getArguments().getBoolean("Require Bank Info", true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_refund, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProgressBar = view.findViewById(R.id.refundProgressBar);
        mRefundTypesRadioGroup = view.findViewById(R.id.refundTypesRadioGroup);
        // A missing type list is treated as empty.
        for (String type : mRefundTypes == null ? new String[0] : mRefundTypes) {
            RadioButton radioButton = new RadioButton(getActivity());
            // Each button needs an id for the group to report it as checked and for submitReturn
            // to find it again.
            radioButton.setId(View.generateViewId());
            radioButton.setText(type);
            mRefundTypesRadioGroup.addView(radioButton);
        }
        // When bank info is not required, the whole bank section stays hidden and no account
        // request is made.
        view.findViewById(R.id.bankDetailsLL).setVisibility(mRequireBankInfo ? View.VISIBLE : View.GONE);
        mAddAccountLL = view.findViewById(R.id.addAccountLL);
        mAccountsRecyclerView = view.findViewById(R.id.accountsRecyclerView);
        mAccountsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAccountsRecyclerView.setNestedScrollingEnabled(false);
        mAccountsRecyclerView.setAdapter(new SelectAccountAdapter(this));
        mBankSpinner = view.findViewById(R.id.bankSpinner);
        mBranchSpinner = view.findViewById(R.id.branchSpinner);
        // Both spinners share this fragment as their listener; onItemSelected tells them apart by
        // comparing the parent.
        mBankSpinner.setOnItemSelectedListener(this);
        mBranchSpinner.setOnItemSelectedListener(this);
        mIfscEditText = view.findViewById(R.id.ifscEditText);
        mNameEditText = view.findViewById(R.id.accountHolderNameEditText);
        mAccountNumberEditText = view.findViewById(R.id.accountNumberEditText);
        view.findViewById(R.id.addAccountButton).setOnClickListener(v -> addAccount());
        view.findViewById(R.id.prevButton).setOnClickListener(v -> ReturnProductsDetailActivity.onPrevButtonClicked());
        view.findViewById(R.id.submitReturnButton).setOnClickListener(v -> submitReturn());
        if (mRequireBankInfo) getUserBankDetails();
    }

    @Override
    public void getUserBankDetails() {
        // The progress bar is hidden again by the success handler or by onFailure.
        mProgressBar.setVisibility(View.VISIBLE);
        new UserBankListAsync(this).executeTask(get(ApiUrls.API_USER_BANK_LIST));
    }

    @Override
    public void onUserBankDetailsSuccess(Response response) {
        if (!isAdded()) return;
        mProgressBar.setVisibility(View.GONE);
        try {
            // Reads the "bankDetails" array and maps each entry to BankDetail with Gson. A missing
            // key or bad JSON is caught below and leaves the previous list in place.
            ArrayList<BankDetail> accounts = new Gson().fromJson(new JSONObject(response.getBody()).getJSONArray("bankDetails").toString(),
                    new TypeToken<ArrayList<BankDetail>>() {
                    }.getType());
            host().setmSelectedBankDetailsList(accounts);
            // The selection is cleared and a fresh adapter is set, because positions in the old
            // list no longer apply.
            mSelectedAccount = null;
            mAccountsRecyclerView.setAdapter(new SelectAccountAdapter(this));
            // With no saved accounts, the add-account form opens at once.
            if (accounts.isEmpty()) onAddNewAccountButtonClicked();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserBankDetailsFailed(Response response) {
        onFailure(response);
    }

    @Override
    public void onAddNewAccountButtonClicked() {
        mAddAccountLL.setVisibility(View.VISIBLE);
        // Bank names are fetched only while the host's list is empty. Once cached, they are bound
        // only if the spinner has no adapter yet, so a repeated tap keeps the current bank choice.
        if (host().getmSelectedBankNamesList().isEmpty()) getBanks();
        else if (mBankSpinner.getAdapter() == null)
            mBankSpinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, host().getmSelectedBankNamesList()));
    }

    @Override
    public void onAccountSelected(int position) {
        // The position is used as an index into the host's saved account list, and all five
        // account fields are copied to the host.
        mSelectedAccount = host().getmSelectedBankDetailsList().get(position);
        host().setmSelectedAccountHoldersName(mSelectedAccount.getName());
        host().setmSelectedAccountNumber(mSelectedAccount.getAccountNumber());
        host().setmSelectedBankName(mSelectedAccount.getBankName());
        host().setmSelectedBranchName(mSelectedAccount.getBranch());
        host().setmSelectedIfscCode(mSelectedAccount.getIfscCode());
    }

    @Override
    public void getBanks() {
        // Unlike the saved-account request, this one shows no progress bar.
        new BankListAsync(this).executeTask(get(ApiUrls.API_BANK_LIST));
    }

    @Override
    public void onBankListSuccess(Response response) {
        if (!isAdded()) return;
        try {
            // The placeholder takes index 0, which onItemSelected ignores and addAccount rejects.
            host().setmSelectedBankNamesList(names(response.getBody(), "banks", "Select Bank"));
            mBankSpinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, host().getmSelectedBankNamesList()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBankListFailed(Response response) {
        onFailure(response);
    }

    @Override
    public void getBranches(String bank) {
        try {
            // URLEncoder turns spaces into "+", so bank "First City" is sent as
            // bank_name=First+City.
            new BranchesAsync(this).executeTask(get(ApiUrls.API_BANK_LIST + "?bank_name=" + URLEncoder.encode(bank, "UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBranchesSuccess(Response response) {
        if (!isAdded()) return;
        try {
            // Replacing the branch adapter drops any earlier branch choice.
            host().setmSelectedBranchNamesList(names(response.getBody(), "branches", "Select Branch"));
            mBranchSpinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, host().getmSelectedBranchNamesList()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBranchesFailed(Response response) {
        onFailure(response);
    }

    /**
     * The IFSC code of a bank's branch.
     */
    @Override
    public void getIFSC(String bank, String branch) {
        try {
            // The same endpoint again, now with both bank and branch names encoded; the success
            // handler reads the answer from an "ifsc" field.
            new IFSCAsync(this).executeTask(get(ApiUrls.API_BANK_LIST + "?bank_name=" + URLEncoder.encode(bank, "UTF-8")
                    + "&branch_name=" + URLEncoder.encode(branch, "UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetIFSCSuccess(Response response) {
        if (!isAdded()) return;
        try {
            // The code is stored on the host and shown in the field. addAccount later sends the
            // field's text, so an edit by the user wins.
            host().setmSelectedIfscCode(new JSONObject(response.getBody()).getString("ifsc"));
            mIfscEditText.setText(host().getmSelectedIfscCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetIFSCFailed(Response response) {
        onFailure(response);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Index 0 is the placeholder, which is also what a spinner reports when its list is first
        // bound, so neither case starts a request.
        if (position == 0) return;
        if (parent == mBankSpinner) {
            host().setmSelectedBankNamePosition(position);
            host().setmSelectedBankName(host().getmSelectedBankNamesList().get(position));
            // A new bank invalidates the IFSC shown for the previous branch.
            mIfscEditText.setText("");
            getBranches(host().getmSelectedBankName());
        } else {
            // Any other parent is the branch spinner; its choice is combined with the stored bank
            // name to request the IFSC.
            host().setmSelectedBranchNamePosition(position);
            host().setmSelectedBranchName(host().getmSelectedBranchNamesList().get(position));
            getIFSC(host().getmSelectedBankName(), host().getmSelectedBranchName());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void addAccount() {
        String ifsc = mIfscEditText.getText().toString().trim();
        String name = mNameEditText.getText().toString().trim();
        String number = mAccountNumberEditText.getText().toString().trim();
        // Checks stop at the first problem. A spinner with no list reports -1, so "< 1" rejects
        // both that case and the placeholder.
        if (mBankSpinner.getSelectedItemPosition() < 1) {
            toast("Please select a bank");
        } else if (mBranchSpinner.getSelectedItemPosition() < 1) {
            toast("Please select a branch");
        } else if (ifsc.isEmpty()) {
            mIfscEditText.setError("Please enter the IFSC code");
        } else if (name.isEmpty()) {
            mNameEditText.setError("Please enter the account holder's name");
        } else if (number.isEmpty()) {
            mAccountNumberEditText.setError("Please enter the account number");
        } else {
            try {
                // Name and number are stored on the host before the request is sent, whatever its
                // outcome.
                host().setmSelectedAccountHoldersName(name);
                host().setmSelectedAccountNumber(number);
                JSONObject bankDetail = new JSONObject().put("name", name).put("account_number", number)
                        .put("bank_name", host().getmSelectedBankName()).put("branch", host().getmSelectedBranchName()).put("ifsc_code", ifsc);
                mProgressBar.setVisibility(View.VISIBLE);
                // The account fields are nested under "bank_detail". The progress is hidden by
                // onFailure, or after the reload that success starts.
                new AddAccountAsync(this).executeTask(post(ApiUrls.API_ADD_BANK_DETAILS, new JSONObject().put("bank_detail", bankDetail)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAddAccountSuccess(Response response) {
        if (!isAdded()) return;
        // The form closes and the name and number are cleared, while bank, branch and IFSC stay.
        // Reloading the saved list shows the new account and clears the selection, so the user
        // must pick it.
        mAddAccountLL.setVisibility(View.GONE);
        mNameEditText.setText("");
        mAccountNumberEditText.setText("");
        getUserBankDetails();
    }

    @Override
    public void onAddAccountFailed(Response response) {
        onFailure(response);
    }

    /**
     * Reads the content URI fully into memory and returns it as base64 without line breaks. A null
     * URI, or any failure while opening or reading, returns null. try-with-resources closes the
     * stream.
     */
    private String encodeImage(String uri) {
        if (uri == null) return null;
        try (InputStream in = getActivity().getContentResolver().openInputStream(Uri.parse(uri))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) out.write(buffer, 0, count);
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void submitReturn() {
        // With nothing checked, the group returns -1, and findViewById of -1 gives null.
        RadioButton refundType = getView().findViewById(mRefundTypesRadioGroup.getCheckedRadioButtonId());
        // A refund type is demanded only when the group has buttons.
        if (refundType == null && mRefundTypesRadioGroup.getChildCount() > 0) {
            toast("Please select a refund type");
        } else if (mRequireBankInfo && mSelectedAccount == null) {
            toast("Please select an account for the refund");
        } else {
            try {
                JSONArray lineItems = new JSONArray();
                // Every product chosen in the earlier steps, carrying the quantity, reason,
                // comment and image each step stored on it.
                for (LineItem lineItem : ReturnProductsDetailActivity.getSelectedReturnableProductsList()) {
                    lineItems.put(new JSONObject().put("id", lineItem.getId()).put("design_id", lineItem.getDesignId())
                            .put("quantity", lineItem.getReturnQuantity()).put("reason", lineItem.getReturnReason())
                            .put("comment", lineItem.getReturnComment()).put("image", encodeImage(lineItem.getReturnImage())));
                }
                // JSONObject.put with a null value removes the key, so a missing refund type,
                // account, argument or image is left out of the body rather than sent as null.
                JSONObject body = new JSONObject().put("order_id", getArguments().getString("Order ID"))
                        .put("order_number", getArguments().getString("Order_Number"))
                        .put("refund_type", refundType == null ? null : refundType.getText().toString())
                        .put("bank_detail_id", mSelectedAccount == null ? null : mSelectedAccount.getId())
                        .put("line_items", lineItems);
                mProgressBar.setVisibility(View.VISIBLE);
                // The body is wrapped under "return"; success opens the result screen and failure
                // goes to onFailure.
                new CustomRequestAsync(this).executeTask(post(NetworkUtil.getRequestUrl(ApiUrls.RETURN_API), new JSONObject().put("return", body)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadRequest() {
    }

    @Override
    public void onResponseSuccess(Response response) {
        if (!isAdded()) return;
        Intent intent = new Intent(getActivity(), ReturnSuccessActivity.class);
        // The response is parsed into ReturnSuccess and handed to the success screen.
        intent.putExtra("Return Success", new Gson().fromJson(response.getBody(), ReturnSuccess.class));
        startActivity(intent);
        // Finishing the host closes the return steps, so back does not lead into them again.
        getActivity().finish();
    }

    @Override
    public void onResponseFailure(Response response) {
        onFailure(response);
    }
}
