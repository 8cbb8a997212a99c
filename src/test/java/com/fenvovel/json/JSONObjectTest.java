package com.fenvovel.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** JSON text in and out, unchecked errors on bad input, and XML to JSON. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JSONObjectTest {

    @Test
    public void parsesAndWritesNestedValues() {
        JSONObject json = new JSONObject("{\"name\":\"Cafe\",\"rank\":3,\"open\":true,"
                + "\"geo\":{\"lat\":37.5},\"tags\":[\"food\",{\"id\":7}]}");
        assertEquals("Cafe", json.getString("name"));
        assertEquals(3, json.getInt("rank"));
        assertTrue(json.getBoolean("open"));
        assertEquals(37.5, json.getJSONObject("geo").getDouble("lat"), 0);
        JSONArray tags = json.getJSONArray("tags");
        assertEquals(2, tags.length());
        assertEquals("food", tags.getString(0));
        assertEquals(7, tags.getJSONObject(1).getInt("id"));

        // Objects taken out share their data with the parent, and put writes through.
        json.getJSONObject("geo").put("lon", -122);
        tags.put(new JSONObject().put("id", 8));
        JSONObject again = new JSONObject(json.toString());
        assertEquals(-122, again.getJSONObject("geo").getInt("lon"));
        assertEquals(8, again.getJSONArray("tags").getJSONObject(2).getInt("id"));
        assertEquals(5, JSONObject.getNames(again).length);
        assertNull(JSONObject.getNames(new JSONObject("{}")));
    }

    @Test
    public void badInputThrowsTheUncheckedException() {
        try {
            new JSONObject("{\"a\": ");
            fail();
        } catch (JSONException expected) {
            assertTrue(expected instanceof RuntimeException);
        }
        JSONObject json = new JSONObject("{\"a\":\"x\"}");
        try {
            json.getInt("a");
            fail();
        } catch (JSONException expected) {
        }
        try {
            json.getString("missing");
            fail();
        } catch (JSONException expected) {
        }
        assertFalse(json.has("missing"));
    }

    @Test
    public void convertsXmlToJson() {
        JSONObject json = XML.toJSONObject("<?xml version=\"1.0\"?><route id=\"r1\">"
                + "<point lat=\"37.1\" lon=\"-122\"/><point lat=\"37.2\" lon=\"-121.9\"/>"
                + "<name>Home &amp; away</name><note/><zip>01234</zip></route>");
        JSONObject route = json.getJSONObject("route");
        assertEquals("r1", route.getString("id"));
        JSONArray points = route.getJSONArray("point");
        assertEquals(2, points.length());
        assertEquals(37.2, points.getJSONObject(1).getDouble("lat"), 0);
        assertEquals(-122, points.getJSONObject(0).getInt("lon"));
        assertEquals("Home & away", route.getString("name"));
        assertEquals("", route.getString("note"));
        assertEquals("01234", route.getString("zip"));

        assertEquals("<a><b>1</b><b>2</b></a>", XML.toString(new JSONObject("{\"a\":{\"b\":[1,2]}}")));
        try {
            XML.toJSONObject("<a><b></a>");
            fail();
        } catch (JSONException expected) {
        }
    }
}
