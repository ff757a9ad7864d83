/*
 * One shared Gson instance parses either a BaseModel envelope or a plain class.
 */
package com.lorvovel.shinecon.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvovel.shinecon.entity.BaseModel;

/**
 * Gson 解析
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    /**
     * 解析返回数据的外层 BaseModel，其中 entity 按 clazz 解析
     */
    public static <T> BaseModel<T> fromJson(String json, Class<T> clazz) {
        // The parameterized type BaseModel<clazz> tells Gson the entity's real class. With plain
        // BaseModel.class the generic entity would come back as Gson's default map type.
        return gson.fromJson(json, TypeToken.getParameterized(BaseModel.class, clazz).getType());
    }

    public static <T> T parseJsonWithGson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
