/*
 * Checks Image under Robolectric's native graphics, so the pixels are real. The checks cover solid
 * fills, getRGB copying a region into an array with an offset and scanlength, opaque alpha from
 * createRGBImage when its flag is false, a plain image filled white, and decoding PNG bytes.
 */
package parsa.mobile.paf.utility.graphic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTest {

	@Test
	public void imagesAreBuiltFromColoursPixelsAndBytesAndReadBack() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Image red = Image.createImage(context, 3, 2, Color.RED);
		int[] argb = new int[8];
		// Offset 1 and scanlength 3 place the six pixels of the 3 by 2 image in slots 1 to 6,
		// leaving the first and last slots at 0.
		red.getRGB(argb, 1, 3, 0, 0, 3, 2);
		assertArrayEquals(new int[] { 0, Color.RED, Color.RED, Color.RED, Color.RED, Color.RED, Color.RED, 0 }, argb);
		// An x of 1 with width 3 runs past the right edge and is rejected. A 5-slot array is too
		// short for six pixels.
		assertThrows(IllegalArgumentException.class, () -> red.getRGB(argb, 0, 3, 1, 0, 3, 2));
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> red.getRGB(new int[5], 0, 3, 0, 0, 3, 2));
		// With width 0 there is nothing to copy, and the null array raises no error.
		red.getRGB(null, 0, 3, 0, 0, 0, 2);

		// With the flag false, each input pixel's alpha byte is replaced by FF, so 0x00123456
		// reads back as 0xFF123456.
		Image opaque = Image.createRGBImage(context, new int[] { 0x00123456, 0x00654321 }, 2, 1, false);
		opaque.getRGB(argb, 0, 2, 0, 0, 2, 1);
		assertEquals(0xFF123456, argb[0]);
		assertEquals(0xFF654321, argb[1]);
		assertEquals(Color.WHITE, Image.createImage(context, 1, 1).getBitmap().getPixel(0, 0));

		byte[] png = getClass().getResourceAsStream("/stubs/image.png").readAllBytes();
		Image decoded = Image.createImage(context, png, 0, png.length);
		assertEquals(32, decoded.getWidth());
		assertEquals(24, decoded.getHeight());
		// Three bytes that are not an image still produce an image, one pixel wide.
		assertEquals(1, Image.createImage(context, new byte[] { 1, 2, 3 }, 0, 3).getWidth());
	}
}
