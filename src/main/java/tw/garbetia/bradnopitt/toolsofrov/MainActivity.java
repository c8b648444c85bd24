/*
 * Lets the user browse an equipment catalog in a grid, filtered by category and ordered by a
 * chosen stat, pick up to six items, and see their summed stats and merged notes as text that can
 * be copied and shared. Selected catalog ids live in a shared preferences file under the keys "0"
 * to "5", where -1 (the read default) means an empty slot; the add, remove, count, result-text and
 * share code all read these slots, which are filled from the front and compacted on removal so
 * they stay contiguous. Changing the filter rebuilds the sort spinner's options before the grid is
 * refreshed, while changing the sort only refreshes the grid. refreshEquipmentGrid filters, sorts
 * and drops items that lack the sorted stat, and its click handler adds an item, recomputes the
 * result text and rebinds the selected grid with its remove and name-toast listeners.
 */
package tw.garbetia.bradnopitt.toolsofrov;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Keeps the filter and sort choice, the catalog, the widgets and the text buffers as fields, so
 * the spinner callbacks, grid listeners and share buttons share one state; the selected items
 * themselves live only in the static preferences slots.
 */
public class MainActivity extends AppCompatActivity {

    // 目前選到的裝備過濾類型
    int filterId = 0;
    // 目前選到的裝備排序方式
    int sortId = 0;
    // 目前指定的裝備排序名稱
    String sortName = "預設排序";
    // 預設的排序方式編號
    int defaultOrder = 0;
    // 記錄每一種排序選項
    ArrayList<String> sortOptions = new ArrayList<>();

    // 裝備清單
    EquipData itemCatalog;
    // 裝備類型下拉選單
    Spinner filterSpinner;
    // 裝備順序下拉選單
    Spinner sortSpinner;
    // 裝備列表顯示
    GridView gridAll;
    // 已選擇的裝備列表顯示
    GridView gridSelected;
    // 排序調整清單後要再次refresh用
    ArrayAdapter sortAdapter;
    // 顯示計算結果的部位
    TextView resultView;
    // 清除清單的按鈕
    Button buttonClear;
    // 分享並帶指令的按鈕
    Button buttonShareWithTips;
    // 分享按鈕
    Button buttonShare;
    // 建立捷徑按鈕
    Button buttonShortcut;
    // share的時候要附帶的文
    String hashtag;
    Context context;

    // share用的文字buffer，分裝備屬性與裝備指令(範例裝置等)
    StringBuilder headerBuffer = new StringBuilder(500);
    /**
     * Rebuilt by updateResultText with one line per nonzero summed stat; only the money line is
     * written without a leading newline, so when money is zero the text starts with a newline.
     */
    StringBuilder statsBuffer = new StringBuilder(500);
    /**
     * Holds the merged notes of the selected items, each line preceded by a newline, so it can be
     * appended directly after the stats text.
     */
    StringBuilder notesBuffer = new StringBuilder(500);

    // 目前選單上的裝備用SharedPreference存起來
    public static SharedPreferences preferences;
    private FirebaseAnalytics analytics;

