/*
 * Decodes images from assets, app-internal storage or external app storage, always reading the
 * bytes through AppUtils.readAll so they are XOR-decoded first. A negative width asks for a
 * full-size decode; otherwise the loader subsamples by a power of two toward the requested size.
 * Every loader swallows errors and returns null.
 */
package app.media;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;

public class BitmapLoader{

	/**
	 * Doubles the sample size while halving the image still leaves both sides above the request.
	 * For 2000x1000 asked at 300x200, the halves are 1000 and 500: the size goes to 2, then 4,
	 * then stops because 125 is not above 200, so the decode comes out near 500x250.
	 */
	public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight){
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;

	    if(height>reqHeight || width>reqWidth){
	        final int halfHeight = height/2;
	        final int halfWidth = width/2;
	        while((halfHeight/inSampleSize)>reqHeight && (halfWidth/inSampleSize)>reqWidth){
	            inSampleSize *= 2;
	        }
	    }
	    return inSampleSize;
	}
	
	/**
	 * Two passes: the first only fills outWidth and outHeight, and the second decodes with the
	 * computed sample size.
	 */
	public static Bitmap decodeSampled(byte[] array, int reqWidth, int reqHeight){
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeByteArray(array, 0, array.length, options);
	    options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeByteArray(array, 0, array.length, options);
	}
	
	public static Bitmap decodeBytes(byte[] array){
		return BitmapFactory.decodeByteArray(array, 0, array.length, null);
	}
	
	/**
	 * A null from readAll makes the decode throw, and the catch turns that into a null result.
	 */
	public static Bitmap loadScaled(Resources res, String file, int width, int height){
		Bitmap result=null;
		try{
			byte[] image=AppUtils.readAll(res.getAssets().open(file));
			if(width<0){
				result=decodeBytes(image);
			}else{
				result=decodeSampled(image, width, height);
			}
		}catch(Exception e){}
		return result;
	}

	public static Bitmap loadAsset(Resources res, String file){
		return loadScaled(res, file, -1, -1);
	}
	
	/**
	 * localDir picks getFilesDir, otherwise getExternalFilesDir(null); a width below zero means
	 * full size, as in loadScaled.
	 */
	public static Bitmap loadFile(Context context, String file, boolean localDir, int width, int height){
		Bitmap result=null;
		try{
			byte[] image=null;
			if(localDir){
				String dir=context.getFilesDir().getAbsolutePath()+"/"+file;
				image=AppUtils.readAll(new FileInputStream(dir));
			}else{
				String dir=context.getExternalFilesDir(null).getAbsolutePath()+"/"+file;
				image=AppUtils.readAll(new FileInputStream(dir));
			}
			if(width<0){
				result=decodeBytes(image);
			}else{
				result=decodeSampled(image, width, height);
			}
		}catch(Exception e){}
		return result;
	}
	
	/**
	 * Decodes only the bounds, but still reads and XOR-decodes the whole file; returns null if
	 * reading or decoding throws.
	 */
	public static ImageSize readImageSize(
			Context context, 
			String fileName, 
			boolean fromAssets, 
			boolean fromInternalStorage
		){
		ImageSize result=null;
		try{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			
			byte[] image=null;
			if(fromAssets){
				image=AppUtils.readAll(context.getResources().getAssets().open(fileName));
			}else{
				if(fromInternalStorage){
					String dir=context.getFilesDir().getAbsolutePath()+"/"+fileName;
					image=AppUtils.readAll(new FileInputStream(dir));
				}else{
					String dir=context.getExternalFilesDir(null).getAbsolutePath()+"/"+fileName;
					image=AppUtils.readAll(new FileInputStream(dir));
				}
			}
			BitmapFactory.decodeByteArray(image, 0, image.length, options);
			result=new ImageSize(options.outWidth, options.outHeight);
		}catch(Exception e){}
		return result;
	}
	
}
