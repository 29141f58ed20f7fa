/*
 * Coupon data with code, type, end date, percent and flat amounts, minimum amount, designer
 * details, currency symbol and an advertise flag. Field names already match snake_case keys, and
 * every value except advertise is a String, so percent_off, flat_off and min_amount need parsing
 * before any calculation.
 */
package com.synera.android.models.cart;

public class CouponApplyModel {
    private String code;
    private String coupon_type;
    private String end_date;
    private String percent_off;
    private String flat_off;
    private String min_amount;
    private String designer_id;
    private String designer_name;
    private String designer_photo;
    private String currency_symbol;
    private boolean advertise;

    public String getCode() { return code; }
    public String getCoupon_type() { return coupon_type; }
    public String getEnd_date() { return end_date; }
    public String getPercent_off() { return percent_off; }
    public String getFlat_off() { return flat_off; }
    public String getMin_amount() { return min_amount; }
    public String getDesigner_id() { return designer_id; }
    public String getDesigner_name() { return designer_name; }
    public String getDesigner_photo() { return designer_photo; }
    public String getCurrency_symbol() { return currency_symbol; }
    public boolean isAdvertise() { return advertise; }
}
