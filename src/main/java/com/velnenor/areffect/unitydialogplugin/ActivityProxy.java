/*
 * Extends the Unity player activity to pass images to and from Unity as vertically flipped ARGB
 * pixel arrays, and to check for or launch two companion packages. A pick started by pickSketch
 * comes back through onActivityResult, which decodes the returned URI, scales its longer side to
 * mLoadSize, flips it, and stores the pixels and size in the shared fields mPixels, mWidth,
 * mHeight and mResult. It then messages the Unity object "Painter", after which the getters can be
 * read and clearPickImageResult resets them. loadPic fills the same fields synchronously from a
 * file path. saveImage undoes the flip and writes a uniquely named PNG into DCIM.
 */
package com.velnenor.areffect.unitydialogplugin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ActivityProxy extends UnityPlayerActivity {



	/**
	 * True only after onActivityResult has filled mPixels, mWidth and mHeight; loadPic never sets
	 * it.
	 */
	private boolean mResult = false;
	private int []mPixels = null;
	private int mWidth = 0;
	private int mHeight = 0;
	/**
	 * Target length of the longer side for images arriving through onActivityResult, changed by
	 * setLoadSize; loadPic takes its own size argument instead.
	 */
	private int mLoadSize = 256;
	private final static String FILE_NAME_PREFIX = "AR_EFFECT_"; 
	/**
	 * Request code that pickSketch passes, so it is the code onActivityResult receives for that
	 * pick.
	 */
	private final static int GALLERY_INTENT_CALLED = 0; 
	private final static int GALLERY_KITKAT_INTENT_CALLED = 1; 


	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setTheme(android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
		View decorView = getWindow().getDecorView();
		// Dims the system bar icons and lays out content as if the navigation bar were hidden, so
		// the Unity view gets the full screen.
		int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
		decorView.setSystemUiVisibility(uiOptions);
	}
	@Override
	protected void onResume() {
		super.onResume();
		Util.muteSound(this);
	}
	@Override
	@SuppressLint("NewApi")	
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {


		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			// Cleared first, so a decode that throws or fails leaves getResult false instead of
			// exposing the previous image.
			clearPickImageResult();
			Uri originalUri = data.getData();
			if (requestCode == GALLERY_KITKAT_INTENT_CALLED) {
				int takeFlags = data.getFlags();
				takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			}

			try {
				Bitmap bmp = null ;
				// Some returned URIs carry a plain file path after this prefix; stripping the
				// prefix leaves a path for decodeFile, while every other URI is read through the
				// content resolver.
				if(originalUri.getPath().startsWith("/sticker-large/__folder_/file:")){
					String p = originalUri.getPath();
				    bmp = BitmapFactory.decodeFile(p.replace("/sticker-large/__folder_/file:","") );
				}else{
					bmp = android.provider.MediaStore.Images.Media.getBitmap(getContentResolver(), originalUri);
				}
				// Returns without messaging Unity, so mResult stays false from the clear above.
				if (bmp == null) {
					return;
				}
				mWidth = bmp.getWidth();
				mHeight = bmp.getHeight();
				// Keeps the aspect ratio with the longer side at size: with size 256, a 1024x768
				// image becomes 256x(int)(256*0.75)=256x192, and a 600x800 image becomes 192x256.
				int size = mLoadSize;
				if(mWidth > mHeight) {
					int y = (int)(size * ((float)mHeight / mWidth));
					bmp = Bitmap.createScaledBitmap(bmp, size, y, true);
				}else if(mWidth < mHeight){
					int x = (int)(size * ((float) mWidth / mHeight));
					bmp = Bitmap.createScaledBitmap(bmp, x, size, true);

				}else{
					bmp = Bitmap.createScaledBitmap(bmp, size, size, true);
				}
				mWidth = bmp.getWidth();
				mHeight = bmp.getHeight();
				// Flips the image vertically, so the first row of mPixels is the image's bottom
				// row.
				Matrix mtx = new Matrix();
				mtx.preScale(1f, -1f);
				bmp = Bitmap.createBitmap(bmp, 0,0,
						mWidth, mHeight, 
						mtx, true);

				// Row-major with a stride of mWidth, so pixel (x, y) is at index y*mWidth + x of
				// the flipped image.
				mPixels = new int[mWidth * mHeight];
				bmp.getPixels(mPixels,0, mWidth, 0,0, mWidth, mHeight);
				mResult = true;
				// Sent only after mResult is true and the fields are filled, so the receiver can
				// read them at once.
				UnityPlayer.UnitySendMessage("Painter", "getTexture","finish");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	public boolean getResult(){
		return mResult;
	}
	public int[] getPickImagePixels(){
		return mPixels;
	}
	public int  getPickImageWidth(){
		return mWidth;
	}
	public int  getPickImageHeight(){
		return mHeight;
	}
	/**
	 * Resets the fields onActivityResult and loadPic fill, so a later read can't return an earlier
	 * image.
	 */
	public void clearPickImageResult(){
		mResult = false;
		mPixels = null;
		mWidth = 0 ;
		mHeight = 0;
	}
	@SuppressLint("InlinedApi")
	public boolean pickSketch(){

		boolean result = false;
		// The result only tells whether the activity could be started; the picked image arrives
		// later through onActivityResult with GALLERY_INTENT_CALLED.
		final Intent intent = new Intent("com.velnenor.sketch.action.SHOW_CONTENT");
		intent.setType("image/x-somc-sticker-large");
		try {
			startActivityForResult(intent, GALLERY_INTENT_CALLED);
			result  = true;
		} catch (final Exception e) {
		   e.printStackTrace();
		}
		return result;
	}
	@SuppressLint("InlinedApi")
	public void pickImage(){
		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.setPackage("com.velnenor.androidapp.cameraaddon.stickercreator");
		try {
			// Started without a request code, so no result comes back through onActivityResult;
			// any failure to start opens the package's store page instead.
			startActivity(intent);
		} catch (final Exception e) {
			gotToPlayApp();
		}
	}
	@SuppressLint("InlinedApi")
	public void pickImage(boolean newFlag){
		// False opens the content picker of the same package; true sends it the image capture
		// action instead.
		if(!newFlag){
			pickImage();
		}else{
			final Intent intent = new Intent();
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.setPackage("com.velnenor.androidapp.cameraaddon.stickercreator");
			try {
				startActivity(intent);
			} catch (final Exception e) {
				gotToPlayApp();
			}
		}
	}
	@SuppressLint("InlinedApi")
	public void gotToPlayApp(){
		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id="+ "com.velnenor.androidapp.cameraaddon.stickercreator"));
		// NEW_TASK lets the store page open as its own task outside this activity's stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
	@SuppressLint("InlinedApi")
	public void gotToPlayAppSketch(){
		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id="+ "com.velnenor.sketch"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
	public void saveImage(int []pixels ,int width ,int height ){
		try{
			// pixels must hold at least width*height values in the bottom-up row order produced by
			// the loaders; the flip below restores top-down order before encoding.
			Bitmap bmp = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
			Matrix mtx =  new Matrix();
			mtx.preScale(1f, -1f);
			bmp = Bitmap.createBitmap(bmp, 
					0, 0, 
					width, height, 
					mtx, true);
			String dir = Environment.getExternalStorageDirectory().getPath() + "/DCIM/";
			String name = fileName("png");
			File file = new File( dir, name );
			FileOutputStream outStream = new FileOutputStream( file );
			try {
				bmp.compress( Bitmap.CompressFormat.PNG, 100, outStream );
				outStream.flush();
			} finally {
				outStream.close();
			}
			// Scanning registers the new file with the media store, so gallery apps and MediaStore
			// queries can find it.
			String path[] = {dir + name};
			String mime_type[] = {"image/png"};
			MediaScannerConnection.scanFile(getApplicationContext(), path, mime_type, null);  
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	public static String pictPath(){
		// Concatenating with "" turns the returned File into its path string.
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "";
	}
	private static String fileName(String ext){
		String pictName =
				FILE_NAME_PREFIX + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(new Date());
		// Names are AR_EFFECT_ plus a yyyyMMddHHmmss timestamp; when that file already exists in
		// pictPath, the loop tries _2, then _3 and so on, so saves within the same second get
		// distinct names.
		int i = 1;
		String fileName = pictName + "." + ext;
		File file = new File(pictPath() + File.separator + fileName);

		while (file.exists()) {
			i = i + 1;
			fileName = pictName + "_" + i + "." + ext;
			file = new File(pictPath() + File.separator + fileName);
		}
		return fileName;
	}
	public String[] getPath(){
		// Always returns an empty array.
		String list[] ={};
		return list;
	}
	public boolean isExist(String path){
		File dir = new File(path);
		boolean exist = false;
		// The extension test is case-sensitive, so ".PNG" or ".GIF" yields false.
		if(dir.exists() && dir.isFile() &&
				 (dir.getName().endsWith(".png") || dir.getName().endsWith(".gif"))){
			exist = true;
		}
		return exist;
	}
	public void showOtherControls(){
		// View changes must run on the UI thread, and runOnUiThread lets callers on other threads
		// use these methods.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				viewControls(View.VISIBLE);
			}
		});
	}
	public void hideOtherControls(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				viewControls(View.GONE);
			}
		});
	}
	protected void viewControls(int visibility){

		ViewGroup decorView = (ViewGroup)getWindow().getDecorView();
		ViewGroup contentView = decorView.findViewById(android.R.id.content);

		// Starts at 1, so the first child of the content view keeps its visibility and only the
		// children after it are shown or hidden.
		for(int i = 1; i < contentView.getChildCount(); i++){
			View view = contentView.getChildAt(i);
			view.setVisibility(visibility);
		}
		contentView.invalidate();
	}
	public boolean isStickerExist(){
		String appId = "com.velnenor.androidapp.cameraaddon.stickercreator";
		// getApplicationInfo throws NameNotFoundException when the package isn't installed, which
		// becomes false.
		try{getPackageManager().getApplicationInfo(appId, PackageManager.GET_META_DATA);
		return true;
		}catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	public boolean isSketchExist(){
		String appId = "com.velnenor.sketch";
		try{getPackageManager().getApplicationInfo(appId, PackageManager.GET_META_DATA);
		return true;
		}catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	@SuppressLint("InlinedApi")
	public boolean checkSketchActivity(){
		boolean find = false;
		final Intent intent = new Intent("com.velnenor.sketch.action.SHOW_CONTENT");
		intent.setType("image/x-somc-sticker-large");
		PackageManager pm = getPackageManager();
		// Uses the same action and type as pickSketch, so true means some activity can handle that
		// intent; nothing is launched here.
		if(intent.resolveActivity(pm) != null){
			find = true;
		}
		return find;
	}
	/**
	 * Decodes pathName with its longer side scaled to size and flipped vertically. Returns the
	 * pixels, which are also kept in mPixels, or null when pathName can't be decoded.
	 */
	public int[] loadPic(String pathName,int size){
		
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only the image dimensions, and bmp is null here; the pixels are decoded below.
		options.inJustDecodeBounds = true;
		Bitmap bmp = BitmapFactory.decodeFile(pathName,options);
		mWidth = options.outWidth;
		mHeight = options.outHeight;

		final float imageScaleWidth = (float)options.outWidth / size;
		final float imageScaleHeight = (float)options.outHeight / size;
		
		
	    // Subsamples only when both sides exceed twice size. With size 256, a 2048x1536 file gives
	    // ratios 8 and 6; the smaller is 6, so the loop ends at inSampleSize 4 and decodes about
	    // 512x384 before the exact scaling below.
	    if (imageScaleWidth > 2 && imageScaleHeight > 2) {
	        BitmapFactory.Options imageOptions = new BitmapFactory.Options();
	        // Sample by the smaller ratio so the decoded image stays at least the target size
	        final float imageScale = imageScaleWidth > imageScaleHeight ? imageScaleHeight : imageScaleWidth;
	        int i = (int)Math.floor(imageScale);
	        
	        // Picks the largest power of two not above the smaller ratio, which keeps the decoded
	        // image at least size on its shorter side.
	        for (int sampleSize = 2; sampleSize <= i ; sampleSize *= 2){
	        	imageOptions.inSampleSize = sampleSize;
	        
	        }
	        bmp = BitmapFactory.decodeFile(pathName, imageOptions);
	    }
	    else {
	    	bmp = BitmapFactory.decodeFile(pathName);
	    }
	    // An unreadable or non-image file gives null; mPixels then keeps its earlier contents.
	    if (bmp == null) {
	        return null;
	    }
	    mWidth = bmp.getWidth();
	    mHeight = bmp.getHeight();

	    // Same aspect-preserving scaling and vertical flip as onActivityResult, so both paths give
	    // the same row order.
	    if(mWidth > mHeight) {
	        int y = (int)(size * ((float)mHeight / mWidth));
	        bmp = Bitmap.createScaledBitmap(bmp, size, y, true);
	    }else if(mWidth < mHeight){
	        int x = (int)(size * ((float) mWidth / mHeight));
	        bmp = Bitmap.createScaledBitmap(bmp, x, size, true);
	    }else{
	        bmp = Bitmap.createScaledBitmap(bmp, size, size, true);
	    }
	    mWidth = bmp.getWidth();
	    mHeight = bmp.getHeight();
	    Matrix mtx=new Matrix();
	    mtx.preScale(1f, -1f);
	    bmp = Bitmap.createBitmap(bmp, 0,0,
	                        mWidth, mHeight, 
	                        mtx, true);
	    mPixels = new int[mWidth * mHeight];
	    bmp.getPixels(mPixels, 0, mWidth, 0, 0, mWidth, mHeight);
      
	    return  mPixels;
	}
	public void setLoadSize(int size){
		// Affects only later onActivityResult decodes, so it must be set before the pick returns.
		mLoadSize = size;
	}
}
