/*
 * Keeps one instance of each component class, created through reflection on first request and
 * returned on every later request.
 */
package com.brilavan.core.common.component;

import java.util.HashMap;

/**
 * Base of the SDK's components. Each component class has one instance, built on first request
 * through its public no-argument constructor.
 */
public abstract class BaseComponent {
    /**
     * Keyed by the exact class asked for, so a subclass gets its own instance.
     */
    private static final HashMap<Class<?>, BaseComponent> instances = new HashMap<>();

    public static synchronized BaseComponent getInstance(Class<? extends BaseComponent> clazz) {
        BaseComponent component = instances.get(clazz);
        if (component == null) {
            try {
                component = clazz.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // A class without a public no-argument constructor, or whose constructor throws,
                // fails here. Nothing is cached, so the next call tries again.
                throw new IllegalStateException("cannot create " + clazz.getName(), e);
            }
            instances.put(clazz, component);
        }
        return component;
    }
}
