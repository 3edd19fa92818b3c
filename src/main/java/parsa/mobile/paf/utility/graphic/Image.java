/*
 * Wraps an Android BitmapDrawable and adds factories that build images from a solid fill, a file
 * path, an existing Bitmap, encoded bytes or an ARGB pixel array. Every constructor keeps the
 * given Context and passes its Resources to the superclass. Most factories end in the
 * Context-and-Bitmap constructor. getRGB checks the region, scanlength and array bounds before it
 * copies pixels out through Bitmap.getPixels. dispose recycles the bitmap, and once it is recycled
 * its pixels can no longer be read.
 */
package parsa.mobile.paf.utility.graphic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class Image extends BitmapDrawable {
    private Context context;

    /**
     * No bitmap is given to the superclass, so getBitmap has nothing to return and getWidth falls
     * back to its catch path.
     */
    public Image(Context context)
    {
        this.context=context;
    }

    public Image(Context context, String path) {
        super(context.getResources(), path);
        this.context=context;
    }

    public Image(Context context, Bitmap _bmp) {
        super(context.getResources(),_bmp);
        this.context=context;
    }

    public static Image createImage(Context context, int w, int h)
    {
        // Holds one ARGB int per pixel, for example w=3 and h=2 give 6 entries. A negative product
        // throws NegativeArraySizeException, and Bitmap.createBitmap rejects a zero width or
        // height.
        int[] rgb=new int[w*h];
        int i=0,len=rgb.length;
        for(;i<len;i++)
        {
            rgb[i]= Color.WHITE;
        }
       return new Image(context,Bitmap.createBitmap(rgb,w,h,Bitmap.Config.ARGB_8888));

    }


    /**
     * The color is stored as given, so its alpha byte is kept by the ARGB_8888 config.
     */
    public static Image createImage(Context context, int w, int h,int color)
    {
        int[] rgb=new int[w*h];
        int i=0,len=rgb.length;
        for(;i<len;i++)
        {
            rgb[i]= color;
        }
        return new Image(context,Bitmap.createBitmap(rgb,w,h,Bitmap.Config.ARGB_8888));
    }

    public int getWidth() {
        int width=0;
        try
        {
            width=super.getBitmap().getWidth();

        }
        catch(Exception e)
        {
            // falls back to a width of 1 when no bitmap is available
            width++;
        }
        return width;
    }

    public int getHeight() {
        return super.getBitmap().getHeight();
    }

    /**
     * Any failure in the path constructor becomes an IOException with the message "error", and the
     * original cause is not attached.
     */
    public static Image createImage(Context context, String path) throws IOException {
        Image bmp;
        try {
            bmp =new Image(context,path);
        } catch (Exception e) {
            throw new IOException("error");
        }
        return bmp;
    }
   public static Image createImage(Context context, Bitmap bitmap) throws IOException {
        Image bmp;
        try {
            bmp =new Image(context,bitmap);
        } catch (Exception e) {
            throw new IOException("error");
        }
        return bmp;
    }

    /**
     * BitmapFactory.decodeByteArray returns null for bytes it cannot decode, so the resulting
     * Image then has no bitmap.
     */
    public static Image createImage(Context context, byte[] data, int offset, int length) {
        return new Image(context,BitmapFactory.decodeByteArray(data,offset,length));
    }

    public static Image createImage(Image scaledResource) {
        return null;
    }

    /**
     * Copies a width-by-height region starting at (x, y) into argb, with row i starting at offset
     * + i*scanlength. For example, width 4, height 3, scanlength 4 and offset 0 need argb.length
     * of at least 12.
     */
    public void getRGB(int[] argb, int offset, int scanlength, int x, int y, int width, int height) {
        // An empty region returns before any other check, so even a null argb is accepted here.
        if (width <= 0 || height <= 0) {
            return;
        }
        if (x < 0 || y < 0 || (x + width) > this.getWidth() || (y + height) > this.getHeight()) {
            throw new IllegalArgumentException("Specified area exceeds bounds of image");
        }
        if (Math.abs(scanlength) < width) {
            throw new IllegalArgumentException("abs value of scanlength is less than width");
        }
        if (argb == null) {
            throw new NullPointerException("null rgbData");
        }
        // Ensures the first row fits; the checks below cover the last row.
        if ((offset < 0) || ((offset + width) > argb.length)) {
            throw new ArrayIndexOutOfBoundsException();
        }
        if (scanlength < 0) {
            // With a negative scanlength, rows are written backwards from offset. For example,
            // offset 8, scanlength -4 and height 3 reach index 0, which passes.
            if ((offset + (height - 1) * scanlength) < 0) {
                throw new ArrayIndexOutOfBoundsException();
            }
        } else if (((offset + (height - 1) * scanlength + width) > argb.length)) {
            throw new ArrayIndexOutOfBoundsException();
        }
        getBitmap().getPixels(argb, offset, scanlength, x, y, width, height);
    }

    public static Image createRGBImage(Context context, int[] rgb, int width, int height,boolean processAlpha) {
        if(rgb==null){
            throw new NullPointerException();
        }
        if(width<=0||height<=0){
            throw new IllegalArgumentException();
        }
        int[] newrgb= rgb;
        if(!processAlpha){
            newrgb=new int[rgb.length];
            for(int i=0;i<rgb.length;i++){
                // Forces alpha to fully opaque and keeps the RGB bits, for example 0x80123456
                // becomes 0xFF123456. The caller's array is left unchanged.
                newrgb[i]=0xFF000000|(0xFFFFFF&rgb[i]);
            }
        }

        return new Image(context,Bitmap.createBitmap(newrgb,width,height, Bitmap.Config.ARGB_8888));
    }

    /**
     * Exceptions from recycling or finalize are printed and not rethrown.
     */
    public void dispose() {
        try {
            if (getBitmap() != null)
                getBitmap().recycle();
            super.finalize();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
