/*
 * Maps JSON text to Java objects and back by reflection over org.json. Reading parses the text
 * once with JSONTokener. convert then walks the target type recursively, handing off to toArray,
 * toCollection, toMap or toBean, and toBean calls convert again for each field with its generic
 * type. Writing goes the other way in toJsonValue, which builds JSONObject and JSONArray trees.
 * The single shared mapper holds no state.
 */
package com.eldanex.commerce.utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * JSON to bean mapping for the response beans that map sections by reflection. The project has no
 * Gson library, so getGson() returns a small mapper with the same fromJson/toJson calls, built on
 * org.json. Mapping follows Gson's rules: every non-static, non-transient field of the class and
 * its superclasses is filled from the JSON key of the same name; missing keys and JSON null leave
 * the field as constructed; numbers and strings convert into each other; List/Set/Map fields and
 * arrays take their element type from the field's generic type; nested classes (also non-static
 * inner ones) are created without their outer instance.
 */
public class GsonUtils {
	private static final JsonMapper MAPPER = new JsonMapper();

	public static JsonMapper getGson() {
		return MAPPER;
	}

	public static class JsonMapper {

		/**
		 * Maps the JSON text to a new classOfT. Malformed JSON throws IllegalArgumentException;
		 * "null" or empty text gives null.
		 */
		public <T> T fromJson(String json, Class<T> classOfT) {
			if (json == null) {
				return null;
			}
			String text = json.trim();
			if (text.length() == 0 || "null".equals(text)) {
				return null;
			}
			try {
				// nextValue reads only the first JSON value, so trailing text is ignored. A bare
				// number or string is accepted as the whole input.
				Object value = new JSONTokener(text).nextValue();
				@SuppressWarnings("unchecked")
				T result = (T) convert(value, classOfT);
				return result;
			} catch (IllegalArgumentException e) {
				throw e;
			} catch (Exception e) {
				throw new IllegalArgumentException("cannot map JSON to " + classOfT.getName(), e);
			}
		}

		/**
		 * JSON text of a map, collection, array, string, number, boolean or bean (its non-static,
		 * non-transient fields; null fields are left out, as Gson does).
		 */
		public String toJson(Object src) {
			try {
				Object json = toJsonValue(src);
				// A null source becomes JSONObject.NULL and is written as the text null.
				if (json == null || json == JSONObject.NULL) {
					return "null";
				}
				if (json instanceof String) {
					// A top-level string is quoted and escaped here; nested strings are quoted by
					// the JSONObject and JSONArray toString calls.
					return JSONObject.quote((String) json);
				}
				return json.toString();
			} catch (Exception e) {
				throw new IllegalArgumentException("cannot write JSON of " + src.getClass().getName(), e);
			}
		}

		// ------------------------------------------------------------ reading

