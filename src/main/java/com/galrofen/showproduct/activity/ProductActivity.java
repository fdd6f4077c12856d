/*
 * Shows one product's detail screen from the extras a list screen passes: productId, productName
 * and productImg. onCreate only inflates the layout, injects the annotated views and keeps the
 * extras; onResume does the rest each time the screen comes back. It fills the header, wires every
 * button, POSTs for the full product record and opens the favorites table in SQLite.
 * getProductData's callback sets productBean, fills the info text and feeds the banner carousel.
 * The PDF, favorite and video handlers read productBean, so they do nothing useful until that
 * response has arrived. onPause closes the cursor and database that onResume opened.
 */
package com.galrofen.showproduct.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.loonggg.rvbanner.lib.RecyclerViewBanner;
import com.galrofen.showproduct.R;
import com.galrofen.showproduct.adapter.QuickAdapter;
import com.galrofen.showproduct.mode.MallBean;
import com.galrofen.showproduct.mode.ProductBean;
import com.galrofen.showproduct.okhttp.CallBackUtil;
import com.galrofen.showproduct.okhttp.MyUrl;
import com.galrofen.showproduct.okhttp.OkhttpUtil;
import com.galrofen.showproduct.tool.DBOpenHelper;
import com.galrofen.showproduct.tool.InjectView;
import com.galrofen.showproduct.tool.PreferenceUtil;
import com.galrofen.showproduct.tool.Toasts;
import com.galrofen.showproduct.tool.ViewInjector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.hanks.library.bang.SmallBangView;

public class ProductActivity extends AppCompatActivity {
    String str;


    /**
     * The helper and database are static. onResume replaces them on every resume and onPause
     * closes them, so they are usable only between those two calls.
     */
    private static DBOpenHelper openHelper;
    /**
     * The pattern joins year, month, day, hour, minute and second with dashes and has no spaces.
     * It formats curDate for the "date" column and for the PDF title.
     */
    SimpleDateFormat formatter;
    Date curDate;
    ContentValues contentValues;
    /**
     * Holds the favorites lookup by product name made in onResume; onPause and onDestroy close it.
     */
    Cursor cursor;
    String URL_VOD;
    CheckBox add;


    public static SQLiteDatabase dataBase;

    @InjectView(id = R.id.product_img)
    private ImageView imageView;
    @InjectView(id = R.id.product_info_btn)
    private Button infobutton;
    @InjectView(id = R.id.product_link_btn)
    private Button linkbutton;
    @InjectView(id = R.id.product_name_tv)
    private TextView name_textView;
    @InjectView(id = R.id.product_info_tv)
    private TextView textView_info;
    @InjectView(id = R.id.product_info_vi)
    private Button videobutton;
    @InjectView(id = R.id.player)
    private VideoView videoView;
    @InjectView(id = R.id.product_fr_btn)
    private SmallBangView like_heart;

    /**
     * Built anew on each link-button click. goToMall's callback writes into it, so the mall
     * request must not start before it exists.
     */
    private QuickAdapter<MallBean> mallBeanQuickAdapter;
    /**
     * Starts empty so the mall list shows no rows until goToMall hands the adapter a freshly
     * parsed list.
     */
    private List<MallBean> beanList = new ArrayList<>();
    @InjectView(id = R.id.mall_list_rec)
    private RecyclerView mallrec;


    /**
     * Assigned in onResume just before getProductData, because the response callback writes banner
     * data into it.
     */
    RecyclerViewBanner recyclerViewBanner;
    /**
     * Stays null until getProductData's response parses; the click handlers check it or read it.
     */
    ProductBean productBean;
    /**
     * Rebuilt on each goToMall response: one MallBean per array element, then handed to the
     * adapter.
     */
    List<MallBean> list;
    MallBean mallBean;
    List<String> list2;
    Intent intent;
    Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView adds content, so the title removal
        // and full-screen flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_product);
        super.onCreate(savedInstanceState);

