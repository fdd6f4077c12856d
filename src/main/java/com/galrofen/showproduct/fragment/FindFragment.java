/*
 * Drives the discovery screen: a horizontal strip of hot products, a grid of top-level categories,
 * and a search field that only opens SearchActivity. Both lists are loaded by POST requests with
 * an empty parameter map through OkhttpUtil, once, when the view is first created. Each response
 * is a JSON array parsed into ProductListBean or ClassBean objects. The hot-product response
 * refills the shared beanList that the QuickAdapter was built on, while each category response
 * creates a new classBeans list and a new MyAdapter. Tapping a product image opens
 * ProductActivity, and tapping a category cell opens ChildClassActivity.
 */
package com.galrofen.showproduct.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galrofen.showproduct.R;
import com.galrofen.showproduct.activity.ChildClassActivity;
import com.galrofen.showproduct.activity.ProductActivity;
import com.galrofen.showproduct.activity.SearchActivity;
import com.galrofen.showproduct.adapter.MyAdapter;
import com.galrofen.showproduct.adapter.QuickAdapter;
import com.galrofen.showproduct.mode.ClassBean;
import com.galrofen.showproduct.mode.ProductListBean;
import com.galrofen.showproduct.okhttp.CallBackUtil;
import com.galrofen.showproduct.okhttp.MyUrl;
import com.galrofen.showproduct.okhttp.OkhttpUtil;
import com.galrofen.showproduct.tool.Toasts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindFragment extends Fragment {
    private View view;
    private Context context;
    private ImageView imageView;
    private TextView editText;
    private RecyclerView find_rec;
    GridView gridView;

    private QuickAdapter<ProductListBean> productListBeanQuickAdapter;

    private static FindFragment _findFragment;
    private List<ProductListBean> beanList = new ArrayList<>();
    private ArrayList<ClassBean> classBeans = null;
    Intent intent;
    Bundle bundle;
    ClassBean classBean;
    private View temp_layout;

    private BaseAdapter mAdapter;

    int productid;
    String productname;
    String productimg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything inside this block runs only on the first call. Later calls return the cached
        // view without making the network requests again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_find, container, false);
            context = getContext();

            editText = (TextView) view.findViewById(R.id.find_edit_text);
            find_rec = (RecyclerView) view.findViewById(R.id.find_rV);

            // A horizontal, non-reversed layout makes the hot products scroll sideways in a single
            // row.
            find_rec.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

            gridView = (GridView) view.findViewById(R.id.find_class_grid);

            // The adapter holds beanList itself, which is why getHotProduct refills this same list
            // instance rather than replacing it.
            productListBeanQuickAdapter = new QuickAdapter<ProductListBean>(beanList) {
                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.find_list_item;
                }

                @Override
                public void convert(VH holder, final ProductListBean data, int position) {
                    holder.setText(R.id.find_text2, data.getProducename());
                    // The same image is used as both placeholder and error image.
                    // DiskCacheStrategy.NONE stops Glide from writing these images to its disk
                    // cache.
                    RequestOptions options = new RequestOptions().placeholder(R.mipmap.load_notwifi).error(R.mipmap.load_notwifi).diskCacheStrategy(DiskCacheStrategy.NONE);

                    ImageView imageView = (ImageView) holder.getView(R.id.find_img2);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(context).load(data.getProductimg()).apply(options).into(imageView);
                    // Only the image is clickable. Since the listener is set again on each bind, a
                    // recycled view opens the product it currently shows.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ProductActivity.class);
                            // The product number is sent as productId, alongside the name and
                            // image URL.
                            intent.putExtra("productId", data.getProductnumber());
                            intent.putExtra("productName", data.getProducename());
                            intent.putExtra("productImg", data.getProductimg());
                            startActivity(intent);
                        }
                    });


                }


            };
            productListBeanQuickAdapter.setHasStableIds(true);
            //屏蔽动画
            ((SimpleItemAnimator) find_rec.getItemAnimator()).setSupportsChangeAnimations(false);
            find_rec.setAdapter(productListBeanQuickAdapter);

            // Both requests are started without waiting for each other, so their responses may
            // arrive in either order.
            getHotProduct();
            getClassData();
            // A TextView is used here as a button that opens SearchActivity.
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(context, SearchActivity.class));
                }
            });
        }
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        return view;
    }


    //获取热产品
    private void getHotProduct() {
        HashMap<String, String> params = new HashMap<>();
        OkhttpUtil.okHttpPost(MyUrl.gethotpruduct, params, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // On failure the strip keeps whatever it already showed, which is empty on first
                // load.
                Toast.makeText(context, "网络请求失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                try {
                    // The body must be a JSON array; anything else throws JSONException, which is
                    // caught below, and the strip is left unchanged.
                    JSONArray jsonArray = new JSONArray(response);

                    ProductListBean productListBean = null;
                    List<ProductListBean> productListBeanList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // Each object needs the keys classNumber, produceName, productImg and
                        // productNumber, passed to the constructor in that order. A missing key
                        // throws, which abandons the whole batch, because beanList is only touched
                        // after the loop finishes.
                        productListBean = new ProductListBean(jsonObject.getString("classNumber"), jsonObject.getString("produceName"), jsonObject.getString("productImg"), jsonObject.getString("productNumber"));
                        productListBeanList.add(productListBean);
                    }


                    //recyclerview刷新数据
                    beanList.clear();
                    // clear plus addAll keeps the list instance the adapter holds, and setDatas is
                    // then handed that same list.
                    beanList.addAll(productListBeanList);
                    productListBeanQuickAdapter.setDatas(beanList);
                    productListBeanQuickAdapter.notifyDataSetChanged();


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //获取一级分类
    private void getClassData() {

        HashMap<String, String> params = new HashMap<>();
        OkhttpUtil.okHttpPost(MyUrl.getclassification, params, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("onFailure", e.toString());
                Toasts.showToast(context, "网络请求失败!", Toast.LENGTH_LONG);

            }

            @Override
            public void onResponse(String response) {

                // Logs the raw category response before it is parsed.
                Log.e("页面返回数据", response.toString());
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // A new list is created on each response. If parsing fails partway, the grid
                    // keeps its previous adapter, because a new one is only built after the loop.
                    classBeans = new ArrayList<ClassBean>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // Each object needs the keys classNmae, classNumber and classPic. They are
                        // passed as name, number and picture to ClassBean.
                        classBean = new ClassBean(jsonObject.getString("classNmae"), jsonObject.getString("classNumber"), jsonObject.getString("classPic"));


                        classBeans.add(classBean);
                    }


                    // Each response builds a new MyAdapter over the fresh list, using
                    // class_grid_item for every grid cell.
                    mAdapter = new MyAdapter<ClassBean>(classBeans, R.layout.class_grid_item) {
                        @Override
                        public void bindView(ViewHolder holder, final ClassBean obj) {
                            holder.setText(R.id.class_g_txt, obj.getClassnmae());
                            RequestOptions options = new RequestOptions().placeholder(R.mipmap.load_notwifi).error(R.mipmap.load_notwifi).diskCacheStrategy(DiskCacheStrategy.NONE);

                            ImageView imageView = (ImageView) holder.getView(R.id.class_g_img);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            Glide.with(context).load(obj.getClasspic()).apply(options).into(imageView);


                            // Unlike the product strip, the whole category cell is clickable, not
                            // just its image.
                            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, ChildClassActivity.class);
                                    // ChildClassActivity receives the category number as "id" and
                                    // its name as "name".
                                    intent.putExtra("id", obj.getClassnumber());
                                    intent.putExtra("name", obj.getClassnmae());
                                    startActivity(intent);
                                }
                            });
                        }
                    };

                    // Setting the adapter already shows the new data; the two notify calls that
                    // follow refresh the grid again.
                    gridView.setAdapter(mAdapter);
                    gridView.deferNotifyDataSetChanged();
                    mAdapter.notifyDataSetChanged();


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
