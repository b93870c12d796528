/*
 * Compound view that inflates a layout holding a rotating HakdashotView and a buy button. It
 * forwards list loading and the button's click listener to those two children. Optional XML
 * attributes style the button when the view is declared in a layout.
 */
package heb.apps.server.hakdashot;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import heb.apps.support.R;
import heb.apps.util.DrawableSupport;

import java.util.ArrayList;

public class LimudHakdashotView extends RelativeLayout {

    private HakdashotView hv_hakdashot;
    private Button bt_buyHakdasha;


    public LimudHakdashotView(Context context) {
        super(context);
        init(context, null);
    }

    public LimudHakdashotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * attrs is null when the view is created from code; the layout's own button styling is then
     * kept.
     */
    protected void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.limud_hakdashot_view, this);
        hv_hakdashot = (HakdashotView) findViewById(R.id.hakdashotView_hakdashot);
        bt_buyHakdasha = (Button)findViewById(R.id.button_buyHakdasha);

        if (attrs != null){
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LimudHakdashotView);
            Drawable buttonBackgroundDrawable = ta.getDrawable(R.styleable.LimudHakdashotView_button_background_res);
            if (buttonBackgroundDrawable != null){
                DrawableSupport.setBackgroundDrawable(bt_buyHakdasha, buttonBackgroundDrawable);
            }

            String buttonTextColor = ta.getString(R.styleable.LimudHakdashotView_button_text_color);
            if (buttonTextColor != null){
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException for any other string, which would fail the inflation.
                int textColor = Color.parseColor(buttonTextColor);
                setButtonTextColor(textColor);
            }

            // The TypedArray must be recycled once its values have been read.
            ta.recycle();
        }
    }

    /**
     * Passing null or an empty list stops any running rotation and leaves the last text on screen.
     */
    public void loadHakdashot(ArrayList<Hakdasha> hakdashot){
        hv_hakdashot.loadHakdashot(hakdashot);
    }

    public ArrayList<Hakdasha> getHakdashot(){
        return hv_hakdashot.getHakdashot();
    }

    public void setOnBuyHakdashaClickListener(View.OnClickListener onClickListener){
        bt_buyHakdasha.setOnClickListener(onClickListener);
    }

    public void setButtonTextColor(int textColor){
        bt_buyHakdasha.setTextColor(textColor);
    }

    public void setButtonBackgroundRes(int resId){
        bt_buyHakdasha.setBackgroundResource(resId);
    }
}