        intent = getIntent();
        // Every later lookup calls bundle.getString with no null check, so the activity expects to
        // be started with extras.
        bundle = intent.getExtras();
        // Runs after setContentView so the annotated ids resolve against the inflated
        // activity_product layout.
        ViewInjector.getInstance().injectView(this);
    }

    /**
     * Fetches the full product record for the id in the extras and fills the info text and banner
     * carousel from it. It is called from onResume, so each resume sends a new request.
     */
    public void getProductData() {
        Map<String, String> params = new HashMap<>();

        Log.i("", "上个页面传过来的商品id-------" + bundle.getString("productId"));
        // The id is appended to MyUrl.getproduct after "=", and the params map is empty. For
        // example, productId "12" posts to getproduct + "=12".
        OkhttpUtil.okHttpPost(MyUrl.getproduct + "=" + bundle.getString("productId"), params, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, final Exception e) {
                Log.e("onFailure", e.toString());
                // A network failure only logs and toasts; productBean stays as it was, null on the
                // first load.
                Toasts.showToast(ProductActivity.this, "网络请求失败", Toast.LENGTH_LONG);
            }

            @Override
            public void onResponse(String response) {

                Log.e("页面返回数据", "" + response.toString());

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Each getString throws JSONException if its key is missing. That skips the
                    // info text and banner as well, and leaves productBean unset.
                    productBean = new ProductBean(
                            jsonObject.getString("produceName"),
                            jsonObject.getString("productImg"),
                            jsonObject.getString("productInfo"),
                            jsonObject.getString("productPdfUri"),
                            jsonObject.getString("productNumber"),
                            jsonObject.getString("classNumber"),
                            jsonObject.getString("productpic"),
                            jsonObject.getString("productVideo"));

                    textView_info.setText(productBean.getProductinfo());
                    // productpic holds a JSON array encoded as a string, so it is parsed a second
                    // time. Each element's toString becomes one Banner URL.
                    String productImgUrlList = jsonObject.getString("productpic");
                    JSONArray jsonArray = new JSONArray(productImgUrlList);
                    List<Banner> bannerList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Banner banner = new Banner(jsonArray.get(i).toString());
                        bannerList.add(banner);
                    }

                    recyclerViewBanner.setRvBannerData(bannerList);

                    // For the banner at a position, Glide loads that entry's URL into the
                    // carousel's image view. The per-request options go on top of the default
                    // options and turn off disk caching, with the same drawable as placeholder and
                    // error image.
                    recyclerViewBanner.setOnSwitchRvBannerListener(new RecyclerViewBanner.OnSwitchRvBannerListener() {
                        @Override
                        public void switchBanner(int position, AppCompatImageView lockImageView) {
                            RequestOptions options = new RequestOptions()
                                    .placeholder(R.mipmap.load_notwifi)
                                    .error(R.mipmap.load_notwifi)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE);
                            Glide.with(lockImageView.getContext())
                                    .setDefaultRequestOptions(new RequestOptions().frame(3000000).centerCrop()
                                            .error(R.mipmap.load_notwifi)
                                            .placeholder(R.mipmap.load_notwifi)
                                            .fitCenter()

                                    )
                                    .load(bannerList.get(position).getUrl())
                                    .apply(options)
                                    .into(lockImageView);
                        }
                    });
                } catch (JSONException e) {
                    // Parse errors are only printed; the header from the extras stays on screen.
                    e.printStackTrace();
                }


            }
        });
    }

    @Override
    protected void onResume() {
        // The header comes straight from the extras, so the name and main image show before any
        // network reply.
        name_textView.setText(bundle.getString("productName"));
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.load_notwifi)
                .error(R.mipmap.load_notwifi)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(this)

                .load(bundle.getString("productImg"))

                .apply(options)
                .into(imageView);

        findViewById(R.id.product_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductActivity.this.finish();
            }

        });
        // Must be looked up before getProductData, whose callback uses it.
        recyclerViewBanner = findViewById(R.id.rv_banner);
        getProductData();
        // Shows the mall-link panel instead of the info panel. It then gives the list a new layout
        // manager and adapter and requests the mall data.
        linkbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.product_link_lay).setVisibility(View.VISIBLE);
                findViewById(R.id.product_info_lay).setVisibility(View.GONE);
                mallrec.setLayoutManager(new LinearLayoutManager(ProductActivity.this));
                mallBeanQuickAdapter = new QuickAdapter<MallBean>(beanList) {
                    @Override
                    public void convert(VH holder, final MallBean data, int position) {

                        // Each row shows the mall name, the link name and the mall icon. Tapping a
                        // row opens mallLink with ACTION_VIEW.
                        holder.setText(R.id.mall_item_shopname, data.getMallname());
                        holder.setText(R.id.mall_item_name, data.getMalllinkname());

                        RequestOptions options = new RequestOptions()
                                .placeholder(R.mipmap.load_notwifi)
                                .error(R.mipmap.load_notwifi)

                                .diskCacheStrategy(DiskCacheStrategy.NONE);
                        final ImageView img = (ImageView) holder.getView(R.id.mall_item_icon);
                        Glide.with(ProductActivity.this)

                                .load(data.getMallicon())

                                .apply(options)
                                .into(img);

                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getMalllink()));
                                startActivity(intent);

                            }


                        });
                    }

                    @Override
                    public int getLayoutId(int viewType) {
                        return R.layout.mall_list_item;
                    }
                };
                // Stable ids and no change animations keep rows from flashing when setDatas swaps
                // the list.
                mallBeanQuickAdapter
                        .setHasStableIds(true);
                ((SimpleItemAnimator) mallrec.getItemAnimator())
                        .setSupportsChangeAnimations(false);
                mallrec.setAdapter(mallBeanQuickAdapter);
                // Called after setAdapter because the response callback writes into
                // mallBeanQuickAdapter.
                goToMall();
            }

        });
        // Reverses the link button: the info panel shows again and the mall panel hides.
        infobutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.product_link_lay).setVisibility(View.GONE);
                findViewById(R.id.product_info_lay).setVisibility(View.VISIBLE);
            }
        });

        formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        openHelper = new DBOpenHelper(ProductActivity.this);
        // The database is reopened here because onPause closed it; curDate is also fixed at this
        // moment for later timestamps.
        dataBase = openHelper.getWritableDatabase();
        curDate = new Date(System.currentTimeMillis());

        contentValues = new ContentValues();
        str = String.valueOf(System.currentTimeMillis() / 1000);
        // Preselects the heart if any row already has this product's name. If productName is
        // absent, "" + null sends the text "null" as the argument.
        cursor = dataBase.rawQuery("select * from favor_info_table where name=?", new String[]{"" + bundle.getString("productName")});
        Log.i("select from table whid=", bundle.getString("productName") + "-" + cursor.getCount());
        if (cursor.getCount() > 0) {
            like_heart.setSelected(true);
        }
        // productBean is filled only by getProductData's response; until then the button only
        // toasts. The "pdf" preference decides whether the PDF opens in PdfActivity or in an
        // external viewer through ACTION_VIEW.
        findViewById(R.id.product_pdf_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (productBean != null && productBean.getProductpdfuri() != null) {
                    if (PreferenceUtil.getPdfOpen(ProductActivity.this, "pdf")) {
                        Intent intent = new Intent(ProductActivity.this, PdfActivity.class);
                        intent.putExtra("productPdfUri", productBean.getProductpdfuri());
                        intent.putExtra("productName", productBean.getProducename() + formatter.format(curDate));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(productBean.getProductpdfuri()));
                        startActivity(intent);
                    }
                } else {
                    Toasts.showToast(ProductActivity.this, "打不开!", Toast.LENGTH_SHORT);
                }
            }

        });


        // Toggles the favorite once the product data has arrived. Removal deletes by the id
        // column, which holds productNumber. Adding first checks the name column and inserts only
        // when no row with that name exists.
        like_heart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (productBean == null) {
                    return;
                }
                try {

                    if (like_heart.isSelected()) {
                        like_heart.setSelected(false);
                        Cursor cursor = dataBase.query("favor_info_table", null, null, null, null, null, "_id desc");
                        dataBase.delete("favor_info_table", "id=?", new String[]{productBean.getProductnumber() + ""});
                        Toasts.showToast(ProductActivity.this, "取消收藏!", Toast.LENGTH_SHORT);
                        cursor.close();

                    } else {
                        like_heart.setSelected(true);
                        // The heart plays its like animation; the end listener adds nothing beyond
                        // the base call.
                        like_heart.likeAnimation(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);

                            }
                        });

                        Cursor cursor = dataBase.rawQuery("select * from favor_info_table where name=?", new String[]{productBean.getProducename() + ""});

                        if ((cursor.getCount() < 1)) {
                            // contentValues is a field reused across clicks; each put overwrites
                            // the same key, so no value carries over from an earlier insert.
                            contentValues.put("imag", productBean.getProductimg());
                            contentValues.put("name", productBean.getProducename());

                            // The "date" column stores the product name followed by the formatted
                            // resume time, for example the name plus a dash-separated timestamp.
                            contentValues.put("date", productBean.getProducename() + formatter.format(curDate));
                            contentValues.put("id", productBean.getProductnumber());
                            contentValues.put("pdf", productBean.getProductpdfuri());
                            dataBase.insert("favor_info_table", null, contentValues);
                            Toasts.showToast(ProductActivity.this, "收藏成功！" + productBean.getProducename(), Toast.LENGTH_SHORT);
                            cursor.close();


                        } else {
                            Toasts.showToast(ProductActivity.this, "已经收藏过了！", Toast.LENGTH_SHORT);
                            cursor.close();
                        }

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });

        videobutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                URL_VOD = productBean == null ? "" : productBean.getProductvideo();
                Log.d("video", "************");
                // An empty productVideo string, or no product data yet, means no video to play.
                if (!URL_VOD.equals("")) {
                    // VideoActivity gets the product name and video URI as the "videoname" and
                    // "videouri" extras.
                    Intent i = new Intent(ProductActivity.this, VideoActivity.class);
                    i.putExtra("videoname", productBean.getProducename());
                    i.putExtra("videouri", productBean.getProductvideo());

                    startActivity(i);
                } else


                {

                    Toasts.showToast(ProductActivity.this, "无视频!", Toast.LENGTH_SHORT);
                }

            }
        });


        super.onResume();
    }

    /**
     * POSTs to MyUrl.getmaill with no parameters. It expects a JSON array whose objects carry
     * mallIcon, mallName, mallLinkName and mallLink.
     */
    private void goToMall() {
        Map<String, String> params = new HashMap<>();
        OkhttpUtil.okHttpPost(MyUrl.getmaill, params, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, final Exception e) {
                Log.e("onFailure", e.toString());
                Toasts.showToast(ProductActivity.this, "网络请求失败！", Toast.LENGTH_LONG);
            }

            @Override
            public void onResponse(String response) {

                Log.e("返回数据", response);
                JSONArray jsonArray;
                JSONObject jsonObject;
                try {
                    jsonArray = new JSONArray(response);
                    list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {

                        jsonObject = jsonArray.getJSONObject(i);
                        mallBean = new MallBean(jsonObject.getString("mallIcon"),
                                jsonObject.getString("mallName"),
                                jsonObject.getString("mallLinkName"),
                                jsonObject.getString("mallLink")
                        );
                        list.add(mallBean);
                    }
                    // Replaces the adapter's rows with the new list. A missing key in any element
                    // throws before this line, so the adapter keeps its old rows.
                    mallBeanQuickAdapter.setDatas(list);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Builds overlay window parameters and adds the inflated dragview layout to the WindowManager.
     * The window type depends on the SDK level, with TYPE_PHONE above Android 7.0 and TYPE_TOAST
     * otherwise.
     */
    private void showWindow() {

        WindowManager.LayoutParams mLayout = new WindowManager.LayoutParams();
        WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        //设置window type
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            //android7.0以后
            mLayout.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            mLayout.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        // 设置悬浮窗口长宽数据

        mLayout.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayout.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window wraps its content and sits at these x/y offsets from the top-start corner.
        mLayout.x = 0;
        mLayout.y = 800;
        //最终效果相当于 gravity 为 top 和 start。
        mLayout.gravity = Gravity.TOP | Gravity.START;

        //设置Window flag
        mLayout.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        //设置像素格式
        mLayout.format = PixelFormat.RGBA_8888;
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dragview, null, false);
         mWindowManager.addView(view, mLayout);


    }


    /**
     * Releases the cursor and the database opened in onResume, which opens them again.
     */
    @Override
    protected void onPause() {
        cursor.close();
        dataBase.close();
        super.onPause();
    }

    /**
     * Closes the cursor and the database again; onPause has already released them.
     */
    @Override
    protected void onDestroy() {
        cursor.close();
        dataBase.close();
        super.onDestroy();
    }


    /**
     * Holds one image URL from the productpic array; the banner listener looks it up by position.
     */
    private class Banner {
        String url;

        public Banner(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }


    }
}
