package org.pelvotro.ee.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.pelvotro.ee.consts.AreaItem;
import org.pelvotro.ee.consts.ChinaArea;

/**
 * Names for area codes. A code may be a province, a city or a district; each lookup answers ""
 * when the code is unknown or has no area of the asked level above or at it.
 */
public class ChinaAreaHelper {

	private static Map<String, AreaItem> provinces, cities, areas;

	public ChinaAreaHelper(Context context) {
		index();
	}

	private static synchronized void index() {
		if (provinces == null) {
			ChinaArea chinaArea = new ChinaArea();
			provinces = byCode(chinaArea.getProvinces());
			cities = byCode(chinaArea.getCities());
			areas = byCode(chinaArea.getAreas());
		}
	}

	private static Map<String, AreaItem> byCode(List<AreaItem> list) {
		Map<String, AreaItem> map = new HashMap<String, AreaItem>();
		for (AreaItem item : list) {
			map.put(item.areaId, item);
		}
		return map;
	}

	/**
	 * The city of code: the city itself, or the city a district belongs to.
	 */
	private AreaItem city(String code) {
		AreaItem area = areas.get(code);
		return area != null ? cities.get(area.parentId) : cities.get(code);
	}

	/**
	 * The name of the area with exactly this code, at any level.
	 */
	public String getAreaName(String code) {
		AreaItem item = areas.get(code);
		if (item == null) item = cities.get(code);
		if (item == null) item = provinces.get(code);
		return item == null ? "" : item.name;
	}

	public String getCityName(String code) {
		AreaItem city = city(code);
		return city == null ? "" : city.name;
	}

	public String getProvinceName(String code) {
		AreaItem city = city(code);
		AreaItem province = provinces.get(city != null ? city.parentId : code);
		return province == null ? "" : province.name;
	}

	/**
	 * The city-level code of code (a district gives its city).
	 */
	public String getCityID(String code) {
		AreaItem city = city(code);
		return city == null ? "" : city.areaId;
	}
}
