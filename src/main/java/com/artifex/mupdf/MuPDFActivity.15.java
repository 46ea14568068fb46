package com.artifex.mupdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.util.TypedValue;
import com.talvarex.evrorex.amazon.S3;
import com.garvalix.tasks.IPurchaseInserted;
import com.garvalix.tasks.ISubscribePriceClick;
import com.garvalix.utils.AsyncTask;
import com.garvalix.utils.EvrorexApp;
import com.garvalix.utils.ThreadPerTaskExecutor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

@SuppressLint({"DefaultLocale", "SimpleDateFormat", "NewApi"})
public class MuPDFActivity extends Activity implements ISubscribePriceClick, IPurchaseInserted{

	public MuPDFCore core;
	private ReaderView mDocView;

	float sourceScale;
	PointF viewSize;
	BitmapHolder mEntire;
	public boolean isEasyMode;
	public boolean isCoreNull;
	public int screenOrientation;
	public String thumbPath;
	public int screenWidthForView;
	public int screenHeightForView;
	public String path;
	public boolean isPreview;
	public String magazineId;
	private int count;
	private S3 s3;
	private String issthree;
	private int totalDownloadedPages;
	private String bucketname;
	private String screenType;
	private String isRightLeft;

	@SuppressLint("NewApi")
	public class LoadPDFAsyncTask extends AsyncTask<Void, String, Void> {
		
		boolean running = true;
		
