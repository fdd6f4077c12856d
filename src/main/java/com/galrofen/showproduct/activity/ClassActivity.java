/*
 * Shows the top-level categories in a grid loaded from the server and opens a search screen from a
 * header icon. onCreate wires the back button, starts the category request and then runs
 * ViewInjector. onResume always runs after onCreate and attaches the search icon's click listener.
 * Each reply is parsed into ClassBean items and a new MyAdapter is built over them. Tapping a cell
 * starts ChildClassActivity with the "id" and "name" extras that screen reads.
 */
package com.galrofen.showproduct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galrofen.showproduct.R;
import com.galrofen.showproduct.adapter.MyAdapter;
import com.galrofen.showproduct.mode.ClassBean;
import com.galrofen.showproduct.okhttp.CallBackUtil;
import com.galrofen.showproduct.okhttp.MyUrl;
import com.galrofen.showproduct.okhttp.OkhttpUtil;
import com.galrofen.showproduct.tool.InjectView;
import com.galrofen.showproduct.tool.Toasts;
import com.galrofen.showproduct.tool.ViewInjector;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassActivity extends AppCompatActivity {

    GridView gridView;

    private BaseAdapter mAdapter;
    ClassBean classBean;
    /**
     * Nothing in this class assigns search_all. onResume uses it, so it must already be set when
     * the injectView call in onCreate has run.
     */
    @InjectView(id = R.id.class_search_all)
    private ImageView search_all;

    private ArrayList<ClassBean> beanList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class);
        findViewById(R.id.class_back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        gridView = (GridView) findViewById(R.id.class_grid);
        // The request only starts here. The grid gets an adapter later, when a reply arrives, and
        // it stays empty until then or if the request fails.
        getClassData();

        ViewInjector.getInstance().injectView(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume; each call replaces the previous listener, so returning from
        // SearchActivity does not stack handlers.
        search_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ClassActivity.this, SearchActivity.class));
            }
        });
    }


    /**
     * 获取网络分类信息
     */
    private void getClassData() {

        final HashMap<String, String> params = new HashMap<>();
        // The endpoint is called with an empty params map.
        OkhttpUtil.okHttpPost(MyUrl.getclassification, params, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("onFailure", e.toString());
                Toasts.showToast(ClassActivity.this, "网络请求失败!", Toast.LENGTH_LONG);
            }

            @Override
            public void onResponse(String response) {
                Log.e("页面返回数据", response.toString());
                try {
                    // Expects a JSON array of objects with string fields classNmae, classNumber
                    // and classPic. A non-array reply or a missing field throws JSONException,
                    // which is only printed, so the grid keeps its previous adapter.
                    JSONArray array = new JSONArray(response);

                    int length = array.length();
                    // A new list is made for each reply instead of appending, so repeated replies
                    // never duplicate cells.
                    beanList = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        JSONObject object = array.getJSONObject(i);
                        // classBean is reused across iterations and ends up holding the last
                        // parsed item.
                        classBean = new ClassBean(object.getString("classNmae"), object.getString("classNumber"), object.getString("classPic"));
                        beanList.add(classBean);
                    }
                    // A new adapter is built for each reply and bound to class_grid_item; bindView
                    // fills one cell with its name, image and click target.
                    mAdapter = new MyAdapter<ClassBean>(beanList, R.layout.class_grid_item) {
                        @Override
                        public void bindView(ViewHolder viewHolder, final ClassBean cb) {
                            viewHolder.setText(R.id.class_g_txt, cb.getClassnmae());

                            RequestOptions options = new RequestOptions()
                                    .placeholder(R.mipmap.load_notwifi)//图片加载出来前，显示的图片
                                    .error(R.mipmap.load_notwifi)//图片加载失败后，显示的图片
                                    .diskCacheStrategy(DiskCacheStrategy.NONE);//不缓存
                            ImageView imageView = (ImageView) viewHolder.getView(R.id.class_g_img);
                            // CENTER_CROP fills the cell and trims whatever overflows, so images
                            // of any aspect ratio still fill their cells.
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            Glide.with(ClassActivity.this).load(cb.getClasspic()).apply(options).into(imageView);

                            viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(ClassActivity.this, ChildClassActivity.class);
                                    // These keys must match what ChildClassActivity reads: "id"
                                    // ends up in its request URL and "name" in its title text.
                                    intent.putExtra("id", cb.getClassnumber());
                                    intent.putExtra("name", cb.getClassnmae());

                                    startActivity(intent);
                                }
                            });
                        }
                    };
                    gridView.setAdapter(mAdapter);
                    gridView.deferNotifyDataSetChanged();
                    mAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
