/*
 * Stand-in for org.json.XML (not in the platform's org.json, and the published one does not run
 * against the platform's JSONObject): XML.toJSONObject(String) over the platform's org.json.
 * Elements become keys; repeated siblings become a JSONArray; an element with children or
 * attributes becomes a JSONObject (attributes as keys, its own text under "content"); an element
 * with only text becomes that value: "true"/"false" as Boolean, a decimal as Double, an integer as
 * Integer (Long when it does not fit), anything else (and numbers with leading zeros) as String;
 * an empty element is "". The <?xml ?> prolog, other processing instructions, comments and the
 * DOCTYPE are skipped; CDATA is text; the five named entities and &#...; are decoded.
 */
package org.json;

import java.util.regex.Pattern;

public class XML {

    private static final Pattern INTEGER = Pattern.compile("-?(0|[1-9][0-9]*)");
    private static final Pattern DECIMAL =
            Pattern.compile("-?(0|[1-9][0-9]*)?(\\.[0-9]+)?([eE][-+]?[0-9]+)?");

    private final String source;
    private int pos;

    private XML(String source) {
        this.source = source;
        this.pos = 0;
    }

    /**
     * Converts an XML text into a JSONObject holding its root element under the root's name.
     */
    public static JSONObject toJSONObject(String string) throws JSONException {
        XML parser = new XML(string);
        JSONObject result = new JSONObject();
        while (parser.skipToElement()) {
            parser.parseElement(result);
        }
        return result;
    }

    /**
     * Turns element or attribute text into a Boolean, an Integer/Long, a Double or leaves it as
     * the String.
     */
    static Object stringToValue(String text) {
        if (text.length() == 0) {
            return text;
        }
        // "null" is not special here and stays a String, while the real XML turns it into
        // JSONObject.NULL.
        if (text.equalsIgnoreCase("true")) {
            return Boolean.TRUE;
        }
        if (text.equalsIgnoreCase("false")) {
            return Boolean.FALSE;
        }
        if (INTEGER.matcher(text).matches()) {
            try {
                long value = Long.parseLong(text);
                if (value == (int) value) {
                    return Integer.valueOf((int) value);
                }
                return Long.valueOf(value);
            } catch (NumberFormatException e) {
                return text;
            }
        }
        if (DECIMAL.matcher(text).matches() && text.matches(".*[0-9].*")) {
            try {
                return Double.valueOf(text);
            } catch (NumberFormatException e) {
                return text;
            }
        }
        return text;
    }

    private static void accumulate(JSONObject object, String key, Object value) throws JSONException {
        Object current = object.opt(key);
        if (current == null) {
            object.put(key, value);
        } else if (current instanceof JSONArray) {
            ((JSONArray) current).put(value);
        } else {
            JSONArray array = new JSONArray();
            array.put(current);
            array.put(value);
            object.put(key, array);
        }
    }

    private JSONException error(String message) {
        return new JSONException(message + " at character " + pos);
    }

    private boolean startsWith(String prefix) {
        return source.startsWith(prefix, pos);
    }

    private void skipWhitespace() {
        while (pos < source.length() && Character.isWhitespace(source.charAt(pos))) {
            pos++;
        }
    }

    private void skipPast(String end) throws JSONException {
        int index = source.indexOf(end, pos);
        if (index < 0) {
            throw error("Unclosed markup, expected " + end);
        }
        pos = index + end.length();
    }

    /**
     * Skips a DOCTYPE or other <!...> declaration, including an internal [ ... ] subset.
     */
    private void skipDeclaration() throws JSONException {
        int depth = 0;
        while (pos < source.length()) {
            char c = source.charAt(pos++);
            if (c == '[') {
                depth++;
            } else if (c == ']') {
                depth--;
            } else if (c == '>' && depth <= 0) {
                return;
            }
        }
        throw error("Unclosed declaration");
    }

    /**
     * Skips markup that is not an element (and stray text) before a top-level element. Returns
     * false at the end of the text.
     */
    private boolean skipToElement() throws JSONException {
        while (true) {
            skipWhitespace();
            if (pos >= source.length()) {
                return false;
            }
            if (startsWith("<?")) {
                skipPast("?>");
            } else if (startsWith("<!--")) {
                skipPast("-->");
            } else if (startsWith("<!")) {
                skipDeclaration();
            } else if (source.charAt(pos) == '<') {
                return true;
            } else {
                int next = source.indexOf('<', pos);
                pos = next < 0 ? source.length() : next;
            }
        }
    }

    private String readName() throws JSONException {
        int start = pos;
        while (pos < source.length()) {
            char c = source.charAt(pos);
            if (Character.isWhitespace(c) || c == '>' || c == '/' || c == '=' || c == '<') {
                break;
            }
            pos++;
        }
        if (pos == start) {
            throw error("Missing name");
        }
        return source.substring(start, pos);
    }

