/*
 * Formats numbers for display: byte counts become B, KB, MB or GB strings, and numeric strings
 * become Chinese unit abbreviations.
 */
package com.brariria.android.utils.format;

public class FormatUtil {
	/**
	 * 格式化单位
	 * 
	 * @param size
	 *            字节大小
	 */
	public static String formatFileSize(long size) {
		String fileFormatSize = null;
		int index = 0;
		if (size >= 1024 * 1024 * 1024) {
			// index is the position of the dot in the float quotient. Appending "000" ensures at
			// least two digits after the dot, so the substring keeps two truncated decimals. For
			// example, 1536 gives 1.5, index 1, and "1.5000" is cut to "1.50KB".
			index = String.valueOf(size / (float) (1024 * 1024 * 1024)).indexOf(".");
			fileFormatSize = (size / (float) (1024 * 1024 * 1024) + "000").substring(0, index + 3)
					+ "GB";
		} else if (size >= 1024 * 1024) {
			index = String.valueOf(size / (float) (1024 * 1024)).indexOf(".");
			fileFormatSize = (size / (float) (1024 * 1024) + "000").substring(0, index + 3)
					+ "MB";
		} else if (size >= 1024) {
			index = String.valueOf(size / (float) 1024).indexOf(".");
			fileFormatSize = (size / (float) (1024) + "000").substring(0, index + 3)
					+ "KB";
		} else if (size < 1024) {
			fileFormatSize = size + "B";
		}
		return fileFormatSize;
	}
	
	/**
	 * 格式化用户资源点
	 * @param number
	 */
	public static String formatNumber(String number){
		if(number == null){
			return "";
		}
		
		long num = 0;
		try {
			num = Long.parseLong(number);
		} catch (Exception e) {
			return "";
		}
				
		// Values up to 100, negatives included, are returned unchanged. Larger values are divided
		// down with integer truncation, so "250" gives 2百 and "15000" gives 1万.
		if(num <= 100l){
			return num + "";
		}else if(num < 1000l && num > 100l){
			return (num/100l) + "百";
		}else if(num < 10000l && num >= 1000l){
			return (num/1000l) +"千";
		}else if(num < 100000000l && num >= 10000l){
			return num/10000l +"万";
		}else if(num >= 100000000l){
			return (num/100000000l) +"亿";
		}
		return "";			
	}
}
