/*
 * STAND-IN helper: the little JSON the stand-in campus server writes and reads (no library, so
 * the server needs nothing but the JDK).
 */
package stub;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
	private Json() {
	}

	/** Writes strings, numbers, maps and lists. */
	static String write(Object value) {
		StringBuilder out = new StringBuilder();
		write(value, out);
		return out.toString();
	}

	private static void write(Object value, StringBuilder out) {
		if (value instanceof Number) {
			out.append(value);
		} else if (value instanceof Map) {
			out.append('{');
			String comma = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				out.append(comma);
				write(String.valueOf(e.getKey()), out);
				out.append(':');
				write(e.getValue(), out);
				comma = ",";
			}
			out.append('}');
		} else if (value instanceof List) {
			out.append('[');
			String comma = "";
			for (Object item : (List<?>) value) {
				out.append(comma);
				write(item, out);
				comma = ",";
			}
			out.append(']');
		} else {
			out.append('"');
			for (char c : String.valueOf(value).toCharArray()) {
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

	/**
	 * Reads one object whose values are strings, numbers or literals, as text by key; null when
	 * the text is not such an object.
	 */
	static Map<String, String> flatObject(String text) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		int[] at = { skip(text, 0) };
		if (!take(text, at, '{')) {
			return null;
		}
		if (take(text, at, '}')) {
			return map;
		}
		do {
			String key = string(text, at);
			if (key == null || !take(text, at, ':')) {
				return null;
			}
			// Quoted values are read as strings; other values run to the next comma or brace, so a
			// nested object or list fails the pattern and the whole read gives null.
			String value = text.startsWith("\"", at[0]) ? string(text, at) : bare(text, at);
			if (value == null) {
				return null;
			}
			map.put(key, value);
		} while (take(text, at, ','));
		return take(text, at, '}') && skip(text, at[0]) == text.length() ? map : null;
	}

	private static int skip(String text, int i) {
		while (i < text.length() && Character.isWhitespace(text.charAt(i))) {
			i++;
		}
		return i;
	}

	private static boolean take(String text, int[] at, char c) {
		at[0] = skip(text, at[0]);
		if (at[0] < text.length() && text.charAt(at[0]) == c) {
			at[0] = skip(text, at[0] + 1);
			return true;
		}
		return false;
	}

	private static String string(String text, int[] at) {
		if (!text.startsWith("\"", at[0])) {
			return null;
		}
		StringBuilder out = new StringBuilder();
		int i = at[0] + 1;
		while (i < text.length() && text.charAt(i) != '"') {
			char c = text.charAt(i++);
			if (c == '\\' && i < text.length()) {
				char e = text.charAt(i++);
				if (e == 'u' && i + 4 <= text.length()) {
					out.append((char) Integer.parseInt(text.substring(i, i + 4), 16));
					i += 4;
				} else {
					out.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b'
							: e == 'f' ? '\f' : e);
				}
			} else {
				out.append(c);
			}
		}
		if (i >= text.length()) {
			return null;
		}
		at[0] = skip(text, i + 1);
		return out.toString();
	}

	private static String bare(String text, int[] at) {
		int i = at[0];
		while (i < text.length() && ",}".indexOf(text.charAt(i)) < 0) {
			i++;
		}
		String value = text.substring(at[0], i).trim();
		at[0] = i;
		return value.matches("-?[0-9.eE+]+|true|false|null") ? value : null;
	}
}