		private void copyFile(File src, File dst) {
			try {

				InputStream in = new FileInputStream(src);
				OutputStream out = new FileOutputStream(dst);

				// Transfer bytes from in to out
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				in.close();
				out.close();
				src.delete();

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
		
		private void setIndividualPageProgress(String i, String currentCompareLength, String totalLength){
				
			if(!(mDocView.getDisplayedView() instanceof WebPageView))
			{		
				if(mDocView.getDisplayedView() != null)
				{
					String pageIndex = MuPDFActivity.this.mDocView.getDisplayedViewIndex() + "";
					float singlePage_currentProgressLength = Float.parseFloat(i);
					float singlePage_currentPercentage = ((float) Integer.parseInt(currentCompareLength)/Integer.parseInt(totalLength))*100;
					int status = (int)(singlePage_currentProgressLength+singlePage_currentPercentage);
					status = status - 2;
					
						if(status<=0)
							status=0;
					
					
					if(screenOrientation == 1)
					{
						if(Integer.parseInt(pageIndex) == Integer.parseInt(i))
						{
							if(status<100){
								((MuPDFPageView)mDocView.getDisplayedView()).updateProgress(status, 1, true, mDocView.getDisplayedViewIndex());
							}
						}
					}
					else
					{
						if(screenOrientation == 2 && isEasyMode){
							if(Integer.parseInt(pageIndex) == Integer.parseInt(i))
							{
								
								if(status<100){
									
									((MuPDFPageView)mDocView.getDisplayedView()).updateProgress(status, 1, true, mDocView.getDisplayedViewIndex());
								}
							}	
						}else{
							// Two-page spread: the progress belongs to the left or the right page
							int mLeftView = mDocView.getDisplayedViewIndex()*2 - 1;
							int mRightView = mDocView.getDisplayedViewIndex()*2;
							
							if(mLeftView == Integer.parseInt(i)){
								
								if(status<100){
									((MuPDFPageView)mDocView.getDisplayedView()).updateProgress(status, 1, true, mDocView.getDisplayedViewIndex());	
								}
							}else{
								if(mRightView == Integer.parseInt(i)){
									if(status<100)
										((MuPDFPageView)mDocView.getDisplayedView()).updateProgress(status, 1, false, mDocView.getDisplayedViewIndex());
								}
							}
						}
					}
				}
			}

		}
		
		private void createImageFromPDF(int i, int viewPosition, boolean isDynamicDownload, int thumbPosition ){
			
			AsyncTask<RenderImage, Void, Void> createImageFromPdf = new AsyncTask<RenderImage, Void, Void>() {

				@Override
				protected Void doInBackground(RenderImage... params) {
					
					if(mEntire!=null && !isCoreNull){
						try {
							RenderImage curr = params[0];
							
							if (!(new File(path, curr.getI()+"")).exists())
					        {
								mEntire.setBm(null);
								
								PointF mSize = core.getPageSize(curr.getI(), 1);
						        sourceScale = Math.min((float)screenWidthForView / mSize.x, (float)screenHeightForView / mSize.y);
								viewSize = new PointF((int)(mSize.x * sourceScale), (int)(mSize.y * sourceScale));
								
								if(screenType.equals("1") || viewSize.x > mSize.x || viewSize.y > mSize.y || magazineId.equalsIgnoreCase("1318") || magazineId.equalsIgnoreCase("7244") || magazineId.equalsIgnoreCase("7395") || magazineId.equalsIgnoreCase("4801") || magazineId.equalsIgnoreCase("13027")){
									mSize = viewSize;
								}
						        
						        
						        core.drawPage(mEntire, (int)(mSize.x), (int)(mSize.y), 0, 0, (int)(mSize.x), (int)(mSize.y), curr.getI());
						        core.getPageLinks(curr.getI(), 1);
						        
						        storeImage(mEntire.getBm(), curr.getI(), curr.getViewPosition(), curr.getThumbPosition());
						        
						        mEntire.setBm(null);
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				
					return null;
				}
				
			};
			
			RenderImage curr = new RenderImage();
			curr.setI(i);
			curr.setViewPosition(viewPosition);
			curr.setIsDynamicDownload(isDynamicDownload);
			curr.setThumbPosition(thumbPosition);
			
			
			if(isDynamicDownload){
				createImageFromPdf.executeOnExecutor(new ThreadPerTaskExecutor(), curr);
			}else{
				createImageFromPdf.execute(curr);
			}
			
		}
		public String downloadFile(String mURL, String fileName, int position, int dynamicDownload) {

			InputStream input = null;
			OutputStream output = null;
			HttpURLConnection conexion;
			long lenghtOfFile = 0;
			String imageFilePath = "";
			File f;
			try {

				if(issthree.equals("1"))//For S3 images
				{
					try{
						
						input = s3.getDataForObject(bucketname, mURL);
						lenghtOfFile = s3.getContentLength();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else
				{
					URL url = new URL(mURL);

					URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
					url = uri.toURL();

					conexion = (HttpURLConnection) url.openConnection();
					conexion.setInstanceFollowRedirects(false);

					conexion.connect();

					if (conexion.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM) { // Check for Response code 301

						String tempUrl = conexion.getHeaderField("Location"); // get REDIRECT URL
						conexion.disconnect();

						url = new URL(tempUrl);
						conexion = (HttpURLConnection) url.openConnection();
						conexion.setInstanceFollowRedirects(false);
						conexion.connect(); //SECOND REQUEST
					}

					input = new BufferedInputStream(url.openStream());
					lenghtOfFile = conexion.getContentLength(); // FINAL URL image file size
					conexion.disconnect();
				}
				
				f = new File(path + "/temp"+fileName);
				f.createNewFile();

				output = new FileOutputStream(path + "/temp"+fileName);
				byte data[] = new byte[8192];
				int count;
				while ((count = input.read(data)) != -1) {
					
					if(!running)
					{
						break;
					}			
				
					output.write(data, 0, count);
					if(isRightLeft.equals("0"))
					{
						publishProgress("" + position, "" + f.length(), ""+lenghtOfFile, ""+dynamicDownload);
					}
					else
					{
						publishProgress("" + totalDownloadedPages, "" + f.length(),""+lenghtOfFile, ""+dynamicDownload);
					}
				}
				
				
				if(f.length()!= lenghtOfFile)
				{
					f.delete();
				}
				else
				{
					f.renameTo(new File(path+"/"+fileName));
					if(!isPreview && dynamicDownload == 0)
					{
						totalDownloadedPages = Integer.parseInt(fileName.split("\\.")[0]);
					}
				}
				
			} catch (Exception e) {

				e.printStackTrace();
				publishProgress("-5");
			}
			finally
			{
				try {
					
						if (output != null) {
							output.flush();
							output.close();
						}
						if(input!=null){
							input.close();
						}
						
						if(issthree.equals("1") && dynamicDownload == 0)
						{
							s3.close();
						}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			return imageFilePath;
		}
		
		private void download_Evrorex_Ad(String url, String fileName, int position, String campaignId){
			File filename;
			String HTML_Path = EvrorexApp.ROOT_DIRECTORY+"/Evrorex/ads/"+campaignId;
			File mainFolder = new File(HTML_Path);
			if(!mainFolder.exists()){
				mainFolder.mkdirs();
			}
			InputStream input = null;
			OutputStream output = null;
			HttpURLConnection conexion;
			long lenghtOfFile = 0;
			filename = new File(mainFolder.getPath()+"/"+fileName+".zip");
			try {
				URL murl = new URL(url);
				
				URI uri = new URI(murl.getProtocol(), murl.getUserInfo(), murl.getHost(), murl.getPort(), murl.getPath(), murl.getQuery(), murl.getRef());
				murl = uri.toURL();
				
				conexion = (HttpURLConnection) murl.openConnection();
				conexion.setInstanceFollowRedirects(false);
				conexion.connect();

				if(conexion.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM){ // Check for Response code 301

					String tempUrl  = conexion.getHeaderField("Location"); // get REDIRECT URL
					conexion.disconnect();
					murl = new URL(tempUrl);
					conexion = (HttpURLConnection) murl.openConnection();
					conexion.setInstanceFollowRedirects(false);
					conexion.connect(); //SECOND REQUEST
				}
				
				input = new BufferedInputStream(murl.openStream());
				lenghtOfFile = conexion.getContentLength(); // FINAL URL image file size
				filename.createNewFile();
				
				output = new FileOutputStream(filename);
				byte data[] = new byte[8192];
				int count;
				while ((count = input.read(data)) != -1) {
								
					output.write(data, 0, count);
				}
				
				if(filename.length() != lenghtOfFile){
					filename.delete();
				}
				
				unzipFile(filename);
				publishProgress("-4,"+position);
				
				
			} catch (Exception e) {

				e.printStackTrace();
				
			}
			finally
			{
				// The zip is removed once it has been extracted or the download failed
				filename.delete();
				try {
					
						if (output != null) {
							output.flush();
							output.close();
							input.close();
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
			
		
		}

		private void storeImage(Bitmap mEntireBm, int thumbnailName, int viewPosition, int thumbPosiion ) {
			if (mEntireBm != null) {

				FileOutputStream fileOutputStream = null;
				File file = new File(thumbPath, thumbnailName + "");

				try {
					fileOutputStream = new FileOutputStream(file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				mEntireBm.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

				try {
					fileOutputStream.flush();
					fileOutputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if(file.length() == 0){
					file.delete();
				}

				
				File thumbImage = new File(thumbPath+"/"+thumbnailName+"_1");
				if (!thumbImage.exists()) {
					storeThumbImage(mEntireBm, thumbnailName, viewPosition, thumbPosiion);
				}
				else{
					if(thumbImage.length() == 0){
						thumbImage.delete();
						storeThumbImage(mEntireBm, thumbnailName, viewPosition, thumbPosiion);
					}
				}
				mEntireBm.recycle();
			}
		}

		private void storeThumbImage(Bitmap mBitmap, int pageNo, int viewPosition, int thumbPosition) {

			FileOutputStream fileOutputStream = null;

			boolean hastoRecycle = false;
			Bitmap mTempBitmap; 
			if(mBitmap == null){
				mTempBitmap = BitmapFactory.decodeFile(thumbPath+"/"+pageNo);
				hastoRecycle = true;
			}else{
				mTempBitmap = mBitmap;
			}
			
			File thumbimage = new File(thumbPath, pageNo + "_1");

			try {
				fileOutputStream = new FileOutputStream(thumbimage);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			Bitmap mThumb;
			
			try{
				
				int imageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 125, getResources().getDisplayMetrics());
				int imageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics());
				
				if(screenType.equalsIgnoreCase("1")){
					imageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, getResources().getDisplayMetrics());
					imageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
				}
				
				mThumb = Bitmap.createScaledBitmap(mTempBitmap, imageWidth, imageHeight, true);
				
			}
			catch(OutOfMemoryError emem){
				System.gc();
				return;
			}

			mThumb.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
			

			try {
				fileOutputStream.flush();
				fileOutputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if(thumbimage.length() == 0){
				thumbimage.delete();
			}

			mThumb.recycle();
			
			if(hastoRecycle){
				mTempBitmap.recycle();
			}
			
			
			publishProgress("-1," + viewPosition + "," + thumbPosition);
			
		}		
	}

}
