// Stands in for Stripe PaymentSheet billing on a host without it: it answers unpaid unless a test completes a payment.
package com.stripe.android.paymentsheet;

public interface PaymentSheetResultCallback {
    void onPaymentSheetResult(PaymentSheetResult paymentSheetResult);
}
