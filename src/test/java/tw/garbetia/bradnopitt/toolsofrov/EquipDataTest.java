/*
 * Loads the packaged equips asset under Robolectric and checks the counts, one parsed item, the
 * defaults for absent fields and lookup by name.
 */
package tw.garbetia.bradnopitt.toolsofrov;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EquipDataTest {

    @Test
    public void loadsCatalogFromAsset() {
        EquipData data = new EquipData(RuntimeEnvironment.getApplication(), true);
        assertEquals(4, data.filterCategories.size());
        assertEquals("防禦裝備", data.filterCategories.get(2));
        assertEquals(12, data.equips.size());

        Equip cloak = data.equips.get(10);
        assertEquals("守護披風", cloak.name);
        // category indexes filterCategories: 2 here matches the 防禦裝備 entry checked above.
        assertEquals(2, cloak.category);
        assertEquals(1100, cloak.money);
        assertEquals(60, cloak.magicDefense);
        assertEquals(900, cloak.maxHp);
        assertEquals(50, cloak.hpRegen);
        assertEquals(0, cloak.physicalDefense);
        assertEquals(10, cloak.index);
        assertEquals(R.drawable.e10, cloak.imageResId);
        assertEquals("", data.equips.get(0).notes);

        // The catalog spells this item AP法杖 at index 8, so the lookup ignores letter case; an
        // unknown name gives -1.
        assertEquals(8, data.findIdByName("ap法杖"));
        assertEquals(-1, data.findIdByName("不存在"));
    }
}
