/*
 * For each pair in TABLES, walks the R class's public static int fields, finds the field of the
 * same name in the constants class, and records any whose values differ; names the constants class
 * lacks are skipped. A matching value, other than an id or a style, is also looked up with
 * getResourceEntryName, which throws when no resource has that value. The test passes only if
 * nothing differs and at least one field was compared.
 */
package info.wellavan.launcher7;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every resource that aapt's R holds has the value its constant class gives, and Android resolves it by that value. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    private static final Object[][] TABLES = {
            {Id.class, R.id.class}, {StringResources.class, R.string.class}, {LauncherDrawables.class, "drawable"},
            {Layout2.class, "layout"}, {Menu2.class, "menu"}, {Config.class, "integer"}, {AnimRes.class, "anim"},
            {ArrayRes.class, "array"}, {ColorRes.class, "color"}, {DimenRes.class, "dimen"}, {StyleIds.class, "style"}};

    @Test
    public void generatedIdsEqualTheConstants() throws Exception {
        List<String> wrong = new ArrayList<String>();
        int checked = 0;
        for (Object[] table : TABLES) {
            Class<?> constants = (Class<?>) table[0];
            // The second entry is either the R class itself or a type name resolved to R$type;
            // when no such class exists, rClass gives null and the pair is skipped.
            Class<?> r = table[1] instanceof Class ? (Class<?>) table[1] : rClass((String) table[1]);
            if (r == null) {
                continue;
            }
            for (Field field : r.getFields()) {
                // Only static int fields are compared; any other field is skipped.
                if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class) {
                    continue;
                }
                Field constant;
                try {
                    constant = constants.getField(field.getName());
                } catch (NoSuchFieldException e) {
                    continue;
                }
                // Counts only names present in both classes, for the check at the end.
                checked++;
                int value = field.getInt(null);
                if (value != constant.getInt(null)) {
                    wrong.add(r.getSimpleName() + "." + field.getName());
                } else if (r != R.id.class && r != rClass("style")) {
                    RuntimeEnvironment.getApplication().getResources().getResourceEntryName(value);
                }
            }
        }
        assertEquals("R values that differ from the constants", new ArrayList<String>(), wrong);
        assertEquals(R.string.app_name, StringResources.app_name);
        // Stops a pass in which nothing was compared, as when no R class loads or no names match.
        if (checked == 0) {
            throw new AssertionError("no resource checked");
        }
    }

    /**
     * Loads the nested R class for a resource type by its binary name with "$", and returns null
     * if that class does not exist.
     */
    private static Class<?> rClass(String type) {
        try {
            return Class.forName("info.wellavan.launcher7.R$" + type);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
