// Stand-in for PayU's web service response (payment gateway); stored as JSON with Gson.
package com.payu.india.Model;

import java.util.ArrayList;
import java.util.HashMap;

public class PayuResponse {
    private HashMap<String, CardStatus> mIssuingBankStatus;
    private HashMap<String, Integer> mNetBankingDownStatus;
    private ArrayList<PaymentDetails> mNetBanks;
    private PostData mResponseStatus;
    private ArrayList<StoredCard> mStoredCards;
    private boolean mResponseAvailable;

    public PayuResponse(PostData responseStatus) {
        mResponseStatus = responseStatus;
        mResponseAvailable = true;
    }

    public HashMap<String, CardStatus> a() {
        return mIssuingBankStatus;
    }

    public HashMap<String, Integer> b() {
        return mNetBankingDownStatus;
    }

    public ArrayList<PaymentDetails> c() {
        return mNetBanks;
    }

    public PostData d() {
        return mResponseStatus;
    }

    public ArrayList<StoredCard> e() {
        return mStoredCards;
    }

    public boolean f() {
        return mResponseAvailable;
    }
}
