package com.miririx.carowner.service;

/**
 * The province and city chosen for opening a Huifu (ChinaPnR) bank card, kept in DbCache.
 */
public class HuifuCityModel {

	private String provinceId;
	private String provinceName;
	private String cityId;
	private String cityName;

	public String getProvinceId() {
		return provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
