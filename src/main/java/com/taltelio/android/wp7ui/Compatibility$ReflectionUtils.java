package com.taltelio.android.wp7ui;

import java.lang.reflect.Method;

/**
 * Calls methods that older Android releases lack, or that are not public, by name; a failure gives the
 * caller's default.
 */
public final class Compatibility$ReflectionUtils {

	private Compatibility$ReflectionUtils() {
	}

	/** Calls the public no-argument method, or gives the default when it is missing or fails. */
	@SuppressWarnings("unchecked")
	public static <T> T callWithDefault(Object target, String methodName, T defaultValue) {
		try {
			return (T) target.getClass().getMethod(methodName).invoke(target);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/** Calls the first method of that name and argument count in the class or its supers; null on failure. */
	public static Object tryInvoke(Object target, String methodName, Object... args) {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(methodName) && m.getParameterTypes().length == args.length) {
					try {
						m.setAccessible(true);
						return m.invoke(target, args);
					} catch (Exception e) {
						return null;
					}
				}
			}
		}
		return null;
	}
}
