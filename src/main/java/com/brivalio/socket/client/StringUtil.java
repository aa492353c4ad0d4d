/*
 * String checks and lenient number parsing. isNotNullTrim rejects null, blank text and the literal
 * text "null". The parse methods return the given fallback for null, blank or unparseable input:
 * strToInt(" 42 ", -1) gives 42, and strToInt("4x", -1) gives -1.
 */
package com.brivalio.socket.client;

public class StringUtil {

	public static boolean isNotNullTrim(String str){
		return str != null && !str.trim().equals("") && !str.trim().equals("null");
	}
	
	public static boolean isNotNull(Object  obj){
		return obj != null && obj.toString().length()>0;
	}
	
	public static int strToInt(String str, int errorVal){
		if(str != null && str.trim().length() != 0)
			try{
				errorVal = Integer.parseInt(str.trim());
			}catch(Exception e){}
		return errorVal;
	}
	public static Long strToLong(Object str, Long errorVal){
		if(str != null && str.toString().trim().length() != 0)
			try{
				 errorVal = Long.valueOf(str.toString());
			}catch(Exception e){}
		return errorVal;
	}
	
	public static int strToInt(Object str, int errorVal){
		if(str != null && str.toString().trim().length() != 0)
			try{
				 // Unlike the String overload, the value is parsed untrimmed, so an Object holding
				 // " 42 " yields errorVal.
				 errorVal = Integer.valueOf(str.toString());
			}catch(Exception e){}
		return errorVal;
	}
}
