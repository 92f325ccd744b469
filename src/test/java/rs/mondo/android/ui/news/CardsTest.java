/*
 * Checks that a NewsAdapter row holder, bound to one JSON component and then rebound to another,
 * shows only what the second component holds, for three view types.
 */
package rs.mondo.android.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import rs.mondo.android.models.news.NewsComponent;
import rs.mondo.android.resource.Services;
import rs.mondo.android.ui.AppTest;
import rs.mondobosna.android.R;

/** Cards of the news lists, whose rows are recycled for other components. */
public class CardsTest extends AppTest {
    /**
     * Wraps the application in the app's day theme, so layouts that use its attributes inflate as
     * they do in the app.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme_Day);

    /** The row of this type that the news list makes, bound to the first component, then recycled for the second. */
    private View recycled(int type, String first, String second) {
        // The cast selects the constructor that takes a WeakReference; no listener is given.
        NewsAdapter adapter = new NewsAdapter((java.lang.ref.WeakReference<rs.mondo.android.ui.listeners.DocumentListener>) null);
        adapter.setNewsList(Arrays.asList(Services.gson.fromJson(first, NewsComponent.class), Services.gson.fromJson(second, NewsComponent.class)));
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(context));
        // One holder bound to position 0 and then to position 1 plays the part of a row that
        // RecyclerView recycles. Any state left by the first bind shows in the returned view
        // unless the second bind resets it.
        RecyclerView.ViewHolder holder = adapter.createDataViewHolder(LayoutInflater.from(context), list, type);
        adapter.bindDataViewHolder(holder, 0, type);
        adapter.bindDataViewHolder(holder, 1, type);
        return holder.itemView;
    }

    @Test
    public void recycledCardsShowWhatTheirNewComponentHolds() {
        // An empty rate list comes first, then one EUR rate, so the container must be visible
        // after the second bind.
        View rates = recycled(32, "{\"ExchangeRates\":[]}", "{\"ExchangeRates\":[{\"CurrencyName\":\"EUR\",\"MiddleRate\":\"1.95583\"}]}");
        assertEquals(View.VISIBLE, rates.findViewById(R.id.exchange_rate_items_container).getVisibility());
        // A footer whose Content is a single space, bound after one with a path, must lose its
        // click listener.
        View footer = recycled(61, "{\"Content\":\"/vijesti\"}", "{\"Content\":\" \"}");
        assertFalse(footer.findViewById(R.id.news_content_container).hasOnClickListeners());
        View columns = recycled(30, "{\"Documents\":[{\"DocumentId\":1,\"Authors\":[{\"FirstName\":\"Ana\"}]}]}",
                "{\"Documents\":[{\"DocumentId\":2,\"Authors\":[]}]}");
        // The first column has an author and the second has none, so the author view must end up
        // hidden.
        assertEquals(View.GONE, columns.findViewById(R.id.news_item_author).getVisibility());
    }
}
