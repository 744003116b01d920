/*
 * Checks the home tab of HomeActivity: the banner fills from the stub server, a tap on the current
 * featured carousel card opens MakeVideoActivity for that template, and the more link switches to
 * the category fragment. The carousel is moved one page without animation and the looper is
 * settled, and then tapCardNamed finds the page on screen by its position and taps its video
 * thumbnail. The closing asserts check fragment visibility through the tags HomeActivity defines
 * and the selected bottom tab.
 */
package com.normerix.jobs.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.normerix.R;
import com.normerix.Steps;
import com.normerix.TestServer;
import com.normerix.ui.activity.HomeActivity;
import com.normerix.ui.activity.MakeVideoActivity;
import com.normerix.ui.fragment.ClassifyListViewFragment;
import com.normerix.ui.widget.CustJzvdStd;
import com.zhpan.bannerview.BannerViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * J5: the home tab (the carousel filling and its label are StartTest's): a card opens its
 * template, the banner comes from the server, "更多" opens the category tab.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private static final StubServer SERVER = TestServer.SERVER;

    @Test
    public void cardOpensItsTemplateAndMoreOpensTheCategories() {
        HomeActivity home = Screens.home();
        BannerViewPager<?, ?> banner = home.findViewById(R.id.banner);
        // The BannerViewPager's first child is used as its inner ViewPager, and that pager only
        // gets an adapter once the banner data has been answered.
        TestServer.waitFor(() -> ((ViewPager) banner.getChildAt(0)).getAdapter() != null);
        // Two banner pages (content 17), looping.
        assertTrue(((ViewPager) banner.getChildAt(0)).getAdapter().getCount() >= 2);

        // The user taps the second featured card: its template opens.
        ViewPager carousel = (ViewPager) ((BannerViewPager<?, ?>) home.findViewById(R.id.banner_view)).getChildAt(0);
        // With smoothScroll false the pager jumps straight to the next page, and settle lets the
        // change and any pending reply finish before the name is read.
        carousel.setCurrentItem(carousel.getCurrentItem() + 1, false);
        TestServer.settle();
        tapCardNamed(home, carousel, "生日祝福");
        MakeVideoActivity make = Screens.follow(home, MakeVideoActivity.class);
        TestServer.waitFor(() -> Steps.text(make.getWindow().getDecorView(), "生日祝福") != null);

        home.findViewById(R.id.tv_more).performClick();
        TestServer.settle();
        // The classify fragment must be found by its tag and be visible, its bottom tab selected,
        // and the home fragment hidden rather than removed.
        Fragment classify = home.getSupportFragmentManager().findFragmentByTag(HomeActivity.CLASSIFY_FRAG_TAG);
        assertTrue(classify instanceof ClassifyListViewFragment && classify.isVisible());
        assertTrue(home.findViewById(R.id.bottom_classify).isSelected());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(HomeActivity.HOME_FRAG_TAG).isHidden());
    }

    /**
     * Taps the picture of the card page whose template video is shown with this name under it.
     */
    private static void tapCardNamed(HomeActivity home, ViewPager carousel, String name) {
        // The name label under the carousel must already show this name, so landing on the wrong
        // page fails here instead of after a template opens.
        assertEquals(name, ((TextView) home.findViewById(R.id.tv_video_name)).getText().toString());
        View page = null;
        for (int i = 0; i < carousel.getChildCount(); i++) {
            View child = carousel.getChildAt(i);
            // A page counts as current when its left edge, shifted by the pager's scroll, sits at
            // the left padding; with padding 40 and scrollX 1000, the child at left 1040 is
            // chosen. If no child matches, page stays null and the tap below throws.
            if (child.getLeft() - carousel.getScrollX() == carousel.getPaddingLeft()) {
                page = child;
            }
        }
        ((CustJzvdStd) page.findViewById(R.id.videoplayer)).thumbImageView.performClick();
    }
}
