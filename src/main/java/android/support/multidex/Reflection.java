/*
 * Looks up fields and methods by name, walking from an object's runtime class up through its
 * superclasses, and makes the first declaration found accessible. A subclass member therefore
 * hides a superclass member of the same name. expandFieldArray builds on findField to replace an
 * array field with a longer copy.
 */
package android.support.multidex;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Reflection helpers for {@link DexElements}: members are looked up by name in the object's class and
 * then up its superclasses, and made accessible.
 */
final class Reflection {

    static Field findField(Object instance, String name) throws NoSuchFieldException {
        // The loop ends when getSuperclass returns null above Object. Each class's miss is
        // swallowed, and only the final throw reports that nothing was found.
        for (Class<?> clazz = instance.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // not declared here: go on with the superclass
            }
        }
        throw new NoSuchFieldException("Field " + name + " not found in " + instance.getClass());
    }

    /**
     * The parameter types must match the declaration exactly, because getDeclaredMethod does not
     * match by assignability.
     */
    static Method findMethod(Object instance, String name, Class<?>[] parameterTypes) throws NoSuchMethodException {
        for (Class<?> clazz = instance.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Method method = clazz.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // not declared here: go on with the superclass
            }
        }
        throw new NoSuchMethodException("Method " + name + " with parameters "
                + Arrays.asList(parameterTypes) + " not found in " + instance.getClass());
    }

    /** Replaces the object's array field with a copy that has the extra elements at its end. */
    static void expandFieldArray(Object instance, String fieldName, Object[] extraElements) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        Field field = findField(instance, fieldName);
        Object[] original = (Object[]) field.get(instance);
        // The new array takes the original's component type, so field.set accepts it for the same
        // field. For example, 3 originals plus 2 extras give a length of 5, with the extras at
        // indices 3 and 4.
        Object[] combined = (Object[]) Array.newInstance(original.getClass().getComponentType(), original.length + extraElements.length);
        System.arraycopy(original, 0, combined, 0, original.length);
        System.arraycopy(extraElements, 0, combined, original.length, extraElements.length);
        // The field gets a new array and the old one is left unchanged, so anyone holding the old
        // array does not see the extras.
        field.set(instance, combined);
    }
}
