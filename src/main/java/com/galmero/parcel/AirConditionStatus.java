/*
 * Holds one snapshot of climate-control state (switches, fan level, airflow targets, cabin and
 * seat temperatures and temperature limits) as public fields and moves it across Android Parcels.
 * writeToParcel and readFromParcel share one fixed field order, and CREATOR reaches readFromParcel
 * through the private Parcel constructor. Booleans travel as single bytes via the two byte
 * helpers. clone and copyFrom copy every field, while the Parcel form leaves out isAvailable and
 * privateData.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class AirConditionStatus implements Parcelable {

	public boolean AC;
	public boolean AcMax;
	public boolean Auto;
	public boolean power;

	public boolean airToFloor;
	public boolean airToPanel;
	public boolean airToScreen;

	public int fan;
	public boolean recycle;
	public boolean refresh;
	public boolean defrost;
	public boolean backDemist;

	public double driverTemp;
	public double passengerTemp;
	public boolean dual;

	public int driverSeatTemp;
	public int passengerSeatTemp;

	/**
	 * Defaults that a Parcel read replaces; a plain new instance keeps 29.0 and 16.5, and neither
	 * limit takes part in equals.
	 */
	public double maxTempLimit = 29.0;
	public double minTempLimit = 16.5;

	/**
	 * Not written to or read from a Parcel, so an instance rebuilt by CREATOR keeps false here;
	 * only clone and copyFrom carry it across.
	 */
	public boolean isAvailable = false;

	/**
	 * Like isAvailable, kept out of the Parcel form and out of equals; clone and copyFrom do copy
	 * it.
	 */
	public int privateData = 0;

	/**
	 * Single-bit masks from 1 << 1 to 1 << 19 with bit 0 unassigned, so they combine with | and
	 * test with &: Flag_power | Flag_AC is 6.
	 */
	public static final int Flag_power = 1 << 1;
	public static final int Flag_AC = 1 << 2;
	public static final int Flag_AcMax = 1 << 3;
	public static final int Flag_Auto = 1 << 4;
	public static final int Flag_blowerSpeed = 1 << 5;
	public static final int Flag_recycle = 1 << 6;
	public static final int Flag_refresh = 1 << 7;

	public static final int Flag_airToPanel = 1 << 8;
	public static final int Flag_airToFloor = 1 << 9;
	public static final int Flag_airToScreen = 1 << 10;

	public static final int Flag_defrost = 1 << 11;
	public static final int Flag_backDemist = 1 << 12;

	public static final int Flag_driverTemp = 1 << 13;
	public static final int Flag_passengerTemp = 1 << 14;
	public static final int Flag_driverSeatTemp = 1 << 15;
	public static final int Flag_passengerSeatTemp = 1 << 16;
	public static final int Flag_dual = 1 << 17;

	public static final int Flag_maxTempLimit = 1 << 18;
	public static final int Flag_minTempLimit = 1 << 19;


	private static byte boolean2byte(boolean b) {
		if (b) {
			return (byte) 1;
		} else {
			return (byte) 0;
		}
	}

	/**
	 * Any nonzero byte reads as true, so a byte of 2 still gives true, while boolean2byte only
	 * ever writes 0 or 1.
	 */
	private static boolean byte2boolean(byte b) {
		if (b != 0) {
			return true;
		}

		return false;
	}

	public AirConditionStatus() {
	}

	/**
	 * Builds a fresh instance with every field copied, including privateData and isAvailable; it
	 * does not call super.clone, so no CloneNotSupportedException can arise.
	 */
	@Override
	public AirConditionStatus clone() {
		AirConditionStatus newAirStatus = new AirConditionStatus();

		newAirStatus.AC = AC;
		newAirStatus.AcMax = AcMax;
		newAirStatus.Auto = Auto;
		newAirStatus.power = power;
		newAirStatus.airToFloor = airToFloor;
		newAirStatus.airToPanel = airToPanel;
		newAirStatus.airToScreen = airToScreen;
		newAirStatus.fan = fan;
		newAirStatus.recycle = recycle;
		newAirStatus.refresh = refresh;
		newAirStatus.defrost = defrost;
		newAirStatus.backDemist = backDemist;
		newAirStatus.driverTemp = driverTemp;
		newAirStatus.passengerTemp = passengerTemp;
		newAirStatus.dual = dual;
		newAirStatus.driverSeatTemp = driverSeatTemp;
		newAirStatus.passengerSeatTemp = passengerSeatTemp;
		newAirStatus.maxTempLimit = maxTempLimit;
		newAirStatus.minTempLimit = minTempLimit;

		newAirStatus.privateData = privateData;
		newAirStatus.isAvailable = isAvailable;

		return newAirStatus;
	}


	/**
	 * Overwrites all 21 fields of this instance in place, so existing references see the new
	 * state; a null src throws NullPointerException on the first read.
	 */
	public void copyFrom(AirConditionStatus src) {
		AC = src.AC;
		AcMax = src.AcMax;
		Auto = src.Auto;
		power = src.power;
		airToFloor = src.airToFloor;
		airToPanel = src.airToPanel;
		airToScreen = src.airToScreen;
		fan = src.fan;
		recycle = src.recycle;
		refresh = src.refresh;
		defrost = src.defrost;
		backDemist = src.backDemist;
		driverTemp = src.driverTemp;
		passengerTemp = src.passengerTemp;
		dual = src.dual;
		driverSeatTemp = src.driverSeatTemp;
		passengerSeatTemp = src.passengerSeatTemp;
		maxTempLimit = src.maxTempLimit;
		minTempLimit = src.minTempLimit;

		privateData = src.privateData;
		isAvailable = src.isAvailable;

	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Compares field by field but treats cabin temperatures as equal when they differ by less than
	 * 0.5: 22.0 against 22.4 matches, 22.0 against 22.5 does not. The temperature limits,
	 * privateData and isAvailable are not compared.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (!(o instanceof AirConditionStatus)) {
			return false;
		}
		AirConditionStatus lh = (AirConditionStatus) o;
		return lh.AC == AC && lh.AcMax == AcMax && lh.Auto == Auto && lh.power == power && lh.airToFloor == airToFloor
				&& lh.airToPanel == airToPanel && lh.airToScreen == airToScreen && lh.fan == fan && lh.recycle == recycle
				&& lh.refresh == refresh && lh.defrost == defrost && lh.backDemist == backDemist
				&& lh.dual == dual && lh.driverSeatTemp == driverSeatTemp
				&& lh.passengerSeatTemp == passengerSeatTemp && Math.abs(lh.driverTemp - driverTemp) < 0.5
				&& Math.abs(lh.passengerTemp - passengerTemp) < 0.5;
	}

	/**
	 * Must read in exactly the order writeToParcel writes (12 boolean bytes, three ints and four
	 * doubles, in an order unlike the field declarations); a change on one side shifts every later
	 * value.
	 */
	public void readFromParcel(Parcel source) {
		power = byte2boolean(source.readByte());
		AC = byte2boolean(source.readByte());
		AcMax = byte2boolean(source.readByte());
		Auto = byte2boolean(source.readByte());
		fan = source.readInt();
		recycle = byte2boolean(source.readByte());
		refresh = byte2boolean(source.readByte());
		airToPanel = byte2boolean(source.readByte());
		airToFloor = byte2boolean(source.readByte());
		airToScreen = byte2boolean(source.readByte());
		defrost = byte2boolean(source.readByte());
		backDemist = byte2boolean(source.readByte());
		driverTemp = source.readDouble();
		passengerTemp = source.readDouble();
		dual = byte2boolean(source.readByte());
		driverSeatTemp = source.readInt();
		passengerSeatTemp = source.readInt();
		maxTempLimit = source.readDouble();
		minTempLimit = source.readDouble();
	}


	public static final Creator<AirConditionStatus> CREATOR = new Creator<AirConditionStatus>() {
		@Override
		public AirConditionStatus createFromParcel(Parcel source) {
			return new AirConditionStatus(source);
		}

		@Override
		public AirConditionStatus[] newArray(int size) {
			return new AirConditionStatus[size];
		}
	};

	/**
	 * Field initializers run before readFromParcel, so isAvailable and privateData stay false and
	 * 0 while both limits are overwritten from the Parcel.
	 */
	private AirConditionStatus(Parcel source) {
		readFromParcel(source);
	}

	/**
	 * flags is ignored; the layout is fixed and shared with readFromParcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte(boolean2byte(power));
		dest.writeByte(boolean2byte(AC));
		dest.writeByte(boolean2byte(AcMax));
		dest.writeByte(boolean2byte(Auto));
		dest.writeInt(fan);
		dest.writeByte(boolean2byte(recycle));
		dest.writeByte(boolean2byte(refresh));
		dest.writeByte(boolean2byte(airToPanel));
		dest.writeByte(boolean2byte(airToFloor));
		dest.writeByte(boolean2byte(airToScreen));
		dest.writeByte(boolean2byte(defrost));
		dest.writeByte(boolean2byte(backDemist));
		dest.writeDouble(driverTemp);
		dest.writeDouble(passengerTemp);
		dest.writeByte(boolean2byte(dual));
		dest.writeInt(driverSeatTemp);
		dest.writeInt(passengerSeatTemp);
		dest.writeDouble(maxTempLimit);
		dest.writeDouble(minTempLimit);
	}
}