    private String readAttributeValue() throws JSONException {
        if (pos >= source.length()) {
            throw error("Missing attribute value");
        }
        char quote = source.charAt(pos);
        if (quote == '"' || quote == '\'') {
            int end = source.indexOf(quote, pos + 1);
            if (end < 0) {
                throw error("Unclosed attribute value");
            }
            String value = source.substring(pos + 1, end);
            pos = end + 1;
            return unescape(value);
        }
        int start = pos;
        while (pos < source.length() && !Character.isWhitespace(source.charAt(pos))
                && source.charAt(pos) != '>' && !startsWith("/>")) {
            pos++;
        }
        return unescape(source.substring(start, pos));
    }

    /**
     * Reads one element starting at its '<' and adds it to parent under its name.
     */
    private void parseElement(JSONObject parent) throws JSONException {
        pos++; // '<'
        String name = readName();
        JSONObject object = null;

        // Attributes
        while (true) {
            skipWhitespace();
            if (pos >= source.length()) {
                throw error("Unclosed tag <" + name);
            }
            if (startsWith("/>")) {
                pos += 2;
                accumulate(parent, name, object == null ? "" : object);
                return;
            }
            if (source.charAt(pos) == '>') {
                pos++;
                break;
            }
            String attribute = readName();
            skipWhitespace();
            Object value = "";
            if (pos < source.length() && source.charAt(pos) == '=') {
                pos++;
                skipWhitespace();
                value = stringToValue(readAttributeValue());
            }
            if (object == null) {
                object = new JSONObject();
            }
            accumulate(object, attribute, value);
        }

        // Content
        StringBuilder text = new StringBuilder();
        while (true) {
            if (pos >= source.length()) {
                throw error("Unclosed element <" + name + ">");
            }
            if (startsWith("</")) {
                pos += 2;
                String closing = readName();
                if (!closing.equals(name)) {
                    throw error("Mismatched close tag </" + closing + "> for <" + name + ">");
                }
                skipWhitespace();
                if (pos >= source.length() || source.charAt(pos) != '>') {
                    throw error("Misshaped close tag </" + closing);
                }
                pos++;
                break;
            } else if (startsWith("<![CDATA[")) {
                int end = source.indexOf("]]>", pos);
                if (end < 0) {
                    throw error("Unclosed CDATA");
                }
                text.append(source, pos + 9, end);
                pos = end + 3;
            } else if (startsWith("<!--")) {
                skipPast("-->");
            } else if (startsWith("<?")) {
                skipPast("?>");
            } else if (startsWith("<!")) {
                skipDeclaration();
            } else if (source.charAt(pos) == '<') {
                if (object == null) {
                    object = new JSONObject();
                }
                parseElement(object);
            } else {
                int next = source.indexOf('<', pos);
                if (next < 0) {
                    next = source.length();
                }
                text.append(unescape(source.substring(pos, next)));
                pos = next;
            }
        }

        // All text pieces split by child elements or CDATA are joined and then trimmed once, so
        // <a>x<b/>y</a> gives content "xy"; the real XML stores each piece under "content", which
        // gives an array.
        String content = text.toString().trim();
        if (object == null) {
            accumulate(parent, name, stringToValue(content));
        } else {
            if (content.length() > 0) {
                accumulate(object, "content", stringToValue(content));
            }
            accumulate(parent, name, object);
        }
    }

    /**
     * Decodes &amp; &lt; &gt; &quot; &apos; and numeric character references; any other
     * '&' text is kept as it is.
     */
    private static String unescape(String string) {
        if (string.indexOf('&') < 0) {
            return string;
        }
        StringBuilder sb = new StringBuilder(string.length());
        int i = 0;
        while (i < string.length()) {
            char c = string.charAt(i);
            int semicolon = c == '&' ? string.indexOf(';', i) : -1;
            if (semicolon > i + 1) {
                String entity = string.substring(i + 1, semicolon);
                String decoded = null;
                if (entity.equals("amp")) {
                    decoded = "&";
                } else if (entity.equals("lt")) {
                    decoded = "<";
                } else if (entity.equals("gt")) {
                    decoded = ">";
                } else if (entity.equals("quot")) {
                    decoded = "\"";
                } else if (entity.equals("apos")) {
                    decoded = "'";
                } else if (entity.startsWith("#")) {
                    try {
                        int code = entity.startsWith("#x") || entity.startsWith("#X")
                                ? Integer.parseInt(entity.substring(2), 16)
                                : Integer.parseInt(entity.substring(1));
                        decoded = new String(Character.toChars(code));
                    } catch (IllegalArgumentException e) {
                        decoded = null;
                    }
                }
                if (decoded != null) {
                    sb.append(decoded);
                    i = semicolon + 1;
                    continue;
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }
}
