/*
 * Reads what the Me-tab tests need from outside an activity's own views: the last toast's text,
 * taken through Host from ToastUtil's one toast, and rows built by a list's adapter. Tests call
 * resetToast before each run so lastToast never reports a toast left over from an earlier test.
 */
package app.zalletix.me;

import app.zalletix.Host;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;



/** What the Me screens show outside their own views. */
final class Screens {

    private Screens() {
    }

    /**
     * Forgets ToastUtil's one CustomToast: its view stays attached to the window manager of the
     * test before, which Robolectric has reset.
     */
    static void resetToast() throws Exception {
        Host.forgetToast();
    }

    /** The text of the last toast ToastUtil showed (its view keeps the text after it hides). */
    static String lastToast() throws Exception {
        TextView text = Host.toastText();
        return text == null ? null : text.getText().toString();
    }

    /** A fresh row of the list whose view with the given id shows text containing the given text; null if none. */
    static View row(ListView list, int id, String text) {
        // Searches adapter positions, not laid-out children, so rows that are off screen are
        // searched too; the first match wins.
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
