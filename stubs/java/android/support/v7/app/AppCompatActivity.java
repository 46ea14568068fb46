// Stand-in for android.support.v7.app.AppCompatActivity (appcompat-v7: its .aar needs a later support-v4 than r7): a FragmentActivity
// (support-v4 r7) whose support action bar is the framework's, set from the given toolbar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        return getActionBar() == null ? null : new ActionBar(getActionBar());
    }
}
