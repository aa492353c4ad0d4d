package com.brivalio.ydjys.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.ydjys.LXFragment;
import com.brivalio.ydjys.R;

import org.kymjs.kjframe.ui.BindView;

/**
 * 辅助界面Fragment
 *
 */
public class InformFragment extends LXFragment {

    /**
     * Optional; when it is null, taps on either button do nothing beyond the base class handling.
     */
    InformListener mInformListener;
    @BindView(id = R.id.vice_ima)
    private ImageView vice_ima;
    @BindView(id = R.id.vice_txt)
    private TextView vice_txt;
    @BindView(id = R.id.vice_but,click = true)
    private Button vice_but;

    @BindView(id = R.id.vice_big_but,click = true)
    private Button vice_big_but;

    @BindView(id = R.id.root,click = true)
    private LinearLayout root;
    private String text;
    private String butText;
    private int imaResourse;
    private boolean isBigBut;
    private int bgColor;


    /**
     * 设置辅助界面状态
     *
     * @param text  文本信息
     * @param imaResourse 图片资源
     */
    public void setContent(String text,String butText, int imaResourse) {
        this.text = text;
        this.butText = butText;
        this.imaResourse = imaResourse;
        // Setters may run before the view exists; refershDate skips work until vice_txt is bound,
        // and initData repaints from the stored fields.
        refershDate();
    }

    /**
     *
     * @param text
     * @param butText
     * @param imaResourse
     * @param isBigBut 是否是大按钮
     */
    public void setContent(String text,String butText,int imaResourse,boolean isBigBut){
        // isBigBut is only changed here; the three-argument overload keeps whatever value was set
        // last.
        this.text = text;
        this.butText = butText;
        this.imaResourse = imaResourse;
        this.isBigBut = isBigBut;
        refershDate();
    }

    @Override
    protected void initData() {
        super.initData();
        // Applies any content stored by setContent or setRootBG before the views were bound.
        refershDate();
    }

    public void setmInformListener(InformListener mInformListener) {
        this.mInformListener = mInformListener;
    }



    /**
     * 网络链接失败
     */
    public void netWorkFail() {
        // Null text hides the message line, so only the retry button and the no-network image
        // show.
        setContent(null , "重新加载",R.drawable.no_network);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.vice_big_but:
            case R.id.vice_but:
                if(mInformListener!=null){
                    // The return value of onInformButClick is ignored; both button sizes report
                    // through the same callback.
                    mInformListener.onInformButClick(v);
                }
                break;
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vice, container,false);
    }

    private void refershDate(){
        // vice_txt doubles as the check that binding has happened; before that, values are only
        // stored.
        if(vice_txt!=null){

            // 文本控制
            if (TextUtils.notEmpty(text)) {
                vice_txt.setVisibility(View.VISIBLE);
                vice_txt.setText(text);
            } else {
                vice_txt.setVisibility(View.GONE);
            }

            // 按钮控制
            if (TextUtils.notEmpty(butText)) {
                // Exactly one of the two buttons is visible when there is button text; without
                // text both are hidden.
                if(isBigBut){
                    vice_but.setVisibility(View.GONE);
                    vice_big_but.setVisibility(View.VISIBLE);
                    vice_big_but.setText(butText);
                }else {
                    vice_big_but.setVisibility(View.GONE);
                    vice_but.setVisibility(View.VISIBLE);
                    vice_but.setText(butText);
                }
            } else {
                vice_big_but.setVisibility(View.GONE);
                vice_but.setVisibility(View.GONE);
            }

            // 图片控制
            if (imaResourse != 0) {
                vice_ima.setVisibility(View.VISIBLE);
                vice_ima.setImageResource(imaResourse);
            } else {
                vice_ima.setVisibility(View.GONE);
            }


            // bgColor is a color resource id, not a color value; 0 leaves the existing background
            // unchanged.
            if (bgColor != 0) {
                root.setBackgroundColor(getActivity().getResources().getColor(bgColor));
            }
        }
    }

    /**
     * 设置根背景颜色
     *
     * @param res
     */
    public void setRootBG(int res) {
        this.bgColor = res;
        refershDate();
    }

    public Button getVice_but() {
        return vice_but;
    }

    public Button getVice_big_but() {
        return vice_big_but;
    }

    public TextView getVice_txt() {
        return vice_txt;
    }

    public ImageView getVice_ima() {
        return vice_ima;
    }

    public interface InformListener {
        boolean onInformButClick(View v);
    }

}
