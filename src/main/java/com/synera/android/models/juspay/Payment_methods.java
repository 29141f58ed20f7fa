/*
 * Describes one payment method by its name, logo and gateway name; all three are plain strings,
 * and each has a getter and a setter.
 */
package com.synera.android.models.juspay;

public class Payment_methods {
    private String name;
    private String logo;
    private String gateway_name;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public String getGateway_name() { return gateway_name; }
    public void setGateway_name(String gateway_name) { this.gateway_name = gateway_name; }
}
