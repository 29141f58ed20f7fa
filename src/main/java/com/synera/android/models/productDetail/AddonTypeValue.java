/*
 * Models one choosable add-on value with its name, message, ready-to-ship fields, delivery days,
 * price, size chart and nested option types. Most fields are read-only, but hasChild, the selected
 * standard stitching size and the list of option types have setters, so a selection screen can
 * record choices on this object. Standard sizes come in two shapes: plain names in one list and
 * StandardStitchSizes records, each with its own delivery days, in the other.
 */
package com.synera.android.models.productDetail;

import java.util.List;

public class AddonTypeValue {
    private Integer id;
    private String pName;
    private String msg;
    private String rts;
    /**
     * rts_prod_time and delivery_days are primitive ints, so a missing value reads as zero rather
     * than null.
     */
    private int rts_prod_time;
    private int delivery_days;
    private String description;
    private Double price;
    private boolean showStitchingBustMessage;
    private boolean hasChild;
    private SizeChart sizeChart;
    private String stitchingInfoImage;
    private List<String> standardStichingSizes;
    private String selectedStandardStitchingSize;
    private List<StandardStitchSizes> standard_stitch_sizes;
    /**
     * Each AddonOptionType holds its own values, giving the tree AddonType to AddonTypeValue to
     * AddonOptionType to AddonOptionValue.
     */
    private List<AddonOptionType> addonOptionTypes;

    public Integer getId() { return id; }
    public String getPName() { return pName; }
    public String getMsg() { return msg; }
    public String getRts() { return rts; }
    public int getRts_prod_time() { return rts_prod_time; }
    public int getDelivery_days() { return delivery_days; }
    public String getDescription() { return description; }
    public Double getPrice() { return price; }
    public boolean getShowStitchingBustMessage() { return showStitchingBustMessage; }
    public boolean getHasChild() { return hasChild; }
    public void setHasChild(boolean hasChild) { this.hasChild = hasChild; }
    public SizeChart getSizeChart() { return sizeChart; }
    public String getStitchingInfoImage() { return stitchingInfoImage; }
    public List<String> getStandardStichingSizes() { return standardStichingSizes; }
    public String getSelectedStandardStitchingSize() { return selectedStandardStitchingSize; }
    public void setSelectedStandardStitchingSize(String selectedStandardStitchingSize) { this.selectedStandardStitchingSize = selectedStandardStitchingSize; }
    public List<StandardStitchSizes> getStandard_stitch_sizes() { return standard_stitch_sizes; }
    public List<AddonOptionType> getAddonOptionTypes() { return addonOptionTypes; }
    public void setAddonOptionTypes(List<AddonOptionType> addonOptionTypes) { this.addonOptionTypes = addonOptionTypes; }
}
