/*
 * Reads typed values from a JSONObjectD and returns a fallback when the key is missing or holds
 * JSON null. The two-argument forms fall back to false, 0 or null, and the three-argument forms to
 * the caller's value. Only when both checks pass is the JSONObjectD typed getter called, so a
 * present value of the wrong type is left to that getter and any JSONExceptionD it raises. A null
 * jsonObj throws NullPointerException at the has call.
 */
package com.tallavia.help.json;

/**
 * JSONObjectD 取值工具类，属性不存在或为null时返回默认值
 */
public class JSONUtilD {
	
   public static boolean getBoolean(JSONObjectD jsonObj, String key) throws JSONExceptionD{
		  boolean result = false;
		  // A key present with JSON null passes has, so isNull must also be tested before the
		  // typed getter is reached.
		  if(jsonObj.has(key) && !jsonObj.isNull(key)){
				result = jsonObj.getBoolean(key);
		  }
		 
		 return result;
	}
   
   public static boolean getBoolean(JSONObjectD jsonObj, String key,boolean defValue) throws JSONExceptionD{
		  boolean result = defValue;
		  if(jsonObj.has(key) && !jsonObj.isNull(key)){
				result = jsonObj.getBoolean(key);
		  }
		 
		 return result;
	}

   public static int getInt(JSONObjectD jsonObj, String key) throws JSONExceptionD{
	  // Example: for {} or {"n":null} the result stays 0, while {"n":5} gives 5.
	  int result =0;
	  if(jsonObj.has(key) && !jsonObj.isNull(key)){
			result = jsonObj.getInt(key);
	  }
	 
	 return result;
	}
   
   public static int getInt(JSONObjectD jsonObj, String key,int defaultValue) throws JSONExceptionD{
		  int result =defaultValue;
		  if(jsonObj.has(key) && !jsonObj.isNull(key)){
				result = jsonObj.getInt(key);
		  }
		 
		 return result;
		}
   
   
   public static long getLong(JSONObjectD jsonObj, String key) throws JSONExceptionD{
	  long result =0;
	  if(jsonObj.has(key) && !jsonObj.isNull(key)){
			result = jsonObj.getLong(key);
	  }
	 
	 return result;
  }
  public static long getLong(JSONObjectD jsonObj, String key,long defaultValue) throws JSONExceptionD{
	  long result =defaultValue;
	  if(jsonObj.has(key) && !jsonObj.isNull(key)){
			result = jsonObj.getLong(key);
	  }
	 
	 return result;
 }
   
  public static double getDouble(JSONObjectD jsonObj, String key) throws JSONExceptionD{
	  double result =0;
	  if(jsonObj.has(key) && !jsonObj.isNull(key)){
			result = jsonObj.getDouble(key);
	  }
	 
	 return result;
   }
  
  public static double getDouble(JSONObjectD jsonObj, String key,double defaultValue) throws JSONExceptionD{
	  double result =defaultValue;
	  if(jsonObj.has(key) && !jsonObj.isNull(key)){
			result = jsonObj.getDouble(key);
	  }
	 
	 return result;
 }
   
  /**
   * 存在null时，getString取到的结果为 "null" 字符串
   * @param jsonObj
   * @param key
   * @return null
   * @throws JSONExceptionD
   */
   public static String getString(JSONObjectD jsonObj, String key) throws JSONExceptionD{
	  String result =null;
	  if(jsonObj.has(key) && !jsonObj.isNull(key)){// 该属性存在,并且值不为null
			// Because of the guard, a JSON null gives null here rather than whatever
			// JSONObjectD.getString returns for null.
			result = jsonObj.getString(key);
	  }
	 
	 return result;
   }
  
  public static String getString(JSONObjectD jsonObj, String key,String defvalue) throws JSONExceptionD{
	  // defvalue may itself be null, which makes this behave like the two-argument form.
	  String result =defvalue;
	  if(jsonObj.has(key) && !jsonObj.isNull(key) ){// 该属性存在,并且值不为null
			result = jsonObj.getString(key);
	  }
	 
	 return result;
  }
  
  
  public static JSONObjectD getJSONObject(JSONObjectD jsonObj, String key) throws JSONExceptionD{
	  JSONObjectD result =null;
	  if(jsonObj.has(key)  && !jsonObj.isNull(key)){// 该属性存在,并且值不为null
			result = jsonObj.getJSONObject(key);
	  }
	 
	 return result;
   }
  
  public static JSONObjectD getJSONObject(JSONObjectD jsonObj, String key,JSONObjectD defvalue) throws JSONExceptionD{
	  JSONObjectD result =defvalue;
	  if(jsonObj.has(key)  && !jsonObj.isNull(key)){
			result = jsonObj.getJSONObject(key);
	  }
	 
	 return result;
  }
  
  public static JSONArrayD getJSONArray(JSONObjectD jsonObj, String key) throws JSONExceptionD{
	  // A missing or null array gives null, so callers that loop over the result must check it, or
	  // pass a default array to the three-argument form.
	  JSONArrayD result =null;
	  if(jsonObj.has(key)  && !jsonObj.isNull(key)){// 该属性存在,并且值不为null
			result = jsonObj.getJSONArray(key);
	  }
	 
	 return result;
   }
  
  public static JSONArrayD getJSONArray(JSONObjectD jsonObj, String key,JSONArrayD defvalue) throws JSONExceptionD{
	  JSONArrayD result =defvalue;
	  if(jsonObj.has(key)  && !jsonObj.isNull(key)){// 该属性存在,并且值不为null
			result = jsonObj.getJSONArray(key);
	  }
	 
	 return result;
  }
  
  
}
