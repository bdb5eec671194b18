package com.miririx.carowner.utils.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of Chinese text, in capitals without tones, for searching names by their spelling. Other
 * characters are kept as they are.
 */
public class AssortPinyinList {

	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	/**
	 * The whole spelling: "张三" gives "ZHANGSAN".
	 */
	public static String converterToSpell(String text) {
		return spell(text, false);
	}

	/**
	 * The first letter of each character's spelling: "张三" gives "ZS".
	 */
	public static String getPinYinHeadChar(String text) {
		return spell(text, true);
	}

	private static String spell(String text, boolean headOnly) {
		StringBuilder out = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] pinyin;
			try {
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				throw new IllegalStateException(e);
			}
			if (pinyin == null || pinyin.length == 0) {
				out.append(c);
			} else {
				out.append(headOnly ? pinyin[0].substring(0, 1) : pinyin[0]);
			}
		}
		return out.toString();
	}
}
