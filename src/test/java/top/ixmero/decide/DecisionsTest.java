/*
 * Drives the decision screens end to end under Robolectric: the list tab, the template picker, the
 * item editor and Realm storage of DecideBean records. Each test reaches a screen through openList
 * or openSample, acts through tap, type and menu, and then checks both the rendered rows and the
 * stored beans. Every helper that acts on a view idles the main looper afterwards, so fragment
 * transactions and adapter updates finish before the next assertion. The home field is assigned
 * only in openList, and fragment and str read it, so every test must open the list first.
 */
package top.ixmero.decide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import top.ixmero.decide.activity.HomeActivity;
import top.ixmero.decide.fragment.MainFragment;
import top.ixmero.decide.fragment.second.child.AddDecideDetailFragment;
import top.ixmero.decide.fragment.second.child.DecideListMainFragment;
import top.ixmero.decide.fragment.second.child.EditDecideDetailFragment;
import top.ixmero.decide.model.DecideBean;

@RunWith(RobolectricTestRunner.class)
public class DecisionsTest {
    /**
     * Assigned by openList through a fresh launch; fragment lookups and string resources go
     * through it.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetSingletons();
    }

    @Test
    public void templateEditedAndSavedShowsInList() {
        View list = openList();
        menu(list, R.id.action_add);
        tap(row(frag(AddDecideDetailFragment.class), 3));
        View edit = frag(EditDecideDetailFragment.class);
        // Eight rows: the title, the template's four items, then three rows without a content
        // field that read as "". The last rows of the editor are the add row, the paste row and
        // the repeat switch.
        assertEquals(Arrays.asList("今天吃什么", "米饭", "面条", "饺子", "火锅", "", "", ""), texts(edit));
        type(edit, 0, "Lunch");
        type(edit, 1, "Rice");
        menu(edit, R.id.action_save);

        // Saving closes both the template picker and the editor, so neither tag resolves any more.
        assertNull(fragment(AddDecideDetailFragment.class));
        assertNull(fragment(EditDecideDetailFragment.class));
        assertEquals("Lunch", text(row(list, 0), R.id.decide_card_title));
        List<DecideBean> stored = stored();
        assertEquals(1, stored.size());
        // The stored id equals the typed title, as in seed, where the constructor takes the title.
        assertEquals("Lunch", stored.get(0).getDecideId());
        // Only the typed first item changes; the other template items are stored unchanged.
        assertEquals(Arrays.asList("Rice", "面条", "饺子", "火锅"), stored.get(0).getList());
    }

    @Test
    public void saveChecksTitleThenItemsThenEmptyItems() {
        View edit = openSample();
        // The blank sample has the title, one empty item and the three trailing rows.
        assertEquals(Arrays.asList("", "", "", "", ""), texts(edit));
        menu(edit, R.id.action_save);
        // The save checks run in order: an empty title gives toast_name before any item check.
        assertEquals(str(R.string.toast_name), AppTestSupport.latestToast());

        type(edit, 0, "Drinks");
        menu(edit, R.id.action_save);
        assertEquals(str(R.string.toast_one_item), AppTestSupport.latestToast());
        // After the one-item toast the editor holds six rows, with one more item row than the
        // sample started with.
        assertEquals(6, texts(edit).size());

        type(edit, 1, "Tea");
        menu(edit, R.id.action_save);
        // With a title and one filled item, the remaining empty item row blocks saving with
        // toast_subtitle.
        assertEquals(str(R.string.toast_subtitle), AppTestSupport.latestToast());
        assertTrue(stored().isEmpty());
        // No failed save stores anything or leaves the editor; the same view is still current.
        assertEquals(edit, frag(EditDecideDetailFragment.class));
    }

    @Test
    public void pasteMinusAddAndRepeatShapeTheSavedItems() {
        View edit = openSample();
        // Row 3 is the paste row. With an empty clipboard it shows toast_null and adds no row, so
        // the count stays at 5.
        tapChild(edit, 3, R.id.iv_add_copy);
        assertEquals(str(R.string.toast_null), AppTestSupport.latestToast());
        assertEquals(5, texts(edit).size());

        ((ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("clip", "Tea"));
        tapChild(edit, 3, R.id.iv_add_copy);
        // The pasted text becomes a new item at index 2, after the existing empty item and before
        // the trailing rows.
        assertEquals(Arrays.asList("", "", "Tea", "", "", ""), texts(edit));
        // Removing item 1 shifts "Tea" up to index 1.
        tapChild(edit, 1, R.id.iv_minus);
        assertEquals(Arrays.asList("", "Tea", "", "", ""), texts(edit));
        // Row 2 is now the add row; it inserts an empty item at index 2, giving six rows, with the
        // switch at 5.
        tapChild(edit, 2, R.id.iv_add);
        type(edit, 0, "Drinks");
        type(edit, 2, "Milk");
        // Tapping the switch row turns repeat on before saving.
        tap(row(edit, 5));
        menu(edit, R.id.action_save);

        DecideBean bean = stored().get(0);
        // Only the non-empty items survive, in row order: "Tea" then "Milk".
        assertEquals(Arrays.asList("Tea", "Milk"), bean.getList());
        assertTrue(bean.isRepeat());
    }

    @Test
    public void typedItemSurvivesRemovingAnotherRow() {
        View list = openList();
        menu(list, R.id.action_add);
        // Template 5 opens with the title, four items and three trailing rows; row 6 is its paste
        // row.
        tap(row(frag(AddDecideDetailFragment.class), 5));
        View edit = frag(EditDecideDetailFragment.class);
        ((ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("clip", "爬山"));
        tapChild(edit, 6, R.id.iv_add_copy);
        type(edit, 0, "周末去哪");
        type(edit, 1, "公园");
        // Removing row 2 must not lose the text typed into row 1, and the pasted item stays last
        // among the items.
        tapChild(edit, 2, R.id.iv_minus);
        assertEquals(Arrays.asList("周末去哪", "公园", "电影院", "在家", "爬山", "", "", ""), texts(edit));
        menu(edit, R.id.action_save);

        // The saved list matches the edited rows exactly, minus the title and trailing rows.
        assertEquals(Arrays.asList("公园", "电影院", "在家", "爬山"), stored().get(0).getList());
        assertEquals("周末去哪", stored().get(0).getDecideId());
    }

    @Test
    public void addStopsAtTenItems() {
        View edit = openSample();
        for (int i = 0; i < 10; i++) {
            // The index size-3 always points at the add row, however many items exist. Starting
            // from 5 rows, nine taps reach 14 rows (ten items); the tenth tap is refused with
            // toast_max_number.
            tapChild(edit, texts(edit).size() - 3, R.id.iv_add);
        }
        assertEquals(14, texts(edit).size());
        assertEquals(str(R.string.toast_max_number), AppTestSupport.latestToast());
    }

    @Test
    public void detailShowsStoredItemsAndSavesOverThem() {
        // Seeds one bean so the list opens with a single row that has a detail button.
        seed("Pets", true, "cat", "dog");
        View list = openList();
        tapChild(list, 0, R.id.decide_detail);
        View edit = frag(EditDecideDetailFragment.class);
        // The editor shows the stored title and items; the two items plus three trailing rows put
        // the switch at row 5.
        assertEquals(Arrays.asList("Pets", "cat", "dog", "", "", ""), texts(edit));
        // The switch reflects the stored repeat flag.
        assertTrue(((Switch) row(edit, 5)).isChecked());

        type(edit, 2, "fish");
        // Saving over an existing bean closes the editor and still leaves exactly one stored bean,
        // with the second item replaced.
        menu(edit, R.id.action_save);
        assertNull(fragment(EditDecideDetailFragment.class));
        List<DecideBean> stored = stored();
        assertEquals(1, stored.size());
        assertEquals(Arrays.asList("cat", "fish"), stored.get(0).getList());
    }

    @Test
    public void removeDeletesThatRowAndTipsReturnWhenEmpty() {
        // Pets is seeded first and appears at list position 0, ahead of Meals.
        seed("Pets", false, "cat", "dog");
        seed("Meals", false, "rice", "soup");
        View list = openList();
        // The remove button on row 0 deletes only that bean; the adapter shrinks to one row
        // showing Meals.
        tapChild(list, 0, R.id.decide_remove_fav);
        assertEquals(1, stored().size());
        assertEquals("Meals", stored().get(0).getDecideId());
        assertEquals("Meals", text(row(list, 0), R.id.decide_card_title));
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.decide_list_view)).getAdapter().getItemCount());

        tapChild(list, 0, R.id.decide_remove_fav);
        assertTrue(stored().isEmpty());
        // Once the last bean is removed, the tips container becomes visible again.
        assertEquals(View.VISIBLE, list.findViewById(R.id.tips_container).getVisibility());
    }

    /**
     * Launches the home activity, switches the bottom bar to the second tab, and returns the list
     * fragment's view.
     */
    private View openList() {
        home = AppTestSupport.launch().get();
        ((BottomNavigationViewEx) home.findViewById(R.id.bottom_view)).setCurrentItem(MainFragment.SECOND);
        AppTestSupport.idle();
        return frag(DecideListMainFragment.class);
    }

