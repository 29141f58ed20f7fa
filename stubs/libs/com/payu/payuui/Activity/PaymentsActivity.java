// Stand-in for PayU UI's payment screen (payment gateway): the payment is not made, the screen ends cancelled.
package com.payu.payuui.Activity;

import android.app.Activity;
import android.os.Bundle;

public class PaymentsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
