/*
 * Turns JSON text into an object of a reflected type through one Gson instance.
 */
package com.calbevik.common.net;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonGenericsSerializator {

    private final Gson gson = new Gson();

    public <T> T transform(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
