// Stands in for Stripe PaymentSheet billing on a host without it: it answers unpaid unless a test completes a payment.
package com.stripe.android.paymentsheet;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

public class PaymentSheet {
    private static boolean completeNext;
    private final PaymentSheetResultCallback callback;

    public PaymentSheet(ComponentActivity activity, PaymentSheetResultCallback callback) {
        this.callback = callback;
    }

    public PaymentSheet(Fragment fragment, PaymentSheetResultCallback callback) {
        this.callback = callback;
    }

    /** Test-only: the next sheet presented is paid (Completed) instead of Canceled. */
    public static void completeNextPayment() {
        completeNext = true;
    }

    /**
     * Shows nothing and calls back at once, unlike Stripe, which presents a sheet and reports
     * after the user acts: Canceled, or Completed once after completeNextPayment, since the flag
     * resets.
     */
    public void presentWithPaymentIntent(String paymentIntentClientSecret, Configuration configuration) {
        boolean paid = completeNext;
        completeNext = false;
        callback.onPaymentSheetResult(paid ? PaymentSheetResult.Completed.INSTANCE : PaymentSheetResult.Canceled.INSTANCE);
    }

    public static class Configuration {
        private final String merchantDisplayName;
        private final CustomerConfiguration customer;

        public Configuration(String merchantDisplayName, CustomerConfiguration customer) {
            this.merchantDisplayName = merchantDisplayName;
            this.customer = customer;
        }
    }

    public static class CustomerConfiguration {
        private final String id;
        private final String ephemeralKeySecret;

        public CustomerConfiguration(String id, String ephemeralKeySecret) {
            this.id = id;
            this.ephemeralKeySecret = ephemeralKeySecret;
        }
    }
}
