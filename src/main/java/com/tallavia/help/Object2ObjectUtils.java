package com.tallavia.help;

import android.text.TextUtils;

import com.tallavia.help.utils.LogUtils;

import java.io.InputStream;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.type.JavaType;

/**
 *  封装了对象转字符串 及 字符串 转 对象的方法 (基于 jackson)
 */
public class Object2ObjectUtils {
	private  String TAG = Object2ObjectUtils.class.getSimpleName();
	
	private ObjectMapper objectMapper;
	static Object2ObjectUtils o2o;
	
	public static synchronized Object2ObjectUtils getInstance(){
		if(o2o == null){
			o2o = new Object2ObjectUtils();
		}
		return o2o;
	}
	
	/**
	 * The mapper that setObjectMapper gave, or else one built and configured on first use. All
	 * conversions below go through it; the built one leaves null fields out of output, ignores
	 * unknown JSON properties instead of failing, and does not auto-close streams.
	 */
	public ObjectMapper getObjectMapper(){
		if(objectMapper != null){
			return objectMapper;
		}
		objectMapper = new ObjectMapper();
		SerializationConfig  seriConf = objectMapper.getSerializationConfig();
	    seriConf.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);      // 不序列化 NULL 对象
	    objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false); // 如果遇到Json中有新增的字段，当前Model中未包含，避免异常的出现，而需要加入
        objectMapper.configure(JsonGenerator.Feature.AUTO_CLOSE_TARGET, false);
        // With AUTO_CLOSE_SOURCE off, reading from an InputStream leaves it open, so the caller
        // keeps ownership and must close it.
        objectMapper.configure(JsonParser.Feature.AUTO_CLOSE_SOURCE, false);
        return objectMapper;
	}
	
	public void setObjectMapper(ObjectMapper mapper){
		objectMapper =mapper;
	}
	
 
     
     /**
      * 对象 转 string
      * @param obj
      * @return
      */
	 public <T> String json2String(T obj) {
		String result =null;
        try {
        	if(obj != null){
        		result = getObjectMapper().writeValueAsString(obj);
        	}
        } catch (Exception e) {
        	LogUtils.e(TAG, e);
        }
       return result;
    }
   
    
    /**
     * String转Json
     * @param json
     * @param f
     * @return
     */
	 public <T> T string2Json(String json, Class<T> f) {
    	try {
			if (!TextUtils.isEmpty(json)) {
				return getObjectMapper().readValue(json, f);
			}
		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}
        return null;
     }
	 /**
	  * String转Json
	   * @param json :input to parse
	   * @param parametrized :type for which to generate parametrized types
	   * @param parameterClasses :type parameterizing  parametrized type
	   * @return
	   */
	public <T> T string2Json(String json,
			Class<?> parametrized, Class<?>... parameterClasses) {
		try {
			if (!TextUtils.isEmpty(json)) {
				ObjectMapper mapper = getObjectMapper();
				JavaType type = mapper.getTypeFactory()
						.constructParametricType(parametrized,
								parameterClasses);
				return mapper.readValue(json, type);
			}
		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}
		return null;
	}
     
     
     
     /**
     * inputStream转Json
      * @param input
      * @param f
      * @return
      */
     public <T> T input2Json(InputStream input, Class<T> f) {
         try {
             return getObjectMapper().readValue(input, f);
         } catch (Exception e) {
        	 LogUtils.e(TAG, e);
         }
         
         return null;
     }
     
     
     /***
      * 构造参数化的 JavaType 类型
      * @param objectMapper
      * @param parametrized
      * @param parameterClasses
      * @return
      */
     public  JavaType constructParametricType(ObjectMapper objectMapper,
             Class<?> parametrized, Class<?>... parameterClasses) {
         return objectMapper.getTypeFactory().constructParametricType(parametrized, parameterClasses);
     }
	
	
	 
}
