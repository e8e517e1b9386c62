/*
 * Adds dex files to a class loader by reflection. install reads the loader's pathList object and
 * has it build element objects for the files with its own makeDexElements. It then appends them to
 * its dexElements array through Reflection.expandFieldArray, so the existing elements keep their
 * places and the new ones follow them.
 */
package android.support.multidex;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

final class DexElements {
    /**
     * Calls the path list's makeDexElements(ArrayList, File) by reflection and returns the element
     * array it builds.
     */
    private static Object[] makeDexElements(Object pathList, ArrayList<File> files, File optimizedDirectory) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        return (Object[]) Reflection.findMethod(pathList, "makeDexElements", new Class[]{ArrayList.class, File.class}).invoke(pathList, new Object[]{files, optimizedDirectory});
    }

    // Appends the given dex files to the class loader's dexElements array.
    static void install(ClassLoader loader, List<File> files, File optimizedDirectory) throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, InvocationTargetException, NoSuchMethodException {
        // Throws NoSuchFieldException if neither the loader's class nor any of its superclasses
        // declares pathList.
        Object pathList = Reflection.findField(loader, "pathList").get(loader);
        // The files are copied into a new ArrayList because the reflected signature takes
        // ArrayList, not List.
        Reflection.expandFieldArray(pathList, "dexElements", makeDexElements(pathList, new ArrayList<>(files), optimizedDirectory));
    }
}
