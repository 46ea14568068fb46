package com.yyxu.download.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.garvalix.db.DbHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The download manager fetches an issue's pages from a server, broadcasts its progress as MainActivity reads it
 *  and keeps the issue in the app's downloading list meanwhile. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fetchesAThreePageIssueAndBroadcastsProgressTo100() throws Exception {
        CountDownLatch serve = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/issues/501/", exchange -> {
            try {
                serve.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] body = ("%PDF page " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // the test's own server is reached directly even where the stand-in server is the JVM's proxy
        String nonProxyHosts = System.getProperty("http.nonProxyHosts");
        System.setProperty("http.nonProxyHosts", "127.0.0.1");
        try {
            Context context = RuntimeEnvironment.getApplication();
            List<String> events = new ArrayList<>();
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    events.add(intent.getIntExtra("type", -1) + ":" + intent.getStringExtra("process_progress")
                            + ":" + intent.getStringExtra("zero_pdf_position"));
                }
            }, new IntentFilter("com.talvarex.evrorex"), Context.RECEIVER_NOT_EXPORTED);

            File root = new File(tmp.getRoot(), "Evrorex/15537/15537/501");
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/issues/501";
            DownloadManager manager = new DownloadManager(context);
            manager.addTask(url, root.getPath(), true, "", "3", false, "501,15537,1,pdf");
            assertTrue(manager.hasTask(url));
            DbHelper db = new DbHelper(context);
            db.open();
            assertEquals("501 " + url, db.getDownloadingList().get(0).getEditionId() + " " + db.getDownloadingList().get(0).getUrl());
            serve.countDown();
            for (long end = System.currentTimeMillis() + 10000; manager.hasTask(url) && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(List.of("6:0:501,15537,1,pdf", "0:33:501,15537,1,pdf", "0:66:501,15537,1,pdf",
                    "0:100:501,15537,1,pdf", "1:100:501,15537,1,pdf"), events);
            for (int n = 1; n <= 3; n++) {
                assertEquals("%PDF page /issues/501/" + n + ".pdf",
                        new String(Files.readAllBytes(new File(root, n + ".pdf").toPath()), StandardCharsets.UTF_8));
            }
            assertEquals(3, root.list().length);
            assertTrue(db.getDownloadingList().isEmpty());
        } finally {
            if (nonProxyHosts == null) {
                System.clearProperty("http.nonProxyHosts");
            } else {
                System.setProperty("http.nonProxyHosts", nonProxyHosts);
            }
            server.stop(0);
        }
    }
}
