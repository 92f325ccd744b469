/*
 * Parses a companion ad entry from JSON. fromJson requires click, resource, height and width and
 * reads the resource type through JsonParser; the optional "creativeview" array becomes a list of
 * strings. Any missing required key or wrongly typed value makes it return null instead of
 * throwing. The constructor keeps only the creative view list.
 */
package com.longtailvideo.jwplayer.vast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.longtailvideo.jwplayer.utils.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Companion {

    private List<String> creativeViews;

    public Companion(String source,
                     int height,
                     int width,
                     String resource,
                     ResourceType type,
                     List<String> creativeViews) {
        this.creativeViews = creativeViews;
    }

    public static Companion fromJson(JSONObject json) {
        try {
            String source = json.getString("click");
            String resource = json.getString("resource");
            ResourceType resourceType = JsonParser.resourceTypeFromJson(json);
            int height = json.getInt("height");
            int width = json.getInt("width");

            List<String> creativeViewsList;
            if (json.has("creativeview")) {
                creativeViewsList = new ArrayList<String>();
                JSONArray creativeViews = json.getJSONArray("creativeview");
                for (int i = 0; i < creativeViews.length(); i++) {
                    creativeViewsList.add(creativeViews.getString(i));
                }
            } else {
                // Collections.emptyList is immutable, so adding to this list would throw
                // UnsupportedOperationException, unlike the list built from the array.
                creativeViewsList = Collections.emptyList();
            }

            return new Companion(source, height, width, resource, resourceType, creativeViewsList);
        } catch (JSONException excp) {
            //Error while parsing the JSON
            return null;
        }
    }
}
