/*
 * Runs a long-lived download service around one DownloadManager, which onCreate builds before any
 * command reaches it. Started intents must carry the IDownloadService action, and their integer
 * "type" extra picks the command: add, pause one, pause all, delete, continue, start or
 * re-broadcast, or close. Bound clients get a binder stub that forwards to the same manager. For
 * bulk downloads, the file filter counts the .pdf and .zip files already in the target folder.
 */
package com.evrorex.motorcyclistmagazine;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yyxu.download.services.DownloadManager;
import com.yyxu.download.utils.ConfigUtils;

import java.io.File;
import java.io.FilenameFilter;

public class DownloadService extends Service {
	
	/**
	 * Shared by the start-intent commands and every binder stub.
	 */
	private DownloadManager mDownloadManager;
	
	/**
	 * The suffix match is case-sensitive, so a name like "a.PDF" is not counted.
	 */
	public FilenameFilter fileNameFilter = new FilenameFilter() {

		@Override
		public boolean accept(File dir, String name) {
			if(name.endsWith(".pdf")||name.endsWith(".zip") ){
				return true;
			}
			else{
				return false;
			}
		}
	};
	
	
	@Override
	public IBinder onBind(Intent intent) {
		// Each bind returns a new stub, but every stub uses the one shared manager.
		return new DownloadServiceImpl();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		mDownloadManager = new DownloadManager(this);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Android can deliver a null intent when it restarts the service, and such starts are
		// ignored.
		if (intent == null) {
			return;
		}
		if (!"com.talvarex.evrorex.IDownloadService".equals(intent.getAction())) {
			return;
		}
		// A missing "type" becomes -1, which reaches the default branch and does nothing.
		int type = intent.getIntExtra("type", -1);
		switch (type) {
		case 6:
			String url = intent.getStringExtra("url");
			String fileRoot = intent.getStringExtra("fileRoot");
			boolean isbulk_download = intent.getBooleanExtra("bulk_download",false);
			String bucletName = intent.getStringExtra("bucket_name");
			String pageCount = intent.getStringExtra("pageCount");
			boolean isSpecialIssue = intent.getBooleanExtra("is_special_issue",false);
			String zeroUrlPdf_Position = intent.getStringExtra("zero_pdf_position");
			// The title is stored under the url with "title" appended, so url "u" gives key
			// "utitle"; this happens even when no task is added.
			ConfigUtils.setString(DownloadService.this, url+"title",intent.getStringExtra("edition_title"));
			// A single download is queued only for a non-empty url the manager does not already
			// hold, while a bulk download is always queued.
			if(!isbulk_download){
				if (!TextUtils.isEmpty(url)&&!mDownloadManager.hasTask(url)) {
					mDownloadManager.addTask(url, fileRoot,isbulk_download,bucletName,pageCount,isSpecialIssue,zeroUrlPdf_Position);
				}
			}else{
				
				// list() returns null when fileRoot is missing or is not a directory.
				if(new File(fileRoot).list()==null){
					mDownloadManager.addTask(url, fileRoot,isbulk_download,bucletName,pageCount,isSpecialIssue,zeroUrlPdf_Position);
				}else{
					
					// Existing page files that don't match the page count are dropped and downloaded again
					if (TextUtils.isEmpty(url)||new File(fileRoot).list(fileNameFilter).length==Integer.parseInt(pageCount)) {
						mDownloadManager.addTask(url, fileRoot,isbulk_download,bucletName,pageCount,isSpecialIssue,zeroUrlPdf_Position);
					}else{
						// For example, 3 matching files against pageCount "5" ends up here.
						mDownloadManager.removeUrl(url);
						mDownloadManager.addTask(url, fileRoot,isbulk_download,bucletName,pageCount,isSpecialIssue,zeroUrlPdf_Position);
					}
				}
				
			}
			break;
		case 3:
			String furl = intent.getStringExtra("url");
			if (!TextUtils.isEmpty(furl)) {
				mDownloadManager.pauseTask(furl);
			}
			break;
		case 12:
			mDownloadManager.pauseAllTask();
			break;
		case 4:
			String durl = intent.getStringExtra("url");
			// When the extra is absent, it defaults to true.
			boolean hasToUpdate = intent.getBooleanExtra("has_to_update",true);
			if (!TextUtils.isEmpty(durl)) {
				mDownloadManager.deleteTask(durl, hasToUpdate);
			}
			break;
		case 5:
			String curl = intent.getStringExtra("url");
			if (!TextUtils.isEmpty(curl)) {
				mDownloadManager.continueTask(curl);
			}
			break;
		case 2:
			// Starting twice is avoided, and a running manager re-sends its task list instead.
			if (!mDownloadManager.isRunning()) {
				mDownloadManager.startManage();
			}else{
				mDownloadManager.reBroadcastAddAllTask();
			}
			break;
		case 7:
			mDownloadManager.close();
			break;
		default:
			break;
		}
	}

	
	private class DownloadServiceImpl extends IDownloadService.Stub {
		
		@Override
		public void startManage() throws RemoteException {
			mDownloadManager.startManage();
		}

		public void pauseAllTask() throws RemoteException {
			mDownloadManager.pauseAllTask();
		}

		@Override
		public void addTask(String url, String fileRoot, boolean isbulkDownload, String bucketName,String pageCount, boolean isSpecialIssue, String pdf_Position) throws RemoteException {
			// No folder or duplicate check is made here, unlike the type 6 command.
			mDownloadManager.addTask(url, fileRoot,isbulkDownload,bucketName, pageCount,isSpecialIssue,pdf_Position);
			
		}

		@Override
		public void pauseTask(String url) throws RemoteException {
			
		}

		@Override
		public void deleteTask(String url) throws RemoteException {
			
		}

		@Override
		public void continueTask(String url) throws RemoteException {
			
		}

	}

}
