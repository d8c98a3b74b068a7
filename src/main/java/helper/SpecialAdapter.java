/*
 * Passes every argument unchanged to SimpleAdapter, so from and to must line up by index, and each
 * key's value lands in the view at the same position.
 */
package helper;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * List adapter of the screens: binds the value of each key in from to the view of the same index
 * in to, in every row of the given layout.
 */
public class SpecialAdapter extends SimpleAdapter {

	public SpecialAdapter(Context context, List<? extends Map<String, ?>> items, int resource,
			String[] from, int[] to) {
		super(context, items, resource, from, to);
	}
}
