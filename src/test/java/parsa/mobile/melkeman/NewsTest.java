/*
 * Checks the news, occasion and FAQ lists, which ActivityLists picks by the "type" extra. Row
 * thumbnails arrive from ImageLoader in the background, so awaitImage polls while idling the main
 * looper until a loaded bitmap replaces the placeholder. News and occasion rows open
 * ActivityDetails, whose title, abstract, text and extra image views are checked. The FAQ test
 * checks that bringing the last row into view appends the next page.
 */
package parsa.mobile.melkeman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.Collections;

import org.junit.Test;

import parsa.mobile.melkeman.mm.components.NewsInfo;
import parsa.mobile.melkeman.mm.components.adapters.FaqAdapter;
import parsa.mobile.melkeman.mm.components.adapters.NewsAdapter;
import parsa.mobile.melkeman.mm.components.adapters.OcasionsAdapter;

public class NewsTest extends AppTest {

	private static ActivityLists list(int type) {
		return start(ActivityLists.class, new Intent().putExtra("type", type));
	}

	/** Waits until the ImageLoader has put the stand-in's 32x24 PNG (not the 48x48 placeholder) in the view. */
	private static void awaitImage(ImageView iv) {
		// Polls up to 1500 times, 20 ms apart, about 30 seconds in all. Each pass idles the main
		// looper so a posted bitmap can land, and the final assertTrue fails if none arrived.
		for (int i = 0; i < 1500 && !loaded(iv); i++) {
			sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(loaded(iv));
	}

	private static boolean loaded(ImageView iv) {
		Drawable d = iv.getDrawable();
		// A null drawable or one that is not a BitmapDrawable counts as not loaded.
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 32;
	}

	@Test
	public void newsRowsShowThumbnailsAndOpenTheText() {
		ActivityLists news = list(ActivityLists.TYPE_NEWS);
		ListView lv = news.findViewById(R.id.lists_lv);
		// The news list has 8 rows.
		assertEquals(8, lv.getCount());
		View row = lv.getChildAt(0);
		assertEquals("افتتاح خطوط جدید مترو و اثر آن بر قیمت ملک", text(row, R.id.tvTitle));
		awaitImage(row.findViewById(R.id.ivNews));
		shadowOf(lv).performItemClick(0);
		Intent intent = next(news);
		assertEquals(ActivityDetails.class.getName(), intent.getComponent().getClassName());
		ActivityDetails details = start(ActivityDetails.class, intent);
		// The title sits inside the ph_title header, so it is looked up under that view.
		assertEquals("افتتاح خطوط جدید مترو و اثر آن بر قیمت ملک", text(details.findViewById(R.id.ph_title), R.id.ph_tvTitle));
		assertEquals("خلاصه خبر: افتتاح خطوط جدید مترو و اثر آن بر قیمت ملک", text(details, R.id.tvAbstract));
		// four <br> collapse to one newline, a single <br> is one newline; two stay two
		assertEquals("افتتاح خطوط جدید مترو و اثر آن بر قیمت ملک.\nمتن کامل این خبر در اینجا آمده است.\nبرای اطلاعات بیشتر با ما در تماس باشید.",
				text(details, R.id.tvText));
		// This text is read straight from the adapter's model, so the newlines are already in
		// NewsInfo and not only in the view.
		assertEquals("راهنمای خرید آپارتمان نوساز.\n\nمتن کامل این خبر در اینجا آمده است.\nبرای اطلاعات بیشتر با ما در تماس باشید.",
				((NewsInfo) lv.getItemAtPosition(1)).getNews_text());
		NewsAdapter adapter = (NewsAdapter) lv.getAdapter();
		adapter.setList(Collections.singletonList(adapter.getItem(0)));
		assertEquals(1, adapter.getCount());
	}

	@Test
	public void occasionRowOpensItsTextAndAllItsImages() {
		ActivityLists ocasions = list(ActivityLists.TYPE_OCASION);
		ListView lv = ocasions.findViewById(R.id.lists_lv);
		assertEquals(5, lv.getCount());
		View row = lv.getChildAt(0);
		assertEquals("سوییت مبله برای اجاره", text(row, R.id.tvTitle));
		awaitImage(row.findViewById(R.id.ivOcasion));
		shadowOf(lv).performItemClick(0);
		ActivityDetails details = start(ActivityDetails.class, next(ocasions));
		assertEquals("سوییت مبله برای اجاره", text(details.findViewById(R.id.ph_title), R.id.ph_tvTitle));
		assertEquals("سوییت مبله برای اجاره\nبا قیمت مناسب و امکان بازدید.", text(details, R.id.tvText));
		ViewGroup main = details.findViewById(R.id.and_llMain);
		// The detail layout has five children; the last three, at index 2 to 4, are image views
		// for the occasion's images, and each is awaited.
		assertEquals(5, main.getChildCount());
		for (int i = 2; i < 5; i++)
			awaitImage((ImageView) main.getChildAt(i));
		OcasionsAdapter adapter = (OcasionsAdapter) lv.getAdapter();
		adapter.setList(Collections.singletonList(adapter.getItem(0)));
		assertEquals(1, adapter.getCount());
	}

	@Test
	public void faqPagesAppendAtTheListEnd() {
		ActivityLists faq = list(ActivityLists.TYPE_FAQ);
		ListView lv = faq.findViewById(R.id.lists_lv);
		assertEquals(10, lv.getCount());
		assertEquals("چگونه عضو شوم؟", text(lv.getChildAt(0), R.id.tvQuestion));
		assertEquals("از منوی ورود گزینه ثبت نام را انتخاب کنید.", text(lv.getChildAt(0), R.id.tvAnswer));
		// Selecting position 9 brings the last of the 10 rows into view. Once the looper is idled
		// and the load settles, the second page adds 2 rows.
		lv.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		settle();
		assertEquals(12, lv.getCount());
		FaqAdapter adapter = (FaqAdapter) lv.getAdapter();
		adapter.setList(Collections.singletonList(adapter.getItem(0)));
		assertEquals(1, adapter.getCount());
	}
}
