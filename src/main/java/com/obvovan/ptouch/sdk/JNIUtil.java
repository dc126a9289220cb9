/*
 * Turns JSON text into instances of a caller-given class by reflection. The public entry points
 * first test-parse the text as an object or an array, then pass it to a private worker that parses
 * it again. The object worker builds an instance with the no-argument constructor and fills each
 * declared instance field from the matching key. It recurses into nested objects with the field's
 * type and passes the same alias map down. The array worker maps each element and reuses the
 * object worker for object elements. Reflection failures are logged and give a null result, while
 * JSON errors reach the caller.
 */
package com.obvovan.ptouch.sdk;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JNIUtil {

    /**
     * A field whose name is a key of alias is read from the aliased JSON key when that key is present.
     */
    public static <T> T JSONObjectDeserialize(Class<T> clazz, String json, HashMap<String, String> alias) throws JSONException {
        // The check parses the whole text and throws the result away, so valid input is parsed
        // twice: here and in the worker.
        if (!(isJSONObject(json))) {
            throw new JSONException("JSONDeserialize: json is not JSONObject");
        } else {
            return JNIUtil.JSONObjectDeserialize_(clazz, json, alias);
        }
    }

    /**
     * Same as the object entry point, but the text must parse as a JSON array; anything else
     * throws instead of returning null.
     */
    public static <T> ArrayList<T> JSONArrayDeserialize(Class<T> clazz, String json, HashMap<String, String> alias) throws JSONException {
        if (!(isJSONArray(json))) {
            throw new JSONException("JSONDeserialize: json is not JSONArray");
        } else {
            return JNIUtil.JSONArrayDeserialize_(clazz, json, alias);
        }
    }

    /**
     * Gives null when reflection fails, such as a missing no-argument constructor or a missing
     * valueFromID. A missing key or malformed JSON throws JSONException instead. Because alias is
     * passed unchanged into nested calls, one alias entry applies to same-named fields at every
     * depth.
     */
    private static <T> T JSONObjectDeserialize_(Class<T> clazz, String json, HashMap<String, String> alias) throws JSONException {

        JSONObject root;
        Field[] fields;
        Constructor<T> constructor;
        T return_instance;

        root = new JSONObject(json);
        // getDeclaredFields covers only fields declared on clazz itself, so inherited fields keep
        // whatever the constructor gave them.
        fields = clazz.getDeclaredFields();

        try {
            // setAccessible lets a private no-argument constructor be used. A class with only
            // constructors that take arguments throws NoSuchMethodException, which is caught below
            // and gives null.
            constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return_instance = constructor.newInstance();

            for(Field field: fields) {

                // skip compiler-generated and static fields
                if(field.getName().startsWith("$") || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }

                field.setAccessible(true);

                String key = field.getName();
                // The alias is used only when its target key exists. For example, with alias
                // {"id":"printer_id"} and JSON {"id":1}, the key "id" is read.
                if(alias != null && alias.containsKey(key) && root.has(alias.get(key))) {
                    key = alias.get(key);
                }

                // get throws JSONException when the key is absent, so every non-static, non-"$"
                // field must be present in the JSON under its name or alias. That exception is not
                // caught here and reaches the caller.
                Object value = root.get(key);

                if(value instanceof JSONObject) {
                    // If the nested call fails by reflection and returns null, that null is stored
                    // in this field and the outer object still completes.
                    field.set(return_instance, JSONObjectDeserialize_(field.getType(), value.toString(), alias));
                    continue;
                }

                if(value instanceof JSONArray) {
                    // The field receives a raw ArrayList whatever its declared element type.
                    // Nested objects and arrays become their JSON text, so [{"a":1},2] yields the
                    // String "{\"a\":1}" followed by the Integer 2.
                    ArrayList<Object> list = new ArrayList<>();
                    JSONArray array = (JSONArray) value;
                    for(int i=0; i<array.length(); i++) {
                        Object obj = array.get(i);
                        if(obj instanceof JSONObject) {
                            list.add(obj.toString());
                        } else if(obj instanceof JSONArray) {
                            list.add(obj.toString());
                        } else {
                            list.add(obj);
                        }
                    }
                    field.set(return_instance, list);
                    continue;
                }

                if(field.getType().isEnum()) {
                    Method method;
                    method = field.getType().getDeclaredMethod("valueFromID", int.class);
                    method.setAccessible(true);
                    // valueFromID must be static, since it is invoked with a null receiver. The
                    // value must unbox to int, so a JSON number read as Long or Double makes
                    // invoke throw IllegalArgumentException, which is not caught. A JSON null
                    // gives null.
                    Enum<?> enum_instance = value == JSONObject.NULL ? null : (Enum<?>) method.invoke(null, value);
                    field.set(return_instance, enum_instance);
                    continue;
                }

                // A number is read as milliseconds since the epoch. Any other value, including
                // JSON null, stores the epoch Date and logs an error instead of failing.
                if(field.getType() == Date.class) {
                    if(value instanceof Number) {
                        field.set(return_instance, new Date(((Number)value).longValue()));
                    } else {
                        Log.e("JSONDeserialize", "Failed to serialize of Date.");
                        field.set(return_instance, new Date(0L));
                    }
                    continue;
                }

                if(field.getType() == int.class) {
                    if(value instanceof Number) {
                        // intValue truncates and wraps: 3.9 becomes 3, and a long above the int
                        // range wraps around.
                        field.set(return_instance, ((Number)value).intValue());
                    } else {
                        Log.e("JSONDeserialize", "Failed to serialize of int.");
                        field.set(return_instance, 0);
                    }
                    continue;
                }

                if(field.getType() == long.class) {
                    if(value instanceof Number) {
                        field.set(return_instance, ((Number)value).longValue());
                    } else {
                        Log.e("JSONDeserialize", "Failed to serialize of long.");
                        // The fallback 0 is an Integer, and set widens it to long for this
                        // primitive field.
                        field.set(return_instance, 0);
                    }
                    continue;
                }

                // Any other type is assigned as parsed, and a JSON null as null. A mismatch, such as
                // a JSON number into a String field, throws IllegalArgumentException from set.
                field.set(return_instance, value == JSONObject.NULL ? null : value);
            }
        } catch (IllegalAccessException e) {
            // The partly filled instance is discarded; the whole object becomes null.
            Log.e("JSONDeserialize", e.getMessage());
            return null;
        } catch (InstantiationException e) {
            Log.e("JSONDeserialize", String.valueOf(e));
            return null;
        } catch (InvocationTargetException e) {
            // An exception thrown inside valueFromID arrives wrapped, so its cause is what gets
            // logged.
            Log.e("JSONDeserialize", String.valueOf(e.getCause()));
            return null;
        } catch (NoSuchMethodException e) {
            Log.e("JSONDeserialize", e.getMessage());
            Log.e("JSONDeserialize", "Maybe there is no default constructor.");
            Log.e("JSONDeserialize", "Maybe enum class does not have (@JvmStatic)valueFromID method.");
            return null;
        }

        return return_instance;
    }

    /**
     * Object elements go through the object worker, and a null it returns is added to the list as
     * a null element rather than stopping the loop.
     */
    private static <T> ArrayList<T> JSONArrayDeserialize_(Class<T> clazz, String json, HashMap<String, String> alias) throws JSONException {

        JSONArray root = new JSONArray(json);
        ArrayList<T> list = new ArrayList<>();

        try {
            for(int i = 0; i < root.length(); i++) {
                Object obj = root.get(i);

                if (obj instanceof JSONObject) {
                    list.add(JSONObjectDeserialize_(clazz, obj.toString(), alias));
                    continue;
                }

                if (obj instanceof JSONArray) {
                    // This JSONException is not among the caught types, so it escapes to the
                    // caller.
                    throw new JSONException("JSONArrayDeserialize: ArrayList of ArrayList is not implemented");
                }

                if(clazz.isEnum()) {
                    Method method;
                    method = clazz.getDeclaredMethod("valueFromID", int.class);
                    method.setAccessible(true);
                    // The element is passed as is and must unbox to int, as in the field path.
                    T enum_instance = (T) method.invoke(null, obj);
                    list.add(enum_instance);
                    continue;
                }

                if(clazz == Date.class) {
                    if(obj instanceof Number) {
                        list.add((T)new Date(((Number)obj).longValue()));
                    } else {
                        Log.e("JSONDeserialize", "Failed to serialize of Date.");
                        list.add((T)new Date(0L));
                    }
                    continue;
                }

                // The cast is erased at runtime, so an element of another type is stored without
                // error and fails only when the caller reads it as T.
                list.add((T)obj);
            }
        } catch (IllegalAccessException e) {
            Log.e("JSONDeserialize", e.getMessage());
            return null;
        } catch (InvocationTargetException e) {
            Log.e("JSONDeserialize", String.valueOf(e.getCause()));
            return null;
        } catch (NoSuchMethodException e) {
            Log.e("JSONDeserialize", e.getMessage());
            Log.e("JSONDeserialize", "Maybe there is no default constructor.");
            Log.e("JSONDeserialize", "Maybe enum class does not have (@JvmStatic)valueFromID method.");
            return null;
        }

        return list;
    }

    /**
     * Returns true only when the whole text parses as a JSON object.
     */
    private static boolean isJSONObject(String json) {
        try {
            @SuppressWarnings("unused")
            JSONObject test = new JSONObject(json);
        } catch (JSONException ex) {
            return false;
        }
        return true;
    }

    /**
     * Returns true only when the whole text parses as a JSON array.
     */
    private static boolean isJSONArray(String json) {
        try {
            @SuppressWarnings("unused")
            JSONArray test = new JSONArray(json);
        } catch (JSONException ex) {
            return false;
        }
        return true;
    }
}
