package com.brivovex.mobile.android.gameday.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class for working with JSON response objects. Particularly useful
 * when handling responses that have non-deterministic cardinality.
 * 
 */
public class JSONUtil {

    JSONObject jsonObject;


    public JSONUtil(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public static boolean isValidJSONArray(String jsonArrayString) {
        try {
            new JSONArray(jsonArrayString);
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    /**
    * Checks the object to determine whether this is actually a JSONObject
    */
    public static boolean isValidJSONObject(String jsonString) {
        try {
            new JSONObject(jsonString);
        } catch (JSONException ex) {
            return false;
        }
        return true;
    }
    
    /**
     * Splits on commas and drops empty entries, without trimming the rest. Example: "a,,b," gives
     * [a, b], while "a, b" gives [a, " b"]. A null input throws.
     */
    public static List<String> parseToList(String stringToParse) {
    	String[] spltString = stringToParse.split(",");    	
    	List<String> result = new ArrayList<String>();
    	for (int i = 0; i < spltString.length; i++) {  
    		if (!TextUtils.isEmpty(spltString[i])) {
    			result.add(spltString[i]);
    		}
        }
    	return result;
    }

    /**
     * Gets a node by dot-separated index, like <i>"root.item.child"</i>.
     *
     * If unable to locate an object at the path, this method returns null.
     * 
     * @param path
     *            The dot-separated path.
     * @return The object as a node or primitive. This needs to be handled
     *         appropriately as no type-safety is provided.
     */
    public Object getFromPath(String path) {
        // Every key but the last selects a nested object, and the last is read with opt, so a
        // value of any type comes back. Example: "a.b" on {"a":{"b":1}} returns 1.
        String[] keys = path.split("\\.");
        JSONObject currentObject = jsonObject;
        try {
            // A missing or non-object step yields null, and the next optJSONObject call on null
            // throws. The catch turns that into a null result.
            for (int i = 0; i < keys.length - 1; ++i) {
                currentObject = currentObject.optJSONObject(keys[i]);
            }
        } catch (Exception e) {
            return null;
        }

        if(currentObject != null)
            return currentObject.opt(keys[keys.length - 1]);

        return null;
    }

    /**
     * Pointer to {@link JSONObject#getJSONArray(String)} but will wrap as a {@link JSONArray} if only one available
     */
    public JSONArray getJSONArray(final String keyPath) throws JSONException {
        JSONArray jsonArray = null;
        try {
            // org.json throws instead of returning null when the value is not an array, so control
            // moves on to the object lookup.
            jsonArray = jsonObject.getJSONArray(keyPath);
            if (jsonArray != null) return jsonArray;
        } catch (JSONException jsonException) {
            // ignore exception and check if JSONObject exist
        }

        // Throws JSONException to the caller when the key holds neither an array nor an object.
        // This local shadows the field.
        JSONObject jsonObject = this.jsonObject.getJSONObject(keyPath);

        // wrap found object to a JSONArray of 1 item so caller has a uniform interface and need not care if 1 or more returned
        jsonArray = new JSONArray();
        jsonArray.put(jsonObject);

        return jsonArray;
    }

    /**
     * Pointer to {@link JSONObject#getJSONArray(String)} but will wrap as a {@link JSONArray} if only one available; returns null if item not present as a
     * {@link JSONArray} or {@link JSONObject}
     */
    public JSONArray optJSONArray(final String keyPath) {
        JSONArray jsonArray = null;
        jsonArray = jsonObject.optJSONArray(keyPath);
        if (jsonArray != null) return jsonArray;

        JSONObject jsonObject = this.jsonObject.optJSONObject(keyPath);

        if (jsonObject != null) {
            // wrap found object to a JSONArray of 1 item so caller has a uniform interface and need not care if 1 or more returned
            jsonArray = new JSONArray();
            jsonArray.put(jsonObject);
        }

        return jsonArray;
    }

    /**
     * A safe and short-hand method to get a <code>JSONArray</code>. If the path
     * returns a single node who's value is a <code>JSONObject</code> instead of
     * a <code>JSONArray</code>, this method will generate one with the only
     * object.
     *
     * @param path The dot-separated path.
     * @return A fail-safe <code>JSONArray</code> which may or may not be empty.
     */
    public JSONArray pathArray(String path) {
        Object nodeOfArray = getFromPath(path);
        // Never returns null. A missing path gives an empty array, and a single non-array value,
        // scalars included, is wrapped. Example: "a.b" on {"a":{"b":1}} gives [1].
        if (!(nodeOfArray instanceof JSONArray)) {
            JSONArray nodeArray = new JSONArray();
            if (nodeOfArray != null) {
                nodeArray.put(nodeOfArray);
            }
            return nodeArray;
        }
        else {
            return (JSONArray) nodeOfArray;
        }
    }

    /**
     * A short-hand method to get a <code>JSONObject</code>. If nothing is
     * found at the path, this method will return null.
     *
     * @param path The dot-separated path.
     * @return The <code>JSONObject</code> or null if nothing found.
     */
    public JSONObject pathObject(String path) {
        // A non-object value at the path throws ClassCastException instead of returning null.
        return (JSONObject) getFromPath(path);
    }

    /**
     * A short-hand method to get a <code>String</code>. If nothing is found
     * at the given path, this will return null.
     *
     * @param path The dot-separated path.
     * @return The <code>String</code> or null
     */
    public String pathString(String path) {
        // A number or other non-String value throws ClassCastException instead of being converted.
        return (String) getFromPath(path);
    }
}
