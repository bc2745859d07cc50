/*
 * Saves bitmaps as JPEG files, builds a square group avatar by tiling up to nine bitmaps, and
 * shrinks a photo file by subsampled decoding and re-encoding. compressBitmap relies on
 * decodeSampledBitmapFromFile, which uses calculateInSampleSize to pick a decode factor from
 * bounds read in a first pass. File errors go to ExceptionUtils.handleException and reach the
 * caller only as false or null. generateGroupAvator works in memory on the shared avatarSize and
 * writes no file.
 */
package com.jalriza.main.dowater.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ImageUtils {

    private static final String TAG = "ImageUtils";
    /**
     * Edge length in pixels of the generated avatar. Tile sizes come from integer division: 25 for
     * the two-column layouts and 16 for the three-column ones, so three tiles span 48 of the 50
     * pixels.
     */
    private static int avatarSize = 50;


    /**
     * Resolved from external storage when the class loads; saveBitmap writes here, while
     * compressBitmap writes beside the source photo instead.
     */
    public static final String saveDir = Environment.getExternalStorageDirectory()+ "/dowater/";
    /**
     * Any existing file of the same name is deleted first, so the call replaces it. The file is
     * always named filename plus ".jpg" and encoded at JPEG quality 90. Returns true only when the
     * write, flush and close all complete.
     */
    public static boolean saveBitmap(Bitmap bm,String filename) {
        Log.e(TAG, "保存图片");
        File dirFile=new File(saveDir);

        if(!dirFile.exists()) {
            dirFile.mkdirs();
        }


        File myCaptureFile = new File(saveDir, filename + ".jpg");

        if (myCaptureFile.exists()) {
            myCaptureFile.delete();
        }
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(myCaptureFile);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
            LogUtils.i(TAG,"已经保存");
            return true;
        } catch (FileNotFoundException e) {
            ExceptionUtils.handleException(e);
        } catch (IOException e) {
            ExceptionUtils.handleException(e);
        }
        return  false;
    }

    /**
     * Picks a layout by count. One bitmap returns that input bitmap itself. Two to nine are drawn
     * as scaled copies onto a new avatarSize square ARGB_8888 bitmap. A null list, an empty list
     * or more than nine returns null. Each source is stretched to exactly the tile size on both
     * axes, so aspect ratio is not kept: a 100x200 source in a 25-pixel tile is scaled by 0.25 and
     * 0.125.
     */
    public static Bitmap generateGroupAvator(List<Bitmap> bmps){
        int photoNums = bmps==null?0:bmps.size();

        switch (photoNums){
            case 1:
                return bmps.get(0);
            case 2:
                Bitmap bmp2 = null ;
                int wideth2 = 0;
                int height2 = 0;

                wideth2 = avatarSize/2;
                height2 = avatarSize/2;
                bmp2 = Bitmap.createBitmap(avatarSize, avatarSize, Bitmap.Config.ARGB_8888);

                Canvas canvas2 = new Canvas(bmp2);
                canvas2.drawColor(0xffe1e2e3);
                for (int i = 0 ; i < bmps.size() ;i++) {
                    Bitmap bitmap = bmps.get(i);
                    int bmpWidth = bitmap.getWidth();
                    int bmpHeight = bitmap.getHeight();

                    Matrix matrix = new Matrix();
                    matrix.postScale((wideth2*1.0f/bmpWidth), (height2*1.0f/bmpHeight));
                    bitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,false);
                    // Both tiles sit side by side in one row at x 0 and 25. The y offset (50-25)/2
                    // = 12 centres that row vertically, since i/2 is 0 for both.
                    canvas2.drawBitmap(bitmap,wideth2*(i%2),((avatarSize-height2)/2)+height2*(i/2),null);

                }
                canvas2.save();
                canvas2.restore();
                return bmp2;
            case 3:

                Bitmap bmp3 = null ;
                int wideth3 = 0;
                int height3 = 0;

                wideth3 = avatarSize/2;
                height3 = avatarSize/2;
                bmp3 = Bitmap.createBitmap(avatarSize, avatarSize, Bitmap.Config.ARGB_8888);

                Canvas canvas3 = new Canvas(bmp3);
                canvas3.drawColor(0xffe1e2e3);
                for (int i = 0 ; i < bmps.size() ;i++) {
                    Bitmap bitmap = bmps.get(i);
                    int bmpWidth = bitmap.getWidth();
                    int bmpHeight = bitmap.getHeight();

                    Matrix matrix = new Matrix();
                    matrix.postScale((wideth3*1.0f/bmpWidth), (height3*1.0f/bmpHeight));
                    bitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,false);
                    // The first tile is centred on top at x 12, y 0. The other two fill the bottom
                    // row at y 25, where i/2 gives x 0 for i=1 and x 25 for i=2.
                    if (i == 0) {
                        canvas3.drawBitmap(bitmap,((avatarSize-wideth3)/2),0,null);
                    } else {
                        canvas3.drawBitmap(bitmap, wideth3 * (i / 2), height3, null);
                    }

                }

                canvas3.save();
                canvas3.restore();
                return bmp3;

            // Cases 5 to 9 reuse the bmp, wideth, height and canvas locals declared here. A switch
            // body is one scope, so later cases assign these locals rather than declare them, and
            // moving these declarations would break those cases.
            case 4:
                Bitmap bmp = null ;
                int wideth = 0;
                int height = 0;

                wideth = avatarSize/2;
                height = avatarSize/2;
                bmp = Bitmap.createBitmap(avatarSize, avatarSize, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bmp);
                canvas.drawColor(0xffe1e2e3);
                for (int i = 0 ; i < bmps.size() ;i++) {
                    Bitmap bitmap = bmps.get(i);
                    int bmpWidth = bitmap.getWidth();
                    int bmpHeight = bitmap.getHeight();

                    Matrix matrix = new Matrix();
                    matrix.postScale((wideth*1.0f/bmpWidth), (height*1.0f/bmpHeight));
                    bitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,false);

                    // Plain 2x2 grid: i%2 picks the column and i/2 the row, each 25 pixels.
                    canvas.drawBitmap(bitmap,wideth*(i%2),height*(i/2),null);

                }
                canvas.save();
                canvas.restore();
                return bmp;
            case 5:
                wideth = avatarSize/3;
                height = avatarSize/3;

                bmp = Bitmap.createBitmap(avatarSize, avatarSize, Bitmap.Config.ARGB_8888);

                canvas = new Canvas(bmp);
                canvas.drawColor(0xffe1e2e3);
                for (int i = 0 ; i < bmps.size() ;i++) {
                    Bitmap bitmap = bmps.get(i);
                    int bmpWidth = bitmap.getWidth();
                    int bmpHeight = bitmap.getHeight();

                    Matrix matrix = new Matrix();
                    matrix.postScale((wideth*1.0f/bmpWidth), (height*1.0f/bmpHeight));
                    bitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,false);

                    // Two tiles go on top at x 8 and 24, and three go below at y 24, with x
                    // running 32, 0, 16 for i = 2, 3, 4. The half-tile offset of 8 centres both
                    // rows vertically.
                    if (i < 2)
                        canvas.drawBitmap(bitmap,wideth/2+i*wideth,height/2,null);
                    else
                        canvas.drawBitmap(bitmap,wideth*(i%3),height/2+height,null);

                }
                canvas.save();
                canvas.restore();
                return bmp;
            case 6:
                wideth = avatarSize/3;
                height = avatarSize/3;

                bmp = Bitmap.createBitmap(avatarSize, avatarSize, Bitmap.Config.ARGB_8888);

                canvas = new Canvas(bmp);
                canvas.drawColor(0xffe1e2e3);
                for (int i = 0 ; i < bmps.size() ;i++) {
                    Bitmap bitmap = bmps.get(i);
                    int bmpWidth = bitmap.getWidth();
                    int bmpHeight = bitmap.getHeight();

                    Matrix matrix = new Matrix();
                    matrix.postScale((wideth*1.0f/bmpWidth), (height*1.0f/bmpHeight));
                    bitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,false);
                    // Two full rows of three, shifted down by half a tile, so the rows sit at y 8
                    // and 24.
                    canvas.drawBitmap(bitmap,wideth*(i%3),height/2+height*(i/3),null);

                }
                canvas.save();
                canvas.restore();
                return bmp;
            case 7:
                wideth = avatarSize/3;
                height = avatarSize/3;

                bmp = Bitmap.createBitmap(avatarSize, avatarSize, Bitmap.Config.ARGB_8888);

                canvas = new Canvas(bmp);
                canvas.drawColor(0xffe1e2e3);
                for (int i = 0 ; i < bmps.size() ;i++) {
                    Bitmap bitmap = bmps.get(i);
                    int bmpWidth = bitmap.getWidth();
                    int bmpHeight = bitmap.getHeight();

                    Matrix matrix = new Matrix();
                    matrix.postScale((wideth*1.0f/bmpWidth), (height*1.0f/bmpHeight));
                    bitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,false);

                    // One centred tile at (16, 0), then the other six fill two rows of three.
                    // Offsetting the index by 2 maps i = 1 to (0, 16) and i = 6 to (32, 32).
                    if (i == 0) {
                        canvas.drawBitmap(bitmap,wideth,0,null);
                    } else {
                        canvas.drawBitmap(bitmap, wideth * ((2+i) % 3), ((2+i) / 3) * height, null);
                    }

                }
                canvas.save();
                canvas.restore();
                return bmp;
            case 8:
                wideth = avatarSize/3;
                height = avatarSize/3;

                bmp = Bitmap.createBitmap(avatarSize, avatarSize, Bitmap.Config.ARGB_8888);

                canvas = new Canvas(bmp);
                canvas.drawColor(0xffe1e2e3);
                for (int i = 0 ; i < bmps.size() ;i++) {
                    Bitmap bitmap = bmps.get(i);
                    int bmpWidth = bitmap.getWidth();
                    int bmpHeight = bitmap.getHeight();

                    Matrix matrix = new Matrix();
                    matrix.postScale((wideth*1.0f/bmpWidth), (height*1.0f/bmpHeight));
                    bitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,false);

                    // Two tiles go on top at x 8 and 24. The rest use i+1, so i = 2 starts the
                    // second row at (0, 16) and i = 7 ends at (32, 32).
                    if (i < 2)
                        canvas.drawBitmap(bitmap,wideth/2+i*wideth,0,null);
                    else
                        canvas.drawBitmap(bitmap,wideth*((i+1)%3),((i+1)/3)*height,null);

                }

                canvas.save();
                canvas.restore();
                return bmp;
            case 9:
                wideth = avatarSize/3;
                height = avatarSize/3;

                bmp = Bitmap.createBitmap(avatarSize, avatarSize, Bitmap.Config.ARGB_8888);

                // This case draws no background colour, so the 2-pixel strip right of and below
                // the 48-pixel grid stays transparent.
                canvas = new Canvas(bmp);
                for (int i = 0 ; i < bmps.size() ;i++) {
                    Bitmap bitmap = bmps.get(i);
                    int bmpWidth = bitmap.getWidth();
                    int bmpHeight = bitmap.getHeight();

                    Matrix matrix = new Matrix();
                    matrix.postScale((wideth*1.0f/bmpWidth), (height*1.0f/bmpHeight));
                    bitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,false);
                    // Full 3x3 grid: i%3 is the column and i/3 the row.
                    canvas.drawBitmap(bitmap,wideth*(i%3),(i/3)*height,null);

                }
                canvas.save();
                canvas.restore();
                return bmp;
        }
        return  null;
    }


    /**
     * Decodes the photo no larger than needed for 1080x1920, then writes it as JPEG quality 50 in
     * the source's directory under filename, with no extension added. If photoPath has no slash,
     * the output path is photoPath itself, so the source file is deleted and overwritten. Returns
     * null for an empty path, an undecodable image or a write failure.
     */
    public static File compressBitmap(String photoPath,String filename) {
        if (TextUtils.isEmpty(photoPath)) {
            return null;
        }
        Bitmap bitmap = decodeSampledBitmapFromFile(photoPath, 1080, 1920);
        if (bitmap == null) {
            return null;
        }

        String newFilePath = photoPath;

        if (newFilePath.contains("/")) {
            newFilePath = newFilePath.substring(0, newFilePath.lastIndexOf("/"))
                    + "/" + filename;
        }

        File file = new File(newFilePath);
        LogUtils.i(TAG, "newFilePath = " + newFilePath);
        // The logged size uses integer division, so a 2000x1500 ARGB_8888 bitmap of 12,000,000
        // bytes prints as 11M. This line calls android.util.Log directly, not LogUtils, so it is
        // actually emitted.
        Log.i("wechat", "压缩前图片的大小" + (bitmap.getByteCount()/1024/1024)
                +"M宽度为"+bitmap.getWidth()+"高度为"+bitmap.getHeight());
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.flush();
            fos.close();
            LogUtils.i(TAG,"已经保存");
        } catch (FileNotFoundException e) {
            ExceptionUtils.handleException(e);
            return null;
        } catch (IOException e) {
            ExceptionUtils.handleException(e);
            return null;
        }
        // Frees the decoded pixels; only the File is returned, so the bitmap is never handed to
        // callers.
        bitmap.recycle();
        return  file;
    }

    /**
     * Returns the smaller of the rounded height and width ratios, or 1 when the image fits both
     * bounds. For a 4000x3000 image against 1080x1920, the width ratio is round(3.70) = 4 and the
     * height ratio is round(1.56) = 2, so the result is 2. A side well below its bound can round
     * to 0, which BitmapFactory treats as 1.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽度和目标宽度的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Two passes over the same file. The first, with inJustDecodeBounds, only fills outWidth and
     * outHeight and allocates no pixels; the second decodes at the computed sample size.
     * BitmapFactory may round the sample size down to a power of two, so the result can exceed
     * width by height. Returns null when the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmapFromFile(String filePath, int width, int height) {
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // 调用上面定义的方法计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, width, height);
        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        return bitmap;
    }
}
