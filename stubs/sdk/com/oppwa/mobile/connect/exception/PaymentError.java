// Stand-in for the OPPWA payment SDK, which no registry serves. A billing service: the error a
// refused transaction reports.
package com.oppwa.mobile.connect.exception;

public class PaymentError {

    private final String errorInfo;

    public PaymentError(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