		private Object convert(Object value, Type type) throws Exception {
			// JSON null becomes Java null at every depth, so list elements and map values may be
			// null.
			if (value == null || value == JSONObject.NULL) {
				return null;
			}
			if (type instanceof ParameterizedType) {
				ParameterizedType pt = (ParameterizedType) type;
				Class<?> raw = (Class<?>) pt.getRawType();
				Type[] args = pt.getActualTypeArguments();
				if (Collection.class.isAssignableFrom(raw)) {
					// For List<Foo>, args[0] is Foo, and each element is converted to it.
					return toCollection(value, raw, args[0]);
				}
				if (Map.class.isAssignableFrom(raw)) {
					// Map keys always stay strings; only the value type argument is used.
					return toMap(value, args.length > 1 ? args[1] : Object.class);
				}
				return convert(value, raw);
			}
			if (type instanceof GenericArrayType) {
				return toArray(value, ((GenericArrayType) type).getGenericComponentType());
			}
			if (!(type instanceof Class)) {
				// Type variables and wildcards land here. Objects and arrays become plain maps and
				// lists, while scalars stay as org.json parsed them.
				return value instanceof JSONObject || value instanceof JSONArray ? plain(value) : value;
			}
			Class<?> cls = (Class<?>) type;
			if (cls == String.class) {
				// A JSON object or array requested as a String keeps its JSON text; a number
				// becomes its decimal form.
				return value instanceof JSONObject || value instanceof JSONArray ? value.toString() : String.valueOf(value);
			}
			// Numbers narrow like Java casts: 3.9 gives 3 for int, and 300 gives 44 for byte.
			if (cls == int.class || cls == Integer.class) {
				return number(value).intValue();
			}
			if (cls == long.class || cls == Long.class) {
				return number(value).longValue();
			}
			if (cls == double.class || cls == Double.class) {
				return number(value).doubleValue();
			}
			if (cls == float.class || cls == Float.class) {
				return number(value).floatValue();
			}
			if (cls == short.class || cls == Short.class) {
				return number(value).shortValue();
			}
			if (cls == byte.class || cls == Byte.class) {
				return number(value).byteValue();
			}
			if (cls == boolean.class || cls == Boolean.class) {
				if (value instanceof Boolean) {
					return value;
				}
				// Anything other than a JSON boolean is true only for the text "true" in any
				// letter case, so the number 1 gives false.
				return Boolean.parseBoolean(String.valueOf(value));
			}
			if (cls == char.class || cls == Character.class) {
				String s = String.valueOf(value);
				// Only the first character is kept; an empty string gives the NUL character.
				return s.length() > 0 ? s.charAt(0) : '\0';
			}
			if (cls.isEnum()) {
				for (Object c : cls.getEnumConstants()) {
					if (((Enum<?>) c).name().equals(String.valueOf(value))) {
						return c;
					}
				}
				return null;
			}
			if (cls.isArray()) {
				return toArray(value, cls.getComponentType());
			}
			if (Collection.class.isAssignableFrom(cls)) {
				return toCollection(value, cls, Object.class);
			}
			if (Map.class.isAssignableFrom(cls)) {
				return toMap(value, Object.class);
			}
			if (cls == Object.class) {
				return plain(value);
			}
			if (cls == JSONObject.class || cls == JSONArray.class) {
				return value;
			}
			// A bean class requires a JSON object; a string, number or array here throws.
			if (!(value instanceof JSONObject)) {
				throw new IllegalArgumentException("expected an object for " + cls.getName() + " but got " + value);
			}
			return toBean((JSONObject) value, cls);
		}

		private static Number number(Object value) {
			if (value instanceof Number) {
				return (Number) value;
			}
			// Blank text counts as 0. "12" parses as a long, "1.5" falls back to a double, and
			// "abc" throws NumberFormatException.
			String s = String.valueOf(value).trim();
			if (s.length() == 0) {
				return 0;
			}
			try {
				return Long.parseLong(s);
			} catch (NumberFormatException e) {
				return Double.parseDouble(s);
			}
		}

		private Object toArray(Object value, Type component) throws Exception {
			// The value must already be a JSONArray, otherwise a ClassCastException ends the whole
			// mapping.
			JSONArray arr = (JSONArray) value;
			// For a List<String>[] component, the raw List class sizes the array, while each
			// element is still converted with the full component type.
			Class<?> raw = component instanceof Class ? (Class<?>) component
					: (Class<?>) ((ParameterizedType) component).getRawType();
			Object out = Array.newInstance(raw, arr.length());
			for (int i = 0; i < arr.length(); i++) {
				Array.set(out, i, convert(arr.opt(i), component));
			}
			return out;
		}

		@SuppressWarnings({"unchecked", "rawtypes"})
		private Object toCollection(Object value, Class<?> raw, Type element) throws Exception {
			JSONArray arr = (JSONArray) value;
			Collection c;
			// A concrete declared type such as ArrayList is instantiated itself. Interfaces and
			// abstract types get a LinkedHashSet for sets, keeping JSON order, or an ArrayList
			// otherwise.
			if (!raw.isInterface() && !Modifier.isAbstract(raw.getModifiers())) {
				c = (Collection) raw.newInstance();
			} else if (Set.class.isAssignableFrom(raw)) {
				c = new LinkedHashSet();
			} else {
				c = new ArrayList();
			}
			for (int i = 0; i < arr.length(); i++) {
				c.add(convert(arr.opt(i), element));
			}
			return c;
		}

		@SuppressWarnings({"unchecked", "rawtypes"})
		private Object toMap(Object value, Type valueType) throws Exception {
			JSONObject obj = (JSONObject) value;
			// Entries go into a HashMap whatever the declared map type, so JSON key order is not
			// kept.
			Map m = new HashMap();
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				String k = keys.next();
				m.put(k, convert(obj.opt(k), valueType));
			}
			return m;
		}

