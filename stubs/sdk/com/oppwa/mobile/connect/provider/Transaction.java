// Stand-in for the OPPWA payment SDK, which no registry serves. A billing service: a transaction
// is never completed here, so it has no type and no redirect URL.
package com.oppwa.mobile.connect.provider;

import com.oppwa.mobile.connect.payment.PaymentParams;

public class Transaction {

    private final PaymentParams paymentParams;

    public Transaction(PaymentParams paymentParams) {
        this.paymentParams = paymentParams;
    }

    public PaymentParams getPaymentParams() {
        return paymentParams;
    }

    /**
     * Set only once a transaction completes, which never happens here.
     */
    public TransactionType getTransactionType() {
        return null;
    }

    /**
     * Set only once an asynchronous transaction completes, which never happens here.
     */
    public String getRedirectUrl() {
        return null;
    }
}
