/*
 * A full-screen popup that shows a list over a dimmed backdrop and reports show and dismiss to an
 * optional listener. Callers set the list adapter, attach a PopupWindowShowListener, then open the
 * popup with showAsDropDown. The two close controls in the layout call dismiss, so they reach the
 * listener just as a direct dismiss call does.
 */
package com.brivalio.ydjys.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brivalio.ydjys.R;

public  class  MyPopupWindow extends PopupWindow implements View.OnClickListener{
    private LayoutInflater inflater;
    private View popul_layout;
    private ListView listView1;
    private Button but_dismess;
    private ImageView ima_dismess;
    Context context;
    private PopupWindowShowListener pl;
    public MyPopupWindow( Context context) {
        this.context=context;
        inflater = LayoutInflater.from(context);
        popul_layout = inflater.inflate(R.layout.popupw_menu_layout,
                null);
        listView1= (ListView) popul_layout.findViewById(R.id.pop_listv);
        but_dismess= (Button) popul_layout.findViewById(R.id.pop_dismess_but);
        ima_dismess= (ImageView) popul_layout.findViewById(R.id.pop_dismess_ima);
        but_dismess.setOnClickListener(this);
        ima_dismess.setOnClickListener(this);
        setContentView(popul_layout);
        // Filling the whole screen lets the semi-transparent background act as a dim layer behind
        // the list.
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Animation style 0 turns off the show and dismiss animations.
        setAnimationStyle(0);
        update();
        // #70000000 is black at an alpha of 0x70, which is 112/255, or about 44 percent opacity.
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#70000000"));
        setBackgroundDrawable(dw);
    }
    public ListView getListview() {
        return listView1;
    }
    public void setAdapter(BaseAdapter adapter) {
        listView1.setAdapter(adapter);
    }
    public BaseAdapter getAdapter() {
        return (BaseAdapter) listView1.getAdapter();
    }
    @Override
    public void dismiss() {
        if (pl!=null) {
            pl.onDismess(this);
        }
        super.dismiss();
    }
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (pl!=null) {
            pl.onShow(this);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }
    public PopupWindowShowListener getPl() {
        return pl;
    }
    public void setPl(PopupWindowShowListener pl) {
        this.pl = pl;
    }
    @Override
    public void onClick(View v) {
        dismiss();
    }
    public interface PopupWindowShowListener {
        public void onDismess(PopupWindow popupW);
        public void onShow(PopupWindow popupW);

    }

}
