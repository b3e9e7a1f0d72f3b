// Stand-in for the Facebook SDK's GraphObject.
package com.facebook.model;

import org.json.JSONObject;

/**
 * The SDK's GraphObject also has getProperty and asMap.
 */
public interface GraphObject {
    JSONObject getInnerJSONObject();
}
