/*
 * Describes one keyed, grouped, labelled item whose type decides which extra state matters: a
 * checked flag, a selected index with a list of strings, or a current value with a minimum and
 * maximum. writeToParcel always writes key, group, text and type, then only the fields belonging
 * to that type; readFromParcel reads the same header and takes the same switch branch. Because the
 * payload depends on type, the type has to be set to match the filled fields before the object is
 * parceled.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductTestCase implements Parcelable{
    private String key;
    private String group;
    private String text;
    /**
     * -1 matches none of the TYPE constants, so an object whose type is never set parcels only its
     * three strings and the type.
     */
    private int type = -1;

    public static final int TYPE_BUTTON = 0;
    public static final int TYPE_CHECKBOX = 1;
    public static final int TYPE_LIST = 2;
    public static final int TYPE_PROGRESS = 3;

    private boolean checked;

    private int itemSelected;
    private String[] items;

    private int value;
    private int minValue;
    private int maxValue;

    public ProductTestCase(){
    }

    private ProductTestCase(Parcel in){
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel out, int flags){
        out.writeString(key);
        out.writeString(group);
        out.writeString(text);
        out.writeInt(this.type);

        // TYPE_BUTTON and any unknown type take no branch and write nothing after the header; the
        // reader skips the same way, keeping both sides aligned.
        switch (this.type){
            case ProductTestCase.TYPE_CHECKBOX:
                // The boolean travels as an int, 1 for true and 0 for false; the reader treats any
                // nonzero value as true.
                out.writeInt(checked ? 1 : 0);
                break;
            case ProductTestCase.TYPE_LIST:
                out.writeInt(itemSelected);
                out.writeStringArray(items);
                break;
            case ProductTestCase.TYPE_PROGRESS:
                out.writeInt(value);
                out.writeInt(minValue);
                out.writeInt(maxValue);
                break;
        }
    }

    @Override
    public int describeContents(){
        return 0;
    }

    public String getGroup(){
        return group;
    }

    public int getItemSelected(){
        return itemSelected;
    }

    /**
     * Returns the stored array itself, so changes by the caller show up in this object.
     */
    public String[] getItems(){
        return items;
    }

    public String getKey(){
        return key;
    }

    public int getMaxValue(){
        return maxValue;
    }

    public int getMinValue(){
        return minValue;
    }

    public String getText(){
        return text;
    }

    public int getType(){
        return type;
    }

    public int getValue(){
        return value;
    }

    public boolean isChecked(){
        return checked;
    }

    protected void readFromParcel(Parcel in){
        key = in.readString();
        group = in.readString();
        text = in.readString();
        this.type = in.readInt();

        // Mirrors the switch in writeToParcel; fields of other types are not touched, so on an
        // object made by CREATOR they keep Java defaults (false, 0 or null).
        switch (this.type){
            case ProductTestCase.TYPE_CHECKBOX:
                checked = in.readInt() != 0;
                break;
            case ProductTestCase.TYPE_LIST:
                itemSelected = in.readInt();
                items = in.createStringArray();
                break;
            case ProductTestCase.TYPE_PROGRESS:
                value = in.readInt();
                minValue = in.readInt();
                maxValue = in.readInt();
                break;
        }
    }

    public void setChecked(boolean checked){
        this.checked = checked;
    }

    public void setGroup(String group){
        this.group = group;
    }

    public void setItemSelected(int itemSelected){
        this.itemSelected = itemSelected;
    }

    public void setItems(String[] items){
        this.items = items;
    }

    public void setKey(String key){
        this.key = key;
    }

    public void setMaxValue(int maxValue){
        this.maxValue = maxValue;
    }

    public void setMinValue(int minValue){
        this.minValue = minValue;
    }

    public void setText(String text){
        this.text = text;
    }

    /**
     * Changing the type changes which fields writeToParcel sends, not which fields hold data.
     */
    public void setType(int type){
        this.type = type;
    }

    public void setValue(int value){
        this.value = value;
    }

    public static final Creator<ProductTestCase> CREATOR = new Creator<ProductTestCase>() {
        @Override
        public ProductTestCase createFromParcel(Parcel in) {
            return new ProductTestCase(in);
        }

        @Override
        public ProductTestCase[] newArray(int size) {
            return new ProductTestCase[size];
        }
    };
}
