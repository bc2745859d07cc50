/*
 * Adapts Glide to the image picker library's ImageLoader interface. displayImage chooses network
 * or local loading from the path string. Both branches show the same drawable as placeholder and
 * on error, and cache on disk with DiskCacheStrategy.ALL.
 */
package com.jalriza.main.dowater.imageloader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.util.LogUtils;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

public class GlideImageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        LogUtils.i("aaa GlideImageLoader", "pic path = " + path);
        // Any path containing "http" anywhere, including https URLs, is loaded as a network image.
        // Every other path is treated as a local file path and wrapped in a file Uri.
        if (path.contains("http")) {
            //网络图片
        Glide.with(activity)
                .load(path)
                .error(R.drawable.see_case)
                .placeholder(R.drawable.see_case)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    } else {//本地图片
        Glide.with(activity)
                .load(Uri.fromFile(new File(path)))
                .error(R.drawable.see_case)
                .placeholder(R.drawable.see_case)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }
}

/**
 * Left empty, so Glide's memory cache is not cleared when the picker asks.
 */
@Override
public void clearMemoryCache() {
}
}
