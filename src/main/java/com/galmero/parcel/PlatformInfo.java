/*
 * Holds descriptive strings about a device and vehicle setup and carries them across Android
 * Parcels. writeToParcel writes fifteen strings in a fixed order, and readFromParcel, reached
 * through CREATOR and the private constructor, reads them back in that same order through the
 * setters, so the two lists must be changed together. Five getters (model, manufacturer,
 * configuration, platform, version) turn null into an empty string; the others return the field as
 * stored, which may be null after a null setter call or a parcel round trip of a null. toString
 * builds a one-line summary from part of the fields.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class PlatformInfo implements Parcelable {
    /**
     * Short codes for the configuration level; vehicleConfiguration starts as MediumConfiguration
     * until setConfiguration or a parcel read replaces it.
     */
    public final static String LowConfiguration = "L";
    public final static String MediumConfiguration = "M";
    public final static String HighConfiguration = "H";

    /**
     * Every field starts as an empty string, so a default-constructed object returns no null until
     * a setter stores one.
     */
    private String model = "";
    private String vehicleConfiguration = MediumConfiguration;
    private String platform = "";
    private String version = "";
    private String mcuVersion = "";
    private String manufacturer = "";
    private String modelPlatform = "";
    private String readableModelName = "";
    private String readableManufacturerName = "";
    private String readableConfigName = "";
    private String productCode = "";

    private String canBoxType = "";
    private String productManufacturerCode = "";
    private String productName = "";
    private String productManufacturerName = "";

    public PlatformInfo(){
    }

    /**
     * Used only by CREATOR; every field is overwritten from the parcel, so the initial defaults
     * never survive a read.
     */
    private PlatformInfo(Parcel in){
        readFromParcel(in);
    }

    public String canBoxType(){
        return canBoxType;
    }

    public String configuration(){
        // A null configuration is reported as "" rather than null, matching model, manufacturer,
        // platform and version.
        return vehicleConfiguration == null ? "" : vehicleConfiguration;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductManufacturerCode() {
        return productManufacturerCode;
    }

    public String getProductManufacturerName() {
        return productManufacturerName;
    }

    public String getProductName() {
        return productName;
    }

    public String getReadableConfigName() {
        return readableConfigName;
    }

    public String getReadableManufacturerName() {
        return readableManufacturerName;
    }

    public String getReadableModelName() {
        return readableModelName;
    }

    public String manufacturer(){
        return manufacturer == null ? "" : manufacturer;
    }

    public String mcuVersion(){
        return mcuVersion;
    }

    public String model(){
        return model == null ? "" : model;
    }

    public String modelPlatform(){
        return modelPlatform;
    }

    public String platform(){
        return platform == null ? "" : platform;
    }

    /**
     * Parcel reads are positional, so this order must match writeToParcel exactly; swapping two
     * lines would, for example, put the platform string into model without any error.
     */
    protected void readFromParcel(Parcel in) {
        setModel(in.readString());
        setPlatform(in.readString());
        setVersion(in.readString());
        setMcuVersion(in.readString());
        setManufacturer(in.readString());
        setConfiguration(in.readString());
        setModelPlatform(in.readString());
        setProductCode(in.readString());
        setProductName(in.readString());
        setProductManufacturerCode(in.readString());
        setProductManufacturerName(in.readString());
        setReadableManufacturerName(in.readString());
        setReadableModelName(in.readString());
        setReadableConfigName(in.readString());
        setCanBoxType(in.readString());
    }

    public void setCanBoxType(String canBoxType) {
        this.canBoxType = canBoxType;
    }

    public void setConfiguration(String vehicleConfiguration) {
        this.vehicleConfiguration = vehicleConfiguration;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setMcuVersion(String mcuVersion) {
        this.mcuVersion = mcuVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModelPlatform(String modelPlatform) {
        this.modelPlatform = modelPlatform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductManufacturerCode(String productManufacturerCode) {
        this.productManufacturerCode = productManufacturerCode;
    }

    public void setProductManufacturerName(String productManufacturerName) {
        this.productManufacturerName = productManufacturerName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setReadableConfigName(String readableConfigName) {
        this.readableConfigName = readableConfigName;
    }

    public void setReadableManufacturerName(String readableManufacturerName) {
        this.readableManufacturerName = readableManufacturerName;
    }

    public void setReadableModelName(String readableModelName) {
        this.readableModelName = readableModelName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Leaves out platform, version, mcuVersion, productCode, productName and
        // productManufacturerCode; fields read through the plain getters print as "null" when
        // null, because StringBuilder appends that text for a null String.
        return new StringBuilder(128).append("Model:").append(model()).append(", Manufacturer:").append(manufacturer()).append(", Configuration:").append(configuration()).append(", ModelPlatform:").append(modelPlatform())
                .append(", CANBox:").append(canBoxType())
                .append(", ProductManufacturerName:").append(getProductManufacturerName())
                .append(", ReadableManufacturerName:").append(getReadableManufacturerName())
                .append(", ReadableModelName:").append(getReadableModelName())
                .append(", ReadableConfigName:").append(getReadableConfigName())
                .toString();
    }

    public String version(){
        return version == null ? "" : version;
    }

    public static final Creator<PlatformInfo> CREATOR = new Creator<PlatformInfo>() {
        @Override
        public PlatformInfo createFromParcel(Parcel in) {
            return new PlatformInfo(in);
        }

        @Override
        public PlatformInfo[] newArray(int size) {
            return new PlatformInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes the raw fields rather than the null-safe getters, so a null stays null on the
        // receiving side instead of becoming "".
        out.writeString(model);
        out.writeString(platform);
        out.writeString(version);
        out.writeString(mcuVersion);
        out.writeString(manufacturer);
        out.writeString(this.vehicleConfiguration);
        out.writeString(this.modelPlatform);
        out.writeString(this.productCode);
        out.writeString(this.productName);
        out.writeString(this.productManufacturerCode);
        out.writeString(this.productManufacturerName);
        out.writeString(this.readableManufacturerName);
        out.writeString(this.readableModelName);
        out.writeString(this.readableConfigName);
        out.writeString(this.canBoxType);
    }
}
