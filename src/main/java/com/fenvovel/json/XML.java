package com.fenvovel.json;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Converts between XML text and {@link JSONObject}. An element becomes a name in its parent's
 * object; its attributes and child elements become names in its own object, and its text the
 * name "content". An element with only text becomes that text's value, an empty element the empty
 * string, and repeated names an array. Texts that read as a number, true, false or null become
 * that value.
 */
public class XML {

    private XML() {
    }

    /**
     * Converts XML text to a JSON object, whose single name is the root element's.
     *
     * @throws JSONException if the text is not well-formed XML
     */
    public static JSONObject toJSONObject(String xml) {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(xml));
            Deque<org.json.JSONObject> open = new ArrayDeque<>();
            org.json.JSONObject result = new org.json.JSONObject();
            open.push(result);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    org.json.JSONObject element = new org.json.JSONObject();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        element.accumulate(parser.getAttributeName(i), stringToValue(parser.getAttributeValue(i)));
                    }
                    open.push(element);
                } else if (event == XmlPullParser.TEXT) {
                    String text = parser.getText().trim();
                    if (text.length() > 0 && open.size() > 1) {
                        open.peek().accumulate("content", stringToValue(text));
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    org.json.JSONObject element = open.pop();
                    Object value = element;
                    if (element.length() == 0) {
                        value = "";
                    } else if (element.length() == 1 && element.has("content")) {
                        value = element.get("content");
                    }
                    open.peek().accumulate(parser.getName(), value);
                }
            }
            return new JSONObject(result);
        } catch (XmlPullParserException | IOException | org.json.JSONException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    /**
     * Converts a JSON object (or array, or value) to XML text with no enclosing root element.
     */
    public static String toString(Object object) {
        return toString(JSONObject.unwrap(object), null);
    }

    private static String toString(Object object, String tagName) {
        StringBuilder xml = new StringBuilder();
        if (object instanceof org.json.JSONObject) {
            org.json.JSONObject jo = (org.json.JSONObject) object;
            if (tagName != null) {
                xml.append('<').append(tagName).append('>');
            }
            for (java.util.Iterator<String> keys = jo.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = jo.opt(key);
                if ("content".equals(key)) {
                    if (value instanceof org.json.JSONArray) {
                        org.json.JSONArray ja = (org.json.JSONArray) value;
                        for (int i = 0; i < ja.length(); i++) {
                            if (i > 0) {
                                xml.append('\n');
                            }
                            xml.append(escape(String.valueOf(ja.opt(i))));
                        }
                    } else {
                        xml.append(escape(String.valueOf(value)));
                    }
                } else if (value instanceof org.json.JSONArray) {
                    org.json.JSONArray ja = (org.json.JSONArray) value;
                    for (int i = 0; i < ja.length(); i++) {
                        Object item = ja.opt(i);
                        if (item instanceof org.json.JSONArray) {
                            xml.append('<').append(key).append('>')
                                    .append(toString(item, null))
                                    .append("</").append(key).append('>');
                        } else {
                            xml.append(toString(item, key));
                        }
                    }
                } else if ("".equals(value)) {
                    xml.append('<').append(key).append("/>");
                } else {
                    xml.append(toString(value, key));
                }
            }
            if (tagName != null) {
                xml.append("</").append(tagName).append('>');
            }
            return xml.toString();
        }
        if (object instanceof org.json.JSONArray) {
            org.json.JSONArray ja = (org.json.JSONArray) object;
            for (int i = 0; i < ja.length(); i++) {
                xml.append(toString(ja.opt(i), tagName == null ? "array" : tagName));
            }
            return xml.toString();
        }
        String text = escape(String.valueOf(object));
        if (tagName == null) {
            return "\"" + text + "\"";
        }
        if (text.length() == 0) {
            return "<" + tagName + "/>";
        }
        return "<" + tagName + ">" + text + "</" + tagName + ">";
    }

    private static String escape(String text) {
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&apos;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /** Reads text as true, false, null, an integer, a long or a decimal number, else keeps it. */
    private static Object stringToValue(String text) {
        if ("true".equalsIgnoreCase(text)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(text)) {
            return Boolean.FALSE;
        }
        if ("null".equalsIgnoreCase(text)) {
            return org.json.JSONObject.NULL;
        }
        char first = text.isEmpty() ? ' ' : text.charAt(0);
        if ((first >= '0' && first <= '9') || first == '-') {
            try {
                if (text.indexOf('.') < 0 && text.indexOf('e') < 0 && text.indexOf('E') < 0) {
                    long number = Long.parseLong(text);
                    // A leading zero (as in a zip code) keeps the text as it is.
                    if (String.valueOf(number).equals(text)) {
                        return number == (int) number ? Integer.valueOf((int) number) : Long.valueOf(number);
                    }
                } else {
                    double number = Double.parseDouble(text);
                    if (!Double.isInfinite(number) && !Double.isNaN(number)) {
                        return number;
                    }
                }
            } catch (NumberFormatException ignored) {
                // not a number: kept as text
            }
        }
        return text;
    }
}
