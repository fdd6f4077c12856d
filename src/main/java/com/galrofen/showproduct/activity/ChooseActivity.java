/*
 * Hosts the home screen, where a RadioGroup of tabs swaps a fragment in the home_fragment
 * container and builds a new FindFragment, FavoriteFragment or SetFragment on each switch.
 * onCreate fills the container only when it is empty. It shows SetFragment with its tab checked
 * when the intent's "refresh" extra is true, and FindFragment otherwise. refreshUI lets other code
 * switch screens by number. dispatchTouchEvent works with isShouldHideInput to close the soft
 * keyboard when a press lands outside the focused text field.
 */
package com.galrofen.showproduct.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galrofen.showproduct.R;
import com.galrofen.showproduct.fragment.FavoriteFragment;
import com.galrofen.showproduct.fragment.FindFragment;
import com.galrofen.showproduct.fragment.SetFragment;

public class ChooseActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup rgs;
    private RadioButton set_rb,find_rb;
    private Fragment fragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);
        rgs = (RadioGroup) findViewById(R.id.home_rg);
        rgs.setOnCheckedChangeListener(this);
        set_rb = (RadioButton) findViewById(R.id.set_rb);
        find_rb = (RadioButton) findViewById(R.id.find_rb);

        // After a recreation the fragment manager restores the fragment already in the container.
        // This lookup is then non-null, and the blocks below skip adding a second fragment on top
        // of it.
        fragment = getSupportFragmentManager().findFragmentById(R.id.home_fragment);
        Intent intent = getIntent();
        if (intent != null) {
            boolean refresh = intent.getBooleanExtra("refresh", false);
            if (refresh) {
                if (fragment == null) {
                    fragment = new FindFragment();
                    getSupportFragmentManager().beginTransaction().
                            add(R.id.home_fragment, new SetFragment()).commit();
                    // If set_rb was not checked yet, checking it also fires onCheckedChanged,
                    // which commits a replace with another SetFragment after the add above.
                    set_rb.setChecked(true);
                }
            }else{
                if (fragment == null) {
                    fragment = new FindFragment();
                    getSupportFragmentManager().beginTransaction().
                            add(R.id.home_fragment, new FindFragment()).commit();
                }
            }
        }else {
            if (fragment == null) {
                fragment = new FindFragment();
                getSupportFragmentManager().beginTransaction().
                        add(R.id.home_fragment, new FindFragment()).commit();
            }
        }


    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Every tab switch builds a new fragment instance, so a tab's fragment state is not kept
        // when the user leaves and comes back.
        switch (checkedId) {
            case R.id.find_rb:
                fragment = new FindFragment();
                break;
            case R.id.favorite_rb:
                fragment = new FavoriteFragment();
                break;
            case R.id.set_rb:
                fragment = new SetFragment();
                break;
        }
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.home_fragment, fragment).commit();
        }
    }

    public void refreshUI(int fromUIID) {
        switch (fromUIID) {
            // 1 shows FindFragment and checks find_rb, which also triggers onCheckedChanged and
            // its own replace if that tab was not checked yet. 3 shows SetFragment without
            // changing the checked tab. 2 and any other value do nothing.
            case 1:
                fragment = new FindFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.home_fragment, fragment).commit();
                find_rb.setChecked(true);
                break;
            case 2:
                break;
            case 3:
                fragment = new SetFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.home_fragment, fragment).commit();
                break;
            default:
                break;
        }
    }
    /**
     * API 12–18 hides the navigation and status bars. API 19 uses sticky immersive mode. API
     * 20 and later are left unchanged.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT == 19) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);

        }
    }
    /**
     * 按下时若触摸点不在当前获得焦点的输入框内，则隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only a press-down is checked: the keyboard is hidden first and the event is then
        // dispatched normally, so the touched view still receives it.
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            View v = getCurrentFocus(); //获取当前的焦点
            if (isShouldHideInput(v, event)){//根据动作获取焦点并判断是否隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null){
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

            }
            return super.dispatchTouchEvent(event);
        }
        // Other actions go to the window's views and fall back to onTouchEvent when none consumes
        // them, the same order the default Activity dispatch uses.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * Returns true only when v is an EditText and the point lies outside its rectangle in window
     * coordinates; null or any other view gives false. For a field at left 100 with width 200,
     * right is 300, so a touch at x 300 counts as outside because the comparisons are strict. As a
     * side effect, every call makes the field's cursor visible.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            EditText edittext = (EditText) v;
            edittext.setCursorVisible(true);
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }
}
