package com.fenterex.lib.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.HashMap;

/**
 * Json解析等工具类
 */
public class JsonUtils {

    public static String toJsonWithDefaults(Object data) {

        String jsonString = JSON.toJSONString(data, SerializerFeature.WriteNullStringAsEmpty,
                SerializerFeature.WriteNullNumberAsZero);
        return jsonString;
    }

    public static String mapToJson(HashMap<String, String> map) {
        String jsonString = JSON.toJSONString(map);
        return jsonString;
    }


}
