/*
 * Describes one manufacturer (identifier, display name, resource package, icon resource, a hidden
 * flag and its ModelInfo list) for passing between processes as a Parcelable. writeToParcel and
 * readFromParcel must stay mirror images. Both handle four strings, then the hidden flag as an
 * int, then an int presence flag, followed by the ModelInfo array only when that flag is 1.
 * userData lives only in memory and is never written or read.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class ManufacturerInfo implements Parcelable {
    private String manufacturer;
    private String readableName;
    private String resourcePackage;
    private String iconRes;
    private boolean hidden;
    private ModelInfo[] modelInfo;
    /**
     * 自定义数据，不用在客户端与服务间传递
     */
    private Object userData;
    public ManufacturerInfo() {
    }
    private ManufacturerInfo(Parcel source) {
        readFromParcel(source);
    }
    @Override
    public int describeContents() {
        return 0;
    }
    public String getIconRes() {
        return iconRes;
    }
    public String getManufacturer() {
        return manufacturer;
    }
    public ModelInfo[] getModelInfo() {
        return modelInfo;
    }
    public String getReadableName() {
        return readableName;
    }
    public String getResourcePackage() {
        return resourcePackage;
    }
	public Object getUserData() {
		return userData;
	}
	public boolean isHidden() {
		return hidden;
	}
    /**
     * Public so an existing instance can be refilled. When the presence flag is not 1, modelInfo
     * keeps whatever it already held rather than becoming null.
     */
    public void readFromParcel(Parcel source) {
        manufacturer        = source.readString();
        readableName        = source.readString();
        resourcePackage     = source.readString();
        iconRes             = source.readString();
        // Any int other than 1 reads as false, which matches the 1 or 0 that writeToParcel writes.
        hidden              = 1 == source.readInt();
        int modelInfoFlag   = source.readInt();
        if (modelInfoFlag == 1) {
            // The array comes back typed as Parcelable[], so each element is cast into a new
            // ModelInfo[] below. ModelInfo's class loader lets the unmarshaller find that class.
            Parcelable[] parcelarray = source.readParcelableArray(ModelInfo.class.getClassLoader());
            modelInfo = new ModelInfo[parcelarray.length];
            for (int i = 0; i < parcelarray.length; i++) {
                modelInfo[i] = (ModelInfo) parcelarray[i];
            }
        }
    }
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
    public void setIconRes(String iconRes) {
        this.iconRes = iconRes;
    }
    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }
    public void setModelInfo(ModelInfo[] modelInfo) {
        this.modelInfo = modelInfo;
    }
    public void setReadableName(String readableName) {
        this.readableName = readableName;
    }
    public void setResourcePackage(String resourcePackage) {
        this.resourcePackage = resourcePackage;
    }
	public void setUserData(Object userData) {
		this.userData = userData;
	}
	@Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(manufacturer);
        dest.writeString(readableName);
        dest.writeString(resourcePackage);
        dest.writeString(iconRes);
        dest.writeInt(hidden ? 1 : 0);
        // A null array is encoded as flag 0 with nothing after it. This keeps null distinct from
        // an empty array, which is written as flag 1 and length 0.
        if (modelInfo != null) {
            dest.writeInt(1);
            dest.writeParcelableArray(modelInfo, 0);
        } else {
            dest.writeInt(0);
        }
    }
    public static final Parcelable.Creator<ManufacturerInfo> CREATOR = new Parcelable.Creator<ManufacturerInfo>() {
        public ManufacturerInfo createFromParcel(Parcel source) {
            return new ManufacturerInfo(source);
        }
        public ManufacturerInfo[] newArray(int size) {
            return new ManufacturerInfo[size];
        }
    };
}
