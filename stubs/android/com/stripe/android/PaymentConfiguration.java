// Stands in for Stripe PaymentSheet billing on a host without it: it answers unpaid unless a test completes a payment.
package com.stripe.android;

import android.content.Context;

public final class PaymentConfiguration {
    private PaymentConfiguration() {}

    public static void init(Context context, String publishableKey) {}
}
