/*
 * Formats the current time and parses date strings with a new SimpleDateFormat on each call.
 * getCurrTime uses the same pattern as FORMAT1 when the format is null or empty. strToDate returns
 * null when either argument fails StringUtil.isNotNullTrim, or when parsing throws, in which case
 * it prints the stack trace.
 */
package com.brivalio.socket.client;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	public static String	FORMAT1	= "yyyy-MM-dd HH:mm:ss";
	public static String	FORMAT2	= "yyyyMMddHHmmss";

	public static String getCurrTime(String format) {
		if (format == null || format.length() == 0) {
			format = "yyyy-MM-dd HH:mm:ss";
		}
		Timestamp time = new Timestamp(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(time);
	}
	
	
		/**
		 * 字符串转日期，格式不正确不转换
		 * @param strTime
		 * @param format
		 * @return
		 */
		public static Date strToDate(String strTime, String format){
			Date result = null;
			if(StringUtil.isNotNullTrim(strTime) && StringUtil.isNotNullTrim(format)){
				try{
					SimpleDateFormat sdf = new SimpleDateFormat(format);
					result = sdf.parse(strTime);
				}catch(Exception e){
					e.printStackTrace();
				}					
			}
			return result;
		}
}
