/*
 * Drives the catalogue screens under Robolectric against the local server that ServerTest
 * provides. Its sample data give fixed counts and values: four hot products, three classes, two
 * sub-classes of Kitchen and two kettles. Each test builds an activity, waits for the asynchronous
 * answers to fill its list, clicks a row and checks the Intent the screen tried to start. Network
 * results and navigation are thus tested together.
 */
package com.galrofen.showproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.galrofen.showproduct.activity.ChildClassActivity;
import com.galrofen.showproduct.activity.ChooseActivity;
import com.galrofen.showproduct.activity.ClassActivity;
import com.galrofen.showproduct.activity.ProductActivity;
import com.galrofen.showproduct.activity.ProductListActivity;
import com.galrofen.showproduct.activity.SearchActivity;
import com.galrofen.showproduct.adapter.NewsAdapter;
import com.galrofen.showproduct.mode.ChildClassBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The screens that read the catalogue server. */
public class CatalogTest extends ServerTest {

    @Test
    public void findTabListsHotProductsAndClasses() throws Exception {
        ChooseActivity home = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        RecyclerView hot = home.findViewById(R.id.find_rV);
        GridView grid = home.findViewById(R.id.find_class_grid);
        // The lists fill only after OkhttpUtil posts the answer to the main thread, so the test
        // waits before reading any row.
        waitForRows(hot, 4);
        waitForRows(grid, 3);

        // The click goes to the image inside the first hot row, not to the row itself. The product
        // Intent carries the number, name and image address, the last on the same host as
        // MyUrl.HOST.
        hot.getChildAt(0).findViewById(R.id.find_img2).performClick();
        Intent product = started(home);
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("101", product.getStringExtra("productId"));
        assertEquals("Desk lamp A1", product.getStringExtra("productName"));
        assertEquals("http://127.0.0.1:18080/files/p101.png", product.getStringExtra("productImg"));

        // Grid index 1 is the second class, number "2", and its name travels with it.
        grid.getChildAt(1).performClick();
        Intent child = started(home);
        assertEquals(ChildClassActivity.class.getName(), child.getComponent().getClassName());
        assertEquals("2", child.getStringExtra("id"));
        assertEquals("Kitchen", child.getStringExtra("name"));

        // The search field opens SearchActivity rather than taking input on this screen.
        home.findViewById(R.id.find_edit_text).performClick();
        assertEquals(SearchActivity.class.getName(), started(home).getComponent().getClassName());
    }

    @Test
    public void classScreenOpensSubClassesAndSearch() throws Exception {
        ClassActivity classes = Robolectric.buildActivity(ClassActivity.class).setup().get();
        GridView grid = classes.findViewById(R.id.class_grid);
        waitForRows(grid, 3);
        // Index 2 is the third class sent by the server.
        assertEquals("Audio", ((TextView) grid.getChildAt(2).findViewById(R.id.class_g_txt)).getText().toString());

        grid.getChildAt(2).performClick();
        Intent child = started(classes);
        assertEquals(ChildClassActivity.class.getName(), child.getComponent().getClassName());
        assertEquals("3", child.getStringExtra("id"));

        classes.findViewById(R.id.class_search_all).performClick();
        assertEquals(SearchActivity.class.getName(), started(classes).getComponent().getClassName());
    }

    @Test
    public void subClassesOfOneClassOpenTheirProductList() throws Exception {
        // The sub-class screen gets the class number and name as the "id" and "name" extras, the
        // same ones the home grid sends.
        Intent intent = to(ChildClassActivity.class).putExtra("id", "2").putExtra("name", "Kitchen");
        ChildClassActivity child = Robolectric.buildActivity(ChildClassActivity.class, intent).setup().get();
        RecyclerView list = child.findViewById(R.id.child_rcVew);
        waitForRows(list, 2);
        assertEquals("Toasters", ((TextView) list.getChildAt(1).findViewById(R.id.clild_item_name)).getText().toString());

        list.getChildAt(1).performClick();
        Intent products = started(child);
        assertEquals(ProductListActivity.class.getName(), products.getComponent().getClassName());
        // A sub-class row passes its own number and name on as classId and className.
        assertEquals("22", products.getStringExtra("classId"));
        assertEquals("Toasters", products.getStringExtra("className"));
    }

    @Test
    public void newsAdapterShowsEachChildClassBelowItsHeader() {
        Context app = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        // Two children of one parent give three rows: first a header whose name view is empty,
        // then one row per child.
        list.setAdapter(new NewsAdapter(app, Arrays.asList(
                new ChildClassBean("Kettles", "Kitchen", "21", ""), new ChildClassBean("Toasters", "Kitchen", "22", ""))));
        // Measuring and laying out at a fixed 480 by 800 makes the RecyclerView create its rows
        // without a window.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(3, list.getChildCount());
        assertEquals("", ((TextView) list.getChildAt(0).findViewById(R.id.clild_item_name)).getText().toString());
        assertEquals("Kettles", ((TextView) list.getChildAt(1).findViewById(R.id.clild_item_name)).getText().toString());
        assertEquals("Toasters", ((TextView) list.getChildAt(2).findViewById(R.id.clild_item_name)).getText().toString());
    }

    @Test
    public void productListShowsTheClassProductsAndSearchesWithinIt() throws Exception {
        Intent intent = to(ProductListActivity.class).putExtra("classId", "21").putExtra("className", "Kettles");
        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.pro_list_rcVew);
        // Class 21 holds two products, and the second row is product 212.
        waitForRows(rows, 2);

