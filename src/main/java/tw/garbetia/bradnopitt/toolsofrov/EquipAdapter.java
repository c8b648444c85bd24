/*
 * Builds grid cells for the equipment in an EquipData, one cell per entry in its equips map, using
 * the position as the map key. mode chooses the layout and the text. Mode 0 shows the name and
 * price. Any other mode shows the name followed by one line for each nonzero stat. A new view is
 * inflated on every getView call.
 */
package tw.garbetia.bradnopitt.toolsofrov;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class EquipAdapter extends BaseAdapter {
	/**
	 * Shared buffer for the detailed text. It is emptied before each detailed cell is built.
	 */
	StringBuilder description = new StringBuilder(500);
	private Context context;
	/**
	 * 0 selects grid_single with name and price; any other value selects grid_shortcut with the
	 * full stat list.
	 */
	private int mode;
	private final EquipData equips;
	
	public EquipAdapter(Context c, EquipData equips, int mode) {
		this.context = c;
		this.equips = equips;
		this.mode = mode;
	}
	
	public int getCount() {
		// getView fetches equips.get(position), so keys 0 to count-1 must all be present in the
		// map.
		return equips.equips.size();
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The inflated view has a null root, so the parent is not used when the view is created.
		View view = inflater.inflate(mode==0?R.layout.grid_single:R.layout.grid_shortcut, null);
		TextView textView = (TextView) view.findViewById(R.id.grid_text);
		ImageView imageView = (ImageView) view.findViewById(R.id.grid_image);
		
		if (mode == 0) {
			// Gives two lines. For example, an item with money 300 shows its name, then 300 on the
			// next line, even when the price is 0.
			textView.setText(equips.equips.get(position).name+"\n"+equips.equips.get(position).money);
		}
		else {
			// Clears the previous cell's text. trimToSize may also release the spare capacity.
			description.setLength(0);
			description.trimToSize();
			description.append(equips.equips.get(position).name);
			
			// Each stat adds its own newline first, so the name always stays on the first line.
			// For example, money 300 with every other stat 0 gives just the name and one price
			// line.
			if (equips.equips.get(position).money != 0) {
				description.append("\n");
				description.append("金額: "+equips.equips.get(position).money);
			}
			if (equips.equips.get(position).physicalAttack != 0) {
				description.append("\n");
				description.append("物理攻擊: "+equips.equips.get(position).physicalAttack);
			}
			if (equips.equips.get(position).magicAttack != 0) {
				description.append("\n");
				description.append("魔法攻擊: "+equips.equips.get(position).magicAttack);
			}
			if (equips.equips.get(position).physicalDefense != 0) {
				description.append("\n");
				description.append("物理防禦: "+equips.equips.get(position).physicalDefense);
			}
			if (equips.equips.get(position).magicDefense != 0) {
				description.append("\n");
				description.append("魔法防禦: "+equips.equips.get(position).magicDefense);
			}
			if (equips.equips.get(position).maxHp != 0) {
				description.append("\n");
				description.append("最大生命: "+equips.equips.get(position).maxHp);
			}
			// These five stats (attack speed, life steal, cooldown, crit rate and move speed) get
			// a trailing % sign. The others are shown as plain numbers.
			if (equips.equips.get(position).attackSpeed != 0) {
				description.append("\n");
				description.append("攻擊速度: "+equips.equips.get(position).attackSpeed+"%");
			}
			if (equips.equips.get(position).lifeSteal != 0) {
				description.append("\n");
				description.append("物理吸血: "+equips.equips.get(position).lifeSteal+"%");
			}
			if (equips.equips.get(position).cooldownReduction != 0) {
				description.append("\n");
				description.append("冷卻縮減: "+equips.equips.get(position).cooldownReduction+"%");
			}
			if (equips.equips.get(position).critRate != 0) {
				description.append("\n");
				description.append("暴擊率: "+equips.equips.get(position).critRate+"%");
			}
			if (equips.equips.get(position).moveSpeed != 0) {
				description.append("\n");
				description.append("跑速: "+equips.equips.get(position).moveSpeed+"%");
			}
			if (equips.equips.get(position).maxMp != 0) {
				description.append("\n");
				description.append("最大魔力: "+equips.equips.get(position).maxMp);
			}
			if (equips.equips.get(position).hpRegen != 0) {
				description.append("\n");
				description.append("每5秒回血: "+equips.equips.get(position).hpRegen);
			}
			if (equips.equips.get(position).mpRegen != 0) {
				description.append("\n");
				description.append("每5秒回魔: "+equips.equips.get(position).mpRegen);
			}
			// EquipData stores missing notes as "", so an item without notes adds no extra line.
			if (!"".equals(equips.equips.get(position).notes)) {
				description.append("\n"+equips.equips.get(position).notes);
			}
		
			textView.setText(description);
		}
		
		// Both modes set the image from imageResId.
		imageView.setImageResource(equips.equips.get(position).imageResId);
		return view;
	} 
}
