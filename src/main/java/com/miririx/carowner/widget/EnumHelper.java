/*
 * Lookups over enum types. getMap keys each constant's toString by its ordinal. The ICnEnum
 * methods read constants through getList, which turns each constant into a CnEnum item, then
 * search or project its value, name and cnName fields. Every lookup rebuilds the list and scans it
 * in constant order. Searches return the first match, or null when nothing matches (getValue
 * returns 0 instead).
 */
package com.miririx.carowner.widget;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.model.ICnEnum;
import org.pelvotro.ee.model.ICnEnum.CnEnum;

public class EnumHelper {
	public static <E extends Enum<E>> Map<Integer, String> getMap(Class<E> enumType) {
		Map<Integer, String> map=new HashMap<Integer, String>();
		EnumSet<E> set = EnumSet.allOf(enumType);
		for (Enum<E> e : set) {
			map.put(e.ordinal(), e.toString());
		}
		return map;
	}

	public static <E extends ICnEnum> List<CnEnum> getList(Class<E> enumType) {
		List<CnEnum> list = new ArrayList<ICnEnum.CnEnum>();
		// enumType must be an enum class; for any other class getEnumConstants returns null and
		// the loop fails.
		E[] enums = enumType.getEnumConstants();
		for (E e : enums) {
			list.add(e.toItem());
		}
		return list;
	}
	
	public static <E extends ICnEnum> String getCnName(int value, Class<E> enumType){
		List<CnEnum> list=getList(enumType);
		String cnName=null;
		for (CnEnum e : list) {
			if (e.value==value) {
				cnName=e.cnName;
				break;
			}
		}
		return cnName;
	}
	
	public static <E extends ICnEnum> String getCnName(String Name, Class<E> enumType){
		List<CnEnum> list=getList(enumType);
		String cnName=null;
		for (CnEnum e : list) {
			if (e.name.equals(Name)) {
				cnName=e.cnName;
				break;
			}
		}
		return cnName;
	}
	
	public static <E extends ICnEnum> int getValue(String cnName, Class<E> enumType){
		// 0 is returned for a null or empty name and also for no match, so it cannot be told apart
		// from a constant whose value is 0.
		int i=0;
		if (!Guard.isNullOrEmpty(cnName)) {
			List<CnEnum> list=getList(enumType);
			for (CnEnum e : list) {
				if (e.cnName.equals(cnName)) {
					i=e.value;
					break;
				}
			}
		}
		return i;
	}
	
	public static <E extends ICnEnum> String getName(String Name, Class<E> enumType){
		List<CnEnum> list=getList(enumType);
		String name=null;
		for (CnEnum e : list) {
			if (e.cnName.equals(Name)) {
				name=e.name;
				break;
			}
		}
		return name;
	}

	public static <E extends ICnEnum> String[] getCnNameArray(Class<E> enumType){
		List<CnEnum> list = getList(enumType);
		List<String> names = new ArrayList<String>();
		for (CnEnum e : list) {
			names.add(e.cnName);
		}
		return names.toArray(new String[0]);
	}

	public static <E extends ICnEnum> String[] getCnNames(Class<E> enumType){
		List<CnEnum> list = getList(enumType);
		List<String> names = new ArrayList<String>();
		for (CnEnum e : list) {
			// Only constants with a positive value are kept; with values 0, 1 and 2 the result has
			// two names.
			if(e.value>0) {
				names.add(e.cnName);
			}
		}
		return names.toArray(new String[0]);
	}
}