        rows.getChildAt(1).performClick();
        Intent product = started(list);
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("212", product.getStringExtra("productId"));
        assertEquals("Kettle K2", product.getStringExtra("productName"));

        // Searching from a product list hands the class on, so the search stays inside that class.
        list.findViewById(R.id.class_search).performClick();
        Intent search = started(list);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("21", search.getStringExtra("classId"));
        assertEquals("Kettles", search.getStringExtra("className"));
    }

    @Test
    public void searchListsMatchesOpensThemAndToastsOnNone() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText text = search.findViewById(R.id.search_edit);
        RecyclerView rows = search.findViewById(R.id.search_rv);
        // Typing alone starts a search, with no button pressed; "e" matches eight sample products.
        text.setText("e");
        waitForRows(rows, 8);

        text.setText("Kettle");
        waitForRows(rows, 2);
        rows.getChildAt(0).performClick();
        assertEquals("211", started(search).getStringExtra("productId"));

        // A query with no match shows the no-result toast and keeps the previous two rows.
        text.setText("Nothing like it");
        waitFor(() -> "啥也没搜到".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void searchFromAProductListStaysWithinItsClass() throws Exception {
        Intent intent = to(SearchActivity.class).putExtra("classId", "21").putExtra("className", "Kettles");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        EditText text = search.findViewById(R.id.search_edit);
        // When a class is given, the search field's hint is the class name.
        assertEquals("Kettles", text.getHint().toString());
        text.setText("e");
        waitForRows((RecyclerView) search.findViewById(R.id.search_rv), 2);

        // A product that exists elsewhere but not in class 21 gets a different toast from the
        // plain no-result case.
        text.setText("Speaker");
        waitFor(() -> "分类下无此商品".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void clearButtonSendsNothing() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText text = search.findViewById(R.id.search_edit);
        text.setText("Kettle");
        waitForRows((RecyclerView) search.findViewById(R.id.search_rv), 2);
        // With the server stopped, any request sent by the clear button would fail and raise the
        // failure toast.
        stopServer();

        search.findViewById(R.id.search_no).performClick();
        assertEquals("", text.getText().toString());
        // The sleep and the always-true waitFor give a stray request time to fail and its callback
        // time to run before the test checks that no toast appeared.
        Thread.sleep(300);
        waitFor(() -> true);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void productPageShowsInfoBannerAndShopLinks() throws Exception {
        Intent intent = to(ProductActivity.class).putExtra("productId", "101")
                .putExtra("productName", "Desk lamp A1").putExtra("productImg", "");
        ProductActivity product = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        // The name is shown from the Intent at once, while the info text arrives later from the
        // server.
        assertEquals("Desk lamp A1", ((TextView) product.findViewById(R.id.product_name_tv)).getText().toString());
        TextView info = product.findViewById(R.id.product_info_tv);
        waitFor(() -> info.getText().toString().equals("Desk lamp A1: specifications, materials and care."));
        // Three banner images, one for each URL in the product's picture array.
        assertEquals(3, ((RecyclerView) product.findViewById(R.id.rv_banner)).getAdapter().getItemCount());

        // The link button swaps the info layout for the shop list.
        product.findViewById(R.id.product_link_btn).performClick();
        assertEquals(View.VISIBLE, product.findViewById(R.id.product_link_lay).getVisibility());
        assertEquals(View.GONE, product.findViewById(R.id.product_info_lay).getVisibility());
        RecyclerView shops = product.findViewById(R.id.mall_list_rec);
        waitForRows(shops, 3);
        assertEquals("Home market", ((TextView) shops.getChildAt(1).findViewById(R.id.mall_item_shopname)).getText().toString());
        // A shop row opens its link with a plain ACTION_VIEW Intent.
        shops.getChildAt(1).performClick();
        Intent link = started(product);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://shop2.example/showproduct", link.getDataString());
    }

    @Test
    public void serverDownToastsTheFailure() throws Exception {
        // With nothing listening, every request fails, and the class screen reports it in a toast.
        stopServer();
        Robolectric.buildActivity(ClassActivity.class).setup();
        waitFor(() -> "网络请求失败!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void malformedAnswerLeavesTheListAsItWas() throws Exception {
        stopServer();
        File data = File.createTempFile("catalog", ".json");
        // The second product has only a name, unlike the first, which has all four fields.
        Files.write(data.toPath(), ("{\"products\":[{\"productNumber\":\"1\",\"produceName\":\"Lamp A\","
                + "\"classNumber\":\"1\",\"productImg\":\"\"},{\"produceName\":\"Lamp B\"}]}").getBytes("UTF-8"));
        startServer(data);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText text = search.findViewById(R.id.search_edit);
        RecyclerView rows = search.findViewById(R.id.search_rv);
        text.setText("Lamp A");
        waitForRows(rows, 1);

        // "Lamp" matches both entries, yet the list keeps its one earlier row, Lamp A, so an
        // answer that cannot be fully read changes nothing.
        text.setText("Lamp");
        Thread.sleep(300);
        waitForRows(rows, 1);
        assertEquals("Lamp A", ((TextView) rows.getChildAt(0).findViewById(R.id.search_item_name)).getText().toString());
    }
}
