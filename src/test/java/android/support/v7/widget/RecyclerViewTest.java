package android.support.v7.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adapters.PriceListAdapter;

import com.garvalix.model.DefaultPrice;
import com.garvalix.model.SubscriptionDetails;
import com.garvalix.utils.PriceListItemDecor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The RecyclerView stand-in shows its adapter's items: the price list's, those in view, scrolled, in grid rows. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerViewTest {

    // a tiny adapter for the list mechanics: items of a known height
    static class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<String> items = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView v = new TextView(parent.getContext());
            v.setHeight(100);
            return new RecyclerView.ViewHolder(v) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static List<String> shown(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static RecyclerView show(RecyclerView.LayoutManager layout, TextAdapter adapter, int height,
                                     RecyclerView.ItemDecoration... decorations) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(layout);
        for (RecyclerView.ItemDecoration d : decorations) {
            list.addItemDecoration(d);
        }
        list.setAdapter(adapter);
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static SubscriptionDetails price(String duration, String issues, String trialDays, String price) {
        DefaultPrice d = new DefaultPrice();
        d.setSubscriptionDuration(duration);
        d.setNumberOfIssues(issues);
        d.setFreeTrialDays(trialDays);
        d.setSubscriptionIdentifier("com.evrorex.gold." + issues);
        d.setSubscriptionPrice(price);
        SubscriptionDetails s = new SubscriptionDetails();
        s.setDefaultPrice(d);
        s.setActualPrice(price);
        s.setDisplayPrice("$ " + price);
        s.setCurrencySymbol("$");
        return s;
    }

    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The subscribe dialog's list as IssueDetails builds it. */
    @Test
    public void priceListShowsEveryPriceThroughPriceListAdapterAndItsButtonsBuy() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView priceListView = new RecyclerView(activity);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        priceListView.setLayoutManager(linearLayoutManager);
        priceListView.addItemDecoration(new PriceListItemDecor(activity, false, "1"));
        ArrayList<SubscriptionDetails> prices = new ArrayList<>(List.of(price("1 Year", "12", "0", "29.99"),
                price("6 Months", "6", "0", "17.99")));
        List<String> bought = new ArrayList<>();
        priceListView.setAdapter(new PriceListAdapter(activity, false, prices,
                (subId, period, duration, google) -> bought.add(subId)));
        activity.setContentView(priceListView);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> shown = new ArrayList<>();
        texts(priceListView, shown);
        assertEquals(List.of("1 Year,", "12 Issues", "($ 2 per issue)", "", "$ 29.99",
                "6 Months,", "6 Issues", "($ 2 per issue)", "", "$ 17.99"), shown);
        ((ViewGroup) priceListView.getChildAt(1)).getChildAt(4).performClick();
        assertEquals(List.of("com.evrorex.gold.6"), bought);
    }

    @Test
    public void listShowsTheItemsInViewAndMoreAsItScrollsOrTheDataGrows() {
        TextAdapter adapter = new TextAdapter();
        for (int i = 0; i < 30; i++) {
            adapter.items.add("Item " + i);
        }
        LinearLayoutManager layout = new LinearLayoutManager(null);
        RecyclerView list = show(layout, adapter, 450);
        assertEquals(List.of("Item 0", "Item 1", "Item 2", "Item 3", "Item 4"), shown(list));
        assertEquals(30, layout.getItemCount());

        int[] scrolled = {0};
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrolled[0] += dy;
            }
        });
        list.smoothScrollToPosition(29);
        assertEquals(30 * 100 - 450, scrolled[0]);
        assertEquals(25, layout.findFirstVisibleItemPosition());
        assertEquals("Item 29", shown(list).get(shown(list).size() - 1));

        adapter.items.add("Item 30");
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollBy(0, 100);
        assertEquals("Item 30", shown(list).get(shown(list).size() - 1));
    }

    @Test
    public void gridPutsSpanCountItemsInARowWithTheDecorationsOffsets() {
        TextAdapter adapter = new TextAdapter();
        adapter.items.addAll(List.of("A", "B", "C"));
        RecyclerView list = show(new GridLayoutManager(null, 2), adapter, 1000, new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = parent.getChildAdapterPosition(view) == 0 ? 10 : 0;
            }
        });
        assertEquals(List.of("A", "B", "C"), shown(list));
        View a = list.getChildAt(0), b = list.getChildAt(1), c = list.getChildAt(2);
        assertEquals(10, a.getTop());
        assertEquals(0, b.getTop());
        assertTrue(b.getLeft() >= a.getRight());
        assertEquals(110, c.getTop());
        assertEquals(0, c.getLeft());
    }
}
