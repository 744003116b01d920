/*
 * Drives the category tab of the home screen without logging in. A ViewPager holds one child
 * fragment per template type. grid finds the shown page for a type id through its templateType
 * argument and returns its RecyclerView, and heat reads the first tile's heat. The tests check the
 * tabs and a grid, that a tile opens the swipe player with its type as pid, that a failed type
 * list shows the retry page, and that a page whose view was dropped loads fresh data when shown
 * again.
 */
package com.normerix.jobs.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.normerix.R;
import com.normerix.Steps;
import com.normerix.TestServer;
import com.normerix.ui.activity.HomeActivity;
import com.normerix.ui.activity.TempPlateListActivity;
import com.ralveno.common.repository.DataRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * J6: the category tab: a tab per template type, a grid per tab, a tile opens the swipe player
 * at that template, a page shown again is loaded again.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    private static final StubServer SERVER = TestServer.SERVER;

    @Test
    public void tabOfATypeShowsItsGridAndATileOpensThePlayerThere() {
        HomeActivity home = Screens.home();
        home.findViewById(R.id.bottom_classify).performClick();
        // Tab titles come from the server's type list, so waiting for one title means the tabs
        // have been built.
        TestServer.waitFor(() -> Steps.text(home.getWindow().getDecorView(), "视频") != null);
        assertNotNull(Steps.text(home.getWindow().getDecorView(), "节日"));
        assertNotNull(Steps.text(home.getWindow().getDecorView(), "风景"));

        Steps.text(home.getWindow().getDecorView(), "视频").performClick();
        Fragment classify = home.getSupportFragmentManager().findFragmentByTag(HomeActivity.CLASSIFY_FRAG_TAG);
        // The 视频 tab is the second page, at pager index 1.
        assertEquals(1, ((ViewPager) classify.getView().findViewById(R.id.classify_viewpager)).getCurrentItem());
        // Pages load lazily, so the test polls until type 8's grid is shown and filled.
        TestServer.waitFor(() -> grid(classify, "8") != null && Steps.text(grid(classify, "8"), "慢镜回放") != null);
        View page = grid(classify, "8");
        assertNotNull(Steps.text(page, "动感片头"));
        assertNotNull(Steps.text(page, "慢镜回放"));
        // 新年快乐 belongs to type 7, the 节日 tab, so it is absent from this grid.
        assertNull(Steps.text(page, "新年快乐"));

        // Position 1 is 慢镜回放, which the player must then show.
        grid(classify, "8").findViewHolderForAdapterPosition(1).itemView.performClick();
        TempPlateListActivity player = Screens.follow(home, TempPlateListActivity.class);
        TestServer.waitFor(() -> Steps.text(player.getWindow().getDecorView(), "慢镜回放") != null);
        // The player receives the type id as pid.
        assertEquals("8", player.getIntent().getStringExtra("pid"));
    }

    @Test
    public void aFailedTypeListShowsTheErrorPage() {
        HomeActivity home = Screens.home();
        // Only the next type_list request fails, so the first load of the tab lands on the error
        // page.
        SERVER.failNext("template/type_list");
        home.findViewById(R.id.bottom_classify).performClick();
        TestServer.waitFor(() -> Steps.text(home.getWindow().getDecorView(), "加载失败\n点击屏幕重试") != null);
    }

    @Test
    public void aCategoryPageShownAgainIsLoadedAgain() {
        HomeActivity home = Screens.home();
        View root = home.getWindow().getDecorView();
        home.findViewById(R.id.bottom_classify).performClick();
        TestServer.waitFor(() -> Steps.text(root, "新年快乐") != null);
        Fragment classify = home.getSupportFragmentManager().findFragmentByTag(HomeActivity.CLASSIFY_FRAG_TAG);
        // The baseline heat of type 7's first tile, 新年快乐.
        int heat = Integer.parseInt(heat(grid(classify, "7")));

        // The user goes two tabs on, one at a time (the first page's view is dropped), someone
        // makes a video from 新年快乐 meanwhile, and the user taps the first tab: it loads again.
        Steps.text(root, "视频").performClick();
        Steps.text(root, "风景").performClick();
        // Lets the page switches finish so the first page's view is gone before the heat changes.
        TestServer.settle();
        // Adds heat to template 101 through the repository directly; the check below expects one
        // call to add 100, so a heat of 5 must show as 105.
        Screens.await(DataRepository.getInstance().addHeat("101"));
        Steps.text(root, "节日").performClick();
        // The tile only shows heat + 100 if the page fetched again rather than reusing its old
        // data.
        TestServer.waitFor(() -> grid(classify, "7") != null && String.valueOf(heat + 100).equals(heat(grid(classify, "7"))));
    }

    /**
     * The heat shown on the first tile of a grid.
     */
    private static String heat(RecyclerView grid) {
        // The first holder must be laid out; a missing holder throws instead of returning null.
        return ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_hot_size)).getText().toString();
    }

    /**
     * The shown grid of the category page of this type id, or null.
     */
    private static RecyclerView grid(Fragment classify, String typeId) {
        // Fragments without a view, or not shown, are skipped, so null means no page of that type
        // is on screen now; a fragment without arguments would throw.
        for (Fragment page : classify.getChildFragmentManager().getFragments()) {
            if (typeId.equals(page.getArguments().getString("templateType")) && page.getView() != null && page.getView().isShown()) {
                return page.getView().findViewById(R.id.rl_classify_list);
            }
        }
        return null;
    }
}
