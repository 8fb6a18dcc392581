package fly.secret.holiday.constant;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.WindowManager;

import java.io.File;

/**
 * Decodes an image file scaled down by an integer sample size so its size roughly fits the
 * display.
 */
public class SmartPhoto {
	
	private Context context;//文件上下文
	private int windowHeight=100,windowWidth=100;//目标大小
	
	public  SmartPhoto() {
		
	}
	public SmartPhoto(Context context) {
		this.context=context;
	}
	/**
	 * 设置目标长度
	 * @param photoHeight
	 */
	public void setPhotoHeight(int photoHeight)
	{
		this.windowHeight=photoHeight;
	}
	/**
	 * 设置目标宽度
	 * @param photoWidth
	 */
	public  void setPhotoWidth(int photoWidth)
	{
		this.windowWidth=photoWidth;
	}
	
	/**
	 * 加载图片
	 * @param photoPath
	 * @return
	 */
	public Bitmap loadBitmap(String photoPath)
	{
		// With a context the display size replaces any height or width set through the setters;
		// without one (the no-argument constructor) the setters' values, or 100, are the target.
		if(context!=null)
		{
			WindowManager windowManager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			//获取设置参数
			windowHeight=windowManager.getDefaultDisplay().getHeight();
			windowWidth=windowManager.getDefaultDisplay().getWidth();
		}
		BitmapFactory.Options options=new BitmapFactory.Options();
		//获取图片原始大小
		options.inJustDecodeBounds=true;//不解析图片ByteMap强制占用内存
		// With inJustDecodeBounds set, this returns null and only fills outWidth and outHeight.
		Bitmap bitmap=BitmapFactory.decodeFile(photoPath, options);
	 	int   photoHeight   =   options.outHeight;//图片实际高
	 	int   photoWidth   =   options.outWidth;//图片实际宽
	 	 
	 	System.out.println("高："+photoHeight);
	 	System.out.println("宽："+photoWidth);
	 	//计算需要的缩放比例
	 	int sampleSize=1;//设置缩放参数
	 	//系数
	 	int heightRate=photoHeight/windowHeight;
	 	int widthRate=photoWidth/windowWidth;
	 	// The larger rate wins when it is above 1; equal rates give that rate.
	 	// Example: height 3000/1000=3, width 1600/400=4, giving a sample size of 4.
	 	if(widthRate>=heightRate&&widthRate>1)//初步计算，取最大值
	 		sampleSize=widthRate;
	 	if(heightRate>widthRate&&heightRate>1)
	 		sampleSize=heightRate;
	 	
	 	//设置参数
		options.inJustDecodeBounds=false;
		options.inSampleSize=sampleSize;
		bitmap=BitmapFactory.decodeFile(photoPath, options);
	 	return bitmap;
	}
	/**
	 * 重写加载图片方法
	 * @param photoFile
	 * @return
	 */
	public Bitmap loadBitmap(File photoFile){
		// A null file gives an empty path, for which decodeFile yields null.
		String photoPath="";
		if(photoFile!=null)
		{
			photoPath=photoFile.getAbsolutePath();
		}
		return loadBitmap(photoPath);
	}
}
