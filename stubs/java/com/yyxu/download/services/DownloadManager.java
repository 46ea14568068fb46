// Stand-in for com.yyxu.download.services.DownloadManager (the yyxu download manager as the app customised it; not
// on Maven Central). One task per issue url, each on a thread of its own, fetches the page files {url}/{n}.pdf,
// n = 1..pageCount, over HTTP into fileRoot (from https://{bucket}.s3.amazonaws.com/{url}/ when a bucket is named),
// skipping pages already there; a page is written to a temporary file and renamed when complete. It tells the app
// through broadcasts of action com.talvarex.evrorex with extras type (6 added, 0 progress, 1 complete, 4 deleted),
// url, process_progress ("0".."100") and the task's zero_pdf_position. Pausing stops a task after its current page.
// As the app's customised copy did, it keeps the list of issues downloading in the app's download_progress_table
// (edition, magazine, item and format from zero_pdf_position "editionId,magazineId,itemId,formatType", and the url),
// which the app reads back on each broadcast: a row from the task's adding until it completes or is deleted; and, as
// the reader does for its own downloads, it saves the issue's percentage (updateIsuuePercentage) as each page lands.
package com.yyxu.download.services;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.garvalix.db.DbHelper;
import com.garvalix.db.DbStructure;
import com.garvalix.db.DbStructure.DownloadProgressTable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class DownloadManager {

    private static final int TYPE_PROCESS = 0;
    private static final int TYPE_COMPLETE = 1;
    private static final int TYPE_DELETE = 4;
    private static final int TYPE_ADD = 6;

    private final Context context;
    private final DbHelper db;
    private final Map<String, Task> tasks = new LinkedHashMap<>();
    private boolean running;

    public DownloadManager(Context context) {
        this.context = context;
        db = new DbHelper(context);
        db.open();
    }

    public synchronized boolean hasTask(String url) {
        return tasks.containsKey(url);
    }

    public synchronized void addTask(String url, String fileRoot, boolean isBulkDownload, String bucketName,
                                     String pageCount, boolean isSpecialIssue, String zeroPdfPosition) {
        removeUrl(url);
        Task task = new Task(url, fileRoot, bucketName, Integer.parseInt(pageCount), zeroPdfPosition);
        tasks.put(url, task);
        String[] position = zeroPdfPosition.split(",");
        ContentValues row = new ContentValues();
        row.put(DownloadProgressTable.EDITION_ID, position[0]);
        row.put(DownloadProgressTable.MAGAZINE_ID, position[1]);
        row.put(DownloadProgressTable.ITEMID, position[2]);
        row.put(DownloadProgressTable.FORMATTYPE, position[3]);
        row.put(DownloadProgressTable.URL, url);
        db.getDB().insert(DbStructure.TableNames.DOWNLOAD_PROGRESS_TABLE, null, row);
        running = true;
        broadcast(TYPE_ADD, task);
        task.start();
    }

    /** Forgets the url's task (stopping it) and its row in the downloading list; its page files stay. */
    public synchronized void removeUrl(String url) {
        Task task = tasks.remove(url);
        if (task != null) {
            task.pause();
        }
        db.getDB().delete(DbStructure.TableNames.DOWNLOAD_PROGRESS_TABLE, DownloadProgressTable.URL + "=?", new String[]{url});
    }

    public synchronized void pauseTask(String url) {
        Task task = tasks.get(url);
        if (task != null) {
            task.pause();
        }
    }

    public synchronized void pauseAllTask() {
        for (Task task : tasks.values()) {
            task.pause();
        }
    }

    public synchronized void continueTask(String url) {
        Task task = tasks.get(url);
        if (task != null && task.paused) {
            task.start();
        }
    }

    public synchronized void deleteTask(String url, boolean hasToUpdate) {
        Task task = tasks.get(url);
        removeUrl(url);
        if (task != null) {
            if (hasToUpdate) {
                broadcast(TYPE_DELETE, task);
            }
        }
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public synchronized void startManage() {
        running = true;
        for (Task task : new ArrayList<>(tasks.values())) {
            continueTask(task.url);
        }
    }

    public synchronized void reBroadcastAddAllTask() {
        for (Task task : tasks.values()) {
            broadcast(TYPE_ADD, task);
        }
    }

    public synchronized void close() {
        pauseAllTask();
        running = false;
    }

    private synchronized void finished(Task task) {
        if (tasks.get(task.url) == task) {
            removeUrl(task.url);
            broadcast(TYPE_COMPLETE, task);
        }
    }

    private void broadcast(int type, Task task) {
        Intent intent = new Intent("com.talvarex.evrorex");
        intent.putExtra("type", type);
        intent.putExtra("url", task.url);
        intent.putExtra("process_progress", String.valueOf(task.progress));
        intent.putExtra("zero_pdf_position", task.zeroPdfPosition);
        context.sendBroadcast(intent);
    }

    private class Task {
        final String url;
        final File dir;
        final String base;
        final int pageCount;
        final String zeroPdfPosition;
        volatile int progress;
        volatile boolean paused = true;
        private int run; // each start is a new run; pausing ends the current one

        Task(String url, String fileRoot, String bucketName, int pageCount, String zeroPdfPosition) {
            this.url = url;
            this.dir = new File(fileRoot);
            this.base = bucketName == null || bucketName.isEmpty() ? url : "https://" + bucketName + ".s3.amazonaws.com/" + url;
            this.pageCount = pageCount;
            this.zeroPdfPosition = zeroPdfPosition;
        }

        synchronized void start() {
            paused = false;
            final int thisRun = ++run;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download(thisRun);
                }
            }, "download " + url).start();
        }

        synchronized void pause() {
            paused = true;
            run++;
        }

        private synchronized boolean current(int thisRun) {
            return run == thisRun;
        }

        private void download(int thisRun) {
            try {
                dir.mkdirs();
                for (int n = 1; n <= pageCount; n++) {
                    File page = new File(dir, n + ".pdf");
                    if (!page.exists()) {
                        fetch(base + "/" + n + ".pdf", page);
                    }
                    if (!current(thisRun)) {
                        return;
                    }
                    progress = n * 100 / pageCount;
                    String[] position = zeroPdfPosition.split(",");
                    db.updateIsuuePercentage(position[1], position[0], position[2], String.valueOf(progress), "");
                    broadcast(TYPE_PROCESS, this);
                }
                finished(this);
            } catch (IOException e) {
                e.printStackTrace();
                pause();
            }
        }

        private void fetch(String src, File page) throws IOException {
            HttpURLConnection c = (HttpURLConnection) new URL(src).openConnection();
            try {
                if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException(src + ": HTTP " + c.getResponseCode());
                }
                File part = File.createTempFile(page.getName(), ".part", dir);
                try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[8192];
                    for (int r; (r = in.read(buf)) != -1; ) {
                        out.write(buf, 0, r);
                    }
                }
                if (!part.renameTo(page)) {
                    part.delete();
                    throw new IOException("cannot write " + page);
                }
            } finally {
                c.disconnect();
            }
        }
    }
}
