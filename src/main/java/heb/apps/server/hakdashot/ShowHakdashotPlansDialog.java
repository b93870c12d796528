/*
 * Builds a single-choice dialog that lists each HakdashaPlan as its name followed by its price in
 * brackets, e.g. "Gold (20)". Tapping a row only records its index. Pressing Next looks up the
 * plan at that index and passes it to the listener, if one is set. Cancel just closes the dialog.
 */
package heb.apps.server.hakdashot;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;

import heb.apps.support.R;

import java.util.ArrayList;

public class ShowHakdashotPlansDialog extends AlertDialog.Builder {
	
	/**
	 * Starts at 0, matching the row checked when the dialog opens, so pressing Next without
	 * tapping a row selects the first plan.
	 */
	private int selectedHakdashaPlanI = 0;
	
	private OnSelectHakdashaPlanListener onSelectHakdashaPlanListener = null;
	
	public interface OnSelectHakdashaPlanListener {
		public void onHakdashaPlanSelected(HakdashaPlan hakdashaPlan);
	}

	public ShowHakdashotPlansDialog(Context context, final ArrayList<HakdashaPlan> hakdashotPlans) {
		super(context);
		
		CharSequence[] items = new CharSequence[hakdashotPlans.size()];
		for (int i = 0; i < items.length; i++) {
			HakdashaPlan hp = hakdashotPlans.get(i);
			String text = hp.getName() + " ("+hp.getPrice()+")";
			items[i] = new SpannableString(text);
		}
		
		setTitle(R.string.add_hakdasha);
		setSingleChoiceItems(items, selectedHakdashaPlanI, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectedHakdashaPlanI = which;
			}
		});
		
		setPositiveButton(R.string.next, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The plan is resolved at click time from the list captured by the constructor, so
				// it reflects the last row tapped.
				HakdashaPlan hakdashaPlan = hakdashotPlans.get(selectedHakdashaPlanI);
				if (onSelectHakdashaPlanListener != null)
					onSelectHakdashaPlanListener.onHakdashaPlanSelected(hakdashaPlan);
			}
		});
		
		setNegativeButton(android.R.string.cancel, null);
		
		
	}
	
	public void setOnSelectHakdashaPlanListener(OnSelectHakdashaPlanListener onSelectHakdashaPlanListener) {
		this.onSelectHakdashaPlanListener = onSelectHakdashaPlanListener;
	}
}
