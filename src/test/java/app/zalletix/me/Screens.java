package app.zalletix.me;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarix.module.AppResourceIds;
import com.sylarix.module.util.CustomToast;
import com.sylarix.module.util.ToastUtil;

import java.lang.reflect.Field;

/** What the Me screens show outside their own views. */
final class Screens {

    private Screens() {
    }

    /** The text of the last toast ToastUtil showed (its view keeps the text after it hides). */
    static String lastToast() throws Exception {
        Field toast = ToastUtil.class.getDeclaredField("toast");
        toast.setAccessible(true);
        Field view = CustomToast.class.getDeclaredField("toastView");
        view.setAccessible(true);
        Object shown = toast.get(null);
        if (shown == null || view.get(shown) == null) {
            return null;
        }
        return ((TextView) ((View) view.get(shown)).findViewById(AppResourceIds.IdRes.custom_toast_tv)).getText().toString();
    }

    /** A fresh row of the list whose view with the given id shows text containing the given text; null if none. */
    static View row(ListView list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            View label = row.findViewById(id);
            if (label instanceof TextView && ((TextView) label).getText().toString().contains(text)) {
                return row;
            }
        }
        return null;
    }
}
