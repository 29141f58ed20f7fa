/*
 * Groups three policy sections, each split into inside and outside India. Payments lists lines of
 * text per region, Returns holds two free-text strings, and Shipping holds one Region per side,
 * each with locations and a note. Region serves both shipping sides, so a change to it affects
 * both.
 */
package com.synera.android.models.productDetail;

import java.util.List;

// Body of GET design_policies/ (payments, returns and shipping tabs of the product page)
public class TabDetails {
    private Payments payments;
    private Returns returns;
    private Shipping shipping;

    public Payments getPayments() { return payments; }
    public Returns getReturns() { return returns; }
    public Shipping getShipping() { return shipping; }

    /**
     * Payments keeps plain string lists per region rather than Region objects, unlike Shipping.
     */
    public static class Payments {
        private List<String> inIndia;
        private List<String> outOfIndia;

        public List<String> getInIndia() { return inIndia; }
        public List<String> getOutOfIndia() { return outOfIndia; }
    }

    public static class Returns {
        private String process;
        private String refundsOrReplacements;

        public String getProcess() { return process; }
        public String getRefundsOrReplacements() { return refundsOrReplacements; }
    }

    public static class Shipping {
        private Region inIndia;
        private Region outOfIndia;

        public Region getInIndia() { return inIndia; }
        public Region getOutOfIndia() { return outOfIndia; }
    }

    public static class Region {
        private String locations;
        private String note;

        public String getLocations() { return locations; }
        public String getNote() { return note; }
    }
}
