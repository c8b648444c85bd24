/*
 * Builds the real main screen under Robolectric, lets pending main-looper work finish, then walks
 * the decor view tree depth-first and prints one line for each visible widget of interest, so the
 * output follows the order of the view hierarchy.
 */
package tw.garbetia.bradnopitt.toolsofrov;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (mvn -q test -Dtest=StartApp): Robolectric, the app's host here, starts
 * MainActivity and this prints what its screen shows, in screen order.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // A device grants the manifest's normal permissions at install; analytics checks them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK);
        // setup() runs create, start and resume; the idle that follows drains the work they posted
        // before anything is printed.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not VISIBLE hides its whole subtree, so none of its children print.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The order of these checks matters: Button is a TextView, and Spinner and GridView are
        // ViewGroups, so the narrower checks come first and adapter views are never walked as
        // plain groups.
        if (view instanceof Spinner) {
            Object selected = ((Spinner) view).getSelectedItem();
            System.out.println("[spinner] " + selected);
        } else if (view instanceof GridView) {
            GridView grid = (GridView) view;
            System.out.println("[grid] " + grid.getCount() + " cells");
            for (int i = 0; i < grid.getCount(); i++) {
                TextView text = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.grid_text);
                // A cell without grid_text prints (icon); newlines become " | ", so "鐵劍\n250"
                // prints as "鐵劍 | 250".
                System.out.println("  " + (text == null ? "(icon)" : text.getText().toString().replace("\n", " | ")));
            }
        } else if (view instanceof Button) {
            Button button = (Button) view;
            System.out.println("[button] " + button.getText() + (button.isEnabled() ? " (enabled)" : " (disabled)"));
        } else if (view instanceof TextView) {
            System.out.println("[text] " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
