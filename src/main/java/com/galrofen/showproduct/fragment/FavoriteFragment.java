/*
 * Shows the saved favourites from the local SQLite table favor_info_table as a list, newest first,
 * and lets the user filter them by name while typing, open a product by tapping it, and delete one
 * through a long-press popup. onCreateView inflates the layout only once and keeps it for later
 * calls. onResume opens the database, runs the query, binds a DBAdapter and registers every
 * listener, and onPause closes the database and cursor again. The handlers all share myCursor: a
 * tap or long-press moves it to the chosen row, the popup's delete button removes whatever row it
 * points at, and the text watcher swaps it for a filtered cursor.
 */
package com.galrofen.showproduct.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.example.zhouwei.library.CustomPopWindow;
import com.galrofen.showproduct.R;
import com.galrofen.showproduct.activity.ProductActivity;
import com.galrofen.showproduct.adapter.DBAdapter;
import com.galrofen.showproduct.tool.DBOpenHelper;
import com.galrofen.showproduct.tool.Toasts;

public class FavoriteFragment extends Fragment {
    private View view;
    private Context context;
    private static FavoriteFragment _favoriteFragment;
    EditText fav_editText;

    private DBAdapter dbAdapter;
    private DBOpenHelper dbOpenHelper;
    private SQLiteDatabase dataBase;
    Cursor myCursor;
    private String orderBy;//排序条件
    private ListView listView;
    Dialog alertDialog;
    Intent intent;
    int productid;
    String productname;
    String productimg;
    Bundle bundle;
    CustomPopWindow popWindow;
    TextWatcher textWatcher;
    boolean isShowing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached in a field, so only the first call inflates the layout and captures
        // the context; later calls reuse the same widgets and their state.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_favorite, container, false);
            context = getContext();
        }
        // The same View instance is returned each time, and Android will not add a child that
        // still has a parent, so it is detached from the old container first.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }

        return view;
    }

    @Override
    public void onResume() {
        // Everything below is rebuilt on every resume: helper, database handle, cursor, adapter
        // and all listeners. onPause closes the database and the cursor.
        fav_editText = (EditText) view.findViewById(R.id.favorite_edit_text);
        // Widgets are looked up again on each resume because the listeners below are reattached
        // every time.
        listView = (ListView) view.findViewById(R.id.favorite_rv);
        //数据库相关初始化
        dbOpenHelper = new DBOpenHelper(context);
        //创建或打开数据库
        dataBase = dbOpenHelper.getWritableDatabase();
        //默认排序
        orderBy = "_id desc";
        //获取所有数据
        myCursor = dataBase.query(
                "favor_info_table",
                null,
                null,
                null,
                null,
                null,
                orderBy);
        Log.i("==============", "db" + myCursor);
        //创建DBAdapter对象
        dbAdapter = new DBAdapter(context, myCursor);
        //把dbAdapter和listView绑定起来
        listView.setAdapter(dbAdapter);
        dbAdapter.changeCursor(myCursor);
        //listview的条目监听事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions in the list match rows of myCursor because the adapter was built on
                // that cursor, so moving to position selects the tapped favourite.
                myCursor.moveToPosition(position);

                if (isShowing) {
                    alertDialog.dismiss();
                }

                // The id column is read as text and parsed. For example, "42" opens
                // ProductActivity, while "0" or a negative value shows a toast instead. The extras
                // use the same keys, productId, productName and productImg, that FindFragment
                // sends.
                if (Integer.parseInt(myCursor.getString(myCursor.getColumnIndex("id"))) > 0) {
                    Intent intent = new Intent(context, ProductActivity.class);
                    intent.putExtra("productId", myCursor.getString(myCursor.getColumnIndex("id")));
                    intent.putExtra("productName", myCursor.getString(myCursor.getColumnIndex("name")));
                    intent.putExtra("productImg", myCursor.getString(myCursor.getColumnIndex("imag")));
                    startActivity(intent);
                } else {
                    Toasts.showToast(context, "收藏id不合法！", Toast.LENGTH_SHORT);
                }
            }
        });
        // The previous resume's watcher is removed, so each keystroke runs one query.
        fav_editText.removeTextChangedListener(textWatcher);
        // The new watcher is kept in the field so that the next onResume can remove it before
        // adding another.
        fav_editText.addTextChangedListener(textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The typed text is bound as a parameter, while orderBy is joined into the SQL.
                // The clauses id like '%' and imag like '%' match any non-null value, so rows with
                // a null id or imag are left out. For example, typing "tea" binds "%tea%", and
                // empty text binds "%%", which matches every non-null name.
                String like = "SELECT  * FROM favor_info_table  where id like '%' and imag like '%' and name like ? order by " + orderBy;
                String[] likeArgs = new String[]{"%" + s.toString() + "%"};
                //获取指定需要的行
                if (s != null) {
                    // myCursor is replaced (the old one closed) on every keystroke, so the tap and
                    // delete handlers then act on the filtered rows.
                    myCursor.close();
                    myCursor = dataBase.rawQuery(like, likeArgs);
                    // A fresh adapter is built and set for each keystroke, so the list always
                    // reflects the new cursor's rows from the top.
                    dbAdapter = new DBAdapter(context, myCursor);
                    listView.setAdapter(dbAdapter);
                    dbAdapter.changeCursor(myCursor);
                }

                myCursor.requery();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //长按监听item
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions the shared cursor on the pressed row, which is the row the popup's
                // delete button will remove.
                myCursor.moveToPosition(position);

                // The popup layout is inflated without a parent, and handleLogic wires its delete
                // button before the popup is built around it.
                View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.product_link_item, null);
                handleLogic(contentView);

                popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                        .setView(contentView)
                        .setFocusable(true)
                        .setOutsideTouchable(true)
                        .create();

                // The popup is kept in popWindow so that the delete listener can dismiss it, and
                // it is anchored below the pressed row.
                popWindow.showAsDropDown(view);

                return true;
            }
        });

        super.onResume();
    }

    /**
     * Builds the same delete popup as a long-press, but anchors it below the fragment's root view
     * rather than a list row.
     */
    private void showPopMenu() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.product_link_item, null);
        handleLogic(contentView);

        popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create();

        popWindow.showAsDropDown(view);
    }


    /**
     * Attaches the delete action to the favor_pop_dell button inside the given popup layout.
     */
    private void handleLogic(View contentView) {

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (popWindow != null) {
                    popWindow.dissmiss();
                }
                Log.i("==============", "下标" + myCursor.getColumnIndex("name"));
                // The WHERE clause is built from the cursor's own "id" column name, and its value
                // comes from the cursor's current row. Because it matches on id rather than _id,
                // every saved row with that product id is deleted.
                dataBase.delete("favor_info_table"
                        , myCursor.getColumnName(myCursor.getColumnIndex("id")) + "=?"
                        , new String[]{myCursor.getString(myCursor.getColumnIndex("id"))});
                // requery reloads the rows the cursor already holds, including a filtered set, and
                // notifyDataSetChanged makes the list redraw without the deleted row.
                myCursor.requery();
                dbAdapter.notifyDataSetChanged();

                Toasts.showToast(context, "删除成功！", Toast.LENGTH_SHORT);
            }
        };

        contentView.findViewById(R.id.favor_pop_dell).setOnClickListener(listener);

    }

    /**
     * Closes the cursor and the database; the next onResume opens them again.
     */
    @Override
    public void onPause() {
        // Both handles are recreated in onResume, so closing them here is what keeps each resume
        // from leaving an open connection behind.
        dataBase.close();
        myCursor.close();
        super.onPause();
    }

    /**
     * Only calls super; the cached view field is kept, so the next onCreateView reuses it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
