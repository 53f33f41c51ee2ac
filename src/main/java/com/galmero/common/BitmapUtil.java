/*
 * Bitmap helpers that mostly follow one pattern: allocate a new bitmap, wrap it in a Canvas and
 * draw the source through chosen Rects to copy, crop, scale, letterbox or mask it. The blur
 * methods then run ScriptIntrinsicBlur in place on an Allocation backed by that bitmap, and
 * blurCenter chains the private blur with blur2 for two passes. saveBmp writes a 24-bit BMP
 * through the little-endian writeWord, writeDword and writeLong helpers in header order. Nothing
 * is shared between calls.
 */
package com.galmero.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.view.View.MeasureSpec;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
    private final static String TAG = "BitmapUtil";

    public static Drawable BitmapToDrawable(Bitmap bitmap) {
        return new BitmapDrawable(bitmap);
    }

    /**
     * With center false, the whole source is scaled into width×height; with center true, an
     * unscaled width×height window is cut from its middle. Example: a 1280×720 source at 800×480
     * gives srcRect left 240, right 1040, top 120, bottom 600.
     */
    @SuppressLint("InlinedApi")
    private static Bitmap blur(Context context, Bitmap bitmap, int width, int height,
                               float radius, boolean center) {
        Bitmap dest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        Rect srcRect;
        if (!center) {
            srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        } else {
            srcRect = new Rect();
            srcRect.left = (bitmap.getWidth() - width) / 2;
            srcRect.right = srcRect.left + width;
            srcRect.top = (bitmap.getHeight() - height) / 2;
            srcRect.bottom = srcRect.top + height;
        }
        Rect descRect = new Rect(0, 0, width, height);
        canvas.drawBitmap(bitmap, srcRect, descRect, null);
        RenderScript rs = RenderScript.create(context);
        // Allocate shared memory with our bitmap
        Allocation input = Allocation.createFromBitmap(rs, dest);
        // Use a blurring script from the library
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, input.getElement());
        blur.setInput(input);
        blur.setRadius(radius);
        // The same Allocation is both input and output, so the blur overwrites the pixels it reads
        // before copyTo moves them into dest.
        blur.forEach(input);
        // Copy our fancy Renderscript blurred bitmap back into our dest
        // bitmap
        input.copyTo(dest);
        rs.destroy();
        return dest;
    }

    /**
     * Blurs the region of srcBitmap at blurView's position in its parent and sets it as the view's
     * background. The view must already be measured, because a zero width or height makes
     * createBitmap throw.
     */
    public static void blur(Bitmap srcBitmap, View blurView, float radius) {
        int width = blurView.getMeasuredWidth();
        int height = blurView.getMeasuredHeight();
        Bitmap dest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        // Negative offsets move that region to (0,0): a view at left 100, top 50 shows srcBitmap
        // from (100,50) onward.
        int srcLeft = -blurView.getLeft();
        int srcTop = -blurView.getTop();
        canvas.drawBitmap(srcBitmap, srcLeft, srcTop, null);
        RenderScript rs = RenderScript.create(blurView.getContext());
        // Allocate shared memory with our bitmap
        Allocation input = Allocation.createFromBitmap(rs, dest);
        // Use a blurring script from the library
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, input.getElement());
        blur.setInput(input);
        blur.setRadius(radius);
        blur.forEach(input);
        // Copy our fancy Renderscript blurred bitmap back into our dest
        // bitmap
        input.copyTo(dest);
        blurView.setBackground(new BitmapDrawable(blurView.getResources(), dest));
        rs.destroy();
    }

    public static Bitmap blur2(Context context, Bitmap bitmap, int width, int height) {
        try {
            // Radius 25 is the largest ScriptIntrinsicBlur accepts; any exception is logged and
            // null is returned.
            Bitmap blurBitmap = blur(context, bitmap, width, height, 25f, false);
            if (blurBitmap != null) {
                return blurBitmap;
            }
        } catch (Exception ex) {
            LogUtil.LOGE(TAG, "blur2:" + ex.toString());
        }
        return null;
    }

    public static Bitmap blurCenter(Context context, Bitmap bitmap, int width, int height) {
        Bitmap blurBitmap = null;
        try {
            blurBitmap = blur(context, bitmap, width, height, 25f, true);
            if (blurBitmap != null) {
                // The cropped blur is already width×height, so blur2 redraws it 1:1 and blurs it
                // again for a stronger result. blur2 catches its own exceptions and returns null
                // instead.
                return blur2(context, blurBitmap, width, height);
            }
        } catch (Exception ex) {
            if (blurBitmap != null) {
                blurBitmap.recycle();
            }
            LogUtil.LOGE(TAG, "blurCenter:" + ex.toString());
        }
        return null;
    }

    /**
     * Crops without scaling: a 500×500 source and a 300×200 target give a window at left 100, top
     * 150.
     */
    public static Bitmap centerBitmap(Bitmap bitmap, int dstWidth, int dstHeight) {
        Bitmap dest = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        Rect srcdescRect = new Rect();
        srcdescRect.left = (bitmap.getWidth() - dstWidth) / 2;
        srcdescRect.right = srcdescRect.left + dstWidth;
        srcdescRect.top = (bitmap.getHeight() - dstHeight) / 2;
        srcdescRect.bottom = srcdescRect.top + dstHeight;
        Rect descRect = new Rect(0, 0, dstWidth, dstHeight);
        canvas.drawBitmap(bitmap, srcdescRect, descRect, null);
        return dest;
    }

    public static Bitmap copyBitmap(Bitmap bitmap) {
        Bitmap copy = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Canvas canvas = new Canvas(copy);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return copy;
    }

    /**
     * 根据原图和边长绘制圆形图片
     */
    public static Bitmap createCircleImage(Bitmap source, int min) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Before setXfermode the paint draws normally, so the circle becomes an opaque mask;
        // SRC_IN then keeps image pixels only inside it, leaving the corners transparent. The
        // whole source is stretched to min×min, ignoring its aspect ratio.
        Bitmap target = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        /**
         * 产生一个同样大小的画布
         */
        Canvas canvas = new Canvas(target);
        /**
         * 首先绘制圆形
         */
        canvas.drawCircle(min / 2, min / 2, min / 2, paint);
        /**
         * 使用SRC_IN
         */
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        /**
         * 绘制图片
         */
        canvas.drawBitmap(source, new Rect(0, 0, source.getWidth(), source.getHeight()), new Rect(0,
                0, min, min), paint);
        return target;
    }

    /**
     * Opaque drawables get RGB_565, which has no alpha; all others get ARGB_8888. A drawable that
     * reports an intrinsic size of -1 makes createBitmap throw.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the passed drawable itself, which keeps these bounds afterwards.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap fitCenter(Bitmap bitmap, int dstWidth, int dstHeight) {
        // A null bitmap or a zero target size returns null; otherwise the source is drawn into a
        // rect on a black dstWidth×dstHeight bitmap.
        if (bitmap == null || dstWidth == 0 || dstHeight == 0)
            return null;
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        Bitmap result;
        Canvas canvas;
        // Taken when the target is relatively taller than the source. Source 400×300, target
        // 800×800: scaledHeight = 400, lx = 200, ly = 200 + 50 = 250, so the source fills
        // (200,250)-(600,650), 400×400.
        if (((float) dstHeight / dstWidth - (float) srcHeight / srcWidth) > 0) {
            int scaledHeight = dstHeight * srcWidth / dstWidth;
            result = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
            int lx = (dstWidth - srcWidth) / 2;
            int ly = (dstHeight - scaledHeight) / 2 + (scaledHeight - srcHeight) / 2;
            Rect rect = new Rect(lx, ly, lx + srcWidth, ly + scaledHeight);
            canvas = new Canvas(result);
            canvas.drawColor(Color.BLACK);
            canvas.drawBitmap(bitmap, null, rect, null);
        } else {
            // Source 400×300, target 800×400: scaledWidth = 600, lx = 100 + 100 = 200, ly = 50,
            // giving (200,50)-(800,350).
            int scaledWidth = srcHeight * dstWidth / dstHeight;
            result = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
            int lx = (dstWidth - scaledWidth) / 2 + (scaledWidth - srcWidth) / 2;
            int ly = (dstHeight - srcHeight) / 2;
            Rect rect = new Rect(lx, ly, lx + scaledWidth, ly + srcHeight);
            canvas = new Canvas(result);
            canvas.drawColor(Color.BLACK);
            canvas.drawBitmap(bitmap, null, rect, null);
        }
        canvas.save();
        canvas.restore();
        return result;
    }

    /**
     * The size comes from an UNSPECIFIED measure, the size the view asks for with no parent limit.
     * The pixels come from its drawing cache, which is disabled again before returning.
     */
    public static Bitmap getBitmapFromView(View view) {
        view.setDrawingCacheEnabled(true);
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.buildDrawingCache();
        canvas.drawBitmap(view.getDrawingCache(), 0, 0, null);

        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Null and non-BitmapDrawable arguments are ignored, and a missing or already recycled bitmap
     * is skipped, so a repeated call does nothing.
     */
    public static void recycleBitmap(Drawable bg) {
        if (bg instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) bg;
            Bitmap bitmap = bd.getBitmap();
            if (bitmap != null && !bitmap.isRecycled())
                bitmap.recycle();
        }
    }

    /**
     * Stretches the whole source to the target size without keeping its aspect ratio.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int dstWidth, int dstHeight) {
        Bitmap dest = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        Rect srcdescRect = new Rect();
        srcdescRect.left = 0;
        srcdescRect.right = bitmap.getWidth();
        srcdescRect.top = 0;
        srcdescRect.bottom = bitmap.getHeight();
        Rect descRect = new Rect(0, 0, dstWidth, dstHeight);
        canvas.drawBitmap(bitmap, srcdescRect, descRect, null);
        return dest;
    }

    /**
     * Writes an uncompressed, bottom-up 24-bit BMP: a 14-byte file header, a 40-byte info header,
     * then padded BGR rows with alpha dropped. IO exceptions are printed, not thrown.
     */
    public static void saveBmp(Bitmap bitmap, String bmpName) {
        if (bitmap == null) {
            return;
        }
        // 位图大小
        int nBmpWidth = bitmap.getWidth();
        int nBmpHeight = bitmap.getHeight();
        // 图像数据大小
        int bufferSize = nBmpHeight * (nBmpWidth * 3 + nBmpWidth % 4);
        FileOutputStream fileos = null;
        try {
            // 存储文件名
            File file = new File(bmpName);
            if (!file.exists()) {
                file.createNewFile();
            }
            fileos = new FileOutputStream(bmpName);
            // bmp文件头
            int bfType = 0x4d42;
            // For a 2×2 bitmap this is 54 + 2*8 = 70 bytes.
            long bfSize = 14 + 40 + bufferSize;
            int bfReserved1 = 0;
            int bfReserved2 = 0;
            // Pixels follow the headers directly because a 24-bit image has no palette.
            long bfOffBits = 14 + 40;
            // 保存bmp文件头
            writeWord(fileos, bfType);
            writeDword(fileos, bfSize);
            writeWord(fileos, bfReserved1);
            writeWord(fileos, bfReserved2);
            writeDword(fileos, bfOffBits);
            // 位图信息头
            long biSize = 40L;
            long biWidth = nBmpWidth;
            // A positive height means rows are stored bottom-up, which is why the loop writes
            // source row 0 into the last stored row.
            long biHeight = nBmpHeight;
            int biPlanes = 1;
            int biBitCount = 24;
            long biCompression = 0L;
            long biSizeImage = 0L;
            long biXpelsPerMeter = 0L;
            long biYPelsPerMeter = 0L;
            long biClrUsed = 0L;
            long biClrImportant = 0L;
            // 保存bmp信息头
            writeDword(fileos, biSize);
            writeLong(fileos, biWidth);
            writeLong(fileos, biHeight);
            writeWord(fileos, biPlanes);
            writeWord(fileos, biBitCount);
            writeDword(fileos, biCompression);
            writeDword(fileos, biSizeImage);
            writeLong(fileos, biXpelsPerMeter);
            writeLong(fileos, biYPelsPerMeter);
            writeDword(fileos, biClrUsed);
            writeDword(fileos, biClrImportant);
            // 像素扫描
            byte bmpData[] = new byte[bufferSize];
            int wWidth = (nBmpWidth * 3 + nBmpWidth % 4);
            // nCol is the y coordinate and nRealCol its mirrored row: with height 4, row 0 is
            // stored as row 3.
            for (int nCol = 0, nRealCol = nBmpHeight - 1; nCol < nBmpHeight; ++nCol, --nRealCol) {
                for (int wRow = 0, wByteIdex = 0; wRow < nBmpWidth; wRow++, wByteIdex += 3) {
                    int clr = bitmap.getPixel(wRow, nCol);
                    // Bytes go in blue, green, red order, the BMP order for 24-bit pixels.
                    bmpData[nRealCol * wWidth + wByteIdex] = (byte) Color
                            .blue(clr);
                    bmpData[nRealCol * wWidth + wByteIdex + 1] = (byte) Color
                            .green(clr);
                    bmpData[nRealCol * wWidth + wByteIdex + 2] = (byte) Color
                            .red(clr);
                }
            }
            fileos.write(bmpData);
            fileos.flush();
            fileos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly(fileos);
        }
    }

    /**
     * Writes the low 32 bits, least significant byte first: 54 becomes 36 00 00 00.
     */
    protected static void writeDword(FileOutputStream fileos, long value)
            throws IOException {
        byte[] bytes = new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
        fileos.write(bytes);
    }

    /**
     * Writes the same four bytes as writeDword; saveBmp uses it for width, height and the
     * pixels-per-meter fields.
     */
    protected static void writeLong(FileOutputStream fileos, long value)
            throws IOException {
        byte[] bytes = new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
        fileos.write(bytes);
    }

    /**
     * Writes the low 16 bits, low byte first: 0x4d42 becomes 42 4D.
     */
    protected static void writeWord(FileOutputStream fileos, int value)
            throws IOException {
        byte[] bytes = new byte[]{(byte) value, (byte) (value >> 8)};
        fileos.write(bytes);
    }

    /**
     * decodeResource returns null when the resource is not a decodable image.
     */
    public static Bitmap resourceToBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
