// Stand-in for the app's backend, which can't be had: a minimal JSON reader/writer (Map, List, String, Long/Double, Boolean, null).
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Json {
    private final String s;
    private int i;

    private Json(String s) {
        this.s = s;
    }

    /** Parses one JSON value: objects become LinkedHashMap, arrays ArrayList, integers Long, other numbers Double. */
    public static Object parse(String text) {
        Json p = new Json(text);
        Object value = p.value();
        if (p.peek() != '\0') {
            throw p.error("trailing characters");
        }
        return value;
    }

    /** Writes a value built from Map, Iterable, String, Number, Boolean and null (anything else as its string). */
    public static String write(Object value) {
        StringBuilder out = new StringBuilder();
        write(value, out);
        return out.toString();
    }

    private Object value() {
        char c = peek();
        switch (c) {
            case '{': return object();
            case '[': return array();
            case '"': return string();
            case 't': return literal("true", Boolean.TRUE);
            case 'f': return literal("false", Boolean.FALSE);
            case 'n': return literal("null", null);
            default:
                if (c == '-' || (c >= '0' && c <= '9')) {
                    return number();
                }
                throw error(c == '\0' ? "unexpected end" : "unexpected '" + c + "'");
        }
    }

    private Map<String, Object> object() {
        Map<String, Object> map = new LinkedHashMap<>();
        i++;
        if (peek() == '}') {
            i++;
            return map;
        }
        do {
            if (peek() != '"') {
                throw error("expected a key");
            }
            String key = string();
            expect(':');
            map.put(key, value());
        } while (more('}'));
        return map;
    }

    private List<Object> array() {
        List<Object> list = new ArrayList<>();
        i++;
        if (peek() == ']') {
            i++;
            return list;
        }
        do {
            list.add(value());
        } while (more(']'));
        return list;
    }

    /** After an element: true on ',', false after consuming the closing bracket. */
    private boolean more(char close) {
        if (peek() == ',') {
            i++;
            return true;
        }
        expect(close);
        return false;
    }

    private String string() {
        StringBuilder b = new StringBuilder();
        i++;
        while (i < s.length()) {
            char c = s.charAt(i++);
            if (c == '"') {
                return b.toString();
            }
            if (c != '\\' || i >= s.length()) {
                b.append(c);
                continue;
            }
            char e = s.charAt(i++);
            switch (e) {
                case 'b': b.append('\b'); break;
                case 'f': b.append('\f'); break;
                case 'n': b.append('\n'); break;
                case 'r': b.append('\r'); break;
                case 't': b.append('\t'); break;
                case 'u':
                    if (i + 4 > s.length()) {
                        throw error("bad \\u escape");
                    }
                    b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                    i += 4;
                    break;
                default: b.append(e); // \" \\ \/
            }
        }
        throw error("unterminated string");
    }

    private Object number() {
        int start = i;
        while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
            i++;
        }
        String n = s.substring(start, i);
        try {
            return n.matches("-?\\d+") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
        } catch (NumberFormatException ex) {
            throw error("bad number " + n);
        }
    }

    private Object literal(String word, Object value) {
        if (!s.startsWith(word, i)) {
            throw error("unexpected token");
        }
        i += word.length();
        return value;
    }

    /** Skips whitespace and returns the next character, or '\0' at the end. */
    private char peek() {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
            i++;
        }
        return i < s.length() ? s.charAt(i) : '\0';
    }

    private void expect(char c) {
        if (peek() != c) {
            throw error("expected '" + c + "'");
        }
        i++;
    }

    private IllegalArgumentException error(String what) {
        return new IllegalArgumentException("JSON: " + what + " at offset " + i);
    }

    private static void write(Object v, StringBuilder out) {
        if (v == null || v instanceof Boolean || v instanceof Number) {
            out.append(v);
        } else if (v instanceof Map || v instanceof Iterable) {
            boolean isMap = v instanceof Map;
            Iterable<?> items = isMap ? ((Map<?, ?>) v).entrySet() : (Iterable<?>) v;
            out.append(isMap ? '{' : '[');
            String sep = "";
            for (Object item : items) {
                out.append(sep);
                sep = ",";
                if (isMap) {
                    Map.Entry<?, ?> e = (Map.Entry<?, ?>) item;
                    writeString(String.valueOf(e.getKey()), out);
                    out.append(':');
                    item = e.getValue();
                }
                write(item, out);
            }
            out.append(isMap ? '}' : ']');
        } else {
            writeString(v.toString(), out);
        }
    }

    private static void writeString(String str, StringBuilder out) {
        out.append('"');
        for (char c : str.toCharArray()) {
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                default: out.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
        }
        out.append('"');
    }
}
