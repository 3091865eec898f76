// Stand-in for the OPPWA payment SDK, which no registry serves. Thrown when the provider is
// used in a way it cannot accept.
package com.oppwa.mobile.connect.exception;

public class PaymentException extends Exception {

    public PaymentException(PaymentError error) {
        super(error.getErrorInfo());
    }
}
