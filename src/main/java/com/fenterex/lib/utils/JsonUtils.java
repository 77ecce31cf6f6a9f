/*
 * Thin wrappers over fastjson serialization, one of which fills in defaults for null fields.
 */
package com.fenterex.lib.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.HashMap;

/**
 * Json解析等工具类
 */
public class JsonUtils {

    public static String toJsonWithDefaults(Object data) {

        // Null string fields are written as "" and null numeric fields as 0 instead of being left
        // out.
        return JSON.toJSONString(data, SerializerFeature.WriteNullStringAsEmpty,
                SerializerFeature.WriteNullNumberAsZero);
    }

    public static String mapToJson(HashMap<String, String> map) {
        return JSON.toJSONString(map);
    }


}
