/*
 * A text view that can take its typeface from a font file in the app's assets. The font path can
 * be given to a constructor, to setFont or through the fontPath attribute in XML. The context is
 * stored before loadStateFromAttrs runs, since that method reads styled attributes and loads
 * assets through it. The plain constructors read no attributes.
 */
package parsa.mobile.paf.views.objects;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import parsa.mobile.paf.R;
import parsa.mobile.paf.utility.Utils;

public class Textview extends TextView implements ObjectBase {

	private Context context;

	public Textview(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		loadStateFromAttrs(attrs);
	}

	public Textview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;

		loadStateFromAttrs(attrs);
	}
	
	public Textview(Context context) {
		super(context);
		this.context = context;
	}

	public Textview(Context context, String fontPath) {
		super(context);
		this.context = context;

		Typeface custom_font = Typeface.createFromAsset(context.getAssets(),
				fontPath);
		this.setTypeface(custom_font);
	}

	@Override
	public void loadStateFromAttrs(AttributeSet attrs) {
		// Only attributes present on the element are visited, through getIndexCount and getIndex.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Textview);
		
		final int N = typedArray.getIndexCount();
		
		for (int i = 0; i < N; ++i) {
		
			int attr = typedArray.getIndex(i);
			
			switch (attr) {
			// An empty or null font path keeps the default typeface.
			case R.styleable.Textview_fontPath:
				String fontPath = typedArray.getString(attr);
				if (!Utils.IsNullOrEmpty(fontPath)) {
					setFont(fontPath);
				}
				break;
			}
		
		}
		
		// The TypedArray is released for reuse once the loop ends, so it must not be read after
		// this.
		typedArray.recycle();
	}

	public void setFont(String fontPath) {
		Typeface custom_font = Typeface.createFromAsset(context.getAssets(),
				fontPath);
		this.setTypeface(custom_font);
	}
}
