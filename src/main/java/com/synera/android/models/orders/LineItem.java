/*
 * Models one ordered item that the user can mark for return, and passes it between Android
 * components as a Parcelable. The fields read from the order have only getters, while checked and
 * the return quantity, reason, comment and image have setters so a return form can fill them in.
 * writeToParcel and the private Parcel constructor must handle the same fields in the same order,
 * because a Parcel stores values by position, not by name.
 */
package com.synera.android.models.orders;

import android.os.Parcel;
import android.os.Parcelable;

import com.synera.android.models.productDetail.Sizes;

public class LineItem implements Parcelable {
    private Long id;
    private Long designId;
    private int quantity;
    private String title;
    private Sizes sizes;
    private Boolean returnable;
    // Return choices made on the device
    private Boolean checked;
    private int returnQuantity;
    private String returnReason;
    private String returnComment;
    private String returnImage;

    /**
     * The public no-arg constructor leaves every field at its default, so the boxed fields start
     * as null and the ints at zero.
     */
    public LineItem() {
    }

    public Long getId() { return id; }
    public Long getDesignId() { return designId; }
    public int getQuantity() { return quantity; }
    public int getReturnQuantity() { return returnQuantity; }
    public String getReturnReason() { return returnReason; }
    public String getReturnComment() { return returnComment; }
    public String getReturnImage() { return returnImage; }
    public String getTitle() { return title; }
    public Sizes getSizes() { return sizes; }
    public Boolean getReturnable() { return returnable; }
    public Boolean getChecked() { return checked; }
    public void setChecked(Boolean checked) { this.checked = checked; }
    public void setReturnQuantity(int returnQuantity) { this.returnQuantity = returnQuantity; }
    public void setReturnReason(String returnReason) { this.returnReason = returnReason; }
    public void setReturnComment(String returnComment) { this.returnComment = returnComment; }
    public void setReturnImage(String returnImage) { this.returnImage = returnImage; }

    private LineItem(Parcel in) {
        // readValue is used for the boxed Long and Boolean fields because it carries null through
        // the Parcel, which readLong or readInt could not.
        ClassLoader cl = LineItem.class.getClassLoader();
        id = (Long) in.readValue(cl);
        designId = (Long) in.readValue(cl);
        quantity = in.readInt();
        title = in.readString();
        // Sizes is written and read as a Java-serialized object, which works only because Sizes
        // implements Serializable.
        sizes = (Sizes) in.readSerializable();
        returnable = (Boolean) in.readValue(cl);
        checked = (Boolean) in.readValue(cl);
        returnQuantity = in.readInt();
        returnReason = in.readString();
        returnComment = in.readString();
        returnImage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(designId);
        dest.writeInt(quantity);
        dest.writeString(title);
        dest.writeSerializable(sizes);
        dest.writeValue(returnable);
        dest.writeValue(checked);
        dest.writeInt(returnQuantity);
        dest.writeString(returnReason);
        dest.writeString(returnComment);
        dest.writeString(returnImage);
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * Android finds this static CREATOR field by name to rebuild instances; newArray only
     * allocates an array of nulls.
     */
    public static final Creator<LineItem> CREATOR = new Creator<LineItem>() {
        public LineItem createFromParcel(Parcel in) { return new LineItem(in); }
        public LineItem[] newArray(int size) { return new LineItem[size]; }
    };
}
