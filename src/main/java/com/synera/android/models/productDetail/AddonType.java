/*
 * Groups add-on values under one name and carries plus-size settings: an enable flag, info lines
 * and a range. PlusSizeRange holds a regular Range and a custom Range, each with a boxed min and
 * max.
 */
package com.synera.android.models.productDetail;

import java.util.List;

public class AddonType {
    private String name;
    private List<AddonTypeValue> addonTypeValues;
    private Boolean plusSizeEnable;
    private List<String> plusSizeInfo;
    private PlusSizeRange plusSizeRange;

    public String getName() { return name; }
    public List<AddonTypeValue> getAddonTypeValues() { return addonTypeValues; }
    public Boolean getPlusSizeEnable() { return plusSizeEnable; }
    public List<String> getPlusSizeInfo() { return plusSizeInfo; }
    public PlusSizeRange getPlusSizeRange() { return plusSizeRange; }

    public static class PlusSizeRange {
        private Range regular;
        private Range custom;

        public Range getRegular() { return regular; }
        public Range getCustom() { return custom; }
    }

    /**
     * Range serves both the regular and the custom bounds; its Integers are null when absent, so
     * compare them only after a null check.
     */
    public static class Range {
        private Integer min;
        private Integer max;

        public Integer getMin() { return min; }
        public Integer getMax() { return max; }
    }
}
