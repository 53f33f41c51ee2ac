/*
 * Describes one model (identifier, display name, icon resource, platform, a hidden flag and a list
 * of ConfigurationInfo entries) as a Parcelable, either sent alone or nested inside
 * ManufacturerInfo. writeToParcel and readFromParcel must match field for field. Both handle four
 * strings, then the hidden flag as 1 or 0, then a presence flag followed by the array only when
 * that flag is 1. userData stays in memory and is never parcelled.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class ModelInfo implements Parcelable {
	private String model;
	private String readableName;
	private String iconRes;
	private String platform;
	private boolean hidden;
	private ConfigurationInfo[] configurationInfos;
	/**
	 * 自定义数据，不用在客户端与服务间传递
	 */
	private Object userData;

	public ModelInfo() {
	}

	private ModelInfo(Parcel source) {
		readFromParcel(source);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public ConfigurationInfo[] getConfigurationInfos() {
		return configurationInfos;
	}

	public String getIconRes() {
		return iconRes;
	}

	public String getModel() {
		return model;
	}

	public String getPlatform() {
		return platform;
	}

	public String getReadableName() {
		return readableName;
	}
	public Object getUserData() {
		return userData;
	}
	public boolean isHidden() {
		return hidden;
	}
	/**
	 * When the flag is not 1, configurationInfos keeps its previous value, so an instance made by
	 * CREATOR ends with null.
	 */
	public void readFromParcel(Parcel source) {
		model = source.readString();
		readableName = source.readString();
		iconRes = source.readString();
		platform = source.readString();
		hidden = 1 == source.readInt();
		int configurationFlag = source.readInt();
		if (configurationFlag == 1) {
			// Elements arrive in a Parcelable[] and are cast one by one; the class loader passed
			// in is ModelInfo's.
			Parcelable[] parcelarray = source.readParcelableArray(ModelInfo.class.getClassLoader());
			configurationInfos = new ConfigurationInfo[parcelarray.length];
			for (int i = 0; i < parcelarray.length; i++) {
				configurationInfos[i] = (ConfigurationInfo) parcelarray[i];
			}
		}
	}

	public void setConfigurationInfos(ConfigurationInfo[] configurationInfos) {
		this.configurationInfos = configurationInfos;
	}
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	public void setIconRes(String iconRes) {
		this.iconRes = iconRes;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setReadableName(String readableName) {
		this.readableName = readableName;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(model);
		dest.writeString(readableName);
		dest.writeString(iconRes);
		dest.writeString(platform);
		dest.writeInt(hidden ? 1 : 0);
		// Null is encoded as flag 0 with no array, distinct from an empty array, which writes flag
		// 1 and length 0.
		if (configurationInfos != null) {
			dest.writeInt(1);
			dest.writeParcelableArray(configurationInfos, 0);
		} else {
			dest.writeInt(0);
		}
	}

	public static final Parcelable.Creator<ModelInfo> CREATOR = new Parcelable.Creator<ModelInfo>() {
		public ModelInfo createFromParcel(Parcel source) {
			return new ModelInfo(source);
		}

		public ModelInfo[] newArray(int size) {
			return new ModelInfo[size];
		}
	};
}
