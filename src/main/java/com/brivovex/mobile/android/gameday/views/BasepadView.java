package com.brivovex.mobile.android.gameday.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;

/**
 * The state of the bases and the count of a game in progress: an image of the runners on base
 * over the balls and strikes ("2-1") and the outs ("1 out").
 */
public class BasepadView extends LinearLayout {

    private final ImageView basesImage;
    private final TextView countLabel;
    private final TextView outsLabel;

    public BasepadView(Context context) {
        this(context, null);
    }

    public BasepadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_basepad, this);
        basesImage = (ImageView) findViewById(R.id.basepad_bases_image);
        countLabel = (TextView) findViewById(R.id.basepad_count);
        outsLabel = (TextView) findViewById(R.id.basepad_outs);
    }

    /**
     * @param basesState the image of the runners on base, none if unknown
     * @param balls      the balls of the count
     * @param strikes    the strikes of the count
     * @param outs       the outs of the inning
     */
    public void update(Drawable basesState, String balls, String strikes, String outs) {
        basesImage.setImageDrawable(basesState);
        // INVISIBLE rather than GONE, so the count and outs keep their place when the bases are
        // unknown.
        basesImage.setVisibility(basesState == null ? INVISIBLE : VISIBLE);
        countLabel.setText(getResources().getString(R.string.basepad_count, orZero(balls), orZero(strikes)));
        // Null or empty outs count as 0. A value that is not an integer, such as "two", throws
        // NumberFormatException.
        final int outCount = Integer.parseInt(orZero(outs));
        outsLabel.setText(getResources().getQuantityString(R.plurals.basepad_outs, outCount, outCount));
    }

    private static String orZero(String value) {
        // The value is trimmed, so " 2 " shows and parses as 2.
        return TextUtils.isEmpty(value) ? "0" : value.trim();
    }
}
