/*
 * Parses and writes JSON with one cursor: parse reads a single value, readValue picks a branch on
 * the next character and recurses for objects and arrays, and text left after that value is an
 * error; write recurses over maps, lists and scalars, quoting strings.
 */
package contentserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Minimal JSON reader and writer for the stand-in servers (they run on the JDK alone):
 * objects are {@code LinkedHashMap<String, Object>}, arrays {@code List<Object>}, numbers {@code Long}
 * or {@code Double}, plus {@code String}, {@code Boolean} and null.
 */
public final class Json {

    private final String mText;
    private int mPos;

    private Json(String text) {
        mText = text;
    }

    /**
     * Parses a JSON text; throws IllegalArgumentException on malformed input.
     */
    public static Object parse(String text) {
        Json json = new Json(text);
        Object value = json.readValue();
        json.skipSpace();
        if (json.mPos != text.length()) {
            throw json.error("trailing text");
        }
        return value;
    }

    /**
     * Writes a value as JSON.
     */
    public static String write(Object value) {
        StringBuilder out = new StringBuilder();
        write(value, out);
        return out.toString();
    }

    private static void write(Object value, StringBuilder out) {
        if (value == null || value instanceof Boolean || value instanceof Number) {
            out.append(value);
        } else if (value instanceof Map) {
            out.append('{');
            Iterator<? extends Map.Entry<?, ?>> entries = ((Map<?, ?>) value).entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<?, ?> entry = entries.next();
                write(String.valueOf(entry.getKey()), out);
                out.append(':');
                write(entry.getValue(), out);
                out.append(entries.hasNext() ? "," : "");
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                write(list.get(i), out);
                out.append(i + 1 < list.size() ? "," : "");
            }
            out.append(']');
        } else {
            out.append('"');
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        }
    }

    private Object readValue() {
        skipSpace();
        if (mPos >= mText.length()) {
            throw error("unexpected end");
        }
        char c = mText.charAt(mPos);
        if (c == '{') {
            Map<String, Object> map = new LinkedHashMap<>();
            mPos++;
            if (!consume('}')) {
                do {
                    skipSpace();
                    String key = readString();
                    skipSpace();
                    expect(':');
                    map.put(key, readValue());
                    skipSpace();
                } while (consume(','));
                expect('}');
            }
            return map;
        } else if (c == '[') {
            List<Object> list = new ArrayList<>();
            mPos++;
            if (!consume(']')) {
                do {
                    list.add(readValue());
                    skipSpace();
                } while (consume(','));
                expect(']');
            }
            return list;
        } else if (c == '"') {
            return readString();
        } else if (mText.startsWith("true", mPos)) {
            mPos += 4;
            return Boolean.TRUE;
        } else if (mText.startsWith("false", mPos)) {
            mPos += 5;
            return Boolean.FALSE;
        } else if (mText.startsWith("null", mPos)) {
            mPos += 4;
            return null;
        }
        int start = mPos;
        // Reads the longest run of these characters; unlike the JSON standard, a leading plus as
        // in +5 is accepted here and gives the Double 5.0.
        while (mPos < mText.length() && "+-0123456789.eE".indexOf(mText.charAt(mPos)) >= 0) {
            mPos++;
        }
        String number = mText.substring(start, mPos);
        try {
            return number.matches("-?\\d+") ? (Object) Long.parseLong(number) : (Object) Double.parseDouble(number);
        } catch (NumberFormatException e) {
            throw error("bad value");
        }
    }

    private String readString() {
        expect('"');
        StringBuilder out = new StringBuilder();
        while (mPos < mText.length()) {
            char c = mText.charAt(mPos++);
            if (c == '"') {
                return out.toString();
            }
            if (c == '\\' && mPos < mText.length()) {
                char e = mText.charAt(mPos++);
                if (e == 'u' && mPos + 4 <= mText.length()) {
                    out.append((char) Integer.parseInt(mText.substring(mPos, mPos + 4), 16));
                    mPos += 4;
                } else {
                    // An unknown escape keeps the escaped character, so \x gives x, where the JSON
                    // standard rejects it.
                    out.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
                }
            } else {
                out.append(c);
            }
        }
        throw error("unterminated string");
    }

    private void skipSpace() {
        while (mPos < mText.length() && Character.isWhitespace(mText.charAt(mPos))) {
            mPos++;
        }
    }

    private boolean consume(char c) {
        skipSpace();
        if (mPos < mText.length() && mText.charAt(mPos) == c) {
            mPos++;
            return true;
        }
        return false;
    }

    private void expect(char c) {
        if (!consume(c)) {
            throw error("expected '" + c + "'");
        }
    }

    private IllegalArgumentException error(String message) {
        return new IllegalArgumentException("JSON: " + message + " at " + mPos);
    }
}
