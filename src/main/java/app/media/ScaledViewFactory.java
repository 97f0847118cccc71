/*
 * Maps layouts designed for a source screen size onto a target size. The constructor picks one
 * uniform scale that fits the source inside the target and centers it with an X or Y offset.
 * addImage and addImagePair load assets subsampled to the scaled size, record the drawables in the
 * caller's list for later recycling, and place ImageViews by margins in a RelativeLayout.
 * addCentered instead sizes an image in raw pixels to cover the desired area.
 */
package app.media;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class ScaledViewFactory{
		
	private float sourceWidth;
	private float sourceHeight;
	private float targetWidth;
	private float targetHeight;
	private float scale;
	private float offsetX=0f;
	private float offsetY=0f;
	private float scaledWidth;
	private float scaledHeight;
	private float sourceRatio;
	private float targetRatio;
	
	/**
	 * The limiting side sets the scale, and the other side gets half the leftover space as its
	 * offset. For source 480x800 into 720x1280, the ratios are 0.6 and 0.5625, so scale is 720/480
	 * = 1.5, the scaled height is 1200 and offsetY is (1280-1200)/2 = 40.
	 */
	public ScaledViewFactory(float sourceWidth, float sourceHeight, float targetWidth, float targetHeight){
		this.sourceWidth=sourceWidth;
		this.sourceHeight=sourceHeight;
		this.targetWidth=targetWidth;
		this.targetHeight=targetHeight;
		
		sourceRatio=this.sourceWidth/this.sourceHeight;
		targetRatio=this.targetWidth/this.targetHeight;
		
		if(targetRatio>sourceRatio){
			scale=this.targetHeight/this.sourceHeight;
			offsetX=(targetWidth-(scale*sourceWidth))/2f;
		}else if(targetRatio<sourceRatio){
			scale=this.targetWidth/this.sourceWidth;
			offsetY=(targetHeight-(scale*sourceHeight))/2f;
		}else{
			scale=targetWidth/sourceWidth;
		}
		
		scaledWidth=scale*sourceWidth;
		scaledHeight=scale*sourceHeight;
	}
	
	/**
	 * x, y, width and height are in source coordinates; the stored offsets are truncated to ints
	 * here.
	 */
	public ImageView addImage(Activity activity, int x, int y, int width, int height, String image, RelativeLayout layout, ArrayList<BitmapDrawable> drawables){
		return addScaledImage(activity, x, y, width, height, image, layout, drawables, (int)offsetX, (int)offsetY, scale);
	}
	
	public ImageView addImagePair(Activity activity, int x, int y, int width, int height, String imageNormal, String imageAlt, RelativeLayout layout, ArrayList<BitmapDrawable> drawables){
		return addScaledImagePair(activity, x, y, width, height, imageNormal, imageAlt, layout, drawables, (int)offsetX, (int)offsetY, scale);
	}

	public ImageView addCentered(Activity activity, int desiredWidth, int desiredHeight, int calculatedWidth, int calculatedHeight, String image, RelativeLayout layout, ArrayList<BitmapDrawable> drawables){
		int x, y, width=calculatedWidth, scaledHeight=calculatedHeight;
		float factor=1f;

		// Shrink in steps of 16 while larger than the target, then grow until the target is covered
	    while(width>desiredWidth && scaledHeight>desiredHeight){
	    	width-=16;
	    	scaledHeight=((width*calculatedHeight)/calculatedWidth);
	    }
	    // Grows one pixel at a time until both sides cover the target, keeping the aspect ratio
	    // through integer division. For desired 720x1280 from 1000x2000, the image shrinks to
	    // 712x1424, grows to 720x1440, and is placed at y = (1280-1440)/2 = -80, cropping equally
	    // at top and bottom.
	    while(width<desiredWidth || scaledHeight<desiredHeight){
	    	width++;
	    	scaledHeight=((width*calculatedHeight)/calculatedWidth);
	    }
	    	    
		x=(desiredWidth-width)/2;
		y=(desiredHeight-scaledHeight)/2;
		// Factor 1 and zero offsets place the image in raw pixels, bypassing the factory's scale.
		return addScaledImage(activity, x, y, width, scaledHeight, image, layout, drawables, 0, 0, factor);
	}
	
	/**
	 * The bitmap is requested at the placed size, so subsampling keeps only the resolution needed;
	 * a failed load still yields a BitmapDrawable, with a null bitmap.
	 */
	public ImageView addScaledImage(Activity activity, int x, int y, int width, int height, String image, RelativeLayout layout, ArrayList<BitmapDrawable> drawables, int offsetX, int offsetY, float factor){
		BitmapDrawable drawable=new BitmapDrawable(activity.getResources(), BitmapLoader.loadScaled(activity.getResources(), image, (int)(width*factor), (int)(height*factor)));
		if(drawables!=null)drawables.add(drawable);
		return placeImage(activity, x, y, width, height, drawable, layout, offsetX, offsetY, factor);
	}

	public ImageView addScaledImagePair(Activity activity, int x, int y, int width, int height, String imageNormal, String imageAlt, RelativeLayout layout, ArrayList<BitmapDrawable> drawables, int offsetX, int offsetY, float factor){
		BitmapDrawable drawable=new BitmapDrawable(activity.getResources(), BitmapLoader.loadScaled(activity.getResources(), imageNormal, (int)(width*factor), (int)(height*factor)));
		if(drawables!=null)drawables.add(drawable);
		BitmapDrawable drawableAlt=new BitmapDrawable(activity.getResources(), BitmapLoader.loadScaled(activity.getResources(), imageAlt, (int)(width*factor), (int)(height*factor)));
		if(drawables!=null)drawables.add(drawableAlt);
		return placeImagePair(activity, x, y, width, height, drawable, drawableAlt, layout, offsetX, offsetY, factor);
	}

	
	/**
	 * Sizes are multiplied by factor and the offsets are added after scaling. With scale 1.5 and
	 * offsetY 40, x 100, y 200 and width 50 give leftMargin 150, topMargin 340 and width 75.
	 */
	public ImageView placeImage(Activity activity, int x, int y, int width, int height, BitmapDrawable image, RelativeLayout layout, int offsetX, int offsetY, float factor){
		ImageView result=new ImageView(activity);
		result.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams((int)(width*factor), (int)(height*factor));
		params.leftMargin=(int)(x*factor)+offsetX;
		params.topMargin=(int)(y*factor)+offsetY;
		
		if(image!=null){
			result.setImageDrawable(image);
		}
		
		if(layout!=null)layout.addView(result, params);
		
		return result;
	}

	/**
	 * Shows imageAlt while pressed and imageNormal otherwise; if either drawable is null, only
	 * imageNormal is set, with no press feedback.
	 */
	public ImageView placeImagePair(Activity activity, int x, int y, int width, int height, BitmapDrawable imageNormal, BitmapDrawable imageAlt, RelativeLayout layout, int offsetX, int offsetY, float factor){
		ImageView result=new ImageView(activity);
		result.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams((int)(width*factor), (int)(height*factor));
		params.leftMargin=(int)(x*factor)+offsetX;
		params.topMargin=(int)(y*factor)+offsetY;
		
		if(imageNormal!=null && imageAlt!=null){
			AppUtils.setStateDrawable(result, imageNormal, imageAlt, imageNormal);
		}else{
			if(imageNormal!=null)result.setImageDrawable(imageNormal);
		}
	
		if(layout!=null)layout.addView(result, params);
		
		return result;
	}
	
}
