package com.privomex.sujataro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.privomex.sujataro.activity.DiscoverActivity;

import org.junit.Test;

import me.relex.circleindicator.CircleIndicator;

public class HomeTest extends ShopTestBase {

    @Test
    public void launcherShowsTheHomeScreen() {
        DiscoverActivity home = start(DiscoverActivity.class);
        RecyclerView grid = home.findViewById(R.id.ListView_Category);
        ViewPager banners = home.findViewById(R.id.view_pager);
        waitUntil(() -> grid.getAdapter() != null && banners.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(2, banners.getAdapter().getCount());
        assertNotNull((CircleIndicator) home.findViewById(R.id.indicator));
        assertNotNull((EditText) home.findViewById(R.id.searchview));
        assertNotNull((TextView) home.findViewById(R.id.cartlbl));
        assertEquals("Product Catalog", ((TextView) home.findViewById(R.id.TextViewHome)).getText().toString());
    }
}
