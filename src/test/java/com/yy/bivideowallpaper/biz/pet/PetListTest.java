/*
 * Checks load-more on the pet list. The stub server's data is copied with its page size rewritten
 * to 2 and the server is started on that copy; the list screen must then fetch two pages and end
 * with all three pets in server order. The server is stopped after the test.
 */
package com.yy.bivideowallpaper.biz.pet;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.pet.adapter.PetListAdapter;
import com.yy.bivideowallpaper.testing.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.stream.Collectors;

/** Job: the pet list pages in further pets as its end comes into view (BaseQuickAdapter load-more). */
@RunWith(RobolectricTestRunner.class)
public class PetListTest {

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    @Test
    public void loadMoreAppendsTheNextPages() throws Exception {
        // the server's data with pages of two, so the three pets come in two pages
        File dir = Files.createTempDirectory("stubserver").toFile();
        // Only the first "pageSize" entry is rewritten, and any spacing is allowed; for example
        // "pageSize":10 becomes "pageSize": 2.
        String data = new String(Files.readAllBytes(new File("stubs/stubserver/data.json").toPath()), StandardCharsets.UTF_8);
        Files.write(new File(dir, "data.json").toPath(),
                data.replaceFirst("\"pageSize\"\\s*:\\s*\\d+", "\"pageSize\": 2").getBytes(StandardCharsets.UTF_8));
        AppTestSupport.startServer(dir);

        PetListActivity activity = Robolectric.buildActivity(PetListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        PetListAdapter adapter = (PetListAdapter) list.getAdapter();
        // Three pets can arrive only if the load-more request for the second page ran after the
        // first page of two.
        AppTestSupport.waitFor(() -> adapter.getData().size() == 3);

        // The order shows that the second page was appended after the first and did not replace
        // it.
        assertEquals("橘猫,柴犬,仓鼠", adapter.getData().stream().map(p -> p.name).collect(Collectors.joining(",")));
    }
}
