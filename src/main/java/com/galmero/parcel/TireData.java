/*
 * Holds one tire's pressure-monitor reading and passes it between Android processes as a
 * Parcelable. Every constructor first stores the same sentinel values: Invalid positions, id -1,
 * pressure and temperature 255, the State_Invalid bit, bar and Celsius. A partly filled object
 * therefore still carries recognisable defaults. The state field is a bitmask whose low 16 bits
 * are alarm conditions and whose bit 16 marks a pending update, and toString decodes it.
 * readFromParcel must consume fields in exactly the order writeToParcel emits them, and the static
 * helpers convert pressure and temperature between units.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.galmero.common.Format;

public class TireData implements Parcelable {
    /**
     * Sentinels stored by every constructor until real values arrive; the two 255 values land in
     * float fields as 255.0.
     */
    public static final int InvalidId = -1;
    public static final int InvalidPressure = 255;
    public static final int InvalidTemp = 255;
    /**
     * The mask covers bits 0-15, which hold every alarm bit below; State_WaitUpdate is bit 16,
     * outside the mask, so a state of 65536 counts as having no alarm, while State_Normal means no
     * bit at all.
     */
    public static final int State_ExceptionMask = 65535;
    public static final int State_FastLeak = 4;
    public static final int State_HighPressure = 64;
    public static final int State_HighTemp = 32;
    public static final int State_Invalid = 16;
    public static final int State_LowBattery = 2;
    public static final int State_Normal = 0;
    public static final int State_SlowLeak = 8;
    public static final int State_WaitUpdate = 65536;
    private int id;
    private boolean newData;
    /**
     * Kept apart from position: TireData(Position) sets only position, so this stays Invalid until
     * setOriginalPosition, clone or a parcel supplies a value.
     */
    private Position originalPosition;
    private Position position;
    private float pressure;
    private TemperatureUnit temperatureUnit;
    private float temp;

    public enum TemperatureUnit {
        F_degree,
        C_degree
    }

    public enum Position {
        Invalid,
        LeftFront,
        RightFront,
        LeftRear,
        RightRear
    }

    public enum PressureUnit {
        Bar,
        Psi,
        KPa
    }

        /**
         * Same defaults as the no-argument constructor, then the given position via setPosition.
         */
        public TireData(Position position) {
            this.originalPosition = Position.Invalid;
            this.position = Position.Invalid;
            this.id = InvalidId;
            this.pressure = InvalidPressure;
            this.temp = InvalidTemp;
            this.state = State_Invalid;
            this.newData = false;
            this.pressureUnit = PressureUnit.Bar;
            this.temperatureUnit = TemperatureUnit.C_degree;
            setPosition(position);
        }

        public TireData() {
            this.originalPosition = Position.Invalid;
            this.position = Position.Invalid;
            this.id = InvalidId;
            this.pressure = InvalidPressure;
            this.temp = InvalidTemp;
            this.state = State_Invalid;
            this.newData = false;
            this.pressureUnit = PressureUnit.Bar;
            this.temperatureUnit = TemperatureUnit.C_degree;
        }

        public int getId() {
            return this.id;
        }

        public Position getPosition() {
            return this.position;
        }

        public float getPressure() {
            return this.pressure;
        }

        public float getTemperature() {
            return this.temp;
        }

        public int getState() {
            return this.state;
        }

        public PressureUnit getPressureUnit() {
            return this.pressureUnit;
        }

        public TemperatureUnit getTemperatureUnit() {
            return this.temperatureUnit;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPosition(Position position) {
            this.position = position;
        }

        public void setPressure(float pressure) {
            this.pressure = pressure;
        }

        public void setPressureUnit(PressureUnit unit) {
            this.pressureUnit = unit;
        }

        public void setTemperature(float temp) {
            this.temp = temp;
        }

        public void setTemperatureUnit(TemperatureUnit temperatureUnit) {
            this.temperatureUnit = temperatureUnit;
        }

        public void setState(int state) {
            this.state = state;
        }

        public boolean isNewData() {
            return this.newData;
        }

        public void setNewData(boolean newData) {
            this.newData = newData;
        }

        public Position getOriginalPosition() {
            return this.originalPosition;
        }

        public void setOriginalPosition(Position originalPosition) {
            this.originalPosition = originalPosition;
        }

        /**
         * Pressure and temperature are formatted by Format.doubleToString1 and followed by literal
         * bar and C suffixes; the state part is decoded bit by bit below.
         */
        public String toString() {
            StringBuilder sb = new StringBuilder(64);
            sb.append("位置:");
            sb.append(this.position.toString());
            sb.append(",original:");
            sb.append(this.originalPosition.toString());
            sb.append(",id:").append(this.id);
            sb.append(",压力:").append(Format.doubleToString1(this.pressure)).append("bar,");
            sb.append(",温度:").append(Format.doubleToString1(this.temp)).append("C,");
            sb.append(",状态:");
            // No alarm bits: the normal label needs state exactly 0 and the update label needs bit
            // 16, so 0 prints only the normal label, 65536 only the update label, and 131072
            // prints neither.
            if ((this.state & State_ExceptionMask) == 0) {
                if (this.state == State_Normal) {
                    sb.append("正常");
                }
                if ((this.state & State_WaitUpdate) == State_WaitUpdate) {
                    sb.append("更新中");
                }
            } else {
                if ((this.state & State_FastLeak) == State_FastLeak) {
                    sb.append("快漏气");
                }
                if ((this.state & State_SlowLeak) == State_SlowLeak) {
                    sb.append("慢漏气");
                }
                if ((this.state & State_LowBattery) == State_LowBattery) {
                    sb.append("电量低");
                }
                if ((this.state & State_HighPressure) == State_HighPressure) {
                    sb.append("压力高");
                }
                if ((this.state & State_HighTemp) == State_HighTemp) {
                    sb.append("温度高");
                }
                if ((this.state & State_Invalid) == State_Invalid) {
                    sb.append("轮胎无效");
                }
            }
            return sb.toString();
    }

    /**
     * Copies all nine instance fields into a fresh object built by the no-argument constructor
     * instead of using Object.clone, so no Cloneable is needed; enum references are shared.
     */
    public TireData clone() {
        TireData data = new TireData();
        data.position = this.position;
        data.id = this.id;
        data.pressure = this.pressure;
        data.temp = this.temp;
        data.state = this.state;
        data.newData = this.newData;
        data.pressureUnit = this.pressureUnit;
        data.temperatureUnit = this.temperatureUnit;
        data.originalPosition = this.originalPosition;
        return data;
    }

    /**
     * state is the bitmask decoded by toString; pressureUnit is parcelled as a one-byte code.
     */
    private int state;
    private PressureUnit pressureUnit;

    /**
     * Computed in double, then narrowed to float: 20 gives 20*1.8+32 = 68.
     */
    public static float C_Degree2F_Degree(float temp) {
        return (float) (temp * 1.8d + 32.0d);
    }

    /**
     * 2.5 bar gives 250 kPa.
     */
    public static float bar2kpa(float bar) {
        return 100.0f * bar;
    }

    /**
     * Uses 0.0689 bar per psi: 2.0 bar gives about 29.03 psi; psi2bar multiplies by the same
     * factor, so the pair inverts within float rounding.
     */
    public static float bar2psi(float bar) {
        return bar / 0.0689f;
    }

    /**
     * Inverse of C_Degree2F_Degree: 68 gives (68-32)/1.8 = 20.
     */
    public static float F_Degree2C_Degree(float temp) {
        return (float) ((temp - 32.0f) / 1.8d);
    }

    public static float kpa2bar(float kpa) {
        return kpa / 100.0f;
    }

    /**
     * Goes through bar: 250 kPa becomes 2.5 bar, then about 36.28 psi.
     */
    public static float kpa2psi(float kpa) {
        return bar2psi(kpa2bar(kpa));
    }

    public static float psi2bar(float psi) {
        return 0.0689f * psi;
    }

    /**
     * 30 psi becomes 2.067 bar, then 206.7 kPa.
     */
    public static float psi2kpa(float psi) {
        return bar2kpa(psi2bar(psi));
    }

    /**
     * Sets the same defaults as the public constructors first, although readFromParcel then
     * overwrites all nine fields.
     */
    private TireData(Parcel in) {
        this.originalPosition = Position.Invalid;
        this.position = Position.Invalid;
        this.id = InvalidId;
        this.pressure = InvalidPressure;
        this.temp = InvalidTemp;
        this.state = State_Invalid;
        this.newData = false;
        this.pressureUnit = PressureUnit.Bar;
        this.temperatureUnit = TemperatureUnit.C_degree;
        readFromParcel(in);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Read order must equal the write order: position name, id, pressure, temperature, state,
     * pressure-unit byte, temperature-unit byte, newData byte, original position name.
     * Position.valueOf throws IllegalArgumentException for a name that is no constant.
     */
    protected void readFromParcel(Parcel in) {
        setPosition(Position.valueOf(in.readString()));
        setId(in.readInt());
        setPressure(in.readFloat());
        setTemperature(in.readFloat());
        setState(in.readInt());
        PressureUnit pressureUnit = PressureUnit.Bar;
        // Codes 1 and 2 map to Psi and KPa; 0 or any other byte falls back to Bar.
        switch (in.readByte()) {
            case 1:
                pressureUnit = PressureUnit.Psi;
                break;
            case 2:
                pressureUnit = PressureUnit.KPa;
                break;
        }
        setPressureUnit(pressureUnit);
        TemperatureUnit temperatureUnit = TemperatureUnit.C_degree;
        // Only 1 means Fahrenheit; every other byte gives Celsius.
        switch (in.readByte()) {
            case 1:
                temperatureUnit = TemperatureUnit.F_degree;
                break;
        }
        setTemperatureUnit(temperatureUnit);
        setNewData(in.readByte() != 0);
        setOriginalPosition(Position.valueOf(in.readString()));
    }

    /**
     * position and originalPosition must be non-null here, since name() and toString() are called
     * on them; Position does not override toString, so both strings equal the constant name and
     * parse back with valueOf.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getPosition().name());
        dest.writeInt(getId());
        dest.writeFloat(getPressure());
        dest.writeFloat(getTemperature());
        dest.writeInt(getState());
        // Byte codes must match the switches in readFromParcel: Bar 0, Psi 1, KPa 2, Celsius 0,
        // Fahrenheit 1.
        switch (getPressureUnit()) {
            case Psi:
                dest.writeByte((byte) 1);
                break;
            case KPa:
                dest.writeByte((byte) 2);
                break;
            default:
                dest.writeByte((byte) 0);
                break;
        }
        switch (getTemperatureUnit()) {
            case F_degree:
                dest.writeByte((byte) 1);
                break;
            default:
                dest.writeByte((byte) 0);
                break;
        }
        dest.writeByte((byte) (this.newData ? 1 : 0));
        dest.writeString(this.originalPosition.toString());
    }

    /**
     * Parcelable factory; createFromParcel delegates to the private Parcel constructor.
     */
    public static final Creator<TireData> CREATOR = new Creator<TireData>() {
        public TireData createFromParcel(Parcel in) {
            return new TireData(in);
        }

        public TireData[] newArray(int size) {
            return new TireData[size];
        }
    };
}
