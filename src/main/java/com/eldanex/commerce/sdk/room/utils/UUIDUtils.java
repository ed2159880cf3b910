/*
 * Turns a random UUID into an int by parsing the first eight hex characters of its text form.
 * parseInt checks the radix, null, empty text and a leading minus sign, then parse builds the
 * value; both give -1 rather than throwing when the text cannot be parsed.
 */
package com.eldanex.commerce.sdk.room.utils;

import java.util.UUID;

public class UUIDUtils {
	public static int UUIDComputre() {

		UUID uuid = UUID.randomUUID();

		String s = uuid.toString().substring(0, 8);
		int n = UUIDUtils.parseInt(s, 16);

		return n;
	}

	/**
	 * 一个String转换为int ,自定义的int转换
	 * @param string
	 * @param radix
	 * @return 无法解析时返回 -1
	 * @throws NumberFormatException radix 不在 2~36 之间时
	 */
	public static int parseInt(String string, int radix)  {
        if (radix < 2 || radix > 36) {
            throw new NumberFormatException("Invalid radix: " + radix);
        }
        
        if (string == null) {
        	return -1;
        }
        
        int length = string.length(), i = 0;
        if (length == 0) {
        	return -1;
        }
        boolean negative = string.charAt(i) == '-';
        if (negative && ++i == length) {
        	return -1;
        }
		return parse(string, i, radix, negative);
	}
	
	/**
	 * 一个String转换为int ,自定义的int转换
	 * @param string
	 * @param offset  从指定位置开始解析
	 * @param radix
	 * @param negative
	 * @return 无法解析时返回 -1
	 */
	private static int parse(String string, int offset,  int radix,
			boolean negative) {
		// Digits are summed as negative numbers so the range reaches Long.MIN_VALUE; once result
		// is below max, one more multiply would overflow.
		long max = Long.MIN_VALUE / radix;
		long result = 0, length = string.length();
		while (offset < length) {
			int digit = Character.digit(string.charAt(offset++), radix);
			if (digit == -1) {
				return -1;
			}
			if (max > result) {
				return -1;
			}
			long next = result * radix - digit;
			if (next > result) {
				return -1;
			}
			result = next;
		}
		if (!negative) {
			result = -result;
			// Only Long.MIN_VALUE stays negative when negated. Example: "1a" in radix 16 goes -1,
			// then -26, then 26.
			if (result < 0) {
				return -1;
			}
		}
		return (int) result;
	}
}
