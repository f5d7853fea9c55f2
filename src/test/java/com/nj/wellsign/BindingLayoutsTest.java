/*
 * Finds every compiled view binding class on the test classpath and calls each one's static
 * inflate(LayoutInflater) through reflection, requiring a non-null root. A layout that no longer
 * matches its binding then fails under its own class name.
 */
package com.nj.wellsign;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewbinding.ViewBinding;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each view binding in the build finds every view it looks up, of its type, in its layout. */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // The inflater is wrapped in the app theme, so layouts that resolve theme attributes can
        // inflate.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme));
        // The package is read as a directory on disk, so this needs the binding classes unpacked
        // rather than inside a jar.
        File dir = new File(getClass().getClassLoader().getResource("com/nj/wellsign/databinding").toURI());
        int inflated = 0;
        for (String name : dir.list()) {
            if (!name.endsWith("Binding.class")) {
                continue;
            }
            Class<?> type = Class.forName("com.nj.wellsign.databinding." + name.replace(".class", ""));
            try {
                ViewBinding binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class)
                        .invoke(null, inflater);
                assertNotNull(name, binding.getRoot());
                inflated++;
            } catch (InvocationTargetException e) {
                // The reflective call wraps any inflate error; rethrowing its cause with the file
                // name shows which binding failed.
                throw new AssertionError(name, e.getCause());
            }
        }
        // More than 30 must inflate, so a run that finds few or no binding classes fails instead
        // of passing with nothing checked.
        assertTrue(inflated > 30);
    }
}
