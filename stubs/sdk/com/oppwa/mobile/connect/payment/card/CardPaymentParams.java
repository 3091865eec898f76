// Stand-in for the OPPWA payment SDK, which no registry serves. A billing service: no payment is
// made here, so the card details are not kept.
package com.oppwa.mobile.connect.payment.card;

import com.oppwa.mobile.connect.payment.PaymentParams;

public class CardPaymentParams extends PaymentParams {

    public CardPaymentParams(String checkoutId, String paymentBrand, String number, String holder,
                             String expiryMonth, String expiryYear, String cvv) {
        super(checkoutId);
    }

    /**
     * True when the number is all digits, passes the Luhn check and has the length and prefix of
     * the brand ("VISA": 4, 13/16/19 digits; "MASTER": 51-55 or 2221-2720, 16 digits).
     */
    public static boolean isNumberValid(String number, String paymentBrand) {
        if (number == null || paymentBrand == null || !number.matches("[0-9]+") || !passesLuhn(number)) {
            return false;
        }
        int length = number.length();
        switch (paymentBrand) {
            case "VISA":
                return number.startsWith("4") && (length == 13 || length == 16 || length == 19);
            case "MASTER":
                if (length != 16) {
                    return false;
                }
                int two = Integer.parseInt(number.substring(0, 2));
                int four = Integer.parseInt(number.substring(0, 4));
                return (two >= 51 && two <= 55) || (four >= 2221 && four <= 2720);
            default:
                return false;
        }
    }

    private static boolean passesLuhn(String number) {
        int sum = 0;
        boolean doubled = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }
}
