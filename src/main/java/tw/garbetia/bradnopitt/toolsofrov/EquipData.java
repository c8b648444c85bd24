/*
 * Reads the bundled asset named equips as one JSON object. Only when filter is true does it fill
 * filterCategories, date and the equips map from that object. Both maps use the integer keys 0, 1,
 * 2 and so on, read from the matching string keys of a JSON object, so those keys must run from
 * "0" up to length-1. The adapters read equips by position, and findIdByName searches it by name.
 */
package tw.garbetia.bradnopitt.toolsofrov;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class EquipData {
	/**
	 * Stays null when filter is false or the date cannot be read.
	 */
	String date = null;
	/**
	 * Parsed root object. It stays null if the asset cannot be read or parsed.
	 */
	JSONObject json = null;
	Map<Integer, Equip> equips = new HashMap<Integer, Equip>();
	Map<Integer, String> filterCategories = new HashMap<Integer, String>();
	public EquipData(Context context, boolean filter) {
		String jsonString = null;
		try {
			InputStream is = null;
			try {
				is = context.getAssets().open("equips");
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The buffer is sized from available() and filled with a single read call.
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();
			jsonString = new String(buffer, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if (jsonString != null) {
			try {
				json = new JSONObject(jsonString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// With filter false only json is set. equips stays empty, so an adapter built on it has
		// zero items.
		if (filter) {
			try {
				JSONObject subJson = json.getJSONObject("filter_category");
				// Keys "0", "1" and "2" give length 3 and map keys 0 to 2. Each section has its
				// own try, so a failure here still lets date and equips load.
				for (int i = 0; i < subJson.length(); i++) {
					filterCategories.put(i, subJson.getString(Integer.toString(i)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
			try {
				date = json.getString("date");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
			try {
				JSONObject subJson = json.getJSONObject("equips");
				for (int i = 0; i < subJson.length(); i++) {
					// Each item must sit under the string form of its position; a missing key
					// throws JSONException.
					JSONObject subItemJsonObject = subJson.getJSONObject(Integer.toString(i));
					
					// Each stat must be an integer string, and null or missing values become 0. A
					// null or missing name or notes becomes "". The image is the drawable
					// named e plus the key, for example e12.
					Equip equip = new Equip();
					//攻擊速度
					equip.attackSpeed = subItemJsonObject.isNull("attack_speed")?0:Integer.parseInt(subItemJsonObject.getString("attack_speed"));
					//物理攻擊
					equip.physicalAttack = subItemJsonObject.isNull("physical_attack")?0:Integer.parseInt(subItemJsonObject.getString("physical_attack"));
					//跑速
					equip.moveSpeed = subItemJsonObject.isNull("run_speed")?0:Integer.parseInt(subItemJsonObject.getString("run_speed"));
					//暴擊率
					equip.critRate = subItemJsonObject.isNull("big_attack")?0:Integer.parseInt(subItemJsonObject.getString("big_attack"));
					//名子
					equip.name = subItemJsonObject.isNull("name")?"":subItemJsonObject.getString("name");
					//物理吸血
					equip.lifeSteal = subItemJsonObject.isNull("physical_attack_life_back")?0:Integer.parseInt(subItemJsonObject.getString("physical_attack_life_back"));
					//魔法攻擊
					equip.magicAttack = subItemJsonObject.isNull("magic_attack")?0:Integer.parseInt(subItemJsonObject.getString("magic_attack"));
					//CD
					equip.cooldownReduction = subItemJsonObject.isNull("cool_down")?0:Integer.parseInt(subItemJsonObject.getString("cool_down"));
					//類型
					equip.category = subItemJsonObject.isNull("filter")?0:Integer.parseInt(subItemJsonObject.getString("filter"));
					//最大生命
					equip.maxHp = subItemJsonObject.isNull("max_life")?0:Integer.parseInt(subItemJsonObject.getString("max_life"));
					//魔防
					equip.magicDefense = subItemJsonObject.isNull("magic_defense")?0:Integer.parseInt(subItemJsonObject.getString("magic_defense"));
					//敘述
					equip.notes = subItemJsonObject.isNull("tooltip_tip")?"":subItemJsonObject.getString("tooltip_tip");
					//每5秒生命恢復
					equip.hpRegen = subItemJsonObject.isNull("life_back")?0:Integer.parseInt(subItemJsonObject.getString("life_back"));
					//最大魔力
					equip.maxMp = subItemJsonObject.isNull("max_magic")?0:Integer.parseInt(subItemJsonObject.getString("max_magic"));
					//物防
					equip.physicalDefense = subItemJsonObject.isNull("physical_defense")?0:Integer.parseInt(subItemJsonObject.getString("physical_defense"));
					//每5秒魔力恢復
					equip.mpRegen = subItemJsonObject.isNull("magic_back")?0:Integer.parseInt(subItemJsonObject.getString("magic_back"));
					//金額
					equip.money = subItemJsonObject.isNull("money")?0:Integer.parseInt(subItemJsonObject.getString("money"));
					//圖片ID
					equip.imageResId = context.getResources().getIdentifier("e"+i, "drawable", context.getPackageName());
					// Repeats the map key. findIdByName returns this value.
					equip.index = i;
					equips.put(i, equip);
				}
			} catch (JSONException e) {
				// A JSONException ends the loop, but the entries added before the failing one are
				// kept.
				Logger.error(e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Case-insensitive scan over keys 0 to size-1. It returns the index of the first matching
	 * name, or -1 when nothing matches, including when no entries were loaded.
	 */
	public int findIdByName(String name) {
		for (int i = 0; i < equips.size(); i++) {
			if (name.equalsIgnoreCase(equips.get(i).name)) {
				return equips.get(i).index;
			}
		}
		return -1;
	}
}
