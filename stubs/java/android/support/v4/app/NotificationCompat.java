// Stand-in for android.support.v4.app.NotificationCompat: the served support-v4 r7 has this class but not the
// members the app calls (build, setColor, setShowWhen, setStyle, BigPictureStyle, DEFAULT_ALL). This one, found
// before r7's on the classpath, builds on the framework's Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

public class NotificationCompat {

    public static final int DEFAULT_ALL = Notification.DEFAULT_ALL;

    public static class Builder {
        private final Notification.Builder b;

        public Builder(Context context) {
            b = new Notification.Builder(context);
        }

        public Builder setSmallIcon(int icon) {
            b.setSmallIcon(icon);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            b.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            b.setContentIntent(intent);
            return this;
        }

        public Builder setContent(RemoteViews views) {
            b.setContent(views);
            return this;
        }

        public Builder setDefaults(int defaults) {
            b.setDefaults(defaults);
            return this;
        }

        public Builder setColor(int argb) {
            b.setColor(argb);
            return this;
        }

        public Builder setShowWhen(boolean show) {
            b.setShowWhen(show);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            b.setContentText(text);
            return this;
        }

        public Builder setStyle(BigPictureStyle style) {
            b.setStyle(style.s);
            return this;
        }

        public Notification build() {
            return b.build();
        }
    }

    public static class BigPictureStyle {
        final Notification.BigPictureStyle s = new Notification.BigPictureStyle();

        public BigPictureStyle bigPicture(Bitmap b) {
            s.bigPicture(b);
            return this;
        }

        public BigPictureStyle setBigContentTitle(CharSequence title) {
            s.setBigContentTitle(title);
            return this;
        }

        public BigPictureStyle setSummaryText(CharSequence cs) {
            s.setSummaryText(cs);
            return this;
        }
    }
}
