package testutil;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import api.ApiUrls;
import app.task.PublicListTask;
import com.belrerel.store.ui.activity.HomeActivity;
import com.belrerel.store253.R;
import model.DataMap;

/** The home part's test helpers: an activity to host columns, the server's modules. */
public final class Home {

    private Home() {
    }

    public static FragmentActivity activity() {
        Server.SERVER.base();
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** The module list an interface of the server returns. */
    public static ArrayList<DataMap<String, Object>> modules(String interfaceName) {
        return Goods.call(new PublicListTask("", RuntimeEnvironment.getApplication(), Goods.body(interfaceName))).results;
    }

    /** The home page module with this mid. */
    public static DataMap<String, Object> module(String mid) {
        for (DataMap<String, Object> m : modules(ApiUrls.HOME_MODULES)) {
            if (mid.equals(m.get("mid"))) {
                return m;
            }
        }
        throw new AssertionError("no module " + mid);
    }

    /** The intent of the screen the activity starts next, once it has started it. */
    public static Intent started(Activity activity) {
        return Start.awaitStarted(activity);
    }

    /** Opens the home screen, taps its quick link icon of this title and returns the intent it starts. */
    public static Intent icon(String title) {
        HomeActivity home = Start.home(new Intent());
        ViewGroup columns = home.findViewById(R.id.home_container);
        Server.await(() -> columns.getChildCount() > 1);
        GridView icons = columns.getChildAt(1).findViewById(R.id.mygrid);
        for (int i = 0; i < icons.getAdapter().getCount(); i++) {
            View icon = icons.getAdapter().getView(i, null, icons);
            if (title.equals(((TextView) icon.findViewById(R.id.title)).getText().toString())) {
                icon.findViewById(R.id.recommended_column_item_lay).performClick();
                return started(home);
            }
        }
        throw new AssertionError("no icon " + title);
    }

    public static String screen(Intent intent) {
        String name = intent.getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
