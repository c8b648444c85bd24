/*
 * onCreate does it all in one pass: it inflates the layout, fills the grid from a newly loaded
 * EquipData, then checks the launching intent's action before any pin request.
 */
package tw.garbetia.bradnopitt.toolsofrov;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;

/**
 * Shortcut screen. It lists every catalog item with its nonzero stats and notes. Opened from the
 * main screen's button, it asks the launcher to pin a home-screen shortcut to itself; the pinned
 * shortcut opens it with ACTION_MAIN, and then it does not ask again.
 */
public class shortcut extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcut);

        // 裝備詳細列表
        GridView gridDetail = (GridView) findViewById(R.id.gv_shortcut);
        // With 1 as the last argument each row lists the name, the nonzero stats and the notes, as
        // the row checked in shortcutTest shows.
        gridDetail.setAdapter(new EquipAdapter(this, new EquipData(this, true), 1));

        // The main screen's button starts this screen with no action, and ACTION_MAIN.equals(null)
        // is false, so that launch reaches the request.
        if (!Intent.ACTION_MAIN.equals(getIntent().getAction())) {
            Intent shortcutIntent = new Intent(this, shortcut.class);
            shortcutIntent.setAction(Intent.ACTION_MAIN);
            ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(this, "shortcut")
                    .setShortLabel(getString(R.string.shortcut_label))
                    .setIcon(IconCompat.createWithResource(this, R.drawable.e0))
                    .setIntent(shortcutIntent)
                    .build();
            ShortcutManagerCompat.requestPinShortcut(this, info, null);
        }
    }
}
