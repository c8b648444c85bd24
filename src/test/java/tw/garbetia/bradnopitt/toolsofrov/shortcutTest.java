/*
 * Launches the shortcut screen twice under Robolectric, first as the button does and then from the
 * pinned shortcut's own intent, and checks the detail grid and whether a pin was recorded.
 */
package tw.garbetia.bradnopitt.toolsofrov;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowShortcutManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class shortcutTest {

    @Test
    public void listsCatalogInDetailAndPinsShortcutOnlyFromButton() {
        // No action is set, as with the main screen's button.
        Intent fromButton = new Intent(RuntimeEnvironment.getApplication(), shortcut.class);
        shortcut screen = Robolectric.buildActivity(shortcut.class, fromButton).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.gv_shortcut);
        assertEquals(12, grid.getCount());
        String row = ((TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.grid_text)).getText().toString();
        // The row at position 2 lists only that item's nonzero stats after its name, then its
        // notes.
        assertEquals("撒旦之鋒\n金額: 2100\n物理攻擊: 80\n被動：生命低於三成時獲得護盾\n唯一被動：物理攻擊回復生命", row);

        List<ShortcutInfo> pinned = screen.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        Intent fromShortcut = pinned.get(0).getIntent();
        assertEquals(shortcut.class.getName(), fromShortcut.getComponent().getClassName());

        // Clears the pins recorded so far, so the second launch is judged on its own.
        ShadowShortcutManager.reset();
        shortcut again = Robolectric.buildActivity(shortcut.class, fromShortcut).setup().get();
        // The pinned intent carries ACTION_MAIN, so this launch asks for no pin.
        assertTrue(again.getSystemService(ShortcutManager.class).getPinnedShortcuts().isEmpty());
    }
}
