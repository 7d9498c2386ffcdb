/*
 * Stand-in for React Native's bridge API: makes the maps and arrays handed to JavaScript. They
 * are plain JSON values here, and print as JSON.
 */
package com.facebook.react.bridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Arguments {
    public static WritableMap createMap() {
        return new JsonMap(new JSONObject());
    }

    public static WritableArray createArray() {
        return new JsonArray();
    }

    /** A JavaScript object: the host builds one from the JSON that it is given. */
    public static class JsonMap implements WritableMap {
        public final JSONObject json;

        public JsonMap(JSONObject json) {
            this.json = json;
        }

        @Override
        public String getString(String name) {
            return json.optString(name, null);
        }

        @Override
        public int getInt(String name) {
            return json.optInt(name);
        }

        @Override
        public void putString(String key, String value) {
            put(key, value);
        }

        @Override
        public void putInt(String key, int value) {
            put(key, value);
        }

        private void put(String key, Object value) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public String toString() {
            return json.toString();
        }
    }

    public static class JsonArray implements WritableArray {
        public final JSONArray json = new JSONArray();

        @Override
        public void pushMap(WritableMap map) {
            json.put(((JsonMap) map).json);
        }

        @Override
        public String toString() {
            return json.toString();
        }
    }
}
