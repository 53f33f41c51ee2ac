/*
 * Carries a snapshot of one screen to draw. It holds window or dialog type, title and title icon,
 * four icon slots per side, four buttons, four list items with per-item flags, selection indexes,
 * a progress bar and a text encoding. writeToParcel and readFromParcel share one fixed field
 * order, and copyFrom reuses that pair to copy another instance through a temporary Parcel.
 * toString walks the public fields by reflection and prints those named in a static set.
 */
package com.galmero.parcel.ford;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.util.HashSet;

public class SyncUi implements Parcelable {
    /**
     * Distinct single bits, so several can be OR-ed into one buttonFlag entry.
     */
    public static final int BTN_FLAG_HIGHLIGHT = 1;
    public static final int BTN_FLAG_PAUSE = 4;
    public static final int BTN_FLAG_PLAY = 2;
    public static final int BTN_FLAG_MUTE= 8;
    public static final int Encoding_Ansi = 0;
    public static final int Encoding_Unicode = 1;
    /**
     * Single bits as well, so they combine within one itemFlag entry.
     */
    public static final int ITEM_FLAG_DISABLE = 1;
    public static final int ITEM_FLAG_MULTILINE = 2;
    public static final int UiType_Dialog = 1;
    public static final int UiType_Window = 0;
    public static final int Update_All = 0;
    public static final int Update_Buttons = 2;
    public static final int Update_Items = 1;

    public int itemAlign;
    public String title;
    public int windowType;

    public int updateMode;
    public int encoding;

    public int listSelected;
    public int popupListSelected;
    /**
     * Fixed at four slots and final; readIntArray fills them in place and throws when the
     * parcelled array has a different length.
     */
    public final int[] iconLeft = new int[4];
    public final int[] iconRight = new int[4];
    public int iconMask;
    public int dialogShowTime;
    public boolean isValid;

    public int buttonMask;
    /**
     * Four button slots; buttonMask travels beside them as its own int.
     */
    public final String[] buttonTitle = new String[4];
    public final int[] buttonFlag = new int[4];

    public int itemMask;
    public int itemCount;
    /**
     * Not final, but readFromParcel fills these in place, so a replacement array must keep the
     * length used by the writing side or reading fails.
     */
    public String[] itemText = new String[4];
    public int[] itemFlag = new int[4];

    public boolean hasTitle;
    public int titleIcon;
    public boolean hasProgressBar;
    public int progressBarProgress;
    public int progressBarMax;

    public boolean itemDisable;