    /**
     * Opens the template picker with the list's own add button rather than the toolbar action, and
     * picks row 1 for the blank sample editor.
     */
    private View openSample() {
        openList().findViewById(R.id.add_decision_btn).performClick();
        AppTestSupport.idle();
        tap(row(frag(AddDecideDetailFragment.class), 1));
        return frag(EditDecideDetailFragment.class);
    }

    /**
     * Writes a bean straight into Realm inside a transaction; copyToRealmOrUpdate replaces any
     * bean with the same primary key.
     */
    private void seed(String title, boolean repeat, String... items) {
        // The title doubles as the bean's id, and the name gets a "-time" suffix.
        DecideBean bean = new DecideBean(title);
        bean.setDecideName(title + "-time");
        RealmList<String> list = new RealmList<>();
        list.addAll(Arrays.asList(items));
        bean.setList(list);
        bean.setRepeat(repeat);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(bean);
        realm.commitTransaction();
    }

    /**
     * Copies the live query results into an ArrayList, so each call gives a snapshot of all stored
     * beans.
     */
    private static List<DecideBean> stored() {
        return new ArrayList<>(Realm.getDefaultInstance().where(DecideBean.class).findAll());
    }

    /**
     * Looks for a fragment tagged with the class name, first in the activity's manager and then
     * among MainFragment's children. It returns null when neither has it.
     */
    private Fragment fragment(Class<?> type) {
        Fragment f = home.getSupportFragmentManager().findFragmentByTag(type.getName());
        MainFragment main = home.findFragment(MainFragment.class);
        return f != null ? f : main.getChildFragmentManager().findFragmentByTag(type.getName());
    }

