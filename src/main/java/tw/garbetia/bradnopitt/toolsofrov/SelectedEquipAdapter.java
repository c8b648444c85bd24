/*
 * Shows images for the equipment picked in six slots. The slots are stored in
 * MainActivity.preferences under the keys "0" to "5", each holding an equip id, with -1 meaning
 * empty. getCount counts the filled slots, and getView shows the image for the equip in the slot
 * at that position.
 */
package tw.garbetia.bradnopitt.toolsofrov;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class SelectedEquipAdapter extends BaseAdapter {
	private Context context;
	
	public SelectedEquipAdapter(Context c) {
		this.context = c;
		// Built with filter true so that equips is filled. Each adapter parses the asset again.
		equips = new EquipData(context, true);
	}
	
	public int getCount() {
		int count = 0;
		for (int i = 0; i < 6; i++) {
			if (MainActivity.preferences.getInt(Integer.toString(i), -1) != -1) {
				count++;
			}
		}
		return count;
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	EquipData equips;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.grid_selected, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.grid_image_selected);
		// The position is used directly as the slot key, and the stored id is then looked up as an
		// equips map key.
		int equipId = MainActivity.preferences.getInt(Integer.toString(position), -1);
		if (equipId != -1) {
			imageView.setImageResource(equips.equips.get(equipId).imageResId);
		}
		return view;
	} 
}
