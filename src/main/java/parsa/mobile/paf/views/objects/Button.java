/*
 * A platform button that can take its typeface from a font file in the app's assets. The font path
 * can be given to a constructor, to setFont or through the fontPath XML attribute. The attribute
 * constructors store the context before reading attributes, since loadStateFromAttrs and setFont
 * both use it. The plain constructor reads no attributes.
 */
package parsa.mobile.paf.views.objects;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import parsa.mobile.paf.R;
import parsa.mobile.paf.utility.Utils;

public class Button extends android.widget.Button implements ObjectBase {

	private Context context;

	public Button(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		loadStateFromAttrs(attrs);
	}

	public Button(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
		loadStateFromAttrs(attrs);
	}

	public Button(Context context) {
		super(context);
		this.context = context;
	}

	public Button(Context context, String fontPath) {
		super(context);
		
		this.context = context;
		Typeface custom_font = Typeface.createFromAsset(context.getAssets(),
				fontPath);
		this.setTypeface(custom_font);
	}
	
	public void setFont(String fontPath) {
		Typeface custom_font = Typeface.createFromAsset(context.getAssets(),
				fontPath);
		this.setTypeface(custom_font);
	}

	@Override
	public void loadStateFromAttrs(AttributeSet attrs) {
		// Only attributes actually set on the element are visited, by index, through getIndexCount
		// and getIndex.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Button);
		
		final int N = typedArray.getIndexCount();
		
		for (int i = 0; i < N; ++i) {
		
			int attr = typedArray.getIndex(i);
			
			switch (attr) {
			// Other attributes are ignored.
			case R.styleable.Button_fontPath:
				String fontPath = typedArray.getString(attr);
				if (!Utils.IsNullOrEmpty(fontPath)) {
					setFont(fontPath);
				}
				break;
			}
		
		}
		
		// Recycling returns the TypedArray for reuse, so it must not be read after this.
		typedArray.recycle();
	}
}