    /**
     * Wires everything in a fixed order: the catalog must exist before the filter options are
     * built from its categories, and the preference slots are cleared before the first grid
     * refresh. The filter listener calls rebuildSortOptions, which uses sortSpinner and
     * sortAdapter, so both must be assigned before the first filter selection callback is
     * delivered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Google Play Service resolve
        GoogleApiAvailability gms = GoogleApiAvailability.getInstance();
        // When Play Services are not usable, the platform is asked to resolve it, and setup
        // continues either way.
        int gms_result = gms.isGooglePlayServicesAvailable(this);
        if (gms_result != ConnectionResult.SUCCESS) {
            gms.makeGooglePlayServicesAvailable(this);
        }

        // Appended after a newline to the text of both share buttons.
        hashtag = getResources().getText(R.string.sharing_hashtag).toString();

        // Obtain the FirebaseAnalytics instance.
        analytics  = FirebaseAnalytics.getInstance(this);

        // Mobile ads
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        AdView mAdView;
        mAdView = (AdView) findViewById(R.id.adView);

        // The ad view's layout size is logged at error level.
        ViewGroup.LayoutParams lp = mAdView.getLayoutParams();
        Logger.error("width = " + lp.width + ", height = " + lp.height);
        AdRequest ads_request;
        // When Logger.release is false the request registers a test device; otherwise a plain
        // request is built.
        if (!Logger.release) {
            ads_request = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        } else {
            ads_request = new AdRequest.Builder().build();
        }

        mAdView.loadAd(ads_request);

        // Clear 按鈕
        buttonClear = (Button) findViewById(R.id.button_clear);
        // Clearing empties the preference slots, the result text and the selected grid, then logs
        // an analytics event.
        buttonClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearEquipment();

                // <Analytics Template>
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
                analytics.logEvent("button_clear", bundle);
                // </Analytics Template>
            }
        });

        // share button:
        buttonShareWithTips = (Button) findViewById(R.id.button_share_including_tool_tips);
        buttonShareWithTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // updateResultText writes exactly this placeholder string when every summed stat
                // is zero, so comparing against it stops an empty result from being shared and
                // shows the placeholder as a toast instead.
                if (!getString(R.string.result_empty_text).equals(resultView.getText().toString())) {
                    // This button shares the full displayed text, stats plus merged notes, with
                    // the hashtag on its own line at the end.
                    String message_text = resultView.getText().toString();
                    message_text += "\n" + hashtag;

                    // The text is put on the clipboard before the chooser opens, so it can still
                    // be pasted if the user cancels the chooser.
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("text label", message_text);
                    clipboard.setPrimaryClip(clip);

                    Toast.makeText(MainActivity.this, "文字己複製", Toast.LENGTH_SHORT).show();

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, message_text);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getText(R.string.sharing_title));
                    sendIntent.putExtra(Intent.EXTRA_TITLE, getResources().getText(R.string.sharing_title));
                    sendIntent.setType("text/plain");
                    // createChooser always shows the app picker instead of going straight to a
                    // default target.
                    startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.share_to_other_app)));

                    // capture current team configuration (it will be same for these 2 "share" buttons)
                    // go through the preference list to get all stored equipments' id
                    String ids = null;
                    // Builds a comma-separated list of the stored ids in slot order and stops at
                    // the first empty slot; because removeEquipment keeps the slots contiguous,
                    // this reaches every selected item. Example: slots 0=3, 1=7, 2 empty gives
                    // "3,7".
                    for (int i = 0; i < 6; i++) {
                        if (preferences.getInt(Integer.toString(i), -1) == -1) {
                            break;
                        }
                        if (i > 0) {
                            ids += ("," + String.valueOf(preferences.getInt(Integer.toString(i), -1)));
                        } else {
                            ids = String.valueOf(preferences.getInt(Integer.toString(i), -1));
                        }
                    }
                    Logger.debug("ids = " + ids.toString());

                    // <Analytics Template>
                    Bundle bundle = new Bundle();
                    bundle.putString("item_list", String.valueOf(ids));
                    analytics.logEvent("button_share_w_tips", bundle);
                    // </Analytics Template>
                } else {
                    Toast.makeText(MainActivity.this, getString(R.string.result_empty_text), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // share button:
        buttonShare = (Button) findViewById(R.id.button_share);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getString(R.string.result_empty_text).equals(resultView.getText().toString())) {
                    // Unlike the other share button, this text is the header and stats buffers
                    // only, so the merged notes are left out; a newline and the hashtag follow.
                    String message_text = headerBuffer.toString();
                    message_text += statsBuffer.toString() + "\n";
                    message_text += hashtag;

                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("text label", message_text);
                    clipboard.setPrimaryClip(clip);

                    Toast.makeText(MainActivity.this, "文字己複製", Toast.LENGTH_SHORT).show();

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, message_text);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getText(R.string.sharing_title));
                    sendIntent.putExtra(Intent.EXTRA_TITLE, getResources().getText(R.string.sharing_title));
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.share_to_other_app)));

                    // capture current team configuration (it will be same for these 2 "share" buttons)
                    // go through the preference list to get all stored equipments' id
                    String ids = null;
                    for (int i = 0; i < 6; i++) {
                        if (preferences.getInt(Integer.toString(i), -1) == -1) {
                            break;
                        }
                        if (i > 0) {
                            ids += ("," + String.valueOf(preferences.getInt(Integer.toString(i), -1)));
                        } else {
                            ids = String.valueOf(preferences.getInt(Integer.toString(i), -1));
                        }
                    }
                    Logger.debug("ids = " + ids.toString());

                    // <Analytics Template>
                    Bundle bundle = new Bundle();
                    bundle.putString("item_list", String.valueOf(ids));
                    analytics.logEvent("button_share_wo_tips", bundle);
                    // </Analytics Template>
                } else {
                    Toast.makeText(MainActivity.this, getString(R.string.result_empty_text), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // add shortcut (to HOME) button
        buttonShortcut = (Button) findViewById(R.id.button_shortcut);
        buttonShortcut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("shortcut button pressed");

                // Opens the shortcut activity; CLEAR_TOP with SINGLE_TOP reuses an existing
                // instance of it on the task stack instead of stacking a new one.
                Intent launchIntent = new Intent(MainActivity.this, shortcut.class);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(launchIntent);

                // <Analytics Template>
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
                analytics.logEvent("button_shortcut", bundle);
                // </Analytics Template>
            }
        });

        // The catalog built here supplies the filter categories, the grid items and the lookups by
        // catalog id used by the result text and the long-press toast.
        itemCatalog = new EquipData(this, true);

        gridAll = (GridView) findViewById(R.id.gv);
        gridSelected = (GridView) findViewById(R.id.gv_selected);
        context = this;

        resultView = (TextView) findViewById(R.id.result_text_view);
        // Lets the user select and copy parts of the result text by hand.
        resultView.setTextIsSelectable(true);

        // initialization of shared preferences
        preferences = getSharedPreferences("PREF_CHOOSE_EQUIP", Context.MODE_PRIVATE);
        // Every slot is wiped each time the activity is created, including when it is recreated,
        // so the selection never survives a new onCreate.
        preferences.edit().clear().apply();// remove items from last execution of the app

        // filter spinner
        ArrayList<String> options = new ArrayList<>();
        // Position 0 means all categories, and category c sits at position c+1; this is why the
        // filters compare filterId with category+1. Example: filterId 2 keeps only items whose
        // category is 1.
        options.add(0, "全部裝備");
        for (int i = 0; i < itemCatalog.filterCategories.size(); i++) {
            options.add(i+1, itemCatalog.filterCategories.get(i));
        }
        filterSpinner = (Spinner)findViewById(R.id.filter);
        ArrayAdapter filterAdapter = new ArrayAdapter(
                this, android.R.layout.simple_spinner_item, options);
        filterAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        filterSpinner.setAdapter(filterAdapter);
        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For an ArrayAdapter the item id equals its position, so filterId is the spinner
                // position described above.
                filterId = (int) id;

                // The order matters: the sort options and the spinner selection (and sortName,
                // when it falls back) are updated for the new filter before the grid is rebuilt
                // with them.
                rebuildSortOptions();     // rebuild sort options according to filter and catalog
                sortAdapter.notifyDataSetChanged(); // refresh spinner content
                refreshEquipmentGrid();   // refresh equipment grid

                // <Analytics Template>
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(id));
                analytics.logEvent("filter_id", bundle);
                // </Analytics Template>
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });

        // Sort spinner
        sortSpinner = (Spinner)findViewById(R.id.sort);
        sortAdapter = new ArrayAdapter(
                this, android.R.layout.simple_spinner_item, sortOptions);
        sortAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        sortSpinner.setAdapter(sortAdapter);
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The grid comparator and the stat filter read sortName, the selected label, not
                // this number.
                sortId = (int) id;
                sortName = parent.getSelectedItem().toString();
                refreshEquipmentGrid();

                // <Analytics Template>
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
                analytics.logEvent("sort_id", bundle);
                // </Analytics Template>
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });

        // Fills the grid once in the default order, using the initial filterId 0 and the initial
        // sortName.
        refreshEquipmentGrid();
    }

    // Helper function to add the given equipment id into "Selected Equipments" list
    private boolean addEquipment(int id) {
        // Scans slots 0 to 5 for the first one reading -1 and stores the id there; with no empty
        // slot it only logs. The grid click handler checks countEquipped first, so this is
        // normally reached with room left. Nothing blocks duplicates: the same id can take a
        // second slot and is then summed twice by updateResultText.
        int position = -1;
        for (int i = 0; i < 6; i++) {
            if (preferences.getInt(Integer.toString(i), -1) == -1) {
                position = i;
                break;
            }
        }

        if (position != -1 && position < 6) {
            Logger.debug("AddPreference(): apply " + id + " item");
            preferences.edit().putInt(Integer.toString(position), id).apply();
        } else {
            Logger.error("[ERROR] AddPreference(): Can not find empty space.");
            return false;
        }

        return false;
    }

    // Helper function to remove the given equipment id from "Selected Equipments" list
    private void removeEquipment(int id) {
        Logger.debug("RemovePreference id:" + id);

        // Only the first slot holding the id is removed, so if the same id sits in two slots the
        // later copy stays.
        int position = -1;
        for (int i = 0; i < 6; i++) {
            if (preferences.getInt(Integer.toString(i), -1) == id) {
                position = i;
                break;
            }
        }

        if (position != -1 && position < 6) {
            preferences.edit().remove(Integer.toString(position)).apply();
        } else {
            Logger.error("[ERROR] RemovePreference(): Can not find target space.");
        }

        // Move all items at the right side to empty (-1 value) spaces
        for (int i = 0; i < 6; i++) {
            int space_index = -1;
            int target_index = -1;

            // find empty space first
            space_index = preferences.getInt(Integer.toString(i), -1);
            if (space_index == -1) {
                Logger.debug("equip[" + i + "], find empty space = " + space_index);
            } else {
                continue;
            }

            // move on, find first target item by searching the one located at the next spot
            for (int j = i+1; j < 6; j++) {
                target_index = preferences.getInt(Integer.toString(j), -1);

                if (target_index != -1) {
                    Logger.debug( "equip[\"+j+\"], find target space = " + target_index);
                    // if found, move the item in empty space and empty the target
                    preferences.edit().putInt(Integer.toString(i), target_index).apply();
                    preferences.edit().remove(Integer.toString(j)).apply();
                    break;
                }
            }
        }
    }

    // Rebuild sort options.
    private void rebuildSortOptions() {
        // First pass: records which stat labels have at least one nonzero value among the items
        // that pass the current filter. Labels are only appended, and the contains check keeps
        // each one once.
        ArrayList<String> filteredStatsType = new ArrayList<>();
        int offset = 0;
        for (int i = 0; i < itemCatalog.equips.size(); i++) {
            // skip equipments not matching the current filter
            if (filterId != 0 && filterId != (itemCatalog.equips.get(i).category+1)) continue;

            Equip equip = itemCatalog.equips.get(i);

            if (!filteredStatsType.contains("物理攻擊排序") && equip.physicalAttack != 0) {
                filteredStatsType.add(offset, "物理攻擊排序");
                offset++;
            }

            if (!filteredStatsType.contains("魔法攻擊排序") && equip.magicAttack != 0) {
                filteredStatsType.add(offset, "魔法攻擊排序");
                offset++;
            }

            if (!filteredStatsType.contains("物理防禦排序") && equip.physicalDefense != 0) {
                filteredStatsType.add(offset, "物理防禦排序");
                offset++;
            }

            if (!filteredStatsType.contains("魔法防禦排序") && equip.magicDefense != 0) {
                filteredStatsType.add(offset, "魔法防禦排序");
                offset++;
            }

            if (!filteredStatsType.contains("最大生命排序") && equip.maxHp != 0) {
                filteredStatsType.add(offset, "最大生命排序");
                offset++;
            }

            if (!filteredStatsType.contains("攻擊速度排序") && equip.attackSpeed != 0) {
                filteredStatsType.add(offset, "攻擊速度排序");
                offset++;
            }

            if (!filteredStatsType.contains("物理吸血排序") && equip.lifeSteal != 0) {
                filteredStatsType.add(offset, "物理吸血排序");
                offset++;
            }

            if (!filteredStatsType.contains("冷卻縮減排序") && equip.cooldownReduction != 0) {
                filteredStatsType.add(offset, "冷卻縮減排序");
                offset++;
            }

            if (!filteredStatsType.contains("暴擊率排序") && equip.critRate != 0) {
                filteredStatsType.add(offset, "暴擊率排序");
                offset++;
            }

            if (!filteredStatsType.contains("跑速排序") && equip.moveSpeed != 0) {
                filteredStatsType.add(offset, "跑速排序");
                offset++;
            }

            if (!filteredStatsType.contains("最大魔力排序") && equip.maxMp != 0) {
                filteredStatsType.add(offset, "最大魔力排序");
                offset++;
            }

            if (!filteredStatsType.contains("每5秒回血排序") && equip.hpRegen != 0) {
                filteredStatsType.add(offset, "每5秒回血排序");
                offset++;
            }

            if (!filteredStatsType.contains("每5秒回魔排序") && equip.mpRegen != 0) {
                filteredStatsType.add(offset, "每5秒回魔排序");
                offset++;
            }
        }

        // rebuild sortOptions array
        sortOptions.clear();

        // Second pass: writes the default option first and then the found labels in a fixed order,
        // so the spinner order does not depend on catalog order. Example: if the filtered items
        // only have physical attack and attack speed, the list is default, physical attack, attack
        // speed.
        int i = 0;

        sortOptions.add(i, "預設排序");
        i ++;

        if (filteredStatsType.contains("物理攻擊排序")) {
            sortOptions.add(i, "物理攻擊排序");
            i ++;
        }

        if (filteredStatsType.contains("魔法攻擊排序")) {
            sortOptions.add(i, "魔法攻擊排序");
            i ++;
        }

        if (filteredStatsType.contains("物理防禦排序")) {
            sortOptions.add(i, "物理防禦排序");
            i ++;
        }

        if (filteredStatsType.contains("魔法防禦排序")) {
            sortOptions.add(i, "魔法防禦排序");
            i ++;
        }

        if (filteredStatsType.contains("最大生命排序")) {
            sortOptions.add(i, "最大生命排序");
            i ++;
        }

        if (filteredStatsType.contains("攻擊速度排序")) {
            sortOptions.add(i, "攻擊速度排序");
            i ++;
        }

        if (filteredStatsType.contains("物理吸血排序")) {
            sortOptions.add(i, "物理吸血排序");
            i ++;
        }

        if (filteredStatsType.contains("冷卻縮減排序")) {
            sortOptions.add(i, "冷卻縮減排序");
            i ++;
        }

        if (filteredStatsType.contains("暴擊率排序")) {
            sortOptions.add(i, "暴擊率排序");
            i ++;
        }

        if (filteredStatsType.contains("跑速排序")) {
            sortOptions.add(i, "跑速排序");
            i ++;
        }

        if (filteredStatsType.contains("最大魔力排序")) {
            sortOptions.add(i, "最大魔力排序");
            i ++;
        }

        if (filteredStatsType.contains("每5秒回血排序")) {
            sortOptions.add(i, "每5秒回血排序");
            i ++;
        }

        if (filteredStatsType.contains("每5秒回魔排序")) {
            sortOptions.add(i, "每5秒回魔排序");
            i ++;
        }

        // Keeps the previous sort choice when the new filter still offers it; otherwise sortName
        // falls back to the default option and the spinner goes back to position 0.
        int newIndex = sortOptions.indexOf(sortName);
        if (newIndex == -1) {
            sortName = "預設排序";
            sortSpinner.setSelection(0);
        } else {
            sortSpinner.setSelection(newIndex);
        }
    }

    // refresh equipment list
    private void refreshEquipmentGrid() {

        // Copies the items that pass the filter into a fresh map keyed 0, 1, 2 … in catalog order;
        // that key order is the starting order before sorting.
        EquipData sorted = new EquipData(this, false);

        int index = 0;
        for (int i = 0; i < itemCatalog.equips.size(); i++) {
            // skip equipments not matching the current filter
            if (filterId != 0 && filterId != (itemCatalog.equips.get(i).category+1)) continue;

            Equip equip = itemCatalog.equips.get(i);
            sorted.equips.put(index++, equip);
        }

        Logger.debug("sort_name = " + sortName);

        // Raw Comparator over map entries; compare only casts and delegates, so every element
        // handed to it must be a Map.Entry of Integer to Equip.
        Comparator comparator = new Comparator()
        {
            public int compareEntries(Map.Entry<Integer, Equip> o1, Map.Entry<Integer, Equip> o2)
            {
                Logger.debug("o1.name: " + o1.getValue().name + ", o2.name: " + o2.getValue().name);
                // The default order is ascending by the index field. All other sorts put the
                // larger value first.
                if (sortName.equals("預設排序")) {
                    // Default order: ascending by each item's index field, so a smaller index
                    // comes first.
                    return o1.getValue().index - o2.getValue().index;
                } else {
                    int ret = 0;
                    // all stats are sorted in descending order
                    if (sortName.equals("物理攻擊排序")) {
                        // Every stat sort subtracts o1 from o2, so larger values come first.
                        // Example: o1 = 80 and o2 = 50 gives 50 - 80 = -30, so o1 is placed first.
                        ret = o2.getValue().physicalAttack - o1.getValue().physicalAttack;
                    } else if (sortName.equals("魔法攻擊排序")) {
                        ret = o2.getValue().magicAttack - o1.getValue().magicAttack;
                    } else if (sortName.equals("物理防禦排序")) {
                        ret = o2.getValue().physicalDefense - o1.getValue().physicalDefense;
                    } else if (sortName.equals("魔法防禦排序")) {
                        ret = o2.getValue().magicDefense - o1.getValue().magicDefense;
                    } else if (sortName.equals("最大生命排序")) {
                        // Whenever this named item is on either side, it is ranked as if its max
                        // HP were 1400, whatever value it stores; the lifesteal, cooldown and crit
                        // branches below do the same with 25, 10 and 25 for their named items.
                        if (o2.getValue().name.equals("神聖法典")) {// this item is compared with a fixed value
                            ret = 1400 - o1.getValue().maxHp;
                        } else if (o1.getValue().name.equals("神聖法典")) {// this item is compared with a fixed value
                            ret = o2.getValue().maxHp - 1400;
                        } else {
                            ret = o2.getValue().maxHp - o1.getValue().maxHp;
                        }
                    } else if (sortName.equals("攻擊速度排序")) {
                        ret = o2.getValue().attackSpeed - o1.getValue().attackSpeed;
                    } else if (sortName.equals("物理吸血排序")) {
                        if (o2.getValue().name.equals("撒旦之鋒")) {// this item is compared with a fixed value
                            ret = 25 - o1.getValue().lifeSteal;
                        } else if (o1.getValue().name.equals("撒旦之鋒")) {// this item is compared with a fixed value
                            ret = o2.getValue().lifeSteal - 25;
                        } else {
                            ret = o2.getValue().lifeSteal - o1.getValue().lifeSteal;
                        }
                    } else if (sortName.equals("冷卻縮減排序")) {
                        if (o2.getValue().name.equals("魔力手鐲")) {// this item is compared with a fixed value
                            ret = 10 - o1.getValue().cooldownReduction;
                        } else if (o1.getValue().name.equals("魔力手鐲")) {// this item is compared with a fixed value
                            ret = o2.getValue().cooldownReduction - 10;
                        } else {
                            ret = o2.getValue().cooldownReduction - o1.getValue().cooldownReduction;
                        }
                    } else if (sortName.equals("暴擊率排序")) {
                        if (o2.getValue().name.equals("聖劍")) {// this item is compared with a fixed value
                            ret = 25 - o1.getValue().critRate;
                        } else if (o1.getValue().name.equals("聖劍")) {// this item is compared with a fixed value
                            ret = o2.getValue().critRate - 25;
                        } else {
                            ret = o2.getValue().critRate - o1.getValue().critRate;
                        }
                    } else if (sortName.equals("跑速排序")) {
                        ret = o2.getValue().moveSpeed - o1.getValue().moveSpeed;
                    } else if (sortName.equals("最大魔力排序")) {
                        ret = o2.getValue().maxMp - o1.getValue().maxMp;
                    } else if (sortName.equals("每5秒回血排序")) {
                        ret = o2.getValue().hpRegen - o1.getValue().hpRegen;
                    } else if (sortName.equals("每5秒回魔排序")) {
                        ret = o2.getValue().mpRegen - o1.getValue().mpRegen;
                    } else {
                        // An unknown label returns 0, and Collections.sort is stable, so the items
                        // then keep the order they had in the entry list.
                        Logger.error( "[ERROR] invalid sort_name: " + sortName);
                    }

                    return ret;
                }
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareEntries((Map.Entry<Integer, Equip>) o1,(Map.Entry<Integer, Equip>)o2);
            }
        };

        // The entries are copied into a list so they can be sorted; the map itself is left
        // unchanged.
        List entryList2 = new ArrayList(sorted.equips.entrySet());
        Collections.sort(entryList2, comparator);
        // Now, entryList2 is sorted

        EquipData equipsSorted_2 = new EquipData(this, false);

        int index2 = 0;
        // Second pass over the sorted list: with a stat sort, items whose value for that stat is
        // zero are dropped, except the four named items with fixed values, which stay so they
        // appear at their fixed rank. An unknown label drops every item.
        for (int i = 0; i < sorted.equips.size(); i++) {
            Equip equip = (Equip) ((Map.Entry)entryList2.get(i)).getValue();

            // skip equipments without the stat being sorted on
            if (!sortName.equals("預設排序")) {
                if (sortName.equals("物理攻擊排序")) {
                    if (equip.physicalAttack == 0) {
                        continue;
                    }
                } else if (sortName.equals("魔法攻擊排序")) {
                    if (equip.magicAttack == 0) {
                        continue;
                    }
                } else if (sortName.equals("物理防禦排序")) {
                    if (equip.physicalDefense == 0) {
                        continue;
                    }
                } else if (sortName.equals("魔法防禦排序")) {
                    if (equip.magicDefense == 0) {
                        continue;
                    }
                } else if (sortName.equals("最大生命排序")) {
                    if (equip.maxHp == 0 && !equip.name.equals("神聖法典")) {
                        continue;
                    }
                } else if (sortName.equals("攻擊速度排序")) {
                    if (equip.attackSpeed == 0) {
                        continue;
                    }
                } else if (sortName.equals("物理吸血排序")) {
                    if (equip.lifeSteal == 0 && !equip.name.equals("撒旦之鋒")) {
                        continue;
                    }
                } else if (sortName.equals("冷卻縮減排序")) {
                    if (equip.cooldownReduction == 0 && !equip.name.equals("魔力手鐲")) {
                        continue;
                    }
                } else if (sortName.equals("暴擊率排序")) {
                    if (equip.critRate == 0 && !equip.name.equals("聖劍")) {
                        continue;
                    }
                } else if (sortName.equals("跑速排序")) {
                    if (equip.moveSpeed == 0) {
                        continue;
                    }
                } else if (sortName.equals("最大魔力排序")) {
                    if (equip.maxMp == 0) {
                        continue;
                    }
                } else if (sortName.equals("每5秒回血排序")) {
                    if (equip.hpRegen == 0) {
                        continue;
                    }
                } else if (sortName.equals("每5秒回魔排序")) {
                    if (equip.mpRegen == 0) {
                        continue;
                    }
                } else {
                    Logger.error( "[ERROR] invalid sort_name: " + sortName);
                    continue;
                }
            }
            // Re-keyed 0, 1, 2 … in sorted order, so a grid position is the same as its key in
            // equipsSorted_2.
            equipsSorted_2.equips.put(index2++, equip);
        }

        // Bind the sorted equipments to the GridView
        EquipAdapter eqAdapter = new EquipAdapter(this, equipsSorted_2, 0);
        gridAll.setAdapter(eqAdapter);

        // Listener on click: add the equipment to the selected list
        gridAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                // The clicked position is a key in equipsSorted_2 (see above), and the catalog id
                // is then looked up by name, so the slot stores the catalog id, not the grid
                // position; this relies on item names being unique in the catalog.
                int itemId = itemCatalog.findIdByName(equipsSorted_2.equips.get(position).name);

                // With all six slots full only a toast is shown, but the result text and the
                // selected grid below are still rebuilt.
                if (countEquipped() == 6) {
                    Toast.makeText(MainActivity.this, "最多只能選六種裝備", Toast.LENGTH_SHORT).show();
                } else {
                    addEquipment(itemId);

                    // <Analytics Template>
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(itemId));
                    analytics.logEvent("selected_equip_id", bundle);
                    // </Analytics Template>
                }

                updateResultText();

                // rebuild Selected Equipment box
                final SelectedEquipAdapter gridPicAdapter_all = new SelectedEquipAdapter(MainActivity.this);
                gridSelected.setAdapter(gridPicAdapter_all);

                gridSelected.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id)
                    {
                        // The selected grid's position is used directly as the slot key; this
                        // holds because the slots are filled from 0 with no gaps.
                        int id_prefer = preferences.getInt(Integer.toString(position), -1);
                        removeEquipment(id_prefer);

                        // refresh the selected equipment icons
                        gridSelected.setAdapter(gridPicAdapter_all);

                        updateResultText();

                        // <Analytics Template>
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(id_prefer));
                        analytics.logEvent("removed_equip_id", bundle);
                        // </Analytics Template>
                    }
                });

                gridSelected.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                        // Long-pressing shows the name of the item in that slot, using the stored
                        // catalog id as the key into the catalog's equips.
                        int id_prefer = preferences.getInt(Integer.toString(position), -1);

                        Toast.makeText(MainActivity.this, "裝備名稱：" + itemCatalog.equips.get(id_prefer).name, Toast.LENGTH_SHORT).show();

                        return true;
                    }
                });

            }
        });
    }

    /**
     * Counts filled slots; since slots stay contiguous this equals the number of selected items,
     * and 6 means the list is full.
     */
    private int countEquipped() {
        int count = 0;
        for (int i = 0; i < 6; i++) {
            if (preferences.getInt(Integer.toString(i), -1) != -1) {
                count ++;
            }
        }

        return count;
    }