    /**
     * Used only by CREATOR; every field comes from the parcel.
     */
    private SyncUi(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Leaves numbers at 0, booleans false, title null and each slot array with four null or zero
     * entries.
     */
    public SyncUi() {

    }

    public boolean isItemDisable() {
        return this.itemDisable;
    }

    public void setItemDisable(boolean itemDisable) {
        this.itemDisable = itemDisable;
    }

    public int getItemAlign() {
        return this.itemAlign;
    }

    public void setItemAlign(int itemAlign) {
        this.itemAlign = itemAlign;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWindowType() {
        return this.windowType;
    }

    public void setWindowType(int windowType) {
        this.windowType = windowType;
    }

    public int getUpdateMode() {
        return this.updateMode;
    }

    public void setUpdateMode(int updateMode) {
        this.updateMode = updateMode;
    }

    public int getListSelected() {
        return this.listSelected;
    }

    public void setListSelected(int listSelected) {
        this.listSelected = listSelected;
    }

    public int getDialogShowTime() {
        return this.dialogShowTime;
    }

    public void setDialogShowTime(int dialogShowTime) {
        this.dialogShowTime = dialogShowTime;
    }

    public boolean isValid() {
        return this.isValid;
    }

    public void setIsValid(boolean isValid) {
        this.isValid = isValid;
    }

    public boolean isHasTitle() {
        return this.hasTitle;
    }

    public void setHasTitle(boolean hasTitle) {
        this.hasTitle = hasTitle;
    }

    public int getTitleIcon() {
        return this.titleIcon;
    }

    public void setTitleIcon(int titleIcon) {
        this.titleIcon = titleIcon;
    }

    public boolean isHasProgressBar() {
        return this.hasProgressBar;
    }

    public void setHasProgressBar(boolean hasProgressBar) {
        this.hasProgressBar = hasProgressBar;
    }

    public int getProgressBarMax() {
        return this.progressBarMax;
    }

    public void setProgressBarMax(int maxValue) {
        this.progressBarMax = maxValue;
    }

    public int getProgressBarProgress() {
        return this.progressBarProgress;
    }

    public void setProgressBarProgress(int progress) {
        this.progressBarProgress = progress;
    }

    public int getPopupListSelected() {
        return this.popupListSelected;
    }

    public void setPopupListSelected(int popupListSelected) {
        this.popupListSelected = popupListSelected;
    }

    public int getItemCount() {
        return this.itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * Copies field by field through a pooled Parcel, then recycles it; arrays here are filled in
     * place, so references already held to them see the copied values.
     */
    public void copyFrom(SyncUi other) {
        Parcel data = Parcel.obtain();
        other.writeToParcel(data, 0);
        // Writing leaves the position at the end; without rewinding to 0, readFromParcel would
        // read past the data.
        data.setDataPosition(0);
        readFromParcel(data);
        data.recycle();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Must mirror writeToParcel field for field; adding, removing or reordering on one side shifts
     * and corrupts every later value.
     */
    public void readFromParcel(Parcel in) {
        boolean present;
        boolean isItemDisable;
        setIsValid(in.readByte() == (byte) 1);
        setWindowType(in.readInt());
        setUpdateMode(in.readInt());
        // Both selections travel as one signed byte, so values outside -128..127 do not survive:
        // 200 is written as (byte)200 and read back as -56.
        setListSelected(in.readByte());
        setPopupListSelected(in.readByte());
        this.iconMask = in.readInt();
        in.readIntArray(this.iconLeft);
        in.readIntArray(this.iconRight);
        setDialogShowTime(in.readInt());
        setItemAlign(in.readInt());
        // Only byte 1 counts as true, here and for the later flags; writeToParcel emits 0 or 1.
        if (in.readByte() == (byte) 1) {
            present = true;
        } else {
            present = false;
        }
        setHasTitle(present);
        setTitleIcon(in.readInt());
        setTitle(in.readString());
        this.buttonMask = in.readInt();
        in.readStringArray(this.buttonTitle);
        in.readIntArray(this.buttonFlag);
        this.itemMask = in.readInt();
        setItemCount(in.readInt());
        in.readStringArray(this.itemText);
        in.readIntArray(this.itemFlag);
        if (in.readByte() == (byte) 1) {
            present = true;
        } else {
            present = false;
        }
        setHasProgressBar(present);
        setProgressBarMax(in.readInt());
        setProgressBarProgress(in.readInt());
        if (in.readByte() == (byte) 1) {
            isItemDisable = true;
        } else {
            isItemDisable = false;
        }
        setItemDisable(isItemDisable);
        this.encoding = in.readInt();
    }

    /**
     * Writes the sequence readFromParcel reads; booleans become bytes 0 or 1 and both selections
     * are narrowed to a byte.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isValid() ? 1 : 0));
        dest.writeInt(getWindowType());
        dest.writeInt(getUpdateMode());
        dest.writeByte((byte) getListSelected());
        dest.writeByte((byte) getPopupListSelected());
        dest.writeInt(this.iconMask);
        dest.writeIntArray(this.iconLeft);
        dest.writeIntArray(this.iconRight);
        dest.writeInt(getDialogShowTime());
        dest.writeInt(getItemAlign());
        dest.writeByte((byte) (isHasTitle() ? 1 : 0));
        dest.writeInt(getTitleIcon());
        dest.writeString(getTitle());
        dest.writeInt(this.buttonMask);
        dest.writeStringArray(this.buttonTitle);
        dest.writeIntArray(this.buttonFlag);
        dest.writeInt(this.itemMask);
        dest.writeInt(getItemCount());
        dest.writeStringArray(this.itemText);
        dest.writeIntArray(this.itemFlag);
        dest.writeByte((byte) (isHasProgressBar() ? 1 : 0));
        dest.writeInt(getProgressBarMax());
        dest.writeInt(getProgressBarProgress());
        dest.writeByte((byte) (isItemDisable() ? 1 : 0));
        dest.writeInt(this.encoding);
    }

    /**
     * Names all 25 public instance fields; getFields also returns the public static constants and
     * CREATOR, and this set keeps them out of toString.
     */
    static final HashSet<String> fields = new HashSet<String>();
    static {
        fields.add("isValid");
        fields.add("listSelected");
        fields.add("popupListSelected");
        fields.add("iconMask");
        fields.add("iconLeft");
        fields.add("iconRight");
        fields.add("dialogShowTime");
        fields.add("itemAlign");
        fields.add("hasTitle");
        fields.add("titleIcon");
        fields.add("title");
        fields.add("buttonMask");
        fields.add("buttonTitle");
        fields.add("buttonFlag");
        fields.add("itemMask");
        fields.add("itemCount");
        fields.add("itemText");
        fields.add("itemFlag");
        fields.add("hasProgressBar");
        fields.add("progressBarProgress");
        fields.add("progressBarMax");
        fields.add("itemDisable");
        fields.add("windowType");
        fields.add("updateMode");
        fields.add("encoding");
    }

    /**
     * Gives output like [isValid:true,iconLeft:{0,0,0,0,},...,], with a comma after every entry
     * and array element. getFields guarantees no order, so field order can vary.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        try {
            for (Field f : this.getClass().getFields()) {
                if (fields.contains(f.getName())) {
                    sb.append(f.getName()).append(":");
                    // Arrays are printed element by element; other types go through
                    // StringBuilder.append(Object).
                    if (f.getType() == int[].class) {
                        sb.append("{");
                        for (int i : (int[]) f.get(this)) {
                            sb.append(i);
                            sb.append(",");
                        }
                        sb.append("}");
                    } else if (f.getType() == String[].class) {
                        sb.append("{");
                        for (String s : (String[]) f.get(this)) {
                            sb.append(s);
                            sb.append(",");
                        }
                        sb.append("}");
                    } else {
                        sb.append(f.get(this));
                    }

                    sb.append(",");
                }

            }
        } catch (IllegalAccessException e) {
            // The stack trace is printed and the text built so far is still closed with "]".
            e.printStackTrace();
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Parcelable factory; createFromParcel delegates to the private Parcel constructor.
     */
    public static final Creator<SyncUi> CREATOR = new Creator<SyncUi>() {
        public SyncUi createFromParcel(Parcel in) {
            return new SyncUi(in);
        }

        public SyncUi[] newArray(int size) {
            return new SyncUi[size];
        }
    };
}
