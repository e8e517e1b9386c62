/*
 * Gives DexElements.install a loader whose private pathList sits in a superclass, then reads the
 * field back to see what was appended.
 */
package android.support.multidex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** DexElements.install appends dex elements to a class loader whose path list lies in a superclass. */
public class DexElementsTest {

    /**
     * Shaped like a path list. dexElements starts with one entry, and makeDexElements turns each
     * file into name@dir, so the result shows which files and which directory were passed.
     */
    static class PathList {
        private String[] dexElements = { "base.apk" };

        private Object[] makeDexElements(ArrayList<File> files, File optimizedDirectory) {
            String[] made = new String[files.size()];
            for (int i = 0; i < made.length; i++) {
                made[i] = files.get(i).getName() + "@" + optimizedDirectory.getName();
            }
            return made;
        }
    }

    static class BaseDexLoader extends ClassLoader {
        private final PathList pathList = new PathList();
    }

    /**
     * Declares no fields, so install must look up the class chain to find pathList. A plain
     * ClassLoader has none and must fail with NoSuchFieldException.
     */
    static class PathLoader extends BaseDexLoader {
    }

    @Test
    public void appendsTheMadeElementsAfterTheLoadersOwn() throws Exception {
        PathLoader loader = new PathLoader();
        DexElements.install(loader, List.of(new File("classes2.dex"), new File("classes3.dex")), new File("odex"));
        String[] elements = ((BaseDexLoader) loader).pathList.dexElements;
        assertArrayEquals(new String[] { "base.apk", "classes2.dex@odex", "classes3.dex@odex" }, elements);
        // makeDexElements returns Object[], yet the field must stay a String[], so the joined
        // array must take the old array's component type.
        assertEquals(String[].class, elements.getClass());
    }

    @Test(expected = NoSuchFieldException.class)
    public void aLoaderWithoutAPathListIsRefused() throws Exception {
        DexElements.install(new ClassLoader() { }, List.of(new File("classes2.dex")), new File("odex"));
    }
}
