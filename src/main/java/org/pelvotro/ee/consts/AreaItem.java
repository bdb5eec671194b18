package org.pelvotro.ee.consts;

/**
 * One administrative area: its code, its name and the code of the area it belongs to.
 */
public class AreaItem {

	public String areaId;
	public String name;
	public String parentId;

	public AreaItem(String areaId, String name, String parentId) {
		this.areaId = areaId;
		this.name = name;
		this.parentId = parentId;
	}
}