    // Clear button response function
    private void clearEquipment() {
        // clear removes every slot key, so each later getInt returns the -1 empty marker.
        preferences.edit().clear().apply();     // clear up the storage of selected equipments

        // clear up the display of result
        refreshEquipmentGrid();
        updateResultText();

        buttonClear.setEnabled(false);
        buttonShareWithTips.setEnabled(false);
        buttonShare.setEnabled(false);

        final SelectedEquipAdapter gridPicAdapter_all = new SelectedEquipAdapter(MainActivity.this);
        gridSelected.setAdapter(gridPicAdapter_all);
    }

    // refresh the result of equipment statics while item selection changed
    private void updateResultText() {

        // Sums the stats of the items in all filled slots, merges their notes, then rebuilds the
        // buffers and the displayed text and turns the action buttons on or off to match.
        Equip result = new Equip();

        // Get the numbers
        int[]equip = new int[6];// ids of the selected equipments
        // Reads all six slots; empty ones come back as -1 and are skipped in the loop below.
        for (int i = 0; i < 6; i++) {
            equip[i] = preferences.getInt(Integer.toString(i), -1);
            Logger.debug("equip["+i+"] = " + equip[i]);
        }

        // Compute the calculation
        for (int i = 0; i < 6; i++) {
            if (equip[i] != -1) {
                Equip entry = itemCatalog.equips.get(equip[i]);
                result.name = result.name == "" ? result.name : result.name + " + ";
                result.name += entry.name;
                result.attackSpeed += entry.attackSpeed;
                result.physicalAttack += entry.physicalAttack;
                result.moveSpeed += entry.moveSpeed;
                result.critRate += entry.critRate;
                result.lifeSteal += entry.lifeSteal;
                result.magicAttack += entry.magicAttack;
                result.cooldownReduction += entry.cooldownReduction;
                result.maxHp += entry.maxHp;
                result.magicDefense += entry.magicDefense;
                result.hpRegen += entry.hpRegen;
                result.maxMp += entry.maxMp;
                result.physicalDefense += entry.physicalDefense;
                result.mpRegen += entry.mpRegen;
                result.money += entry.money;

                // Notes are merged one line at a time, and a line is skipped when the accumulated
                // notes already contain it as text, so notes shared by several items appear once.
                // Example, starting from empty notes: A = "x\ny" and B = "y\nz" give "\nx\ny\nz".
                if (entry.notes != "") {
                    // For every time adding a new equipment, merge its notes line by line
                    String newNotes[] = entry.notes.split("\n");
                    for (String note : newNotes) {// to avoid adding the same item multiple time
                        if (!result.notes.contains(note)) {
                            result.notes += "\n";
                            result.notes += note;
                        }
                    }
                } else {
                    result.notes += entry.notes;
                }
            }
        }

        // Each call starts from empty buffers; trimToSize also shrinks their capacity again.
        headerBuffer.setLength(0);
        headerBuffer.trimToSize();
        statsBuffer.setLength(0);
        statsBuffer.trimToSize();
        notesBuffer.setLength(0);
        notesBuffer.trimToSize();

        // Money is written first with no newline, each later nonzero stat on its own line; the
        // five rate stats get a percent sign, and stats that sum to zero are left out.
        if (result.money != 0) statsBuffer.append("金額" + ": " + result.money);
        if (result.physicalAttack != 0) {statsBuffer.append("\n"); statsBuffer.append("物理攻擊" + ": " + result.physicalAttack);}
        if (result.magicAttack != 0) {statsBuffer.append("\n"); statsBuffer.append("魔法攻擊" + ": " + result.magicAttack);}
        if (result.physicalDefense != 0) {statsBuffer.append("\n"); statsBuffer.append("物理防禦" + ": " + result.physicalDefense);}
        if (result.magicDefense != 0) {statsBuffer.append("\n"); statsBuffer.append("魔法防禦" + ": " + result.magicDefense);}
        if (result.maxHp != 0) {statsBuffer.append("\n"); statsBuffer.append("最大生命" + ": " + result.maxHp);}
        if (result.attackSpeed != 0) {statsBuffer.append("\n"); statsBuffer.append("攻擊速度" + ": " + result.attackSpeed + "%");}
        if (result.lifeSteal != 0) {statsBuffer.append("\n"); statsBuffer.append("物理吸血" + ": " + result.lifeSteal + "%");}
        if (result.cooldownReduction != 0) {statsBuffer.append("\n"); statsBuffer.append("冷卻縮減" + ": " + result.cooldownReduction + "%");}
        if (result.critRate != 0) {statsBuffer.append("\n"); statsBuffer.append("暴擊率" + ": " + result.critRate + "%");}
        if (result.moveSpeed != 0) {statsBuffer.append("\n"); statsBuffer.append("跑速" + ": " + result.moveSpeed + "%");}
        if (result.maxMp != 0) {statsBuffer.append("\n"); statsBuffer.append("最大魔力" + ": " + result.maxMp);}
        if (result.hpRegen != 0) {statsBuffer.append("\n"); statsBuffer.append("每5秒回血" + ": " + result.hpRegen);}
        if (result.mpRegen != 0) {statsBuffer.append("\n"); statsBuffer.append("每5秒回魔" + ": " + result.mpRegen);}
        if (result.notes != "") notesBuffer.append(result.notes);

        String build = "";
        // When every summed stat is zero, including when nothing is selected, the placeholder
        // string is shown and clear and both shares are disabled; notes alone do not count as a
        // result. The share handlers rely on this exact string.
        if (statsBuffer.length() == 0) {
            build = getString(R.string.result_empty_text);
            buttonClear.setEnabled(false);
            buttonShareWithTips.setEnabled(false);
            buttonShare.setEnabled(false);
        } else {
            // Stats come first and then the notes, which already begin with a newline and so start
            // on the next line.
            build += statsBuffer.toString() + notesBuffer.toString();
            buttonClear.setEnabled(true);
            buttonShareWithTips.setEnabled(true);
            buttonShare.setEnabled(true);
        }

        resultView.setText(build);
    }
}
