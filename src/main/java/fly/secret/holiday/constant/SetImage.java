/*
 * Four static helpers that load an image from PathConstant.HOMEPATH plus a relative path into an
 * ImageView and log the full URL. Two go through Volley with a new ImageLoader and BitmapCache per
 * call; the other two use the library ImageLoader with NameConstant.IMAGECACHE as its cache
 * directory. The round variants use RoundImageLoader's listener or the library's round display.
 */
package fly.secret.holiday.constant;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.jliu.library.photo.ImageLoader;

import fly.secret.holiday.R;
import fly.secret.holiday.common.PathConstant;

/**
 * @description: 提供的对图片设置的方法
 */
public class SetImage {
    /**
     * 使用Volley加载图片
     * @param rQueue
     * @param imageView
     * @param path
     */
    public static void setImage(RequestQueue rQueue,ImageView imageView,String path){
        // Shows loading while the request runs and loadfail if it fails.
        com.android.volley.toolbox.ImageLoader imageLoader = new com.android.volley.toolbox.ImageLoader(rQueue, new BitmapCache());
        com.android.volley.toolbox.ImageLoader.ImageListener listener = com.android.volley.toolbox.ImageLoader.getImageListener(imageView,
                R.drawable.loading, R.drawable.loadfail);
        // path is appended as is, with no separator added.
        imageLoader.get(PathConstant.HOMEPATH+path, listener);//获取图片资源
        Log.e("TAGSS", PathConstant.HOMEPATH+path);
    }

    /**
     * 增加缓存的图片加载
     * @param context
     * @param imageView
     * @param path
     */
    public static void setImage(Context context,ImageView imageView,String path){
        // A new library loader per call; NameConstant.IMAGECACHE names its cache directory.
        com.jliu.library.photo.ImageLoader imageLoader=new com.jliu.library.photo.ImageLoader(context, NameConstant.IMAGECACHE);
        imageLoader.disPlayImage(PathConstant.HOMEPATH+path,imageView);
        Log.e("TAGSS", PathConstant.HOMEPATH+path);
    }
    /**
     * 圆形图片加载
     * @param context
     * @param rQueue
     * @param imageView
     * @param path
     */
    public static void setRoundImage(Context context,RequestQueue rQueue,ImageView imageView,String path) {
        com.android.volley.toolbox.ImageLoader imageLoader=new com.android.volley.toolbox.ImageLoader(rQueue, new BitmapCache());
        // setting_myphoto serves as the error image here, rounded like the loaded one.
        com.android.volley.toolbox.ImageLoader.ImageListener listener = RoundImageLoader.getImageListener(context,imageView,
                R.drawable.loading, R.drawable.setting_myphoto);
        imageLoader.get(PathConstant.HOMEPATH+path, listener);//获取图片资源
        Log.e("TAGSS", PathConstant.HOMEPATH+path);
    }

    //自定义圆形图片加载
    public static void setRoundImage(Context context, ImageView imageView, String path){
        // The unqualified ImageLoader is the library's (com.jliu.library.photo), as imported.
        ImageLoader imageLoader=new ImageLoader(context, NameConstant.IMAGECACHE);
        imageLoader.setRoundBitmapSize(200);
        imageLoader.disPlayRoundImage(PathConstant.HOMEPATH+path,imageView);
        Log.e("TAGSS", PathConstant.HOMEPATH+path);
    }
}
