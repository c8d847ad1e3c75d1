/*
 * Robolectric tests of stored decisions surviving a restart. A test first writes data, either
 * through a Realm transaction or as a raw schema 1 default.realm.json file. It then reruns
 * AppApplication.onCreate and relaunches HomeActivity. firstDecision reads the first row of the
 * second tab's list. The schema test also expects the file to be rewritten as schema 3, with a
 * DecideHistoryBean class and a repeat flag, and expects a spin of the migrated decision to save
 * one history row.
 */
package top.ixmero.decide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import top.ixmero.decide.activity.HomeActivity;
import top.ixmero.decide.app.AppApplication;
import top.ixmero.decide.model.DecideBean;
import top.ixmero.decide.model.DecideHistoryBean;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The file sits in the app's files dir; the schema test writes it before Realm.init and
     * onCreate so that startup finds it already there.
     */
    private final File file = new File(app.getFilesDir(), "default.realm.json");

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetSingletons();
    }

    private View firstDecision(HomeActivity home) {
        ((BottomNavigationViewEx) home.findViewById(R.id.bottom_view)).setCurrentItem(1);
        AppTestSupport.idle();
        return ((RecyclerView) home.findViewById(R.id.decide_list_view)).getChildAt(0);
    }

    @Test
    public void decisionSavedBeforeRestartIsListedAfterIt() {
        AppTestSupport.launch();
        DecideBean bean = new DecideBean("Lunch");
        bean.setDecideName("1");
        bean.setList(new RealmList<>());
        bean.getList().add("Rice");
        Realm.getDefaultInstance().executeTransaction(realm -> realm.copyToRealmOrUpdate(bean));
        ((AppApplication) app).onCreate();
        View row = firstDecision(AppTestSupport.launch().get());
        assertEquals("Lunch", ((TextView) row.findViewById(R.id.decide_card_title)).getText().toString());
    }

    @Test
    public void schemaOneFileOpensAsThreeWithRepeatAndHistory() throws Exception {
        Files.write(file.toPath(), ("{\"schemaVersion\":1,\"classes\":{\"DecideBean\":[{\"decideId\":\"Old\","
                + "\"decideName\":\"1\",\"list\":[\"A\",\"B\"],\"resourceId\":0,\"sortId\":0}]}}").getBytes());
        Realm.init(app);
        ((AppApplication) app).onCreate();
        HomeActivity home = AppTestSupport.launch().get();
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()))).getAsJsonObject();
        assertEquals(3, root.get("schemaVersion").getAsInt());
        JsonObject classes = root.getAsJsonObject("classes");
        assertTrue(classes.has("DecideHistoryBean"));
        // The seeded record had no repeat field; after the upgrade it reads false.
        assertFalse(classes.getAsJsonArray("DecideBean").get(0).getAsJsonObject().get("repeat").getAsBoolean());

        // Tapping the card makes the migrated decision the wheel's current one before start_decide
        // is pressed.
        firstDecision(home).findViewById(R.id.decide_card).performClick();
        AppTestSupport.idle();
        home.findViewById(R.id.start_decide).performClick();
        // Ten seconds of clock is well past the 4.4 s that WheelTest gives a default spin to
        // finish and save its history.
        AppTestSupport.idleFor(10000);
        RealmResults<DecideHistoryBean> history = Realm.getDefaultInstance().where(DecideHistoryBean.class).findAll();
        assertEquals(1, history.size());
        // The seeded row has decideId Old and decideName 1, and the history row takes Old.
        assertEquals("Old", history.get(0).getDecideName());
    }
}
