// Stand-in for the OPPWA payment SDK, which no registry serves. The parameters of a payment
// under a checkout id.
package com.oppwa.mobile.connect.payment;

public class PaymentParams {

    private final String checkoutId;
    private String shopperResultUrl;

    public PaymentParams(String checkoutId) {
        this.checkoutId = checkoutId;
    }

    public String getCheckoutId() {
        return checkoutId;
    }

    /** Where the provider sends the shopper back after an asynchronous (3-D Secure) payment. */
    public String getShopperResultUrl() {
        return shopperResultUrl;
    }

    public void setShopperResultUrl(String shopperResultUrl) {
        this.shopperResultUrl = shopperResultUrl;
    }
}
