/*
 * Static helpers that read a screen from its view tree. texts walks visible views depth first and
 * joins every TextView's text with '|'. find returns the first view with an id. Both open
 * AbsListView rows by asking the adapter for each row view, so rows not laid out on screen are
 * included. toast reads the latest toast text from Host and then clears it.
 */
package app.zalletix.goods;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import app.zalletix.Host;



/** Reads what a screen shows: the texts of its views, including the rows of its lists. */
final class Screens {
    private Screens() {
    }

    /** All texts of the visible views under v, rows of adapter views made from their adapters, joined by '|'. */
    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    /** The view with the id under v, looking into the rows of adapter views too; null if none. */
    static View find(View v, int id) {
        // The starting view itself can match.
        if (v.getId() == id) {
            return v;
        }
        // AbsListView is tested before ViewGroup because it is one; its rows come from the adapter
        // and not from its laid-out children.
        if (v instanceof AbsListView) {
            Adapter a = ((AbsListView) v).getAdapter();
            // A null adapter counts as no rows. Each row view is newly built with no reused view,
            // and what is found belongs to that new view.
            for (int i = 0; a != null && i < a.getCount(); i++) {
                View found = find(a.getView(i, null, (ViewGroup) v), id);
                if (found != null) {
                    return found;
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The text of the app's latest toast, then forgotten: ToastUtil keeps one CustomToast and its
     * view, which belongs to one test's window manager, so it is dropped after reading.
     */
    static String toast() throws Exception {
        // A short idle lets a pending toast appear before it is read.
        Host.idleFor(100);
        TextView text = Host.toastText();
        Host.forgetToast();
        // With no toast the result is an empty string, never null.
        return text == null ? "" : text.getText().toString();
    }

    private static void collect(View v, StringBuilder out) {
        // An invisible or gone view hides its whole subtree, even children that are themselves
        // marked visible.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            // Every text gets a trailing '|', so an empty TextView still adds a lone separator.
            out.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof AbsListView) {
            Adapter a = ((AbsListView) v).getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) {
                // Rows are built from the adapter the same way as in find, so every row is
                // included, not only those on screen.
                collect(a.getView(i, null, (ViewGroup) v), out);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
