/*
 * Stand-in helper for the stand-in backend (no outside code stands behind it): the little JSON it
 * needs to read its data files and the app's request bodies, and to write its replies, so the
 * server also runs in a plain JVM without org.json. Objects are LinkedHashMaps, arrays ArrayLists,
 * numbers Long (no '.', 'e' or 'E') or Double.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
    private final String s;
    private int i;

    private Json(String s) {
        this.s = s;
    }

    static Object parse(String text) {
        Json p = new Json(text);
        Object value = p.value();
        p.skipSpace();
        if (p.i < p.s.length()) throw p.error("text after the value");
        return value;
    }

    static String write(Object value) {
        StringBuilder sb = new StringBuilder();
        write(value, sb);
        return sb.toString();
    }

    private Object value() {
        skipSpace();
        if (i >= s.length()) throw error("unexpected end");
        switch (s.charAt(i)) {
            case '{': return object();
            case '[': return array();
            case '"': return string();
            case 't': return word("true", Boolean.TRUE);
            case 'f': return word("false", Boolean.FALSE);
            case 'n': return word("null", null);
            default: return number();
        }
    }

    private Map<String, Object> object() {
        Map<String, Object> map = new LinkedHashMap<>();
        i++;
        skipSpace();
        if (take('}')) return map;
        do {
            skipSpace();
            String key = string();
            skipSpace();
            if (!take(':')) throw error("':' expected");
            map.put(key, value());
            skipSpace();
        } while (take(','));
        if (!take('}')) throw error("'}' expected");
        return map;
    }

    private List<Object> array() {
        List<Object> list = new ArrayList<>();
        i++;
        skipSpace();
        if (take(']')) return list;
        do {
            list.add(value());
            skipSpace();
        } while (take(','));
        if (!take(']')) throw error("']' expected");
        return list;
    }

    private String string() {
        if (!take('"')) throw error("'\"' expected");
        StringBuilder sb = new StringBuilder();
        while (true) {
            if (i >= s.length()) throw error("unterminated string");
            char c = s.charAt(i++);
            if (c == '"') return sb.toString();
            if (c != '\\') {
                sb.append(c);
                continue;
            }
            char e = s.charAt(i++);
            switch (e) {
                case 'n': sb.append('\n'); break;
                case 't': sb.append('\t'); break;
                case 'r': sb.append('\r'); break;
                case 'b': sb.append('\b'); break;
                case 'f': sb.append('\f'); break;
                case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                default: sb.append(e); // '"', '\\' and '/'
            }
        }
    }

    private Object word(String word, Object value) {
        if (!s.startsWith(word, i)) throw error("unknown word");
        i += word.length();
        return value;
    }

    private Object number() {
        int start = i;
        while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
        String text = s.substring(start, i);
        if (text.isEmpty()) throw error("value expected");
        if (text.contains(".") || text.contains("e") || text.contains("E")) return Double.valueOf(text);
        return Long.valueOf(text);
    }

    private boolean take(char c) {
        if (i < s.length() && s.charAt(i) == c) {
            i++;
            return true;
        }
        return false;
    }

    private void skipSpace() {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
    }

    private IllegalArgumentException error(String what) {
        return new IllegalArgumentException("JSON: " + what + " at " + i);
    }

    private static void write(Object value, StringBuilder sb) {
        if (value instanceof Map) {
            sb.append('{');
            String comma = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                sb.append(comma);
                quote(String.valueOf(e.getKey()), sb);
                sb.append(':');
                write(e.getValue(), sb);
                comma = ",";
            }
            sb.append('}');
        } else if (value instanceof List) {
            sb.append('[');
            String comma = "";
            for (Object item : (List<?>) value) {
                sb.append(comma);
                write(item, sb);
                comma = ",";
            }
            sb.append(']');
        } else if (value instanceof String) {
            quote((String) value, sb);
        } else {
            sb.append(value); // Number, Boolean or null
        }
    }

    private static void quote(String text, StringBuilder sb) {
        sb.append('"');
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c == '\n') sb.append("\\n");
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        sb.append('"');
    }
}
