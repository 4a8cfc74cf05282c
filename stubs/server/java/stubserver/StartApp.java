/*
 * Starts the app under Robolectric, its host here: the stand-in server comes up, the launcher
 * activity starts against it, and what its word-book screen shows is printed.
 * Run: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package stubserver;

import static apprunner.AppRunner.waitFor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.langwen.MainActivity;
import com.sun.langwen.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import apprunner.WithServer;

public class StartApp extends WithServer {
    @Test
    public void start() {
        View screen = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        final ListView list = (ListView) screen.findViewById(R.id.db_list);
        waitFor(() -> list.getAdapter() != null);
        System.out.println("== " + ((TextView) screen.findViewById(R.id.title)).getText());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            StringBuilder row = new StringBuilder("  ");
            collect(list.getAdapter().getView(i, null, list), row);
            System.out.println(row);
        }
    }

    /** The visible texts of a row, in order. */
    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append(" | ");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
