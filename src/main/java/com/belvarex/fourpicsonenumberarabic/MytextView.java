/*
 * A TextView that picks its text size from its view id on every setText call: 70 for the coin
 * count, 50 for short minutes text, 20 for all else.
 */
package com.belvarex.fourpicsonenumberarabic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MytextView extends TextView {
	TextView textView = this;

	public MytextView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		setTextSize(20);
		if (this.getId() == R.id.numberofcoins) {
			setTextSize(70);
		}
		if (this.getId() == R.id.minutes) {
			// Minutes text of six or more characters keeps the size 20 set above.
			if (text.length() < 6) {
				setTextSize(50);
			}
		}

		super.setText(text, type);
	}

}
