/*
 * Shows a selectable list of saved bank accounts under a fixed header row, reading the accounts
 * straight from the static list ReturnProductsDetailActivity.mSelectedBankDetailsList. Adapter
 * position 0 is the header, whose ripple forwards to onAddNewAccountButtonClicked, and every later
 * position p binds account p - 1. Single selection is kept by hand across recycled rows through
 * two shared fields: the selected data index and the RadioButton view last seen showing it. A
 * click that leaves a button checked unchecks the previously recorded view, records the new index
 * and reports it to onAccountSelected.
 */
package com.synera.android.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.synera.android.R;
import com.synera.android.models.banks.BankDetail;
import com.synera.android.ui.activities.ReturnProductsDetailActivity;

public class SelectAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Data index of the selected account, with the header excluded, or -1 when none is selected;
     * unlike the view reference below, it survives recycling.
     */
    int mLastCheckPosition = -1;
    /**
     * RadioButton currently displaying the selected row, kept so that a new selection can uncheck
     * it directly; null when no bound view shows the selection.
     */
    RadioButton mLastChecked;

    /**
     * Listener passed to this adapter's constructor.
     */
    SelectAccountListener mSelectAccountListener;

    static class VIEW_TYPES {
        public static int HEADER = 0;
        public static int NORMAL = 1;
    }

    class AccountsViewHolder extends RecyclerView.ViewHolder {
        public TextView mAccountNumberTextView;
        public TextView mNameTextView;
        public TextView mBankNameTextView;
        public TextView mIfscCodeTextView;
        public RadioButton mSelectAccountRadioButton;

        public AccountsViewHolder(View itemView) {
            super(itemView);
            mAccountNumberTextView = (TextView) itemView.findViewById(R.id.accountNumberTextView);
            mNameTextView = (TextView) itemView.findViewById(R.id.nameTextView);
            mBankNameTextView = (TextView) itemView.findViewById(R.id.bankNameTextView);
            mIfscCodeTextView = (TextView) itemView.findViewById(R.id.ifscCodeTextView);
            mSelectAccountRadioButton = (RadioButton) itemView.findViewById(R.id.selectAccountRadioButton);
        }
    }

    class HeaderAccountsViewHolder extends  RecyclerView.ViewHolder implements RippleView.OnRippleCompleteListener{
        public RippleView mSelectAccountAddAccountRippleView;

        public HeaderAccountsViewHolder(View itemView) {
            super(itemView);
            mSelectAccountAddAccountRippleView = (RippleView)itemView.findViewById(R.id.selectAccountAddAccountRippleView);
            mSelectAccountAddAccountRippleView.setOnRippleCompleteListener(this);
        }

        @Override
        public void onComplete(RippleView rippleView) {
            mSelectAccountListener.onAddNewAccountButtonClicked();
        }
    }

    /**
     * The listener must be non-null, because both the header ripple and the account clicks call it
     * without a check.
     */
    public SelectAccountAdapter(SelectAccountListener selectAccountListener) {
        mSelectAccountListener = selectAccountListener;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0) ? VIEW_TYPES.HEADER : VIEW_TYPES.NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEW_TYPES.HEADER) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_accounts_header, parent, false);
            viewHolder = new HeaderAccountsViewHolder(headerView);
        } else {
            View normalView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_accounts, parent, false);
            viewHolder = new AccountsViewHolder(normalView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPES.HEADER) {
            return;
        }
        // Account rows follow the header, so their index is shifted by one
        setCheckboxListener(holder, position - 1);
        // The static list is read on each bind, so changes to it appear only after the adapter is
        // notified.
        BankDetail account = ReturnProductsDetailActivity.mSelectedBankDetailsList.get(position - 1);
        AccountsViewHolder accountsViewHolder = (AccountsViewHolder) holder;
        accountsViewHolder.mAccountNumberTextView.setText(account.getAccountNumber());
        accountsViewHolder.mNameTextView.setText(account.getName());
        accountsViewHolder.mBankNameTextView.setText(account.getBankName());
        accountsViewHolder.mIfscCodeTextView.setText(account.getIfscCode());
    }

    /**
     * Restores the checked state from mLastCheckPosition on every bind and installs the click
     * handler that moves the single selection.
     */
    private void setCheckboxListener(RecyclerView.ViewHolder holder, final int position) {
        final AccountsViewHolder holder1 = (AccountsViewHolder)holder;
        // The tag holds the data index, so a click reads the row this recycled button shows now
        // rather than the row it was first bound to; adapter position 3 stores index 2.
        holder1.mSelectAccountRadioButton.setTag(new Integer(position));
        boolean checked = position == mLastCheckPosition;
        holder1.mSelectAccountRadioButton.setChecked(checked);
        // A recycled button that no longer shows the selected row must not stay recorded in
        // mLastChecked, or the next selection would uncheck the unrelated row it now displays.
        if (checked) {
            mLastChecked = holder1.mSelectAccountRadioButton;
        } else if (mLastChecked == holder1.mSelectAccountRadioButton) {
            mLastChecked = null;
        }
        holder1.mSelectAccountRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioButton cb = (RadioButton) v;
                int clickedPos = ((Integer) holder1.mSelectAccountRadioButton.getTag()).intValue();

                if(cb.isChecked()) {
                    // Comparing indices keeps a second click on the already selected row from
                    // unchecking its own button.
                    if (mLastChecked != null && mLastCheckPosition != clickedPos) {
                        mLastChecked.setChecked(false);
                    }
                    mLastChecked = cb;
                    mLastCheckPosition = clickedPos;
                    // The listener receives the data index into the accounts list, not the adapter
                    // position.
                    mSelectAccountListener.onAccountSelected(clickedPos);
                } else {
                    // After this, the next check unchecks nothing and no row is recorded as
                    // checked.
                    mLastChecked = null;
                    mLastCheckPosition = -1;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The header plus the user's saved accounts
        return ReturnProductsDetailActivity.mSelectedBankDetailsList.size() + 1;
    }

    public interface SelectAccountListener {
        void onAddNewAccountButtonClicked();
        void onAccountSelected(int position);
    }
}
