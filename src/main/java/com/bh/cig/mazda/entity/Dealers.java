/*
 * Dealer record that Android can pass between components as a Parcelable. writeToParcel flattens
 * the six fields and CREATOR rebuilds them in the same order, so the two must change together.
 */
package com.bh.cig.mazda.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 经销商信息
 * 
 */
public class Dealers implements Parcelable {
	private int vendorId;// 经销商联动ID
	private String dealerName;// 经销商名称
	private String address;// 地址
	private String phone;// 电话
	private double longitude;// 经度
	private double latitude;// 纬度

	public int getVendorId() {
		return vendorId;
	}

	public void setVendorId(int vendorId) {
		this.vendorId = vendorId;
	}

	public String getDealerName() {
		return dealerName;
	}

	public void setDealerName(String dealerName) {
		this.dealerName = dealerName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order and types here are the wire format: an int, three strings, then two doubles.
		// createFromParcel reads back exactly this sequence.
		dest.writeInt(vendorId);
		dest.writeString(dealerName);
		dest.writeString(address);
		dest.writeString(phone);
		dest.writeDouble(longitude);
		dest.writeDouble(latitude);
	}

	/**
	 * Android finds this public static field by the name CREATOR when unparcelling, so the name
	 * must stay.
	 */
	public static final Parcelable.Creator<Dealers> CREATOR = new Parcelable.Creator<Dealers>() {

		@Override
		public Dealers createFromParcel(Parcel source) {
			// Uses the implicit no-argument constructor and sets the private fields directly, so
			// no setter runs.
			Dealers dealers = new Dealers();
			dealers.vendorId = source.readInt();
			dealers.dealerName = source.readString();
			dealers.address = source.readString();
			dealers.phone = source.readString();
			dealers.longitude = source.readDouble();
			dealers.latitude = source.readDouble();
			return dealers;
		}

		@Override
		public Dealers[] newArray(int size) {
			return new Dealers[size];
		}
	};

}
