// Stand-in for the OPPWA payment SDK, which no registry serves. How a completed transaction
// finishes; no transaction completes here.
package com.oppwa.mobile.connect.provider;

public enum TransactionType {
    SYNC,
    ASYNC
}
