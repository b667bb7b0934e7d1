/*
 * Holds one ranking row, with plain accessors and no logic. It has a person's account fields, an
 * address split from province down to village, a zone code and an int Activation count.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class ShuWuDaKActiveRankBean {
	/**
	 * "UserName": "",
	 * "RealName": "",
	 * "Phone": "",
	 * "Province": "浙江省",
	 * "City": "",
	 * "County": "",
	 * "Town": "",
	 * "Village": "",
	 * "ZoneCode": "",
	 * "Activation": 7
	 */

	private String UserName;
	private String RealName;
	/**
	 * Kept as text, so leading zeros and separators are preserved.
	 */
	private String Phone;
	private String Province;
	private String City;
	private String County;
	private String Town;
	private String Village;
	/**
	 * Stored as text next to the named address parts; nothing here checks that the two agree.
	 */
	private String ZoneCode;
	/**
	 * An int that is 0 when never set; the sample shows 7. This class does no ranking itself.
	 */
	private int Activation;

	public void setUserName(String UserName) {
		this.UserName = UserName;
	}

	public String getUserName() {
		return UserName;
	}

	public void setRealName(String RealName) {
		this.RealName = RealName;
	}

	public String getRealName() {
		return RealName;
	}

	public void setPhone(String Phone) {
		this.Phone = Phone;
	}

	public String getPhone() {
		return Phone;
	}

	public void setProvince(String Province) {
		this.Province = Province;
	}

	public String getProvince() {
		return Province;
	}

	public void setCity(String City) {
		this.City = City;
	}

	public String getCity() {
		return City;
	}

	public void setCounty(String County) {
		this.County = County;
	}

	public String getCounty() {
		return County;
	}

	public void setTown(String Town) {
		this.Town = Town;
	}

	public String getTown() {
		return Town;
	}

	public void setVillage(String Village) {
		this.Village = Village;
	}

	public String getVillage() {
		return Village;
	}

	public void setZoneCode(String ZoneCode) {
		this.ZoneCode = ZoneCode;
	}

	public String getZoneCode() {
		return ZoneCode;
	}

	public void setActivation(int Activation) {
		this.Activation = Activation;
	}

	public int getActivation() {
		return Activation;
	}
}