    private View frag(Class<?> type) {
        return fragment(type).getView();
    }

    /** The row's itemView at an adapter position of the screen's one RecyclerView. */
    private static View row(View screen, int position) {
        RecyclerView list = findList(screen);
        list.scrollToPosition(position);
        AppTestSupport.idle();
        // Scrolling to the position, then idling, lets the RecyclerView lay out and bind that row,
        // so its holder can be found.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the first RecyclerView found under any of the three ids that the list, picker and
     * editor screens use; it gives null when none is present.
     */
    private static RecyclerView findList(View screen) {
        for (int id : new int[]{R.id.decide_list, R.id.decide_recycler_view, R.id.decide_list_view}) {
            if (screen.findViewById(id) != null) {
                return screen.findViewById(id);
            }
        }
        return null;
    }

    /** Texts of the editor's rows: the title and each item, "" for the other rows. */
    private static List<String> texts(View edit) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < findList(edit).getAdapter().getItemCount(); i++) {
            View row = row(edit, i);
            // Position 0 reads the title field; every other row reads decide_content, and rows
            // without it give "".
            TextView field = row.findViewById(i == 0 ? R.id.decide_title : R.id.decide_content);
            texts.add(field == null ? "" : field.getText().toString());
        }
        return texts;
    }

    private static void type(View edit, int position, String text) {
        TextView field = row(edit, position).findViewById(position == 0 ? R.id.decide_title : R.id.decide_content);
        // Focuses the field and then replaces its whole text; the same row mapping as texts
        // applies.
        field.requestFocus();
        field.setText(text);
    }

    private static void tap(View view) {
        view.performClick();
        AppTestSupport.idle();
    }

    private static void tapChild(View screen, int position, int id) {
        tap(row(screen, position).findViewById(id));
    }

    private static void menu(View screen, int id) {
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        AppTestSupport.idle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Resolves against the launched activity, so it needs openList to have run first.
     */
    private String str(int id) {
        return home.getString(id);
    }
}
