/*
 * Robolectric tests of the main screen that drive its filter and sort spinners, the catalog grid
 * gv, the selected grid gv_selected, the result text and the buttons through small helpers. Each
 * helper that changes a spinner idles the main looper, so the activity's reaction has run before
 * the next assert. Picks go by name against the grid's current order, so they follow the active
 * filter and sort.
 */
package tw.garbetia.bradnopitt.toolsofrov;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Result text shown while nothing is selected.
     */
    private static final String EMPTY = "請點選上方的裝備";
    // 撒旦之鋒 and 吸血之刃 share the tooltip line 唯一被動：物理攻擊回復生命.
    private static final String STATS = "金額: 3000\n物理攻擊: 120\n物理吸血: 10%";
    /**
     * Begins with a newline that joins it to STATS and lists the shared tooltip once; STATS sums
     * 撒旦之鋒's 2100 money and 80 attack with the 900 and 40 that 吸血之刃 adds.
     */
    private static final String NOTES = "\n被動：生命低於三成時獲得護盾\n唯一被動：物理攻擊回復生命";

    private MainActivity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume; idle() then runs whatever
        // start-up left on the main looper.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    @Test
    public void startUpShowsPlayServicesDialogAndRequestsBanner() {
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(AdSize.BANNER, ((AdView) activity.findViewById(R.id.adView)).getAdSize());
    }

    @Test
    public void openShowsWholeCatalogAndDisabledButtons() {
        // 全部裝備 comes first, then the four categories that EquipDataTest reads from the asset.
        assertEquals(Arrays.asList("全部裝備", "攻擊裝備", "法術裝備", "防禦裝備", "移動裝備"), entries(R.id.filter));
        assertEquals(Arrays.asList("預設排序", "物理攻擊排序", "魔法攻擊排序", "物理防禦排序", "魔法防禦排序",
                "最大生命排序", "攻擊速度排序", "物理吸血排序", "冷卻縮減排序", "暴擊率排序", "跑速排序", "最大魔力排序",
                "每5秒回血排序", "每5秒回魔排序"), entries(R.id.sort));
        assertEquals(Arrays.asList("鐵劍", "聖劍", "撒旦之鋒", "吸血之刃", "狂暴雙刃", "神聖法典", "魔力手鐲",
                "智慧之冠", "AP法杖", "鎖子甲", "守護披風", "疾行之靴"), catalog());
        // A catalog cell shows the name and the price on two lines.
        assertEquals("鐵劍\n250", cellText(0));
        assertEquals(EMPTY, result());
        assertButtonsEnabled(false);
    }

    @Test
    public void filterNarrowsGridAndRebuildsSortOptions() {
        select(R.id.filter, "防禦裝備");
        assertEquals(Arrays.asList("鎖子甲", "守護披風"), catalog());
        // The sort list is rebuilt for the filtered items, with 預設排序 kept first.
        assertEquals(Arrays.asList("預設排序", "物理防禦排序", "魔法防禦排序", "最大生命排序", "每5秒回血排序"),
                entries(R.id.sort));

        // A sort that the new filter still offers is kept; 神聖法典 ranks as 1400 although it has none.
        select(R.id.sort, "最大生命排序");
        select(R.id.filter, "法術裝備");
        assertEquals("最大生命排序", selected(R.id.sort));
        // Under 最大生命排序 only two of the four 法術裝備 items remain, largest first.
        assertEquals(Arrays.asList("神聖法典", "智慧之冠"), catalog());

        // One that is gone falls back to the default order.
        select(R.id.filter, "全部裝備");
        select(R.id.sort, "物理防禦排序");
        select(R.id.filter, "法術裝備");
        assertEquals("預設排序", selected(R.id.sort));
        assertEquals(Arrays.asList("神聖法典", "魔力手鐲", "智慧之冠", "AP法杖"), catalog());
    }

    @Test
    public void sortPutsLargestFirstAndDropsItemsWithoutTheStat() {
        select(R.id.sort, "物理攻擊排序");
        // Largest first, and the eight items with no physical attack are left out of the grid.
        assertEquals(Arrays.asList("撒旦之鋒", "聖劍", "吸血之刃", "鐵劍"), catalog());
        // 魔力手鐲 stores no cooldown reduction and ranks as 10, between 20 and 5.
        select(R.id.sort, "冷卻縮減排序");
        assertEquals(Arrays.asList("智慧之冠", "魔力手鐲", "AP法杖"), catalog());
    }

    @Test
    public void pickSumsStatsAndMergesNotesUpToSix() {
        pick("撒旦之鋒");
        pick("吸血之刃");
        assertEquals(2, selectedGrid().getCount());
        assertEquals(STATS + NOTES, result());
        assertButtonsEnabled(true);

        for (String name : new String[] {"鐵劍", "聖劍", "鎖子甲", "疾行之靴"}) {
            pick(name);
        }
        String full = result();
        // A seventh pick is refused: a toast appears, six slots remain and the result is
        // unchanged.
        pick("神聖法典");
        assertEquals("最多只能選六種裝備", ShadowToast.getTextOfLatestToast());
        assertEquals(6, selectedGrid().getCount());
        assertEquals(full, result());
    }

    @Test
    public void removeClosesUpSlotsAndUpdatesSums() {
        pick("鐵劍");
        pick("聖劍");
        pick("撒旦之鋒");
        // Removing slot 1 (聖劍) moves 撒旦之鋒 up from slot 2 into slot 1.
        selectedGrid().performItemClick(null, 1, 0);
        // Slots live in the static MainActivity.preferences under keys "0" upward, each holding a
        // catalog index: 鐵劍 is 0 and 撒旦之鋒 is 2, and the freed last key gives the -1 default.
        assertEquals(0, MainActivity.preferences.getInt("0", -1));
        assertEquals(2, MainActivity.preferences.getInt("1", -1));
        assertEquals(-1, MainActivity.preferences.getInt("2", -1));
        assertEquals(2, selectedGrid().getCount());
        // 2350 = 250 for 鐵劍 + 2100 for 撒旦之鋒; the 100 attack leaves 20 for 鐵劍 next to 撒旦之鋒's 80.
        assertTrue(result().startsWith("金額: 2350\n物理攻擊: 100\n"));
    }

    @Test
    public void longPressToastsName() {
        pick("鐵劍");
        pick("聖劍");
        // The long-click listener is called directly, for slot 1.
        selectedGrid().getOnItemLongClickListener().onItemLongClick(selectedGrid(), null, 1, 0);
        assertEquals("裝備名稱：聖劍", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearEmptiesSelection() {
        pick("鐵劍");
        activity.findViewById(R.id.button_clear).performClick();
        assertEquals(EMPTY, result());
        assertEquals(0, selectedGrid().getCount());
        assertButtonsEnabled(false);
    }

    @Test
    public void shareWithNotesSendsWholeResult() {
        pick("撒旦之鋒");
        pick("吸血之刃");
        activity.findViewById(R.id.button_share_including_tool_tips).performClick();
        // The shared text is the whole result with the hashtag line appended.
        assertShared(STATS + NOTES + "\n#裝備計算機");
    }

    @Test
    public void shareSendsStatsOnly() {
        pick("撒旦之鋒");
        pick("吸血之刃");
        activity.findViewById(R.id.button_share).performClick();
        // Without notes only the summed stats go out, still followed by the hashtag line.
        assertShared(STATS + "\n#裝備計算機");
    }

    @Test
    public void shortcutButtonOpensShortcutScreen() {
        activity.findViewById(R.id.button_shortcut).performClick();
        // The button starts the shortcut screen, whose pin request shortcutTest checks.
        assertEquals(shortcut.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The same text must reach both the clipboard and an ACTION_SEND inside a chooser, sent as
     * text/plain with a fixed subject.
     */
    private void assertShared(String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("我的裝備組合", send.getCharSequenceExtra(Intent.EXTRA_SUBJECT).toString());
    }

    private void assertButtonsEnabled(boolean enabled) {
        for (int id : new int[] {R.id.button_clear, R.id.button_share_including_tool_tips, R.id.button_share}) {
            assertEquals(enabled, ((Button) activity.findViewById(id)).isEnabled());
        }
        // The shortcut button stays enabled whatever the selection.
        assertTrue(activity.findViewById(R.id.button_shortcut).isEnabled());
    }

    private void idle() {
        // Runs whatever is pending on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> entries(int spinnerId) {
        Adapter adapter = ((Spinner) activity.findViewById(spinnerId)).getAdapter();
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            entries.add(adapter.getItem(i).toString());
        }
        return entries;
    }

    private String selected(int spinnerId) {
        return ((Spinner) activity.findViewById(spinnerId)).getSelectedItem().toString();
    }

    private void select(int spinnerId, String entry) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(entries(spinnerId).indexOf(entry));
        idle();
    }

    private String cellText(int position) {
        GridView grid = (GridView) activity.findViewById(R.id.gv);
        // Builds a fresh cell view from the adapter instead of reading laid-out children, so any
        // position can be read.
        TextView text = (TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.grid_text);
        return text.getText().toString();
    }

    private List<String> catalog() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < ((GridView) activity.findViewById(R.id.gv)).getCount(); i++) {
            names.add(cellText(i).split("\n")[0]);
        }
        return names;
    }

    private void pick(String name) {
        ((GridView) activity.findViewById(R.id.gv)).performItemClick(null, catalog().indexOf(name), 0);
    }

    private GridView selectedGrid() {
        return (GridView) activity.findViewById(R.id.gv_selected);
    }

    private String result() {
        return ((TextView) activity.findViewById(R.id.result_text_view)).getText().toString();
    }
}
