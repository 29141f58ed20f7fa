/*
 * Groups a product's specification text, package details, an international-shipping flag that may
 * be null, and lists of typed properties and designable attributes, under a boxed product id.
 */
package com.synera.android.models.productDetail;

import java.util.List;

public class Specifications {
    private Integer productId;
    private String specification;
    private String packageDetails;
    private Boolean internationalShipping;
    private List<Property> properties;
    private List<Designable> designable;

    public Integer getProductId() { return productId; }
    public String getSpecification() { return specification; }
    public String getPackageDetails() { return packageDetails; }
    public Boolean getInternationalShipping() { return internationalShipping; }
    public List<Property> getProperties() { return properties; }
    public List<Designable> getDesignable() { return designable; }
}
