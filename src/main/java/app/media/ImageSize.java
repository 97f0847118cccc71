/*
 * Holds a pixel width and height, as returned by BitmapLoader.readImageSize.
 */
package app.media;

public class ImageSize{
	public int width;
	public int height;
	public ImageSize(int width, int height){
		this.width=width;
		this.height=height;
	}
}
