// Stand-in for PayU's card utilities (payment gateway): issuer by number prefix, Luhn check and CVV length, all on the device.
package c.c.a.c;

public class c_2 {

    /**
     * The issuer code of a card number, or null when the prefix is not known.
     */
    public String h(String cardNumber) {
        if (cardNumber.matches("3[47].*")) {
            return "AMEX";
        } else if (cardNumber.matches("3(0[0-5]|[68]).*")) {
            return "DINR";
        } else if (cardNumber.matches("35.*")) {
            return "JCB";
        } else if (cardNumber.matches("4.*")) {
            return "VISA";
        } else if (cardNumber.matches("(5[1-5]|2[2-7]).*")) {
            return "MAST";
        } else if (cardNumber.matches("(60|65|8[12]|508).*")) {
            return "RUPAY";
        } else if (cardNumber.matches("(5[06-8]|6).*")) {
            return "MAES";
        }
        return null;
    }

    public boolean s(String cardNumber) {
        if (!cardNumber.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < cardNumber.length(); i++) {
            int digit = cardNumber.charAt(cardNumber.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    public boolean t(String cardNumber, String cvv) {
        return cvv.matches("AMEX".equals(h(cardNumber)) ? "\\d{4}" : "\\d{3}");
    }
}
