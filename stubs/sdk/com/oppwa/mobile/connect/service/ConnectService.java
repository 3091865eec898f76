// Stand-in for the OPPWA payment SDK, which no registry serves. A billing service that answers
// unpaid: every submitted transaction fails; none can succeed.
package com.oppwa.mobile.connect.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.oppwa.mobile.connect.exception.PaymentError;
import com.oppwa.mobile.connect.exception.PaymentException;
import com.oppwa.mobile.connect.provider.Connect;
import com.oppwa.mobile.connect.provider.ITransactionListener;
import com.oppwa.mobile.connect.provider.Transaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Every submitted transaction gets transactionFailed with the same error, posted to the main
 * thread, unlike the OPPWA SDK's service, which sends the payment to the gateway and can report
 * transactionCompleted.
 */
public class ConnectService extends Service {

    private final ProviderBinder binder = new ProviderBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private static final class ProviderBinder extends Binder implements IProviderBinder {

        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final List<ITransactionListener> listeners = new ArrayList<>();
        private Connect.ProviderMode providerMode;

        @Override
        public void initializeProvider(Connect.ProviderMode providerMode) {
            this.providerMode = providerMode;
        }

        /**
         * The answer comes later on the main thread, so listeners added right after submitting
         * still receive it.
         */
        @Override
        public void submitTransaction(Transaction transaction) throws PaymentException {
            if (providerMode == null) {
                throw new PaymentException(new PaymentError("The payment provider is not initialized"));
            }
            mainHandler.post(() -> {
                PaymentError error = new PaymentError("Card payments are not available here");
                for (ITransactionListener listener : new ArrayList<>(listeners)) {
                    listener.transactionFailed(transaction, error);
                }
            });
        }

        @Override
        public void addTransactionListener(ITransactionListener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeTransactionListener(ITransactionListener listener) {
            listeners.remove(listener);
        }
    }
}
