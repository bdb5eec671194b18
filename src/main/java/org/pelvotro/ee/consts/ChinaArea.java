/*
 * Parses the bundled area file into three lists held in static fields: provinces, cities and
 * districts. Every instance shares them; the first constructor call does the load, and later
 * instances reuse the lists. Each item's parentId is the code of the nearest earlier line one
 * level up, so the order of lines in the file builds the tree.
 */
package org.pelvotro.ee.consts;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * China's provinces, cities and districts, read once from the data file china_area.txt beside
 * this class: one area a line, "code name", indented by one space per level below province.
 */
public class ChinaArea {

	public static final String CHINA = "86";
	private static List<AreaItem> provinces, cities, areas;

	public ChinaArea() {
		load();
	}

	public List<AreaItem> getProvinces() {
		return provinces;
	}

	public List<AreaItem> getCities() {
		return cities;
	}

	public List<AreaItem> getAreas() {
		return areas;
	}

	/**
	 * Synchronized, with the null check inside, so two first constructions at once parse the file
	 * only once.
	 */
	private static synchronized void load() {
		if (provinces != null) {
			return;
		}
		List<AreaItem> p = new ArrayList<AreaItem>(), c = new ArrayList<AreaItem>(), a = new ArrayList<AreaItem>();
		// Both start at CHINA, so a city before any province, or a district before any city, gets
		// parent "86".
		String province = CHINA, city = CHINA;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					ChinaArea.class.getResourceAsStream("china_area.txt"), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.length() == 0 || line.startsWith("#")) {
						continue;
					}
					int level = 0;
					while (line.charAt(level) == ' ') {
						level++;
					}
					// The code runs from the first non-space to the next space; the name is the
					// whole rest of the line, spaces included.
					int space = line.indexOf(' ', level);
					String code = line.substring(level, space);
					String name = line.substring(space + 1);
					switch (level) {
					case 0:
						p.add(new AreaItem(code, name, CHINA));
						province = code;
						break;
					case 1:
						c.add(new AreaItem(code, name, province));
						city = code;
						break;
					default:
						a.add(new AreaItem(code, name, city));
						break;
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("china_area.txt", e);
		}
		provinces = Collections.unmodifiableList(p);
		cities = Collections.unmodifiableList(c);
		areas = Collections.unmodifiableList(a);
	}
}
