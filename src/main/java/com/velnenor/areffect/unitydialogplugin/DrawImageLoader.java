/*
 * Collects the paths of PNG and GIF files in a fixed folder under the public DCIM directory for
 * Unity. load() starts loader 0 through the activity's LoaderManager. When that MediaStore query
 * finishes, onLoadFinished ignores the cursor, lists the folder instead, replaces list with the
 * matching paths and sends "Load" to the Unity object "Painter". getPath returns the current
 * array: it is empty until a load finds the folder, and unchanged when the folder is missing.
 */
package com.velnenor.areffect.unitydialogplugin;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DrawImageLoader {
	private int []mPixels = null;
	private int mWidth = 0;
	private int mHeight = 0;
	/**
	 * Replaced as a whole on each successful load, so an array returned earlier by getPath is not
	 * changed afterwards.
	 */
	private String list[] ={};
    private Bitmap mBitmap;
    private int Width=0 ,Height=0;
    private Activity mContext;
    /**
     * Scratch list that is cleared and refilled on each load before being copied into list.
     */
    private List<String>  tmpPath = new ArrayList<String>();
    
        
    public DrawImageLoader(Activity context) {
        mContext = context;
    }

    public void load() {
        // Uses loader id 0, the only id onCreateLoader handles; calling this again reuses the
        // existing loader instead of starting a new query.
        mContext.getLoaderManager().initLoader(0, null, new ImageLoader());
    }
    public String[]getPath() {
    	return list;
    }
   
 
    private class ImageLoader implements LoaderManager.LoaderCallbacks<Cursor> {
        private static final String LOG_TAG = "ImageLoader";
 		   
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        	
        	CursorLoader loader = null;
        	
            // Only id 0 builds a query; any other id gets null.
            if (id == 0) {
                final String[] projection = { 
                	            MediaStore.Images.ImageColumns._ID, 
                	            MediaStore.Images.ImageColumns.DATA,
                                MediaStore.Images.ImageColumns.DATE_TAKEN,
                                MediaStore.Images.ImageColumns.TITLE,
                                MediaStore.Images.ImageColumns.MIME_TYPE
                        };
                loader = new CursorLoader(
                        mContext,                                 //  アプリケーション Context
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                //  外部ストレージに保存された画像メディアのURI (SDカード)
                        projection,                               //  結果に含めるカラムのリスト
                        MediaStore.Images.ImageColumns.MIME_TYPE + "=?",
                                //  条件指定文 ( 本プログラムの場合は、MIMEタイプの値が"image/png")
                        new String[] {"image/png"},        
                                //  条件指定パラメータ (本プログラムの場合{}内のリスト値)
                                //  SQLiteのプレースホルダと同様に"?"がパラメータに置き換わる
                        MediaStore.Images.ImageColumns.DATE_TAKEN
                                //  ソート指定 (rawquery(クエリ文)のsortOrderに相当します)
                                //  DATE_TAKEN という定数は日付のカラムに対応しています。
                );
            } 
            return loader;
        }
       
        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        	
        	// The folder is fixed and read directly, so the cursor's rows are not used for the
        	// result.
        	String path =Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/XPERIA/STICKER_CREATOR/STICKERS";
        	File dir = new File(path);

           
            // When the folder is missing, list keeps its previous value and Unity gets no message.
            if(dir.exists()){
            	File[] files = dir.listFiles();
            	tmpPath.clear();
            	// Keeps existing regular files ending in .png or .gif, case-sensitive, in the
            	// order listFiles gives, which is not sorted.
            	for(int i = 0; i < files.length; i++){
            		if(files[i].exists() && files[i].isFile() &&
            				(files[i].getName().endsWith(".png") || files[i].getName().endsWith(".gif"))){
            			
            		
            			tmpPath.add(files[i].getPath());
            		}
            	}
            	list = new String[tmpPath.size()];
            	for(int i = 0; i < tmpPath.size(); i++){
            	   list[i] = tmpPath.get(i);
            	}
            	// Sent after list is assigned, so a getPath call made in response sees the new
            	// paths.
            	UnityPlayer.UnitySendMessage("Painter", "Load","finish");
                
            }
        }

       
        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
       
        }
        
    }

}
