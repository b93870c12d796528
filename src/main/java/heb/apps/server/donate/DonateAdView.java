package heb.apps.server.donate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import heb.apps.support.R;

/**
 * Layout holding a donate button that opens the DonateManager donation dialogs.
 */
public class DonateAdView extends RelativeLayout {
	
	private Button bt_donate;
	
	public DonateAdView(Context context) {
		super(context);
	}
	
	public DonateAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Must be called after construction, since the constructors inflate nothing. Each call
	 * inflates and adds another copy of the layout.
	 */
	public void init(final DonateManager dm) {
		LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root, the inflated layout's own layout_ attributes are not applied, and
		// addView gives it default parameters.
		View view = vi.inflate(R.layout.donate_ad, null);
		
		bt_donate = (Button) view.findViewById(R.id.button_donate);
		
		addView(view);
		
		bt_donate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dm.openDonateDialogs();
			}
		});
	}
	
}
