// Stand-in for the Paymob Accept SDK, which no registry serves. A billing service that answers
// unpaid: it finishes at once with a rejected transaction.
package com.paymob.acceptsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    /** The result code of a transaction the gateway rejected. */
    private static final int RESULT_TRANSACTION_REJECTED = 3;
    private static final String EXTRA_TRANSACTION_ERROR_REASON = "transaction_error_reason";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_TRANSACTION_REJECTED, new Intent()
                .putExtra(EXTRA_TRANSACTION_ERROR_REASON, "Card payments are not available here"));
        finish();
    }
}
