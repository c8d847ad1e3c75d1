/*
 * Tests the history tab: the entries recorded by spins on the first tab, their row texts, deleting
 * single entries, and clearing all through a confirm dialog. Each test either spins the wheel for
 * real or seeds DecideHistoryBean records into Realm before launch. It then switches tabs and
 * reads rows from the history fragment found under MainFragment. Stored order is always checked
 * with a timeStamp-descending query, which is the order the list is expected to show.
 */
package top.ixmero.decide;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import top.ixmero.decide.activity.HomeActivity;
import top.ixmero.decide.fragment.MainFragment;
import top.ixmero.decide.fragment.third.child.HistoryListFragment;
import top.ixmero.decide.model.DecideHistoryBean;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HistoryTest {
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetSingletons();
    }

    @Test
    public void spinsShowOnHistoryTabNewestFirstWithResults() {
        home = AppTestSupport.launch().get();
        tab(MainFragment.THIRD);
        // With no history, the add_decision_parent placeholder is shown.
        assertEquals(View.VISIBLE, view(R.id.add_decision_parent).getVisibility());
        tab(MainFragment.FIRST);
        for (int i = 0; i < 2; i++) {
            home.findViewById(R.id.start_decide).performClick();
            // Each spin is followed by 4200 ms of simulated time so it can finish and record its
            // history entry before the next click.
            AppTestSupport.idleFor(4200);
        }
        tab(MainFragment.THIRD);
        RealmResults<DecideHistoryBean> stored = Realm.getDefaultInstance()
                .where(DecideHistoryBean.class).sort("timeStamp", Sort.DESCENDING).findAll();
        assertEquals(2, stored.size());
        assertEquals(View.GONE, view(R.id.add_decision_parent).getVisibility());
        assertEquals(2, list().getAdapter().getItemCount());
        // Row i must match the i-th newest stored bean: its name, the result with a prefix, every
        // option through toString, and the timestamp formatted to the second.
        for (int i = 0; i < 2; i++) {
            DecideHistoryBean bean = stored.get(i);
            assertEquals(bean.getDecideName(), text(i, R.id.item_my_child_name));
            assertEquals("结果：" + bean.getSelection(), text(i, R.id.item_my_child_repeat_count));
            assertEquals("选项：" + bean.toString(), text(i, R.id.item_my_child_desc_tag));
            assertEquals(new java.text.SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss")
                    .format(new java.util.Date(bean.getTimeStamp())), text(i, R.id.item_my_child_time_stamp));
        }
    }

    @Test
    public void deleteRemovesOnlyThatEntryAndLastDeleteShowsPlaceholder() {
        // Seeds three entries with stamps 1000, 2000 and 3000, so the list reads c, b, a from the
        // top.
        seed(1000, "a", "x");
        seed(2000, "b", "y");
        seed(3000, "c", "z");
        home = AppTestSupport.launch().get();
        tab(MainFragment.THIRD);
        assertEquals("c", text(0, R.id.item_my_child_name));
        // A long press on an entry only shows a tip toast and deletes nothing.
        row(1).findViewById(R.id.item_my_child_detail).performLongClick();
        assertEquals(home.getString(R.string.history_delete_set_top_tip), AppTestSupport.latestToast());

        // Deleting row 1 (stamp 2000) leaves [3000, 1000], and the rows rebind to the remaining
        // results.
        row(1).findViewById(R.id.item_my_child_delete).performClick();
        AppTestSupport.idle();
        assertEquals("[3000, 1000]", stamps());
        assertEquals("结果：z", text(0, R.id.item_my_child_repeat_count));
        assertEquals("结果：x", text(1, R.id.item_my_child_repeat_count));
        assertEquals(View.VISIBLE, list().getVisibility());

        // Deleting row 0 twice empties the store, since each delete shifts the next entry up to
        // position 0.
        row(0).findViewById(R.id.item_my_child_delete).performClick();
        AppTestSupport.idle();
        row(0).findViewById(R.id.item_my_child_delete).performClick();
        AppTestSupport.idle();
        assertEquals("[]", stamps());
        assertEquals(View.VISIBLE, view(R.id.add_decision_parent).getVisibility());
        // With nothing left, the placeholder shows and the list is hidden.
        assertEquals(View.GONE, list().getVisibility());
    }

    @Test
    public void clearAllCancelKeepsEntriesConfirmClearsThem() {
        seed(1000, "a", "x");
        seed(2000, "b", "y");
        home = AppTestSupport.launch().get();
        tab(MainFragment.THIRD);
        // Cancel in the clear-all dialog keeps both entries in Realm and in the adapter.
        dialogButton(R.id.ad_btn_cancel).performClick();
        AppTestSupport.idle();
        assertEquals("[2000, 1000]", stamps());
        assertEquals(2, list().getAdapter().getItemCount());

        // dialogButton reopens the dialog through the menu, so confirm acts on a freshly shown
        // one.
        dialogButton(R.id.ad_btn_confirm).performClick();
        AppTestSupport.idle();
        assertEquals("[]", stamps());
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view(R.id.add_decision_parent).getVisibility());
        assertEquals(View.GONE, list().getVisibility());
    }

    /**
     * Stores a history entry whose id is the stamp as text and whose list holds the result
     * followed by "w".
     */
    private void seed(long stamp, String name, String result) {
        DecideHistoryBean bean = new DecideHistoryBean();
        bean.setTimeStamp(stamp);
        bean.setDecideId("" + stamp);
        bean.setDecideName(name);
        bean.setSelection(result);
        RealmList<String> items = new RealmList<>();
        items.add(result);
        items.add("w");
        bean.setList(items);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(bean);
        realm.commitTransaction();
    }

    /**
     * Renders the stored stamps newest first as a bracketed, comma-separated list, for example
     * "[3000, 1000]", and "[]" when empty.
     */
    private String stamps() {
        StringBuilder b = new StringBuilder();
        for (DecideHistoryBean bean : Realm.getDefaultInstance().where(DecideHistoryBean.class)
                .sort("timeStamp", Sort.DESCENDING).findAll()) {
            b.append(b.length() == 0 ? "" : ", ").append(bean.getTimeStamp());
        }
        return "[" + b + "]";
    }

    private void tab(int index) {
        ((BottomNavigationViewEx) home.findViewById(R.id.bottom_view)).setCurrentItem(index);
        AppTestSupport.idle();
    }

    /**
     * Finds the view by id inside the history fragment's view, which MainFragment's child manager
     * tags with the class name.
     */
    private View view(int id) {
        Fragment main = home.findFragment(MainFragment.class);
        return main.getChildFragmentManager().findFragmentByTag(HistoryListFragment.class.getName())
                .getView().findViewById(id);
    }

    private RecyclerView list() {
        return (RecyclerView) view(R.id.recycle_View);
    }

    private View row(int position) {
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private View dialogButton(int id) {
        ((Toolbar) view(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_clean_all, 0);
        AppTestSupport.idle();
        return home.getWindow().getDecorView().findViewById(id);
    }
}