		/** org.json values as plain Java maps, lists and scalars. */
		private Object plain(Object value) throws Exception {
			if (value instanceof JSONObject) {
				return toMap(value, Object.class);
			}
			if (value instanceof JSONArray) {
				return toCollection(value, List.class, Object.class);
			}
			return value == JSONObject.NULL ? null : value;
		}

		private Object toBean(JSONObject obj, Class<?> cls) throws Exception {
			Object bean = newInstance(cls);
			// Walks from the class up to Object, so inherited fields are filled too. A superclass
			// field hidden by a subclass field of the same name is filled from the same key.
			for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					int mod = f.getModifiers();
					if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
						continue;
					}
					if (!obj.has(f.getName()) || obj.isNull(f.getName())) {
						continue;
					}
					f.setAccessible(true);
					Object v = convert(obj.opt(f.getName()), f.getGenericType());
					// Field.set rejects null for a primitive field, so a null result is stored
					// only in reference fields.
					if (v != null || !f.getType().isPrimitive()) {
						f.set(bean, v);
					}
				}
			}
			return bean;
		}

		/**
		 * A new instance through the no-argument constructor; a non-static inner class gets null for
		 * its outer instance; otherwise the object is allocated without a constructor.
		 */
		private static Object newInstance(Class<?> cls) throws Exception {
			try {
				// The no-argument constructor is tried first, even when private, so field
				// initialisers run and set the defaults that missing keys keep.
				Constructor<?> c = cls.getDeclaredConstructor();
				c.setAccessible(true);
				return c.newInstance();
			} catch (NoSuchMethodException ignored) {
				// falls through
			}
			Class<?> outer = cls.getEnclosingClass();
			if (outer != null && !Modifier.isStatic(cls.getModifiers())) {
				try {
					// A non-static inner class constructor takes the outer instance as its first
					// parameter, and null is passed for it.
					Constructor<?> c = cls.getDeclaredConstructor(outer);
					c.setAccessible(true);
					return c.newInstance(new Object[]{null});
				} catch (NoSuchMethodException ignored) {
					// falls through
				}
			}
			// When no usable constructor exists, the object is allocated without running one. Its
			// fields then hold zero, false or null rather than their declared initial values.
			Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
			Field f = unsafeClass.getDeclaredField("theUnsafe");
			f.setAccessible(true);
			Object unsafe = f.get(null);
			return unsafeClass.getMethod("allocateInstance", Class.class).invoke(unsafe, cls);
		}

		// ------------------------------------------------------------ writing

		private Object toJsonValue(Object src) throws Exception {
			if (src == null) {
				return JSONObject.NULL;
			}
			if (src instanceof String || src instanceof Number || src instanceof Boolean) {
				return src;
			}
			if (src instanceof Character || src instanceof Enum) {
				// An enum writes its constant name, which convert matches when reading back; a
				// char becomes a one-letter string.
				return src instanceof Enum ? ((Enum<?>) src).name() : String.valueOf(src);
			}
			if (src instanceof JSONObject || src instanceof JSONArray) {
				return src;
			}
			if (src instanceof Map) {
				JSONObject obj = new JSONObject();
				for (Map.Entry<?, ?> e : ((Map<?, ?>) src).entrySet()) {
					// Null map values are left out, like null bean fields.
					if (e.getValue() != null) {
						obj.put(String.valueOf(e.getKey()), toJsonValue(e.getValue()));
					}
				}
				return obj;
			}
			if (src instanceof Collection) {
				JSONArray arr = new JSONArray();
				for (Object o : (Collection<?>) src) {
					arr.put(toJsonValue(o));
				}
				return arr;
			}
			if (src.getClass().isArray()) {
				JSONArray arr = new JSONArray();
				int n = Array.getLength(src);
				for (int i = 0; i < n; i++) {
					arr.put(toJsonValue(Array.get(src, i)));
				}
				return arr;
			}
			JSONObject obj = new JSONObject();
			for (Class<?> c = src.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					int mod = f.getModifiers();
					// obj.has skips a superclass field whose name a subclass field already wrote,
					// so the subclass value wins.
					if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || obj.has(f.getName())) {
						continue;
					}
					f.setAccessible(true);
					Object v = f.get(src);
					if (v != null) {
						obj.put(f.getName(), toJsonValue(v));
					}
				}
			}
			return obj;
		}
	}
}
