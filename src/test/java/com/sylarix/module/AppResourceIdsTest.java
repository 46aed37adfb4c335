/*
 * Checks that the constant ids in AppResourceIds name the resources built into the app package. It
 * asks Resources for each id's name and inflates the toast layout to find its child ids. A stale
 * constant gives a wrong name, a lookup exception or a null view.
 */
package com.sylarix.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The numeric ids the module code uses name the resources that aapt built. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppResourceIdsTest {

    @Test
    public void pinnedIdsResolveToTheirNamedResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // The full name, package:type/entry, also proves the id lies in the app package and has
        // the layout type.
        assertEquals("app.zalletix.a15585:layout/custom_toast", res.getResourceName(AppResourceIds.LayoutRes.custom_toast));
        assertEquals("dialog_real_image", res.getResourceEntryName(AppResourceIds.LayoutRes.dialog_real_image));
        assertEquals("dialog_save_photos", res.getResourceEntryName(AppResourceIds.LayoutRes.dialog_save_photos));
        assertEquals("rotate_dialog", res.getResourceEntryName(AppResourceIds.AnimRes.rotate_dialog));
        assertEquals("list_loading_goods2", res.getResourceEntryName(AppResourceIds.DrawableRes.list_loading_goods2));
        assertEquals("Dialog_reim", res.getResourceEntryName(AppResourceIds.StyleRes.Dialog_reim));
        // This one is checked by value, so a constant pointing at another integer resource would
        // fail.
        assertEquals(81, res.getInteger(AppResourceIds.IntegerRes.config_toastDefaultGravity));
        assertEquals("toast_y_offset", res.getResourceEntryName(AppResourceIds.DimenRes.toast_y_offset));

        // A null parent is enough here, since only the child ids are looked up.
        View toast = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(AppResourceIds.LayoutRes.custom_toast, null);
        assertNotNull(toast.findViewById(AppResourceIds.IdRes.custom_toast_ll));
        assertNotNull(toast.findViewById(AppResourceIds.IdRes.custom_toast_tv));
        assertNotNull(toast.findViewById(AppResourceIds.IdRes.custom_toast_iv));
    }
}
