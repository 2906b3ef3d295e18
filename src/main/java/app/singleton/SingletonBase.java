/*
 * Lazily creates one instance per SingletonBase subclass by reflection and caches it in a static
 * registry keyed by the class object.
 */
package app.singleton;

import java.util.HashMap;
import java.util.Map;

public abstract class SingletonBase {

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static synchronized <E extends SingletonBase> SingletonBase getInstance(Class<E> key) {
		// All callers go through this synchronized method, so two threads can't create two
		// instances for the same class.
		SingletonBase sb = null;

		if (Registry.getInstances().containsKey(key)) {
			sb = (SingletonBase) Registry.getInstances().get(key);
		} else {
			try {
				// Needs an accessible no-argument constructor; if reflection fails the error is
				// printed, null is returned and nothing is cached, so the next call tries again.
				sb = key.newInstance();
				Registry.getInstances().put(key, sb);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}

		return sb;
	}

	@SuppressWarnings("rawtypes")
	public static final class Registry {
		public static Map<Class<? extends SingletonBase>, SingletonBase> instances = new HashMap<Class<? extends SingletonBase>, SingletonBase>();

		public static Map getInstances() {
			return instances;
		}
	}

}
